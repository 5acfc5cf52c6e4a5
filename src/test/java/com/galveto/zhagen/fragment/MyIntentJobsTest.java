/*
 * Robolectric tests for 我的意向, opened on BuyIntentActivity with the rent list first and the buy
 * list behind tv_house_intent. Each test files requests straight into the shared backend store for
 * a given user, saving that user first through open or using a fresh one. It then waits for the
 * fragment's list to load and checks the rows, the screens a tap starts and their extras. The list
 * and fragment helpers poll until a fragment of the wanted kind has a view, because the fragments
 * attach and load asynchronously.
 */
package com.galveto.zhagen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.activity.BuyIntentActivity;
import com.galveto.zhagen.activity.CouponJobsTest;
import com.galveto.zhagen.activity.DescribeRentingHouseActivity;
import com.galveto.zhagen.activity.DescritionHomeActivity;
import com.galveto.zhagen.activity.HouseJobsTest;
import com.galveto.zhagen.http.net.RentIntentionDetailResponse;
import com.galveto.zhagen.modle.BuyIntentBean;
import com.galveto.zhagen.util.MyPerference;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** 我的意向 (BuyIntentActivity, as MineHomeActivity opens it): the rent and buy request lists and their details. */
@RunWith(RobolectricTestRunner.class)
public class MyIntentJobsTest {
	/**
	 * Every test of this class shares the one backend and its store.
	 */
	private final Backend b = Backend.startOnce();

	@Test
	public void myRentRequestsListTheNewestFirstAndOneOpensFilledInTheForm() {
		// The stored codes are expected back as the labels asserted below, both on the row and on
		// the form it opens.
		int id = file("rentIntents", 1, "did", "201", "rent_type", "1", "room_num", "1,2", "price", "4",
				"pay_type", "2", "other", "近地铁");
		FragmentActivity screen = open(1);
		ListView list = list(screen, MyRentIntentFragment.class, R.id.mmlv_rent_intent_list);
		// Loaded once the adapter holds more than its header and footer, i.e. at least one
		// request.
		assertTrue(Backend.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
		// Position 1 is the first request after the header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("昌平-回龙观", text(row, R.id.tv_intent_addresss_value));
		assertEquals("   整租", text(row, R.id.tv_intent_price_value));
		assertEquals("一居,二居", text(row, R.id.tv_intent_type_value));

		shadowOf(list).performItemClick(1);
		// The tap loads the detail before starting the form, so the started activity is awaited.
		assertTrue(Backend.await(() -> shadowOf(screen).peekNextStartedActivity() != null));
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(DescribeRentingHouseActivity.class.getName(), edit.getComponent().getClassName());
		Activity form = Robolectric.buildActivity(DescribeRentingHouseActivity.class, edit).setup().get();
		assertEquals("昌平-回龙观 整租 一居,二居 4000-6000元 押一付三 近地铁", text(form, R.id.tv_live, R.id.tv_all_or_alone,
				R.id.tv_rooms, R.id.tv_money, R.id.tv_pay, R.id.tv_information));
		// The extra carries the request id as a string.
		assertEquals(String.valueOf(id), ((RentIntentionDetailResponse.ValBean) edit.getSerializableExtra("intentInfo")).getId());
	}

	@Test
	public void myBuyRequestsShowTheFirstFiveAndOneOpensItsDetail() {
		// Six buy requests priced 100万 to 600万 for user 61; only five are expected, with 600万, the
		// last filed, first.
		for (int i = 1; i <= 6; i++) {
			file("intentions", 61, "type", "1", "housetype", "两居", "price", i + "00万", "widespread", "", "houseage", "",
					"other", "", "did", "101", "housetypeid", "1");
		}
		FragmentActivity screen = open(61);
		// Switches to the buy tab, which attaches MyHouseIntentFragment.
		screen.findViewById(R.id.tv_house_intent).performClick();
		ListView list = list(screen, MyHouseIntentFragment.class, R.id.lv_mine_intent);
		assertTrue(Backend.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
		assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("600万", text(list.getAdapter().getView(1, null, list), R.id.tv_intent_price_value));

		shadowOf(list).performItemClick(1);
		assertTrue(Backend.await(() -> shadowOf(screen).peekNextStartedActivity() != null));
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(DescritionHomeActivity.class.getName(), detail.getComponent().getClassName());
		BuyIntentBean bean = (BuyIntentBean) detail.getSerializableExtra("intentInfo");
		assertEquals("海淀区-五道口-华清嘉园 普通住宅 600万", bean.getName() + " " + bean.getTypename() + " " + bean.getPrice());
		// The detail screen is opened with flag 1.
		assertEquals(1, detail.getIntExtra("flag", 0));
	}

	@Test
	public void aFailedLoadMoreIsAskedAgainAndARequestTakenBackLeavesTheList() throws Exception {
		int uid = HouseJobsTest.freshUser(b);
		// Eleven rent requests: the first load shows 10, and after the two load-more calls all 11
		// must be there, none lost or doubled.
		for (int i = 0; i < 11; i++) {
			file("rentIntents", uid, "did", "201", "rent_type", "1", "room_num", "1", "price", "4", "pay_type", "2", "other", "");
		}
		int buy = file("intentions", uid, "type", "1", "housetype", "两居", "price", "300万", "widespread", "", "houseage", "",
				"other", "", "did", "101", "housetypeid", "1");
		ActivityController<BuyIntentActivity> c = Robolectric.buildActivity(BuyIntentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BuyIntentActivity.class)).setup();
		ListView rents = list(c.get(), MyRentIntentFragment.class, R.id.mmlv_rent_intent_list);
		assertTrue(Backend.await(() -> CouponJobsTest.rows(rents) == 10));
		CouponJobsTest.loadMore(rents, true);
		CouponJobsTest.loadMore(rents, false);
		assertEquals(11, CouponJobsTest.rows(rents));

		c.get().findViewById(R.id.tv_house_intent).performClick();
		ListView buys = list(c.get(), MyHouseIntentFragment.class, R.id.lv_mine_intent);
		assertTrue(Backend.await(() -> CouponJobsTest.rows(buys) == 1));
		synchronized (b.store) {
			// Takes the buy request out of the store directly; pausing and resuming must reload
			// the list and show the empty layout.
			b.store.table("intentions").remove(b.store.find("intentions", "id", buy));
		}
		c.pause().resume();
		View empty = fragment(c.get(), MyHouseIntentFragment.class).getView().findViewById(R.id.layout_not_info);
		assertTrue(Backend.await(() -> empty.getVisibility() == View.VISIBLE));
		assertEquals(0, CouponJobsTest.rows(buys));
	}

	private FragmentActivity open(int uid) {
		MyPerference.setUserInfoSave("小王", "13800000001", uid, "123456", "", "zgu1", "hx1");
		return Robolectric.buildActivity(BuyIntentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BuyIntentActivity.class)).setup().get();
	}

	/** Files a request for uid in the server's store as IntentApi keeps it; returns its id. */
	private int file(String table, int uid, String... fields) {
		synchronized (b.store) {
			JsonObject in = new JsonObject();
			// Takes the larger next id of the two tables so the ids stay apart across both, e.g.
			// next ids 12 and 30 give 30.
			int id = Math.max(b.store.nextId("intentions", "id"), b.store.nextId("rentIntents", "id"));
			in.addProperty("id", id);
			in.addProperty("uid", uid);
			// fields are name, value pairs; an odd count would throw
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < fields.length; i += 2) {
				in.addProperty(fields[i], fields[i + 1]);
			}
			// Creation time in seconds.
			in.addProperty("ctime", System.currentTimeMillis() / 1000);
			b.store.table(table).add(in);
			return id;
		}
	}

	private static Fragment fragment(FragmentActivity screen, Class<?> kind) {
		// Waits until a fragment of that kind is attached with a view; the loop below then returns
		// the first instance of that kind.
		assertTrue(Backend.await(() -> {
			for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
				if (kind.isInstance(f) && f.getView() != null) {
					return true;
				}
			}
			return false;
		}));
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (kind.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	private static ListView list(FragmentActivity screen, Class<?> kind, int id) {
		return (ListView) fragment(screen, kind).getView().findViewById(id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int... ids) {
		StringBuilder s = new StringBuilder();
		// Joins the texts in the order of the ids, separated by single spaces.
		for (int id : ids) {
			s.append(s.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
		}
		return s.toString();
	}
}
