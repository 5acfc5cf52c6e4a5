/*
 * Runs the buy-request flow end to end against the shared test Backend. A description form is
 * filled from its picker screens, and the filed request is stored both in a local file and on the
 * server. The grab service then reports which agents took the request, and the grab list is
 * filtered, sorted, emptied or cancelled. Robolectric only records started activities and
 * services, so the tests build each next screen or the service themselves from the recorded
 * Intent. Backend.await waits for answers from the server. Tests that change the store's seeded
 * data put it back in a finally block, so later tests see the same seed.
 */
package com.galveto.zhagen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.http.net.DistrictResponse;
import com.galveto.zhagen.http.net.HousetypeResponse;
import com.galveto.zhagen.http.net.IntentionRequest;
import com.galveto.zhagen.http.net.RentIntentionRequest;
import com.galveto.zhagen.modle.AgentBean;
import com.galveto.zhagen.service.SnatchSecretaryService;
import com.galveto.zhagen.util.FileUtil;
import com.galveto.zhagen.util.MyPerference;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** The buy-request jobs: describe the home, file the request, agents grab it, pick, filter or cancel. */
@RunWith(RobolectricTestRunner.class)
public class BuyRequestJobsTest {

	/**
	 * One Backend shared across tests, whose store holds the server-side tables and option data
	 * that the tests read and change.
	 */
	private Backend b;
	private Application app;

	@Before
	public void logIn() {
		// Logs in as the seeded user before each test, so every request the app sends carries that
		// user. The static stateRefresh flag is reset because static fields outlive a single test.
		b = Backend.startOnce();
		app = RuntimeEnvironment.getApplication();
		// as LoginActivity saves the seeded user
		MyPerference.setUserInfoSave("小王", "13800000001", 1, "t", "", "zgu1", "hx1");
		WaitSecretaryActivity.stateRefresh = false; // no grab list left on screen by another test
	}

	@Test
	public void eachOptionPickedOnItsScreenComesBackToTheForm() {
		// Opens each picker from its row on the form. It makes the choice there, then hands the
		// picker's result back to the form. The test ends by reading the summary text for every
		// row. open() and back() must be paired: open() only peeks at the recorded for-result
		// Intent, and back() takes it and delivers the result.
		DescritionHomeActivity form = Robolectric.buildActivity(DescritionHomeActivity.class,
				new Intent(app, DescritionHomeActivity.class)).setup().get();

		Activity p = open(form, R.id.description_rl_sec_new);
		p.findViewById(R.id.cb_sec_house).performClick();
		p.findViewById(R.id.hf_base_right_lin).performClick();
		back(form, p);
		p = open(form, R.id.description_rl_address);
		// Before any click, waits for the server's option list, since positions refer to rows that
		// are only there after the list has loaded.
		loaded(p, R.id.listview_businesscircle);
		click(p, R.id.listview_address1, 1);
		click(p, R.id.listview_address2, 1);
		click(p, R.id.listview_businesscircle, 0);
		back(form, p);
		p = open(form, R.id.description_rl_type);
		loaded(p, R.id.select_listview);
		click(p, R.id.select_listview, 1);
		back(form, p);
		p = open(form, R.id.description_rl_home);
		loaded(p, R.id.select_listview);
		click(p, R.id.select_listview, 0);
		click(p, R.id.select_listview, 2);
		p.findViewById(R.id.hf_base_right_lin).performClick();
		back(form, p);
		p = open(form, R.id.description_rl_money);
		loaded(p, R.id.select_gv);
		click(p, R.id.select_gv, 1);
		back(form, p);
		p = open(form, R.id.description_rl_big);
		loaded(p, R.id.select_gv);
		p.findViewById(R.id.textview_left).performClick();
		back(form, p);
		p = open(form, R.id.description_rl_how_old);
		loaded(p, R.id.select_listview);
		click(p, R.id.select_listview, 1);
		back(form, p);
		p = open(form, R.id.description_rl_need);
		loaded(p, R.id.select_listview);
		((EditText) p.findViewById(R.id.select_neet_et)).setText("南北通透");
		p.findViewById(R.id.select_neet_save).performClick();
		click(p, R.id.select_listview, 0);
		click(p, R.id.select_listview, 3);
		p.findViewById(R.id.hf_base_right_lin).performClick();
		back(form, p);

		assertEquals("二手房", text(form, R.id.descrition_sec_new));
		assertEquals("朝阳区-国贸-建外大街", text(form, R.id.descrition_address));
		assertEquals("公寓", text(form, R.id.descrition_type));
		assertEquals("一居,三居", text(form, R.id.descrition_home));
		assertEquals("200-300万", text(form, R.id.descrition_money));
		assertEquals("不限", text(form, R.id.descrition_big));
		assertEquals("5年以内", text(form, R.id.descrition_how_old));
		assertEquals("近地铁，南北通透", text(form, R.id.descrition_need));
	}

	@Test
	public void aFiledRequestIsHeldAndTheAgentsWhoGrabItReachTheGrabList() {
		DescritionHomeActivity form = filledForm();
		form.findViewById(R.id.description_secretary).performClick();
		Intent wait = shadowOf(form).getNextStartedActivity();
		assertEquals(WaitSecretaryActivity.class.getName(), wait.getComponent().getClassName());
		// The request is written to FILE_INTENTION before the waiting screen starts. Its did is
		// "101", the id of the circle that address() returns.
		assertEquals("101", ((IntentionRequest) FileUtil.getFileObject(Constants.FILE_INTENTION)).getDid());

		Robolectric.buildActivity(WaitSecretaryActivity.class, wait).setup();
		// A recorded service start means the waiting screen has sent the request and started the
		// grab. Only then is the server's newest intention row for user 1 checked.
		assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedService() != null));
		List<JsonObject> held = b.store.findAll("intentions", "uid", 1);
		JsonObject last = held.get(held.size() - 1);
		assertEquals("1", last.get("type").getAsString());
		assertEquals("101", last.get("did").getAsString());
		assertEquals("二居", last.get("housetype").getAsString());

		// The grab service is created and started by hand from its recorded Intent. It then has to
		// open the grab list itself, and that recorded start is what the next await watches for.
		ServiceController<SnatchSecretaryService> service = Robolectric.buildService(SnatchSecretaryService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent select = shadowOf(app).getNextStartedActivity();
		// Destroyed once it has opened the list, so its work does not carry on while the list
		// screen is checked.
		service.destroy();
		SelectSecretaryActivity list = Robolectric.buildActivity(SelectSecretaryActivity.class, select).setup().get();
		assertEquals("请选大秘为您服务", text(list, R.id.hf_base_title));
		assertEquals(List.of("张伟", "刘敏", "赵丽"), names(list));
	}

	@Test
	public void theGrabListFiltersBySexAndSorts() {
		SelectSecretaryActivity list = grabList();
		// Picking position 2 of the sex filter narrows the three agents to the two female ones.
		// Sorting by the third criterion, low to high, then moves the other agent first, which the
		// await checks before the full order is asserted.
		list.findViewById(R.id.secretary_sex).performClick();
		click(list, R.id.widget_select_left, 2);
		assertTrue(Backend.await(() -> names(list).size() == 2));
		assertEquals("女", text(list, R.id.secretary_tv_sex));
		assertEquals(List.of("刘敏", "赵丽"), names(list));

		list.findViewById(R.id.secretary_screen).performClick();
		click(list, R.id.widget_select_left, 2); // 段位
		click(list, R.id.widget_select_right, 0); // 从低到高
		assertTrue(Backend.await(() -> names(list).get(0).equals("赵丽")));
		assertEquals(List.of("赵丽", "刘敏"), names(list));
	}

	@Test
	public void anEmptyGrabListWhenTheGrabHasEndedShowsTheRecommendedAgents() {
		SelectSecretaryActivity list = grabList();
		ListView lv = list.findViewById(R.id.secretary_lv);
		// Header count taken before filtering, so the line below can check that exactly one header
		// was added.
		int headers = lv.getHeaderViewsCount();
		// The constellation filter is picked twice before the server answers. The empty result
		// with the grab over must still switch the screen only once to the recommended list of all
		// three agents, with the filter tabs hidden.
		list.findViewById(R.id.secretary_constellation).performClick();
		click(list, R.id.widget_select_left, 2); // 金牛座: no agent of this request
		list.findViewById(R.id.secretary_constellation).performClick();
		click(list, R.id.widget_select_left, 2); // picked again before the answer
		assertTrue(Backend.await(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the switch comes 100 ms later
			return "推荐房大秘".equals(text(list, R.id.hf_base_title)) && names(list).size() == 3;
		}));
		assertEquals(List.of("张伟", "刘敏", "赵丽"), names(list));
		assertEquals(View.GONE, list.findViewById(R.id.secretary_ll_select_tab).getVisibility());
		// await finds no moment during its wait when the header count differs from one more than
		// at the start. The assertFalse therefore shows the priority header was added once and
		// never again.
		assertFalse(Backend.await(() -> lv.getHeaderViewsCount() != headers + 1)); // the 优先抢单 header, once
	}

	@Test
	public void anEmptyGrabListWhileTheGrabRunsAsksToWait() {
		// With the grab service shown as running, the same empty filter result keeps the grab-list
		// title and shows the empty view, instead of switching to the recommended agents.
		grabRunning();
		SelectSecretaryActivity list = grabList();
		list.findViewById(R.id.secretary_constellation).performClick();
		click(list, R.id.widget_select_left, 2);
		assertTrue(Backend.await(() -> list.findViewById(R.id.bg_empty).getVisibility() == View.VISIBLE));
		assertEquals("请选大秘为您服务", text(list, R.id.hf_base_title));
	}

	@Test
	public void cancellingTheRequestStopsTheGrabAndGoesHome() {
		SelectSecretaryActivity list = grabList();
		// Confirming the cancel dialog must both stop the grab service and start the home screen.
		// Both are read from Robolectric's records, not from real running components.
		list.findViewById(R.id.hf_base_right_lin).performClick();
		assertEquals("您真的要取消此次抢单吗？", dialogText(R.id.widget_alert_msg));
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_positive).performClick();

		assertEquals(SnatchSecretaryService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reorderingWhileAGrabRunsAsksThenStopsItAndFilesTheNewRequest() {
		grabRunning();
		// Cleared first, so the did checked after confirming can only come from this new request.
		FileUtil.setFileObject(Constants.FILE_INTENTION, null);
		DescritionHomeActivity form = filledForm();
		form.findViewById(R.id.description_secretary).performClick();
		assertEquals("当前抢单未完成，确定重新下单？", dialogText(R.id.widget_alert_msg));
		// Nothing starts while the dialog is open. Only the positive button stops the running
		// grab, writes the new request and opens the waiting screen.
		assertNull(shadowOf(form).getNextStartedActivity());

		ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_positive).performClick();
		assertEquals(SnatchSecretaryService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("101", ((IntentionRequest) FileUtil.getFileObject(Constants.FILE_INTENTION)).getDid());
		assertEquals(WaitSecretaryActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void priorityGrabResubmitsTheSavedRequestAndWaitsAgain() {
		// A saved request with did "103", different from the one grabList() uses, so the
		// resubmitted row on the server can be told apart. The intentions table size is counted
		// first, so exactly one new row can be expected.
		FileUtil.setFileObject(Constants.FILE_INTENTION, new IntentionRequest("2", "三居", "", "", "", "", "103", "3"));
		int before = b.store.table("intentions").size();
		SelectSecretaryActivity list = Robolectric.buildActivity(SelectSecretaryActivity.class,
				new Intent(app, SelectSecretaryActivity.class)).setup().get();
		assertTrue(Backend.await(() -> !names(list).isEmpty()));
		list.findViewById(R.id.head_secretary_search).performClick();
		assertTrue(Backend.await(() -> b.store.table("intentions").size() == before + 1));
		List<JsonObject> held = b.store.findAll("intentions", "uid", 1);
		assertEquals("103", held.get(held.size() - 1).get("did").getAsString());

		Intent wait = shadowOf(list).getNextStartedActivity();
		// The "retry" extra set to "again" is what makes the waiting screen start the grab service
		// at once, without submitting a second time.
		assertEquals("again", wait.getStringExtra("retry"));
		Robolectric.buildActivity(WaitSecretaryActivity.class, wait).setup();
		// already submitted: the waiting screen starts the grab at once
		assertEquals(SnatchSecretaryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void theRentGrabListFiltersTheRentAgents() {
		// Files a rent request from FILE_RENT_INTENTION through the waiting screen. The list is
		// then opened with the rent extras, so the sex filter runs over the rent agents instead of
		// the buy agents.
		FileUtil.setFileObject(Constants.FILE_RENT_INTENTION, new RentIntentionRequest("1", "1", "1", "1", "1", ""));
		Robolectric.buildActivity(WaitSecretaryActivity.class,
				new Intent(app, WaitSecretaryActivity.class).putExtra("rentIntent", "rentIntent")).setup();
		assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedService() != null));
		SelectSecretaryActivity list = Robolectric.buildActivity(SelectSecretaryActivity.class,
				new Intent(app, SelectSecretaryActivity.class).putExtra("selectstate", true)
						.putExtra("isRentHouse", "rentIntent")).setup().get();
		list.findViewById(R.id.secretary_sex).performClick();
		click(list, R.id.widget_select_left, 1); // 男
		assertTrue(Backend.await(() -> names(list).size() == 2));
		assertEquals(List.of("陈杰", "孙浩"), names(list));
	}

	@Test
	public void aFormMissingARequiredChoiceShowsItsMessageAndSendsNothing() {
		FileUtil.setFileObject(Constants.FILE_INTENTION, null);
		DescritionHomeActivity form = Robolectric.buildActivity(DescritionHomeActivity.class,
				new Intent(app, DescritionHomeActivity.class)).setup().get();
		// Each click on the file button shows the message for the first missing choice. The result
		// for that choice is then fed in under its request code (8 sec/new, 1 address, 6 type),
		// moving the message on to the next one. After the fourth message (rooms, code 3) nothing
		// is fed, so the form still lacks a choice. No waiting screen starts and no request file
		// is written.
		String[] messages = {"请选择您期望二手房还是新房", "请选择您想居住的区域", "请选择您想要的房子类型", "请选择您希望家里几间居室"};
		// The first result picks a new house, not a second-hand one. That is why the age row below
		// only shows a toast and opens no picker.
		Intent[] results = {picked("secHouse", false).putExtra("newHouse", true), address(), type(), null};
		int[] codes = {8, 1, 6};
		for (int i = 0; i < messages.length; i++) {
			form.findViewById(R.id.description_secretary).performClick();
			assertEquals(messages[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			if (i < codes.length) {
				form.onActivityResult(codes[i], Activity.RESULT_OK, results[i]);
			}
		}
		assertNull(shadowOf(form).getNextStartedActivity());
		assertNull(FileUtil.getFileObject(Constants.FILE_INTENTION));

		// age is for second-hand houses only
		form.findViewById(R.id.description_rl_how_old).performClick();
		assertEquals("房龄仅限于二手房", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void pickersRefuseAnEmptyChoice() {
		ActivityController<SelectHomeSecOrNewActivity> picker = Robolectric.buildActivity(SelectHomeSecOrNewActivity.class,
				new Intent(app, SelectHomeSecOrNewActivity.class)).setup();
		SelectHomeSecOrNewActivity secNew = picker.get();
		// Pressing confirm with nothing chosen shows the alert and keeps the picker open. Pausing
		// it must not finish it with an empty result either.
		secNew.findViewById(R.id.hf_base_right_lin).performClick();
		assertEquals("您还没有选择条件", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(secNew.isFinishing());
		picker.pause(); // home or a call: the empty choice is not handed back either
		assertFalse(secNew.isFinishing());

		SelectHomeNeedActivity need = Robolectric.buildActivity(SelectHomeNeedActivity.class,
				new Intent(app, SelectHomeNeedActivity.class)).setup().get();
		loaded(need, R.id.select_listview);
		// Saving an empty need adds nothing, so the list keeps its three loaded options. The
		// confirm button with no pick is then refused like the one above.
		need.findViewById(R.id.select_neet_save).performClick();
		assertEquals("输入内容不能为空哦", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ((ListView) need.findViewById(R.id.select_listview)).getAdapter().getCount());
		need.findViewById(R.id.hf_base_right_lin).performClick();
		assertEquals("您还没有选择条件", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(need.isFinishing());

		// a business circle marked hidden is not returned; the circle at its place in another area is
		JsonArray circles = b.store.data.getAsJsonObject("buyOptions").getAsJsonArray("district").get(0)
				.getAsJsonObject().getAsJsonArray("area").get(1).getAsJsonObject().getAsJsonArray("district");
		// The circle list reached here belongs to the second area of the first district in the buy
		// options. The added circle is removed in finally under the same lock, so other tests keep
		// the seeded list.
		synchronized (b.store) {
			circles.add(new Gson().fromJson("{id:'104',name:'海淀黄庄',hide:'no'}", JsonObject.class));
		}
		try {
			SelectHomeAddressActivity address = Robolectric.buildActivity(SelectHomeAddressActivity.class,
					new Intent(app, SelectHomeAddressActivity.class)).setup().get();
			loaded(address, R.id.listview_businesscircle);
			// In the area shown first, position 1 is a circle marked hidden, so clicking it
			// returns nothing and the picker stays open. After the second area is picked, position
			// 1 is the added circle, and the picker finishes with its full three-part name.
			click(address, R.id.listview_businesscircle, 1);
			assertFalse(address.isFinishing());
			click(address, R.id.listview_address2, 1);
			click(address, R.id.listview_businesscircle, 1);
			assertTrue(address.isFinishing());
			assertEquals("海淀区-中关村-海淀黄庄", shadowOf(address).getResultIntent().getStringExtra("addressName"));
		} finally {
			synchronized (b.store) {
				circles.remove(circles.size() - 1);
			}
		}
	}

	@Test
	public void pricePickerAndSizePickerWithoutOptionsShowNone() {
		JsonObject options = b.store.data.getAsJsonObject("buyOptions");
		// For the price list and then the area list, the option array is swapped for an empty one,
		// and the picker that reads it is opened. The old value is put back in finally.
		for (String list : new String[] {"houseprice", "housearea"}) {
			JsonElement kept = options.get(list);
			synchronized (b.store) {
				options.add(list, new JsonArray()); // the server's answer: success, no options
			}
			try {
				// houseprice feeds the price picker and housearea feeds the size picker.
				Class<? extends Activity> c = list.equals("houseprice") ? SelectHomeMoneyActivity.class : SelectHomeBigActivity.class;
				// The latest dialog is recorded before opening, so the await can tell the picker's
				// own loading dialog from an older one and check that it has closed.
				Dialog before = ShadowDialog.getLatestDialog();
				Activity p = Robolectric.buildActivity(c, new Intent(app, c)).setup().get();
				assertTrue(Backend.await(() -> { // its loading view came and went
					Dialog loading = ShadowDialog.getLatestDialog();
					return loading != before && !loading.isShowing();
				}));
				assertEquals(0, ((GridView) p.findViewById(R.id.select_gv)).getAdapter().getCount());
				// Besides showing no grid items, the size picker's left "no limit" button stays
				// hidden when there are no options.
				assertFalse(p.findViewById(R.id.textview_left).isShown());
			} finally {
				synchronized (b.store) {
					options.add(list, kept);
				}
			}
		}
	}

	// --- helpers

	/** The form with the required choices made, as the pickers return them: 二手房, 海淀区-五道口-华清嘉园, 普通住宅, 二居. */
	private DescritionHomeActivity filledForm() {
		// Each result goes straight to onActivityResult under the request code the form uses for
		// that row: 8 sec/new, 1 address, 6 type, 3 rooms. No picker screens need to run.
		DescritionHomeActivity form = Robolectric.buildActivity(DescritionHomeActivity.class,
				new Intent(app, DescritionHomeActivity.class)).setup().get();
		form.onActivityResult(8, Activity.RESULT_OK, picked("secHouse", true).putExtra("newHouse", false));
		form.onActivityResult(1, Activity.RESULT_OK, address());
		form.onActivityResult(6, Activity.RESULT_OK, type());
		form.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("home", "二居"));
		return form;
	}

	private static Intent picked(String key, boolean value) {
		return new Intent().putExtra(key, value);
	}

	private static Intent address() {
		// The district's id "101" becomes the request's did, and "addressName" is the text the
		// form shows on its address row.
		return new Intent().putExtra("address", new Gson().fromJson("{id:'101',name:'华清嘉园',hide:'no'}",
				DistrictResponse.ValBean.AreaBean.DistrictBean.class)).putExtra("addressName", "海淀区-五道口-华清嘉园");
	}

	private static Intent type() {
		return new Intent().putExtra("type", new Gson().fromJson("{id:1,typename:'普通住宅'}", HousetypeResponse.Name.class));
	}

	/** A second-hand request filed through WaitSecretaryActivity, and its grab list opened from there. */
	private SelectSecretaryActivity grabList() {
		// Files the second-hand request did "101" and waits for the grab service to start. It then
		// opens the list through the waiting screen's look button, and returns once all three
		// agents of this request are listed.
		FileUtil.setFileObject(Constants.FILE_INTENTION, new IntentionRequest("1", "二居", "", "", "", "", "101", "1"));
		WaitSecretaryActivity wait = Robolectric.buildActivity(WaitSecretaryActivity.class,
				new Intent(app, WaitSecretaryActivity.class)).setup().get();
		assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedService() != null));
		wait.findViewById(R.id.wait_secretary_look).performClick();
		SelectSecretaryActivity list = Robolectric.buildActivity(SelectSecretaryActivity.class,
				shadowOf(wait).getNextStartedActivity()).setup().get();
		assertTrue(Backend.await(() -> names(list).size() == 3));
		return list;
	}

	private void grabRunning() {
		// Gives the ActivityManager shadow a running-services list holding SnatchSecretaryService,
		// so app code that checks running services sees a grab in progress.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, SnatchSecretaryService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(info));
	}

	private Activity open(Activity form, int row) {
		form.findViewById(row).performClick();
		// Peeks and does not take the recorded Intent, because back() takes that same Intent later
		// to route the picker's result to the form.
		Intent picker = shadowOf(form).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(classOf(picker), picker).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// Loads the picker class named in the Intent's component. A missing class turns into
			// an IllegalStateException, so the test fails at once.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The picker has closed with its result; the form gets it as onActivityResult. */
	private void back(Activity form, Activity picker) {
		// The picker must already have finished. Its result code and Intent are then passed to the
		// form as the answer to the request taken here.
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
				shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Waits until the option list has arrived from the server. */
	private static void loaded(Activity a, int id) {
		AdapterView<?> v = a.findViewById(id);
		// Both a set adapter and at least one row are needed. A list with an adapter but no rows
		// would otherwise count as loaded.
		assertTrue(Backend.await(() -> v.getAdapter() != null && v.getAdapter().getCount() > 0));
	}

	private static void click(Activity a, int id, int position) {
		shadowOf((AdapterView<?>) a.findViewById(id)).performItemClick(position);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private static List<String> names(SelectSecretaryActivity a) {
		ListAdapter adapter = ((ListView) a.findViewById(R.id.secretary_lv)).getAdapter();
		// Once the list has header views, it wraps the agent adapter, so the inner adapter is read
		// to count only agent rows.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(((AgentBean) adapter.getItem(i)).getAgentname());
		}
		return out;
	}
}
