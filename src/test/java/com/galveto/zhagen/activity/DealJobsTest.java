/*
 * Drives the deal screens ChenJiaoActivity, AffirmActivity and SuccessEndActivity against the
 * in-process Backend, using deals placed in b.store's deals table. Each test makes its own deal
 * with state 7 through deal(), opens a screen, and reads that deal object's state back under the
 * store lock, because the backend changes that same object. Confirming or cancelling goes through
 * the positive button of the app's own dialog. AffirmActivity then finishes and starts
 * SuccessEndActivity, whose flag and table text endShows checks.
 */
package com.galveto.zhagen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.view.MyListView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** My deals (成交): the list, confirming a deal from its row or its page, cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class DealJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Backend b;

	@Before
	public void login() throws InterruptedException {
		b = Backend.startOnce();
		MyPerference.setUserInfoSave("小王", "13800000001", 1, "123456", null, "zgu1", "hx1");
		// the screens ignore a tap within 500 ms of the last one (RepeatClickUtils), also one of the test before
		Thread.sleep(510);
	}

	/** A deal of user 1 awaiting confirmation, newer than any other, made for this test. */
	private JsonObject deal() {
		synchronized (b.store) {
			JsonObject d = new JsonObject();
			// nextId gives an id above every stored deal, so both the id and the DK number are
			// new.
			int id = b.store.nextId("deals", "id");
			d.addProperty("id", id);
			d.addProperty("uid", 1);
			d.addProperty("aid", 6);
			d.addProperty("seenumber", "DK" + id);
			// The booking time grows by 3600 per id; for example, id 40 gives 1900144000, so a
			// later-made deal always has a later time.
			d.addProperty("bookingtime", 1900000000L + id * 3600);
			d.addProperty("hinfo", "西城区金融大街");
			// The tests expect this 7 to become 8 once the deal is confirmed.
			d.addProperty("state", "7");
			b.store.table("deals").add(d);
			return d;
		}
	}

	private String state(JsonObject deal) {
		synchronized (b.store) {
			// The backend writes the state on this same object, so it is read under the lock that
			// guards the store.
			return deal.get("state").getAsString();
		}
	}

	private static void confirmDialog() {
		// Presses the positive button of the latest dialog, which is the app's own widget_alert
		// layout rather than an AlertDialog button.
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_positive).performClick();
	}

	@Test
	public void myDealsListShowsTheDealAndConfirmsItFromItsRow() {
		JsonObject d = deal();
		ChenJiaoActivity a = Robolectric.buildActivity(ChenJiaoActivity.class, new Intent(app, ChenJiaoActivity.class)).setup().get();
		ListView list = a.findViewById(R.id.lv_mine_chenjiao);
		assertTrue(Backend.await(() -> list.getAdapter().getCount() > 2)); // header and footer around the rows
		// Position 1, just past the header, is the deal made above.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("DK" + d.get("id").getAsInt(), ((TextView) row.findViewById(R.id.tv_see_number_value)).getText().toString());
		assertEquals("赵丽", ((TextView) row.findViewById(R.id.tv_see_middleman_value)).getText().toString());
		assertEquals("确认成交", ((TextView) row.findViewById(R.id.tv_btn_chenjiao)).getText().toString());

		row.findViewById(R.id.tv_btn_chenjiao).performClick();
		confirmDialog();
		assertTrue(Backend.await(() -> "确认成交成功".equals(ShadowToast.getTextOfLatestToast())));
		// Once the toast shows, the store already holds 8, and the row built again reads 已成交.
		assertEquals("8", state(d));
		View again = list.getAdapter().getView(1, null, list);
		assertEquals("已成交", ((TextView) again.findViewById(R.id.tv_btn_chenjiao)).getText().toString());

		// Tapping the row opens AffirmActivity with the deal's id under allid.
		list.performItemClick(row, 1, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(AffirmActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(d.get("id").getAsInt(), open.getIntExtra("allid", -1));
	}

	@Test
	public void aRefreshAfterTheLastPageLetsMorePagesLoadAgain() {
		int uid;
		synchronized (b.store) {
			// A new user with a single deal, so the first page is also the last.
			uid = b.store.nextId("users", "uid");
			JsonObject user = new JsonObject();
			user.addProperty("uid", uid);
			b.store.table("users").add(user);
			deal().addProperty("uid", uid);
		}
		// Logs in as that user, so the list holds only that user's deals.
		MyPerference.setUserInfoSave("买家", "", uid, "", "", "zgu" + uid, "");
		ChenJiaoActivity a = Robolectric.buildActivity(ChenJiaoActivity.class, new Intent(app, ChenJiaoActivity.class)).setup().get();
		MyListView list = a.findViewById(R.id.lv_mine_chenjiao);
		// A count of 3 is the header, the one deal and the footer.
		assertTrue(Backend.await(() -> list.getAdapter().getCount() == 3));
		// The footer is at position 2, and its first child is the load-more view.
		View more = ((ViewGroup) list.getAdapter().getView(2, null, list)).getChildAt(0);
		more.performClick();
		assertTrue(Backend.await(() -> "已经是最后一页了~~".equals(ShadowToast.getTextOfLatestToast())));
		// Reaching the last page hides the load-more view.
		assertEquals(View.GONE, more.getVisibility());

		// ten newer deals make a second page; a pull to refresh lets it load
		synchronized (b.store) {
			for (int k = 0; k < 10; k++) {
				// Each new deal is moved to the test user, giving 11 in all.
				deal().addProperty("uid", uid);
			}
		}
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 400, 0));
		// The refresh fetches the first page again: 10 of the 11 deals plus the header and footer
		// make 12.
		assertTrue(Backend.await(() -> list.getAdapter().getCount() == 12));
		// The same more view, hidden earlier, takes a click again, and the next page adds the
		// eleventh deal for a count of 13.
		more.performClick();
		assertTrue(Backend.await(() -> list.getAdapter().getCount() == 13));
	}

	/** AffirmActivity as ChenJiaoActivity opens it, once the deal's detail is shown. */
	private AffirmActivity affirm(JsonObject deal) {
		Intent i = new Intent(app, AffirmActivity.class).putExtra("allid", deal.get("id").getAsInt());
		AffirmActivity a = Robolectric.buildActivity(AffirmActivity.class, i).setup().get();
		TextView number = a.findViewById(R.id.act_affirm_number);
		// The number filling in shows that the detail reply has been applied.
		assertTrue(Backend.await(() -> number.getText().length() > 0));
		assertEquals("西城区金融大街", ((TextView) a.findViewById(R.id.act_affirm_address)).getText().toString());
		return a;
	}

	private void endShows(AffirmActivity a, int flag, String table) {
		// The end screen is started as the page finishes; the default 3 differs from both expected
		// flags, so a missing flag fails the check.
		assertTrue(Backend.await(a::isFinishing));
		Intent end = shadowOf(a).getNextStartedActivity();
		assertEquals(flag, end.getIntExtra("flag", 3));
		// SuccessEndActivity is started with the very intent AffirmActivity sent, so it shows the
		// table text for that flag.
		SuccessEndActivity e = Robolectric.buildActivity(SuccessEndActivity.class, end).setup().get();
		assertEquals(table, ((TextView) e.findViewById(R.id.act_success_table)).getText().toString());
	}

	@Test
	public void confirmingADealClosesIt() {
		JsonObject d = deal();
		AffirmActivity a = affirm(d);
		a.findViewById(R.id.act_affirm_success_ok).performClick();
		confirmDialog();
		// Flag 0 is the confirm ending.
		endShows(a, 0, "已成交");
		assertEquals("8", state(d));
	}

	@Test
	public void cancellingADealRemovesItFromMyDeals() {
		JsonObject d = deal();
		AffirmActivity a = affirm(d);
		a.findViewById(R.id.act_affirm_success_no).performClick();
		confirmDialog();
		// Flag 1 is the cancel ending, and the store drops the deal outright.
		endShows(a, 1, "已取消");
		synchronized (b.store) {
			assertNull(b.store.find("deals", "id", d.get("id")));
		}
	}

	@Test
	public void aClosedDealHasNoButtonsAndCannotBeCancelledAgain() {
		JsonObject d = deal();
		synchronized (b.store) {
			// The state is set to 8 before the page opens, so the page loads the deal already
			// closed.
			d.addProperty("state", "8");
		}
		AffirmActivity a = affirm(d);
		assertEquals(View.GONE, a.findViewById(R.id.act_affirm_success_submit_layout).getVisibility());
		// a cancel that reaches the server anyway is refused with its message
		a.getAffirmDelet(d.get("id").getAsInt(), a);
		// The refusal leaves the page open and the state at 8.
		assertTrue(Backend.await(() -> "该成交不能取消".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(a.isFinishing());
		assertEquals("8", state(d));
	}
}
