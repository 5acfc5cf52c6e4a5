/*
 * Robolectric tests for the 我的带看 tab in MainActivity. They run against the shared backend store,
 * whose rows the tests read and write under its lock. Each test adds bookings newer than any
 * already held, so they head the lists, then opens the launcher and taps the tab. The tests
 * compare the rows shown with the store: seenumbers and held list the same bookings in the same
 * order. They also follow taps on row buttons to the store changes, chat messages, dialogs and
 * screens that result.
 */
package com.galveto.zhagen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.activity.CouponJobsTest;
import com.galveto.zhagen.activity.HouseJobsTest;
import com.galveto.zhagen.activity.LoginAndRegisterActivity;
import com.galveto.zhagen.activity.LookDetailsActivity;
import com.galveto.zhagen.activity.MainActivity;
import com.galveto.zhagen.modle.LookListBean;
import com.galveto.zhagen.util.MyPerference;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;
import backend.Store;

/** The viewings tab (我的带看) of the launcher, for user 1 of the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LookFragmentTest {

	private Backend b;
	private MainActivity activity;
	private View tab;

	@Before
	public void setUp() {
		b = Backend.startOnce();
	}

	/** Starts the launcher and taps the 我的带看 tab. */
	private void openLookTab() {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher intent is used so MainActivity starts as it does from the home screen.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		activity.findViewById(R.id.main_tab_look).performClick();
		// Runs the tab switch now so LookFragment is attached and its view exists before it is
		// searched for.
		activity.getSupportFragmentManager().executePendingTransactions();
		for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof LookFragment) {
				tab = f.getView();
			}
		}
	}

	private void logIn() {
		// Saves user id 1 as logged in, matching the uid book gives its rows.
		MyPerference.setUserInfoSave("小王", "13800000001", 1, "123456", "", "zgu1", "hx1");
	}

	/** A booking of user 1 made for this test, newest of all so it heads the lists. */
	private JsonObject book(String state, String statu) {
		synchronized (b.store) {
			JsonObject o = new JsonObject();
			int id = b.store.nextId("bookings", "id");
			o.addProperty("id", id);
			o.addProperty("uid", 1);
			o.addProperty("aid", 1);
			o.addProperty("hid", 11);
			o.addProperty("htype", 1);
			o.addProperty("house", "海淀区五道口华清嘉园");
			o.addProperty("seenumber", "T" + id);
			// One past the latest time held, so this booking sorts first even with rows from other
			// tests in the store.
			o.addProperty("bookingtime", latest(b) + 1);
			o.addProperty("state", state);
			o.addProperty("statu", statu);
			b.store.table("bookings").add(o);
			return o;
		}
	}

	/** The latest booking time the server holds, so a new booking heads the lists whatever other tests booked. */
	public static long latest(Backend b) {
		// An empty table gives 0, so the first booking made gets time 1.
		long max = 0;
		synchronized (b.store) {
			for (JsonObject o : b.store.rows("bookings")) {
				max = Math.max(max, o.get("bookingtime").getAsLong());
			}
		}
		return max;
	}

	private List<String> seenumbers(int listId) {
		ListView list = (ListView) tab.findViewById(listId);
		List<String> out = new ArrayList<>();
		// Skips the first and last adapter positions, which hold the list's header and footer;
		// with 3 bookings shown the count is 5 and i runs 1 to 3.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			out.add(((LookListBean) list.getAdapter().getItem(i)).getSeenumber());
		}
		return out;
	}

	/** The seenumbers of user 1's bookings in the given states, newest first, as the server holds them. */
	private List<String> held(String... states) {
		synchronized (b.store) {
			// Mirrors what the app should show: this user's rows in those states, newest booking
			// time first, at most ten, compared with the list's first load.
			return b.store.findAll("bookings", "uid", 1).stream()
					.filter(o -> Arrays.asList(states).contains(Store.str(o, "state")))
					.sorted((x, y) -> Long.compare(y.get("bookingtime").getAsLong(), x.get("bookingtime").getAsLong()))
					.limit(10).map(o -> Store.str(o, "seenumber")).collect(Collectors.toList());
		}
	}

	/** The row view the list shows for the booking with that seenumber. */
	private View row(int listId, String seenumber) {
		ListView list = (ListView) tab.findViewById(listId);
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			if (((LookListBean) list.getAdapter().getItem(i)).getSeenumber().equals(seenumber)) {
				// A null convertView makes the adapter build and bind a fresh row for that item.
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	@Test
	public void theTabListsTheUsersBookingsByState() {
		logIn();
		book("1", "1");
		openLookTab();
		// Every state the 全部 list covers, including -1.
		List<String> all = held("1", "2", "3", "4", "5", "6", "-1");
		assertTrue(Backend.await(() -> seenumbers(R.id.act_look_all_listview).equals(all)));

		// Opens the state picker, whose left list holds the filters.
		tab.findViewById(R.id.act_look_all).performClick();
		ListView states = (ListView) tab.findViewById(R.id.widget_select_left);
		states.performItemClick(states.getAdapter().getView(2, null, states), 2, 2); // 等待带看: "1,4"
		List<String> waiting = held("1", "4");
		assertTrue(Backend.await(() -> seenumbers(R.id.act_look_dengdai).equals(waiting)));
		// Picking a filter must also switch the visible list to the waiting one.
		assertTrue(tab.findViewById(R.id.act_look_dengdai).isShown());
		View first = row(R.id.act_look_dengdai, waiting.get(0));
		assertEquals("等待带看", ((TextView) first.findViewById(R.id.tv_look_table)).getText().toString());
		assertEquals("同意", ((TextView) first.findViewById(R.id.tv_look_button)).getText().toString());
	}

	@Test
	public void cancellingAViewingChangesTheServerAndTheList() {
		logIn();
		// An agreed booking appears under 待带看 with the 取消带看 button.
		JsonObject mine = book("4", "1");
		String number = Store.str(mine, "seenumber");
		openLookTab();
		tab.findViewById(R.id.act_look_wait).performClick();
		assertTrue(Backend.await(() -> row(R.id.act_look_dengdai, number) != null));

		TextView button = (TextView) row(R.id.act_look_dengdai, number).findViewById(R.id.tv_look_button);
		assertEquals("取消带看", button.getText().toString());
		button.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_positive).performClick();

		// The row leaves the list only after the tab reloads from the server, so both conditions
		// are awaited together.
		assertTrue(Backend.await(() -> Store.str(mine, "state").equals("2")
				&& row(R.id.act_look_dengdai, number) == null));
		List<EMMessage> sent = EMClient.getInstance().chatManager()
				.getConversation("zga1", EMConversation.EMConversationType.Chat).getAllMessages();
		EMMessage notice = sent.get(sent.size() - 1);
		// The notice to the agent carries a dataType attribute and the booking id as
		// onsiteVisitId.
		assertEquals("105", notice.getStringAttribute("dataType", ""));
		assertEquals(String.valueOf(Store.num(mine, "id")), notice.getStringAttribute("onsiteVisitId", ""));
	}

	@Test
	public void confirmingAndAgreeingMoveTheViewingAndAConflictReloads() {
		logIn();
		// gone is booked last, so it is newest and heads the waiting list.
		JsonObject done = book("5", "1");
		JsonObject asked = book("1", "1");
		JsonObject gone = book("1", "1");
		openLookTab();
		assertTrue(Backend.await(() -> row(R.id.act_look_all_listview, Store.str(done, "seenumber")) != null));
		row(R.id.act_look_all_listview, Store.str(done, "seenumber")).findViewById(R.id.tv_look_button).performClick();
		// Confirming a state-5 booking moves it to 6, and its row is relabelled 已带看 in place.
		assertTrue(Backend.await(() -> Store.str(done, "state").equals("6") && ((TextView) row(R.id.act_look_all_listview,
				Store.str(done, "seenumber")).findViewById(R.id.tv_look_table)).getText().toString().equals("已带看")));

		tab.findViewById(R.id.act_look_wait).performClick();
		assertTrue(Backend.await(() -> row(R.id.act_look_dengdai, Store.str(asked, "seenumber")) != null));
		row(R.id.act_look_dengdai, Store.str(asked, "seenumber")).findViewById(R.id.tv_look_button).performClick();
		// Agreeing moves state 1 to 4, and the row's button turns into 取消带看.
		assertTrue(Backend.await(() -> Store.str(asked, "state").equals("4") && ((TextView) row(R.id.act_look_dengdai,
				Store.str(asked, "seenumber")).findViewById(R.id.tv_look_button)).getText().toString().equals("取消带看")));

		// the agent cancelled meanwhile: the server answers 500, the app shows its msg and reloads the tab
		synchronized (b.store) {
			gone.addProperty("state", "2");
		}
		row(R.id.act_look_dengdai, Store.str(gone, "seenumber")).findViewById(R.id.tv_look_button).performClick();
		// A loading dialog shows first, so this waits for the dialog that has a message field.
		assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_msg) != null));
		android.app.Dialog conflict = ShadowDialog.getLatestDialog();
		assertEquals("该带看状态已变更，请刷新后查看",
				((TextView) conflict.findViewById(R.id.widget_alert_msg)).getText().toString());
		conflict.findViewById(R.id.widget_alert_positive).performClick();
		// After OK the tab reloads, and the booking now in state 2 is no longer among the waiting
		// rows.
		assertTrue(Backend.await(() -> row(R.id.act_look_dengdai, Store.str(gone, "seenumber")) == null));
	}

	@Test
	public void theRateButtonOpensTheTappedViewing() {
		logIn();
		JsonObject older = book("6", "1");
		JsonObject newer = book("6", "1");
		openLookTab();
		assertTrue(Backend.await(() -> row(R.id.act_look_all_listview, Store.str(older, "seenumber")) != null));
		// Binding the older row after the newer one checks that the newer row's button keeps its
		// own booking and does not take the one bound last.
		View newerRow = row(R.id.act_look_all_listview, Store.str(newer, "seenumber"));
		row(R.id.act_look_all_listview, Store.str(older, "seenumber")); // bound last

		newerRow.findViewById(R.id.tv_look_button_say).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LookDetailsActivity.class.getName(), started.getComponent().getClassName());
		// The lookbean passed on must be the booking whose row was tapped.
		assertEquals(Store.num(newer, "id"), ((LookListBean) started.getSerializableExtra("lookbean")).getId());
	}

	@Test
	public void anEmptyPageAfterTheLastKeepsTheLoadedRows() throws Exception {
		// A user of its own makes this booking the only row, so the counts below are exact.
		int uid = HouseJobsTest.freshUser(b);
		JsonObject mine = book("1", "1");
		synchronized (b.store) {
			mine.addProperty("uid", uid);
		}
		openLookTab();
		ListView all = (ListView) tab.findViewById(R.id.act_look_all_listview);
		assertTrue(Backend.await(() -> CouponJobsTest.rows(all) == 1));
		// The next page for this user is empty; the loaded row must stay and the empty background
		// must stay hidden.
		CouponJobsTest.loadMore(all, false);
		assertEquals(View.VISIBLE, all.getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.bg_empty).getVisibility());
		assertEquals(1, CouponJobsTest.rows(all));
	}

	@Test
	public void aLoggedOutUserIsSentToLogIn() {
		// No user is saved in this test, so opening the tab must start LoginAndRegisterActivity.
		openLookTab();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginAndRegisterActivity.class.getName(), started.getComponent().getClassName());
	}
}
