/*
 * Drives the coupon screens under Robolectric against an in-process Backend and checks what they
 * show against the rows held in b.store. Each test logs in through MyPerference, starts a screen,
 * and waits with Backend.await, because the screens fill in only after their replies arrive. Every
 * read of the store happens inside synchronized(b.store). A redeemed code goes through
 * VoucherActivity and is read back both from the rentCoupons table and from MyCouponActivity's
 * reminder. The public rows and loadMore helpers work for any list with a header and footer, and
 * other tests reuse them.
 */
package com.galveto.zhagen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.fragment.MyHouseCouponFragemnt;
import com.galveto.zhagen.fragment.MyRentCouponFragemnt;
import com.galveto.zhagen.util.MyPerference;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


import backend.Backend;

/** My coupons (rent and new-house) and redeeming a code into a rent coupon. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Backend b;

	@Before
	public void login() {
		b = Backend.startOnce();
		// Saves uid 1 as the logged-in user, so every count below is taken from that user's seeded
		// coupons.
		MyPerference.setUserInfoSave("小王", "13800000001", 1, "123456", null, "zgu1", "hx1");
	}

	private int rentCoupons() {
		// Locks on the store as every other access in these tests does, so a count never overlaps
		// a write made while a request is served.
		synchronized (b.store) {
			return b.store.findAll("rentCoupons", "uid", 1).size();
		}
	}

	private MyCouponActivity myCoupons() {
		// setup() takes the activity through create, start and resume, so its views exist and its
		// first load has begun when this returns.
		return Robolectric.buildActivity(MyCouponActivity.class, new Intent(app, MyCouponActivity.class)).setup().get();
	}

	@Test
	public void myCouponsShowRentAndHouseCoupons() {
		MyCouponActivity a = myCoupons();
		TextView reminder = a.findViewById(R.id.tv_reminder);
		// Waits until the reply fills the reminder, which must then name the count the store
		// holds; for example, 3 rows gives 有3个扎根优惠券.
		assertTrue(Backend.await(() -> reminder.getText().length() > 0));
		assertEquals("有" + rentCoupons() + "个扎根优惠券", reminder.getText().toString());

		a.findViewById(R.id.tv_going_order).performClick();
		ListView houses = null;
		// Both tabs use the same list id mmlv_order_list, so the house list is found through its
		// own fragment's view.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyHouseCouponFragemnt) {
				houses = f.getView().findViewById(R.id.mmlv_order_list);
			}
		}
		// Copied to a final local because the lambda below cannot capture houses, which the loop
		// reassigns.
		ListView list = houses;
		assertTrue(Backend.await(() -> list.getAdapter().getCount() > 2));
		// Position 0 is the header, so 1 is the first coupon row; a count above 2 ensures that a
		// row exists between the header and footer.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("亦庄新城", ((TextView) row.findViewById(R.id.tv_house_name)).getText().toString());
		assertEquals("购房优惠2万", ((TextView) row.findViewById(R.id.tv_coupon_info)).getText().toString());
	}

	private VoucherActivity redeem(String code) {
		VoucherActivity v = Robolectric.buildActivity(VoucherActivity.class, new Intent(app, VoucherActivity.class)).setup().get();
		((EditText) v.findViewById(R.id.et_input_duihuan)).setText(code);
		v.findViewById(R.id.btn_enter_duihuan).performClick();
		return v;
	}

	@Test
	public void aRedeemedCodeAppearsInMyRentCoupons() {
		// nanoTime gives a code that no earlier run has stored, so this row is the only match and
		// used_by 0 holds.
		String code = "T" + System.nanoTime();
		synchronized (b.store) {
			JsonObject c = new JsonObject();
			c.addProperty("code", code);
			c.addProperty("money", "300");
			c.addProperty("days", 10);
			c.addProperty("used_by", 0);
			b.store.table("voucherCodes").add(c);
		}
		int before = rentCoupons();
		VoucherActivity v = redeem(code);
		// The count is read only once the screen is finishing, which is after the new rentCoupons
		// row has been stored.
		assertTrue(Backend.await(v::isFinishing));
		assertEquals(before + 1, rentCoupons());

		TextView reminder = myCoupons().findViewById(R.id.tv_reminder);
		// A new MyCouponActivity loads again, so its reminder must move to the count before the
		// redeem plus 1.
		assertTrue(Backend.await(() -> reminder.getText().toString().equals("有" + (before + 1) + "个扎根优惠券")));
	}

	@Test
	public void aWrongOrUsedCodeShowsTheServersMessage() {
		int before = rentCoupons();
		VoucherActivity v = redeem("NO-SUCH-CODE");
		// An unknown code gets the server's message in an alert; the screen stays open and no
		// coupon row is added.
		assertTrue(Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("兑换码不存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(v.isFinishing());
		assertEquals(before, rentCoupons());
	}

	private static View tab(MyCouponActivity a, Class<?> c) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return f.getView();
			}
		}
		// Fails the test with the name of the fragment class that is not attached.
		throw new AssertionError(c.getName());
	}

	/** The rows a list shows, without its header and footer. */
	public static int rows(ListView list) {
		// For example, an adapter count of 12 with one header and one footer gives 10 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps the list's 加载更多 footer and waits until that load ends; with offline, the network is down meanwhile. */
	public static void loadMore(ListView list, boolean offline) throws Exception {
		TextView tip = list.findViewById(R.id.widget_list_footer_tip);
		// Clicking the tip's parent starts the load; the tip reads 加载更多 again once that load has
		// ended, whether it failed or not.
		Runnable steps = () -> {
			((View) tip.getParent()).performClick();
			assertTrue(Backend.await(() -> tip.getText().toString().equals("加载更多")));
		};
		if (offline) {
			// AccountJobsTest.offline runs the steps with the network down, so the load fails and
			// the next call must ask again.
			AccountJobsTest.offline(steps);
		} else {
			steps.run();
		}
	}

	@Test
	public void aFailedLoadMoreIsAskedAgainAndARefreshToNoCouponsEmptiesTheList() throws Exception {
		int uid = HouseJobsTest.freshUser(b);
		synchronized (b.store) {
			// Eleven copies of coupon 601 and of user 1's receipt give the fresh user one row more
			// than a first page of 10 in each tab.
			for (int i = 0; i < 11; i++) {
				JsonObject c = b.store.find("rentCoupons", "id", 601).deepCopy();
				c.addProperty("id", b.store.nextId("rentCoupons", "id"));
				c.addProperty("uid", uid);
				b.store.table("rentCoupons").add(c);
				JsonObject g = b.store.find("discountReceipts", "user_id", 1).deepCopy();
				g.addProperty("user_id", uid);
				b.store.table("discountReceipts").add(g);
			}
		}
		MyCouponActivity a = myCoupons();
		a.findViewById(R.id.tv_going_order).performClick();
		View houseTab = tab(a, MyHouseCouponFragemnt.class);
		ListView houses = houseTab.findViewById(R.id.mmlv_order_list);
		// Both tabs page the same way: 10 rows first, then an offline load-more that adds nothing,
		// then a load that brings the eleventh row.
		for (ListView list : new ListView[] {tab(a, MyRentCouponFragemnt.class).findViewById(R.id.mmlv_order_list), houses}) {
			assertTrue(Backend.await(() -> rows(list) == 10));
			loadMore(list, true);
			loadMore(list, false);
			assertEquals(11, rows(list));
		}

		synchronized (b.store) {
			// With the user's receipts gone, the pull-to-refresh below gets an empty house list
			// back.
			b.store.findAll("discountReceipts", "user_id", uid).forEach(b.store.table("discountReceipts")::remove);
		}
		long t = SystemClock.uptimeMillis();
		// A drag from y 10 to 400 within 200 ms is the pull that makes the list refresh.
		houses.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		houses.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
		houses.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 400, 0));
		assertTrue(Backend.await(() -> rows(houses) == 0));
		// An empty reply must clear the 11 old rows and show the empty background.
		assertEquals(View.VISIBLE, houseTab.findViewById(R.id.bg_empty).getVisibility());
	}
}
