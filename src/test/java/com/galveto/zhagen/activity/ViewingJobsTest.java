/*
 * Robolectric tests for answering a viewing on LookAskActivity and for rating or cancelling it on
 * LookDetailsActivity. Each test puts its own booking row into the shared backend store and opens
 * the screen with the extras LookFragment would pass. It then taps the screen's buttons and checks
 * two things: what the app shows or starts next, and the row itself. The server changes that same
 * JsonObject, so the test reads its fields under the store's lock.
 */
package com.galveto.zhagen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.modle.LookListBean;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.view.RatingBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** A viewing (带看): answering it on LookAskActivity, rating the agent on LookDetailsActivity. */
@RunWith(RobolectricTestRunner.class)
public class ViewingJobsTest {
	/**
	 * Used to build the intents and to read the broadcasts the app sends.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private Backend b;

	@Before
	public void login() throws InterruptedException {
		b = Backend.startOnce();
		// Saves a logged-in user whose id (the third argument) is 1, the uid every booking below
		// is given.
		MyPerference.setUserInfoSave("小王", "13800000001", 1, "123456", null, "zgu1", "hx1");
		// the screens ignore a tap within 500 ms of the last one (RepeatClickUtils), also one of the test before
		Thread.sleep(510);
	}

	/** A booking of user 1 with agent 1 in the given state, made for this test. */
	private JsonObject booking(String state, String statu) {
		// The server side reads and writes these same JsonObjects, so every access to store rows
		// happens under the store's lock.
		synchronized (b.store) {
			JsonObject o = new JsonObject();
			// A fresh id keeps this test's booking apart from rows other tests added; the
			// seenumber and booking time are derived from it.
			int id = b.store.nextId("bookings", "id");
			o.addProperty("id", id);
			o.addProperty("uid", 1);
			o.addProperty("aid", 1);
			o.addProperty("hid", 11);
			o.addProperty("htype", 1);
			o.addProperty("house", "海淀区五道口华清嘉园");
			o.addProperty("seenumber", "DK" + id);
			// Spaces bookings an hour apart by id, e.g. id 7 gives 1900000000 + 25200.
			o.addProperty("bookingtime", 1900000000L + id * 3600);
			o.addProperty("state", state);
			o.addProperty("statu", statu);
			// The row added is the object returned, so later reads of it see what the server
			// changed.
			b.store.table("bookings").add(o);
			return o;
		}
	}

	private String state(JsonObject booking) {
		synchronized (b.store) {
			return booking.get("state").getAsString();
		}
	}

	/** LookAskActivity as LookFragment opens it for a booking in state 1 or 5, once its detail is shown. */
	private LookAskActivity ask(JsonObject booking) {
		// allid carries the booking id; datatype 1 is what this helper always passes.
		Intent i = new Intent(app, LookAskActivity.class).putExtra("allid", booking.get("id").getAsInt()).putExtra("datatype", 1);
		LookAskActivity a = Robolectric.buildActivity(LookAskActivity.class, i).setup().get();
		TextView table = a.findViewById(R.id.look_ask_table);
		// The status label is filled only once the detail has loaded; 张伟 is the name the server
		// gives agent 1.
		assertTrue(Backend.await(() -> table.getText().length() > 0));
		assertEquals("张伟", ((TextView) a.findViewById(R.id.look_ask_middlename)).getText().toString());
		return a;
	}

	private static void confirmDialog() {
		// Presses OK on the newest dialog, which uses the app's own alert layout.
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_positive).performClick();
	}

	private LookListBean detailsOpened(LookAskActivity a) {
		// After a successful action the screen finishes and starts LookDetailsActivity with the
		// updated booking as its lookbean extra.
		assertTrue(Backend.await(a::isFinishing));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LookDetailsActivity.class.getName(), next.getComponent().getClassName());
		return (LookListBean) next.getSerializableExtra("lookbean");
	}

	@Test
	public void agreeingToAWaitingViewingSetsItAgreed() {
		// State 1 is shown as 等待带看; agreeing should move both the passed bean and the stored row
		// to state 4.
		JsonObject bk = booking("1", "1");
		LookAskActivity a = ask(bk);
		assertEquals("等待带看", ((TextView) a.findViewById(R.id.look_ask_table)).getText().toString());
		a.findViewById(R.id.look_ask_ok).performClick();
		assertEquals("4", detailsOpened(a).getState());
		assertEquals("4", state(bk));
	}

	@Test
	public void confirmingAViewingMarksItViewedAndOpensTheRating() {
		// In state 5 the same button reads 确认; confirming gives state 6 and leaves statu at 1, so
		// the booking is still open for a rating.
		JsonObject bk = booking("5", "1");
		LookAskActivity a = ask(bk);
		assertEquals("确认", ((TextView) a.findViewById(R.id.look_ask_ok)).getText().toString());
		a.findViewById(R.id.look_ask_ok).performClick();
		LookListBean bean = detailsOpened(a);
		assertEquals("6", bean.getState());
		assertEquals("1", bean.getStatu());
		assertEquals("6", state(bk));
	}

	@Test
	public void cancellingAViewingToConfirmTellsTheAgent() {
		JsonObject bk = booking("5", "1");
		LookAskActivity a = ask(bk);
		// Cancelling first asks for confirmation; afterwards the state is 2 and the last chat
		// message to zga1 names this booking.
		a.findViewById(R.id.look_ask_no).performClick();
		confirmDialog();
		assertEquals("2", detailsOpened(a).getState());
		assertEquals("2", state(bk));
		EMConversation agent = EMClient.getInstance().chatManager().getConversation("zga1", EMConversation.EMConversationType.Chat);
		assertEquals(bk.get("id").getAsString(), agent.getAllMessages().get(agent.getAllMessages().size() - 1)
				.getStringAttribute("onsiteVisitId", null));
	}

	@Test
	public void aViewingChangedMeanwhileSendsTheUserBackToTheViewingsTab() {
		JsonObject bk = booking("1", "1");
		LookAskActivity a = ask(bk);
		synchronized (b.store) {
			bk.addProperty("state", "2"); // the agent cancelled it meanwhile
		}
		a.findViewById(R.id.look_ask_ok).performClick();
		// the loading dialog shows first; then the dialog with the server's message
		assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_msg) != null));
		assertEquals("该带看状态已变更，请刷新后查看",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_msg)).getText().toString());
		confirmDialog();
		// After OK, the app broadcasts main_action with button id 3 and starts MainActivity; the
		// store still holds the agent's state 2.
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("main_action", sent.getAction());
		assertEquals(3, sent.getIntExtra("main_buttion_id", 0));
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2", state(bk));
	}

	private LookDetailsActivity details(JsonObject booking) {
		// Works on a copy so the extra agent fields never reach the server's row.
		JsonObject bean = booking.deepCopy();
		bean.addProperty("agentname", "张伟");
		bean.addProperty("hxusername", "zga1");
		// as LookFragment opens it for a viewed booking
		Intent i = new Intent(app, LookDetailsActivity.class).putExtra("lookbean", new Gson().fromJson(bean, LookListBean.class));
		return Robolectric.buildActivity(LookDetailsActivity.class, i).setup().get();
	}

	private static void tapStar(RatingBar bar, int star) {
		// Touches the middle of the chosen star, e.g. width 500 and star 4 give x = 500 × 3.5 / 5
		// = 350.
		float x = bar.getWidth() * (star - 0.5f) / 5;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
	}

	@Test
	public void ratingTheAgentAfterAViewingStoresAndShowsTheRating() {
		// A viewed, unrated booking: sending a rating should set statu to 2 and store an
		// evaluation with 4 stars.
		JsonObject bk = booking("6", "1");
		LookDetailsActivity a = details(bk);
		tapStar(a.findViewById(R.id.look_details_pingjia_ratingbar), 4);
		((EditText) a.findViewById(R.id.look_details_pingjia_shuru_editext)).setText("很专业");
		a.findViewById(R.id.look_details_pingjia_button).performClick();

		TextView shown = a.findViewById(R.id.look_details_pingjia_zhanshi_pingjia);
		assertTrue(Backend.await(() -> shown.isShown()));
		assertEquals("很专业", shown.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.look_details_pingjia_button).getVisibility());
		synchronized (b.store) {
			assertEquals("2", bk.get("statu").getAsString());
			assertEquals(4, b.store.find("evaluations", "bid", bk.get("id")).get("star").getAsInt());
		}
		// opened again, the rating comes back from the server
		LookDetailsActivity again = details(bk);
		TextView text = again.findViewById(R.id.look_details_pingjia_zhanshi_pingjia);
		assertTrue(Backend.await(() -> "很专业".equals(text.getText().toString())));
		assertEquals(4, ((RatingBar) again.findViewById(R.id.look_details_pingjia_ratingbar)).getLeve());
	}

	@Test
	public void cancellingAnAgreedViewingFromItsDetails() {
		JsonObject bk = booking("4", "1");
		LookDetailsActivity a = details(bk);
		a.findViewById(R.id.look_details_cancel).performClick();
		confirmDialog();
		TextView table = a.findViewById(R.id.look_details_table);
		assertTrue(Backend.await(() -> "已取消".equals(table.getText().toString())));
		assertEquals("2", state(bk));
	}

	@Test
	public void aRatingNeedsStarsAndTextBeforeItIsSent() throws InterruptedException {
		JsonObject bk = booking("6", "1");
		LookDetailsActivity a = details(bk);
		// With no stars chosen, the button only shows an alert asking for a score.
		a.findViewById(R.id.look_details_pingjia_button).performClick();
		assertEquals("您的满意度对房大秘非常重要，打个分吧", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Stars alone are still not enough: the second tap must bring the alert asking for text.
		tapStar(a.findViewById(R.id.look_details_pingjia_ratingbar), 5);
		Thread.sleep(600); // past the double-click guard
		a.findViewById(R.id.look_details_pingjia_button).performClick();
		assertEquals("壕，给大秘个评价呗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Gives any request that was wrongly sent time to reach the server before the store is
		// checked for no change.
		Thread.sleep(300);
		synchronized (b.store) {
			assertEquals("1", bk.get("statu").getAsString());
			assertEquals(null, b.store.find("evaluations", "bid", bk.get("id")));
		}
	}
}
