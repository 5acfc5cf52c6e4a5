/*
 * Walks the rent-order screens end to end against the Backend test server, with user 1 logged in
 * before each test. Tests create the orders they need by copying seeded order 501 into the store
 * under its lock, with a new id and a chosen status. Every step that leaves one screen for another
 * is read as the next started intent, then fed into a fresh activity with start. A result going
 * back to the caller is delivered by hand with receiveResult. Assertions compare on-screen text
 * and the order's stored status, since most replies arrive asynchronously and are polled with
 * Backend.await.
 */
package com.galveto.zhagen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.fragment.MyAllOrderFragment;
import com.galveto.zhagen.fragment.MyGoingOrderFragment;
import com.galveto.zhagen.http.net.MyAllOrderResponse;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.view.WheelView;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.pingplusplus.android.Pingpp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

/** Rent orders: fill and submit, coupons, QR pay, confirm, pay, lists, detail, cancel, refund. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	/**
	 * The shared backend whose store the helpers read and write; set before each test.
	 */
	private Backend b;

	@Before
	public void login() {
		b = Backend.startOnce();
		// as LoginActivity saves the user
		MyPerference.setUserInfoSave("小王", "13800000001", 1, "123456", "", "zgu1", "hx1");
	}

	/**
	 * Builds the activity and takes it through create, start and resume, so its views are ready
	 * and its first requests have been sent.
	 */
	private static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Extras come as key/value pairs, and all of them are Strings. For example, intent(X,
	 * "orderId", "7") adds one extra. An odd count fails at extras[k + 1].
	 */
	private static Intent intent(Class<?> c, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return i;
	}

	/**
	 * Peeks first so the intent is not consumed while it is awaited, then takes it. This lets a
	 * start that follows an asynchronous reply be caught.
	 */
	private static Intent next(Activity a) {
		assertTrue(Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null));
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Looks up a stored order row by id under the store's lock.
	 */
	private JsonObject order(String id) {
		synchronized (b.store) {
			return b.store.find("orders", "id", id);
		}
	}

	/**
	 * Status is compared as a String everywhere, such as "2" or "5".
	 */
	private String status(String id) {
		synchronized (b.store) {
			return order(id).get("status").getAsString();
		}
	}

	/** An order of user 1 in the given status (like the seeded 501: room 301, 押一付三, no coupon). */
	private String newOrder(String status) {
		// Copying seeded order 501 keeps its price and room. deepCopy leaves the seeded row itself
		// untouched.
		synchronized (b.store) {
			JsonObject o = b.store.find("orders", "id", 501).deepCopy();
			int id = b.store.nextId("orders", "id");
			o.addProperty("id", id);
			o.addProperty("status", status);
			// The pay deadline is 900 seconds after now, in Unix seconds; the pay-success test
			// idles 901 seconds to pass it.
			o.addProperty("deadline", System.currentTimeMillis() / 1000 + 900);
			o.addProperty("pay_time", System.currentTimeMillis() / 1000);
			b.store.table("orders").add(o);
			return String.valueOf(id);
		}
	}

	private int orderCount() {
		synchronized (b.store) {
			return b.store.table("orders").size();
		}
	}

	@Test
	public void fillAndSubmitAnOrderGoesToPaymentWithAnOrderAwaitingPayment() {
		OrderFormActivity form = start(OrderFormActivity.class, intent(OrderFormActivity.class, "rentHouseId", "302"));
		// Waits until the house has loaded, so the totals below are computed from its rent.
		assertTrue(Backend.await(() -> text(form, R.id.tv_order_form_house_title).equals("望京合租主卧")));
		((EditText) form.findViewById(R.id.et_input_deposit)).setText("3000");
		// 付3 × 2800 + 押1 × 3000 + 中介费 1000
		assertEquals("租房总金额:¥12400", text(form, R.id.tv_rent_sum_price));
		// The typed deposit of 3000 feeds both the total above and the pledge_cash stored on the
		// new order.
		form.findViewById(R.id.btn_confirm_order).performClick();

		Intent pay = next(form);
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("no", pay.getStringExtra("isback"));
		JsonObject o = order(pay.getStringExtra("orderId"));
		// A submitted order is stored at status 2, the same status newOrder("2") gives orders that
		// PaymentActivity pays.
		assertEquals("2", o.get("status").getAsString());
		assertEquals("302", o.get("rid").getAsString());
		assertEquals("3000", o.get("pledge_cash").getAsString());
	}

	@Test
	public void aPickedPaymentTypeChangesTheTotal() {
		OrderFormActivity form = start(OrderFormActivity.class, intent(OrderFormActivity.class, "rentHouseId", "302"));
		assertTrue(Backend.await(() -> text(form, R.id.tv_order_form_house_title).length() > 0));
		((EditText) form.findViewById(R.id.et_input_deposit)).setText("3000");
		form.findViewById(R.id.rl_order_info_give_type).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		WheelView wv = (WheelView) d.findViewById(R.id.wheel_view_wv);
		// Lets the dialog and wheel lay out, so item heights are known before scrolling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Child 0 of the wheel holds one row per option. Scrolling by one row's height moves the
		// choice down one, from the default to the next option.
		wv.scrollTo(0, ((ViewGroup) wv.getChildAt(0)).getChildAt(0).getHeight());
		long t = SystemClock.uptimeMillis();
		// The ACTION_UP ends the gesture, so the wheel settles on the row it was scrolled to; the
		// 500 ms idle lets that finish.
		wv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("押一付一", text(form, R.id.tv_order_info_type));
		// 付1 × 2800 + 押1 × 3000 + 中介费 1000
		assertEquals("租房总金额:¥6800", text(form, R.id.tv_rent_sum_price));
	}

	@Test
	public void aPickedCouponIsDeductedAndUsedByTheOrder() {
		String couponId;
		synchronized (b.store) {
			// A copy of coupon 601, worth 300 and marked unused so it can be picked, with a new id
			// to find it in the list.
			JsonObject c = b.store.find("rentCoupons", "id", 601).deepCopy();
			couponId = String.valueOf(b.store.nextId("rentCoupons", "id"));
			c.addProperty("id", Integer.parseInt(couponId));
			c.addProperty("money", "300");
			c.addProperty("used", 0);
			b.store.table("rentCoupons").add(c);
		}
		OrderFormActivity form = start(OrderFormActivity.class, intent(OrderFormActivity.class, "rentHouseId", "302"));
		assertTrue(Backend.await(() -> text(form, R.id.tv_order_form_house_title).length() > 0));
		form.findViewById(R.id.rl_zhagen_coupon).performClick();
		Intent pick = next(form);

		ZhagenCouponWriteActivity coupons = start(ZhagenCouponWriteActivity.class, pick);
		ListView lv = (ListView) coupons.findViewById(R.id.lv_zhagencoupon);
		// Starts at 1 because position 0 is not a coupon row, and clicks only the coupon whose id
		// matches the new one.
		for (int i = 1; i < lv.getAdapter().getCount(); i++) {
			if (couponId.equals(((com.galveto.zhagen.http.net.WriteOrderResponse.ValBean.InfoBean.UserCouponBean) lv
					.getAdapter().getItem(i)).getId())) {
				lv.performItemClick(null, i, i);
			}
		}
		assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
		// Activities built separately do not pass results to each other, so the coupon page's
		// result is handed to the form by hand.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
		assertEquals("待减:¥300", text(form, R.id.tv_has_cut_price));

		form.findViewById(R.id.btn_confirm_order).performClick();
		JsonObject o = order(next(form).getStringExtra("orderId"));
		assertEquals(couponId, o.get("coupon_id").getAsString());
		// 3 × 2800 + 2800 + 1000 - coupon 300
		assertEquals("11900", o.get("price").getAsString());
	}

	/** Picks the company's first house in SelectRoomActivity, as QrChoosePayActivity opens it. */
	private static void chooseRoom(QrChoosePayActivity pay) {
		// Opens SelectRoomActivity, whose picked room comes back as a result.
		pay.findViewById(R.id.rl_choose_room).performClick();
		Intent select = next(pay);
		SelectRoomActivity rooms = start(SelectRoomActivity.class, select);
		ListView lv = (ListView) rooms.findViewById(R.id.home_select_list);
		// Waits until the list holds at least one room besides its header and footer rows.
		assertTrue(Backend.await(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount()));
		// Position 1 is the first room after the header row.
		lv.performItemClick(null, 1, 1);
		shadowOf(pay).receiveResult(select, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
		assertEquals("望京整租一居", text(pay, R.id.tv_room_name));
	}

	@Test
	public void aScannedCompanyCodeLeadsToChoosingARoomAndPaying() {
		QRScanActivity scan = start(QRScanActivity.class, intent(QRScanActivity.class));
		// The decoded code is handed straight to handleResult, with no camera involved; the cid in
		// the code names the company.
		scan.handleResult(new Result("http://www.qr-pay.example/index.php?s=Home/pay&cid=1", null, null,
				BarcodeFormat.QR_CODE));
		Intent choose = next(scan);
		assertEquals("1", choose.getStringExtra("cid"));
		// The scanner finishes itself once it has opened the payment choice.
		assertTrue(scan.isFinishing());

		QrChoosePayActivity pay = start(QrChoosePayActivity.class, choose);
		assertTrue(Backend.await(() -> text(pay, R.id.tv_pay_way).equals("押一付三")));
		// Submit stays disabled until a room has been picked.
		assertTrue(!pay.findViewById(R.id.bt_submit).isEnabled());
		chooseRoom(pay);

		pay.findViewById(R.id.bt_submit).performClick();
		Intent payment = next(pay);
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		JsonObject o = order(payment.getStringExtra("orderId"));
		assertEquals("301", o.get("rid").getAsString());
		// the server's price is the one the screen showed (full-cut and coupon taken off)
		assertEquals("支付金额  ¥" + o.get("price").getAsString(), text(pay, R.id.tv_needPay));
	}

	@Test
	public void confirmingAnOrderMakesItPayable() {
		// A status 1 order is confirmed here and moves to status 2.
		String id = newOrder("1");
		OrderFormNoChangeActivity a = start(OrderFormNoChangeActivity.class,
				intent(OrderFormNoChangeActivity.class, "orderId", id));
		assertTrue(Backend.await(() -> text(a, R.id.tv_rent_sum_price).equals("租房总金额¥20000")));
		// This discount takes the seeded order from 20000 to the 19800 the payment page shows.
		assertEquals("已满10000元,结算减200元", text(a, R.id.tv_jian_mian));
		a.findViewById(R.id.btn_confirm_order).performClick();

		Intent pay = next(a);
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(id, pay.getStringExtra("orderId"));
		assertEquals("2", status(id));
	}

	/** The pay button ignores a tap within 500 ms of the last one (a double tap). */
	private static void slowTap() {
		// Sleeps in real time because the double-tap window is timed by the clock, not by the
		// looper; 510 ms leaves 10 ms over the 500 ms window.
		try {
			Thread.sleep(510);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private PaymentActivity payAgreed(String id) {
		PaymentActivity a = start(PaymentActivity.class, intent(PaymentActivity.class, "orderId", id));
		// 19800 is the seeded order's 20000 less the 200 full-cut discount.
		assertTrue(Backend.await(() -> text(a, R.id.tv_payment_sum_price).equals("¥19800")));
		a.findViewById(R.id.cb_agree).performClick();
		slowTap();
		a.findViewById(R.id.btn_).performClick();
		return a;
	}

	@Test
	public void aPaymentTheBillingAnswersUnpaidLeavesTheOrderUnpaid() {
		String id = newOrder("2");
		PaymentActivity a = payAgreed(id);
		// No payment result is set for the test here, so the payment comes back unpaid; nothing
		// starts and the status stays 2.
		assertTrue(Backend.await(() -> "支付不成功,请重新支付".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("2", status(id));
	}

	@Test
	public void aPaidResultLeadsToPaySuccessAndThePaidOrder() {
		String id = newOrder("2");
		// Reset in finally so later tests never inherit a forced success, even when next fails.
		Pingpp.setResultForTest("success");
		Intent done;
		try {
			done = next(payAgreed(id));
		} finally {
			Pingpp.setResultForTest(null);
		}
		assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
		// the payment page stays behind the success page after its pay time has run out
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(901));
		PaySuccessActivity ok = start(PaySuccessActivity.class, done);
		assertTrue(Backend.await(() -> text(ok, R.id.tv_pay_success_money).equals("19800元")));
		// A paid order is stored at status 5.
		assertEquals("5", status(id));
	}

	/**
	 * Finds the order list inside the fragment of the given type and fails naming the class if no
	 * such fragment exists.
	 */
	private static ListView list(MyOrderActivity a, Class<?> c) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return (ListView) f.getView().findViewById(R.id.mmlv_order_list);
			}
		}
		throw new AssertionError(c.getName());
	}

	/**
	 * Keeps only ValBean rows, dropping header and footer rows, so the size counts orders.
	 */
	private static java.util.List<Object> items(ListView lv) {
		java.util.List<Object> out = new java.util.ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof MyAllOrderResponse.ValBean) {
				out.add(lv.getAdapter().getItem(i));
			}
		}
		return out;
	}

	@Test
	public void myOrdersListDoneAndGoingOrdersAndOpenThem() {
		String going = newOrder("1");
		MyOrderActivity a = start(MyOrderActivity.class, intent(MyOrderActivity.class));
		ListView all = list(a, MyAllOrderFragment.class);
		ListView goingList = list(a, MyGoingOrderFragment.class);
		assertTrue(Backend.await(() -> items(all).size() > 0 && items(goingList).size() > 0));

		for (Object v : items(all)) {
			// The all tab lists only orders whose status is 5 or higher.
			assertTrue(Integer.parseInt(((MyAllOrderResponse.ValBean) v).getStatus()) >= 5);
		}
		int pos = -1;
		for (int i = 0; i < goingList.getAdapter().getCount(); i++) {
			Object v = goingList.getAdapter().getItem(i);
			if (v instanceof MyAllOrderResponse.ValBean) {
				assertTrue("1,2,4".contains(((MyAllOrderResponse.ValBean) v).getStatus()));
				// Remembers the row of the status 1 order created above, which the click below
				// opens.
				pos = going.equals(((MyAllOrderResponse.ValBean) v).getOrderId()) ? i : pos;
			}
		}
		goingList.performItemClick(null, pos, pos);
		Intent open = next(a);
		assertEquals(OrderFormNoChangeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(going, open.getStringExtra("orderId"));
	}

	@Test
	public void aLoadMoreFailedOnTheNetworkIsAskedAgain() throws Exception {
		// A user with no orders, so the 22 rows below are the only ones. Half are status 5 and
		// half are 4, which gives 11 for each tab.
		int uid = HouseJobsTest.freshUser(b);
		synchronized (b.store) {
			for (int i = 0; i < 22; i++) {
				JsonObject o = b.store.find("orders", "id", 501).deepCopy();
				o.addProperty("id", b.store.nextId("orders", "id"));
				o.addProperty("uid", uid);
				o.addProperty("status", i % 2 == 0 ? "5" : "4");
				b.store.table("orders").add(o);
			}
		}
		MyOrderActivity a = start(MyOrderActivity.class, intent(MyOrderActivity.class));
		for (ListView list : new ListView[] {list(a, MyAllOrderFragment.class), list(a, MyGoingOrderFragment.class)}) {
			// The first page holds 10 orders. The true call is the failing load the test name
			// describes and must keep the 10. The second load brings in the 11th.
			assertTrue(Backend.await(() -> items(list).size() == 10));
			CouponJobsTest.loadMore(list, true);
			CouponJobsTest.loadMore(list, false);
			assertEquals(11, items(list).size());
		}
	}

	@Test
	public void orderDetailShowsThePaidOrderAndLeadsToTheRefund() {
		OrderDetailActivity a = start(OrderDetailActivity.class, intent(OrderDetailActivity.class, "orderId", "502"));
		assertTrue(Backend.await(() -> text(a, R.id.tv_pay_success_money).equals("¥6600")));
		assertEquals("经纪人已确认", text(a, R.id.tv_agent_confirm));
		assertEquals("ZG20260101502", text(a, R.id.tv_order_id));
		a.findViewById(R.id.btn_ask_for_money_back).performClick();
		// The refund screen is opened for the same order.
		assertEquals("502", next(a).getStringExtra("orderId"));
	}

	@Test
	public void cancellingAnOrderEndsTheDealAndShowsItCancelled() {
		String id = newOrder("1");
		OrderFormNoChangeActivity a = start(OrderFormNoChangeActivity.class,
				intent(OrderFormNoChangeActivity.class, "orderId", id));
		assertTrue(Backend.await(() -> text(a, R.id.tv_rent_sum_price).length() > 0));
		a.findViewById(R.id.btn_cancel_order).performClick();
		// A successful cancel closes the screen, and the order goes to status 6.
		assertTrue(Backend.await(a::isFinishing));
		assertEquals("6", status(id));

		// as MyAllOrderFragment opens a status-6 order
		CancelOrderActivity c = start(CancelOrderActivity.class,
				intent(CancelOrderActivity.class, "orderId", id, "orderStatus", "6"));
		// 19800 is the seeded order's total after its discount.
		assertTrue(Backend.await(() -> text(c, R.id.tv_rent_sum_price).equals("租房总金额:19800")));
	}

	@Test
	public void askForARefundWithAReason() {
		// Status 10 is the state from which this refund flow starts; the stored status becomes 4
		// after the request is sent.
		String id = newOrder("10");
		PaySuccessActivity paid = start(PaySuccessActivity.class,
				intent(PaySuccessActivity.class, "orderId", id, "orderStatus", "10"));
		assertTrue(Backend.await(() -> text(paid, R.id.tv_order_id).length() > 0));
		paid.findViewById(R.id.btn_ask_for_money_back).performClick();
		Intent ask = next(paid);

		AskForMoneyBackActivity a = start(AskForMoneyBackActivity.class, ask);
		assertTrue(Backend.await(() -> text(a, R.id.tv_ask_back_money).equals("¥19800")));
		a.findViewById(R.id.rl_ask_back_reason).performClick();
		Intent pick = next(a);
		BackMoneyReasonActivity reasons = start(BackMoneyReasonActivity.class, pick);
		ListView lv = (ListView) reasons.findViewById(R.id.lv_back_money_reason);
		assertTrue(Backend.await(() -> lv.getAdapter().getCount() > 0));
		lv.performItemClick(null, 1, 1);
		shadowOf(a).receiveResult(pick, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
		// The screen shortens the reason, while the full text is stored on the order.
		assertEquals("行程有变 &...", text(a, R.id.tv_ask_back_reason));
		a.findViewById(R.id.cb_agree).performClick();
		a.findViewById(R.id.btn_enter).performClick();

		assertTrue(Backend.await(a::isFinishing));
		assertEquals("4", status(id));
		assertEquals("行程有变 & 不再租房", order(id).get("refund_reason").getAsString());
	}

	// ---- rules and error paths

	@Test
	public void anEmptyDepositIsAskedForAndNothingIsSent() {
		OrderFormActivity form = start(OrderFormActivity.class, intent(OrderFormActivity.class, "rentHouseId", "302"));
		assertTrue(Backend.await(() -> text(form, R.id.tv_order_form_house_title).length() > 0));
		// Counted first, so the check below shows no order was created.
		int before = orderCount();
		((EditText) form.findViewById(R.id.et_input_deposit)).setText("");
		form.findViewById(R.id.btn_confirm_order).performClick();
		assertEquals("请输入押金金额", ShadowToast.getTextOfLatestToast());
		assertEquals(before, orderCount());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void payingWithoutAgreeingAsksForTheAgreementAndMakesNoCharge() {
		String id = newOrder("2");
		PaymentActivity a = start(PaymentActivity.class, intent(PaymentActivity.class, "orderId", id));
		assertTrue(Backend.await(() -> text(a, R.id.tv_payment_sum_price).length() > 1));
		// Waiting out the double-tap window makes sure the missing agreement, not the double-tap
		// guard, is what stops the payment.
		slowTap();
		a.findViewById(R.id.btn_).performClick();
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_msg);
		assertEquals("壕，请先同意支付协议", msg.getText().toString());
		// The stored order gets no charge field when the pay tap is refused.
		assertTrue(!order(id).has("charge"));
	}

	@Test
	public void anOrderPastItsPayWindowShowsClosedAndIsTimedOut() {
		String id = newOrder("2");
		synchronized (b.store) {
			// The deadline is set one second before now, so the page opens past its pay window and
			// the order goes to status 8.
			order(id).addProperty("deadline", System.currentTimeMillis() / 1000 - 1);
		}
		PaymentActivity a = start(PaymentActivity.class, intent(PaymentActivity.class, "orderId", id));
		assertTrue(Backend.await(() -> text(a, R.id.tv_pay_time_reminder).equals("支付已超时")));
		assertEquals("8", status(id));
	}

	@Test
	public void anOrderConfirmedTwiceIsRefusedTheSecondTime() {
		String id = newOrder("1");
		OrderFormNoChangeActivity a = start(OrderFormNoChangeActivity.class,
				intent(OrderFormNoChangeActivity.class, "orderId", id));
		assertTrue(Backend.await(() -> text(a, R.id.tv_rent_sum_price).length() > 0));
		a.findViewById(R.id.btn_confirm_order).performClick();
		// Consumes the first confirm's payment intent, so the second tap is judged on its own.
		next(a);
		a.findViewById(R.id.btn_confirm_order).performClick();
		assertTrue(Backend.await(() -> "该订单已确认或已取消".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("2", status(id));
	}

	@Test
	public void aRefundWithoutAReasonIsNotSent() {
		String id = newOrder("10");
		AskForMoneyBackActivity a = start(AskForMoneyBackActivity.class,
				intent(AskForMoneyBackActivity.class, "orderId", id));
		assertTrue(Backend.await(() -> text(a, R.id.tv_ask_back_money).length() > 0));
		a.findViewById(R.id.cb_agree).performClick();
		a.findViewById(R.id.btn_enter).performClick();
		// The refund is refused before it is sent, so the status stays 10.
		assertEquals("未选择退款原因!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("10", status(id));
	}

	@Test
	public void withoutThePayOptionsNothingCrashesAndNoOrderIsSent() throws Exception {
		// An array holds the activity because the lambda cannot assign a local variable.
		QrChoosePayActivity[] started = new QrChoosePayActivity[1];
		AccountJobsTest.offline(() -> {
			started[0] = start(QrChoosePayActivity.class, intent(QrChoosePayActivity.class, "cid", "1"));
			// Always false, so it simply waits out its limit while offline and lets the option
			// requests fail; its result is ignored.
			Backend.await(() -> false);
		});
		QrChoosePayActivity pay = started[0];
		pay.findViewById(R.id.rl_choose_rent_time).performClick();
		pay.findViewById(R.id.rl_pay_way).performClick();
		// With no options loaded, neither tap opens a picker dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		chooseRoom(pay);
		int before = orderCount();
		pay.findViewById(R.id.bt_submit).performClick();
		assertNull(shadowOf(pay).getNextStartedActivity());
		// Submitting without pay options starts nothing and adds no order.
		assertEquals(before, orderCount());
	}

	@Test
	public void anUnknownCodeIsRejected() {
		QRScanActivity scan = start(QRScanActivity.class, intent(QRScanActivity.class));
		// A code from an unrecognized host shows an error dialog and opens nothing.
		scan.handleResult(new Result("http://other.example/?cid=1", null, null, BarcodeFormat.QR_CODE));
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_msg);
		assertEquals("无效二维码", msg.getText().toString());
		assertNull(shadowOf(scan).getNextStartedActivity());
	}
}
