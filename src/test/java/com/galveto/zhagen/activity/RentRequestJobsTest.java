/*
 * Drives the rent request form and its six picker screens, with a fresh form opened as user 1
 * before each test. pick taps a form row, builds the picker from the intent the form started for
 * result, and runs the choice. It requires the picker to finish, then feeds its result back
 * through receiveResult, the same round trip the system performs. pickRequired fills the four
 * choices the form insists on. Submitting starts the waiting screen, which files the request on
 * the server and starts a service. When a SnatchSecretaryService is reported running, the form
 * asks before replacing it.
 */
package com.galveto.zhagen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.http.net.RentIntentionDetailResponse;
import com.galveto.zhagen.service.SnatchSecretaryService;
import com.galveto.zhagen.util.MyPerference;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import backend.Backend;

/** The rent request form (DescribeRentingHouseActivity, as MainActivity opens it) and its six pickers. */
@RunWith(RobolectricTestRunner.class)
public class RentRequestJobsTest {
	private Backend b;
	/**
	 * Rebuilt before every test, so choices never carry over between tests.
	 */
	private DescribeRentingHouseActivity form;

	@Before
	public void openForm() {
		b = Backend.startOnce();
		MyPerference.setUserInfoSave("小王", "13800000001", 1, "123456", "", "zgu1", "hx1");
		Context app = RuntimeEnvironment.getApplication();
		// No extras are passed, so the form starts empty as for a new request.
		form = Robolectric.buildActivity(DescribeRentingHouseActivity.class,
				new Intent(app, DescribeRentingHouseActivity.class)).setup().get();
	}

	@Test
	public void eachOptionPickedOnItsScreenComesBackToTheForm() {
		pickRequired();
		pick(R.id.rl_how_to_pay, p -> {
			// Picks the second payment option.
			tapRow(p, R.id.lv_renting_how_to_pay, 1);
			submit(p);
		});
		pick(R.id.rl_other_info, p -> {
			// Row 0 is picked, a custom entry is added with the text box and save, and row 4 is
			// then picked. The result shows row 0's label and the custom text together.
			tapRow(p, R.id.lv_rent_other_info, 0);
			((EditText) p.findViewById(R.id.et_rent_add)).setText("朝南");
			p.findViewById(R.id.tv_rent_other_save).performClick();
			tapRow(p, R.id.lv_rent_other_info, 4);
			submit(p);
		});
		assertEquals("朝阳-望京", text(R.id.tv_live));
		// Two rent types come back joined with a comma.
		assertEquals("整租,合租", text(R.id.tv_all_or_alone));
		assertEquals("二居", text(R.id.tv_rooms));
		assertEquals("2000-4000元", text(R.id.tv_money));
		assertEquals("押一付三", text(R.id.tv_pay));
		assertEquals("近地铁，朝南", text(R.id.tv_information));
	}

	@Test
	public void aRequestWithTheRequiredChoicesIsSavedWaitedOnAndHeldByTheServer() {
		pickRequired();
		// The form itself only starts the waiting screen; building that screen is what files the
		// request.
		form.findViewById(R.id.tv_look_for_renting).performClick();
		Intent wait = shadowOf(form).getNextStartedActivity();
		assertEquals(WaitSecretaryActivity.class.getName(), wait.getComponent().getClassName());
		assertEquals("rentIntent", wait.getStringExtra("rentIntent"));

		// Counted first, so a new row can be told apart from older ones.
		int before = b.store.findAll("rentIntents", "uid", 1).size();
		Robolectric.buildActivity(WaitSecretaryActivity.class, wait).setup();
		assertTrue(Backend.await(() -> b.store.findAll("rentIntents", "uid", 1).size() > before));
		List<JsonObject> mine = b.store.findAll("rentIntents", "uid", 1);
		JsonObject held = mine.get(mine.size() - 1);
		// str joins the values with single spaces: did 101, rent_type "1,2" for both types,
		// room_num 2, price 3 and an empty pay_type, so the string ends with a space.
		assertEquals("101 1,2 2 3 ", str(held, "did", "rent_type", "room_num", "price", "pay_type"));
		// After filing, the app starts a service.
		assertTrue(Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
	}

	@Test
	public void aMissingRequiredChoiceIsNamedInOrderAndNothingIsSent() {
		form.findViewById(R.id.tv_look_for_renting).performClick();
		// With nothing picked, the first missing choice, the area, is named. Once an area is
		// picked, the next one, the type, is named.
		assertEquals("请选择您想居住的区域", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		pick(R.id.rl_want_to_live, p -> tapRow(p, R.id.lv_renting_house_business_circle, 0));
		form.findViewById(R.id.tv_look_for_renting).performClick();
		assertEquals("请选择您想租的类型", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void pickersWithNothingChosenSaySoAndStayOpen() {
		Activity type = open(R.id.rl_rent_all_or_alone).get();
		// Submitting the type picker with no box checked shows an alert and keeps the picker open.
		submit(type);
		assertEquals("您还没有选择条件", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(type.isFinishing());

		Activity rooms = open(R.id.rl_house_has_rooms).get();
		// The rooms list is waited on, so the empty submit is tested on a loaded list.
		assertTrue(Backend.await(() -> count(rooms, R.id.lv_renting_select_rooms) > 0));
		submit(rooms);
		assertFalse(rooms.isFinishing());

		Activity other = open(R.id.rl_other_info).get();
		// Saving an empty custom entry only shows a toast.
		other.findViewById(R.id.tv_rent_other_save).performClick();
		assertEquals("输入内容不能为空哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCircleWithoutAnAgentCannotBePicked() {
		Activity p = open(R.id.rl_want_to_live).get();
		tapRow(p, R.id.lv_renting_house_business_circle, 2); // 常营
		assertFalse(p.isFinishing());
	}

	@Test
	public void anOpenGrabAsksFirstAndOnlyConfirmReplacesIt() {
		Context app = RuntimeEnvironment.getApplication();
		// Makes ActivityManager report SnatchSecretaryService as running, the state that makes the
		// form ask.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, SnatchSecretaryService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		// MyRentIntentFragment opens a filed request this way
		RentIntentionDetailResponse.ValBean info = new RentIntentionDetailResponse.ValBean();
		info.setDistrict("朝阳-望京");
		info.setDistrictId("101");
		info.setRent_type("整租");
		info.setRent_type_id("1");
		info.setRoom_num("一居");
		info.setRoom_num_id("1");
		info.setPrice("不限");
		info.setPriceId("1");
		// The bean's ids and the flag extra prefill the form, so every required choice is already
		// set.
		Intent edit = new Intent(app, DescribeRentingHouseActivity.class).putExtra("intentInfo", info).putExtra("flag", "1");
		Activity again = Robolectric.buildActivity(DescribeRentingHouseActivity.class, edit).setup().get();

		again.findViewById(R.id.tv_look_for_renting).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("当前抢单未完成，确定重新下单？", ((TextView) ask.findViewById(R.id.widget_alert_msg)).getText().toString());
		// Cancelling starts nothing.
		ask.findViewById(R.id.widget_alert_negative).performClick();
		assertNull(shadowOf(again).getNextStartedActivity());

		again.findViewById(R.id.tv_look_for_renting).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_positive).performClick();
		// Confirming stops the running service first and then starts the waiting screen.
		assertEquals(SnatchSecretaryService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertEquals("rentIntent", shadowOf(again).getNextStartedActivity().getStringExtra("rentIntent"));
	}

	/** Picks 朝阳-望京, 整租 and 合租, 二居 and the third rent range. */
	private void pickRequired() {
		pick(R.id.rl_want_to_live, p -> tapRow(p, R.id.lv_renting_house_business_circle, 0));
		pick(R.id.rl_rent_all_or_alone, p -> {
			((CheckBox) p.findViewById(R.id.cb_all_house)).setChecked(true);
			((CheckBox) p.findViewById(R.id.cb_alone_house)).setChecked(true);
			submit(p);
		});
		pick(R.id.rl_house_has_rooms, p -> {
			tapRow(p, R.id.lv_renting_select_rooms, 1);
			submit(p);
		});
		pick(R.id.rl_how_much, p -> tapRow(p, R.id.gv_renting_house_price, 1));
	}

	/** Taps the form's row, lets the user choose on the picker it starts, and hands the result back to the form. */
	private void pick(int row, Consumer<Activity> choose) {
		ActivityController<? extends Activity> picker = open(row);
		choose.accept(picker.get());
		// A picker that rejected the choice would stay open, so this catches it before the result
		// is passed on.
		assertTrue(picker.get().isFinishing());
		ShadowActivity shadow = shadowOf(picker.get());
		// receiveResult looks up the request code from this intent, so it must be the very intent
		// the form started.
		shadowOf(form).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
	}

	@SuppressWarnings("unchecked")
	private ActivityController<? extends Activity> open(int row) {
		form.findViewById(row).performClick();
		// A start for result is recorded in both Robolectric queues. Popping the plain queue too
		// keeps later getNextStartedActivity checks limited to screens started afterward.
		Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).getNextStartedActivity();
		try {
			// The picker's class is taken from the intent's component, so one helper can open any
			// of the six.
			return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()),
					started).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void tapRow(Activity p, int list, int position) {
		// Picker lists may fill from the server, so the test waits until the row exists before
		// tapping it.
		assertTrue(Backend.await(() -> count(p, list) > position));
		shadowOf((AdapterView<?>) p.findViewById(list)).performItemClick(position);
	}

	private static int count(Activity p, int list) {
		AdapterView<?> v = p.findViewById(list);
		// A list with no adapter yet counts as empty, so await keeps polling.
		return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
	}

	private static void submit(Activity p) {
		p.findViewById(R.id.hf_base_right_lin).performClick();
	}

	private String text(int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	private static String str(JsonObject o, String... fields) {
		StringBuilder s = new StringBuilder();
		for (String f : fields) {
			// A missing field throws NullPointerException, and an empty value still adds its
			// separator.
			s.append(s.length() > 0 ? " " : "").append(o.get(f).getAsString());
		}
		return s.toString();
	}
}
