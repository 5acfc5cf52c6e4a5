/*
 * Covers the house side of the app against the in-process Backend: an agent's HouseActivity with
 * its two pager lists, HouseDetailsActivity, collections, reports, new-building coupons, the house
 * card sent to chat, and the photo viewer. Each screen is started by start with an Intent built
 * the way the calling screen builds it. The test then waits with Backend.await for the replies and
 * compares the views with rows in b.store. Tests that store data for a user call freshUser first,
 * so that the seeded user 1 keeps the data other tests count on. Tests that change seeded rows put
 * them back in a finally block.
 */
package com.galveto.zhagen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.fragment.MyHouseCouponFragemnt;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.view.ImageTouchView;
import com.galveto.zhagen.view.MyListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import backend.Store;

/** An agent's houses, house details, collections, reports and new-building coupons. */
@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest {
	private Backend b;

	@Before
	public void logIn() {
		b = Backend.startOnce();
		// as LoginActivity saves the user (uid 1 is seeded)
		MyPerference.setUserInfoSave("小王", "13800000001", 1, "123456", "", "zgu1", "hx1");
	}

	private static <T extends Activity> T start(Class<T> c, Intent i) {
		// The intents here are built without a target, so the component is set to the class being
		// started; setup() then creates and resumes that activity.
		i.setComponent(new android.content.ComponentName(RuntimeEnvironment.getApplication(), c));
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The Intent SecretaryFragment builds for an agent. */
	private static HouseActivity agent(int aid, String name, String hx) {
		Intent i = new Intent();
		// HouseActivity.TAG is the key the agent id travels under.
		i.putExtra(HouseActivity.TAG, aid);
		i.putExtra("name", name);
		i.putExtra("headimg", "http://img.example/agent/" + aid + ".png");
		i.putExtra("hxusername", hx);
		i.putExtra("iid", 100 + aid);
		return start(HouseActivity.class, i);
	}

	private static MyListView page(HouseActivity a, int page) {
		// Each pager page holds its own house_list_lv: page 0 holds the second-hand houses and
		// page 1 the new houses.
		return (MyListView) ((ViewGroup) a.findViewById(R.id.vp_house)).getChildAt(page).findViewById(R.id.house_list_lv);
	}

	/** The Intent HouseActivity builds for a second-hand house. */
	private static HouseDetailsActivity house(int aid, int hid) {
		Intent i = new Intent();
		i.putExtra("aid", aid);
		i.putExtra("hid", hid);
		i.putExtra("htype", 1);
		i.putExtra("headerImg", "http://img.example/agent/" + aid + ".png");
		HouseDetailsActivity a = start(HouseDetailsActivity.class, i);
		TextView title = (TextView) a.findViewById(R.id.house_details_house_title);
		// The title filling in shows that the detail reply has arrived, so callers can read every
		// field.
		assertTrue(Backend.await(() -> title.getText().length() > 0));
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int icon(Activity a) {
		// getCreatedFromResId gives the drawable resource the icon was set from; here that is zan
		// when collected and zan_g when not.
		return shadowOf(((ImageView) a.findViewById(R.id.house_details_house_collection)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void anAgentsSecondHandAndNewHousesAreListedAndOpen() {
		HouseActivity a = agent(1, "张伟", "zga1");
		MyListView sec = page(a, 0);
		// Leaving out the header and footer, agent 1 has two second-hand rows.
		assertTrue(Backend.await(() -> sec.getAdapter().getCount() - sec.getHeaderViewsCount() - sec.getFooterViewsCount() == 2));
		assertEquals("房源总数：2套", text(a, R.id.secretart_item_home_sum));
		assertEquals("商圈：五道口 中关村", text(a, R.id.secretart_item_address));
		// The first row sits right after the headers.
		View row = sec.getAdapter().getView(sec.getHeaderViewsCount(), null, sec);
		assertEquals("五道口南向两居", ((TextView) row.findViewById(R.id.adapter_house_title)).getText().toString());
		assertEquals("2室1厅     89.0m2", ((TextView) row.findViewById(R.id.adapter_house_big)).getText().toString());
		// Opening a row passes hid 11 and the agent's aid on to HouseDetailsActivity.
		sec.performItemClick(row, sec.getHeaderViewsCount(), 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HouseDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(11, next.getIntExtra("hid", 0));
		assertEquals(1, next.getIntExtra("aid", 0));

		HouseActivity n = agent(3, "王强", "zga3");
		// Agent 3 has two new houses on page 1.
		MyListView fresh = page(n, 1);
		assertTrue(Backend.await(() -> fresh.getAdapter().getCount() - fresh.getHeaderViewsCount() - fresh.getFooterViewsCount() == 2));
		n.findViewById(R.id.tv_new_house).performClick();
		assertEquals(View.GONE, n.findViewById(R.id.bg_empty).getVisibility());
		assertEquals("代理楼盘数：2套", text(n, R.id.secretart_item_home_sum));
		View building = fresh.getAdapter().getView(fresh.getHeaderViewsCount(), null, fresh);
		assertEquals("亦庄新城", ((TextView) building.findViewById(R.id.tv_name)).getText().toString());
		fresh.performItemClick(building, fresh.getHeaderViewsCount(), 0);
		next = shadowOf(n).getNextStartedActivity();
		assertEquals(NewHouseDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The new house's hid is sent as a string, unlike the int hid of a second-hand house.
		assertEquals("21", next.getStringExtra("hid"));
		// agent 3 has no second-hand house: back on that page the empty notice shows
		n.findViewById(R.id.tv_sec_house).performClick();
		assertEquals(View.VISIBLE, n.findViewById(R.id.bg_empty).getVisibility());
	}

	@Test
	public void aHousesDetailsShow() {
		HouseDetailsActivity a = house(1, 11);
		assertEquals("五道口南向两居", text(a, R.id.house_details_house_title));
		assertEquals("2室1厅", text(a, R.id.house_details_house_model));
		assertEquals("560万元", text(a, R.id.house_details_house_totalPrice));
		// The community name and the year in parentheses share one view, three spaces apart.
		assertEquals("华清嘉园   (2004)", text(a, R.id.house_details_housing_name));
		assertEquals("普通住宅", text(a, R.id.house_details_housing_type));
		assertEquals("张伟", text(a, R.id.house_details_secretary_name));
		assertEquals("业主诚心出售，采光好，随时可看。", text(a, R.id.house_details_house_description));
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.house_details_tag_name)).getChildCount());
		// 1/2 means the first of two photos.
		assertEquals("1/2", text(a, R.id.house_details_house_content_sum));
	}

	@Test
	public void aHouseTypeOfOneDigitStillShowsTheHouseAndItsAgent() {
		// The seeded row is changed in place so the backend serves the new type; the old value is
		// kept for the finally block.
		JsonObject info = b.store.find("houseInfo", "hid", 12);
		String type = Store.str(info, "housetype");
		synchronized (b.store) {
			// A housetype of one digit is the case under test.
			info.addProperty("housetype", "3");
		}
		try {
			HouseDetailsActivity a = house(1, 12);
			assertEquals("张伟", text(a, R.id.house_details_secretary_name));
			assertEquals("中关村小区   (1998)", text(a, R.id.house_details_housing_name));
		} finally {
			synchronized (b.store) {
				// Restores the type so other tests see the seeded row.
				info.addProperty("housetype", type);
			}
		}
	}

	@Test
	public void collectThenUncollect() {
		b.store.table("collections");
		synchronized (b.store) {
			// Starts with house 12 not collected; when no such row exists, collection returns null
			// and the array is left as it is.
			b.store.data.getAsJsonArray("collections").remove(collection(12));
		}
		HouseDetailsActivity a = house(1, 12);
		// zan_g is the not-collected icon.
		assertEquals(R.drawable.zan_g, icon(a));

		a.findViewById(R.id.house_details_house_collection).performClick();
		assertTrue(Backend.await(() -> icon(a) == R.drawable.zan));
		assertNotNull(collection(12));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// A fresh page for the same house reads the collected state from the store.
		assertEquals(R.drawable.zan, icon(house(1, 12)));

		a.findViewById(R.id.house_details_house_collection).performClick();
		assertTrue(Backend.await(() -> icon(a) == R.drawable.zan_g));
		// A second tap removes the stored collection.
		assertNull(collection(12));
	}

	private JsonObject collection(int hid) {
		synchronized (b.store) {
			for (JsonObject c : b.store.findAll("collections", "uid", 1)) {
				// Matches on hid among user 1's rows only and returns the first match, or null
				// when none matches.
				if (Store.num(c, "hid") == hid) {
					return c;
				}
			}
			return null;
		}
	}

	@Test
	public void myCollectionsListAndOpen() {
		// Adds the collection of house 11 only when it is missing, so repeated runs keep a single
		// row.
		if (collection(11) == null) {
			JsonObject c = new JsonObject();
			synchronized (b.store) {
				c.addProperty("id", b.store.nextId("collections", "id"));
				c.addProperty("uid", 1);
				c.addProperty("hid", 11);
				c.addProperty("htype", 1);
				c.addProperty("aid", 1);
				b.store.table("collections").add(c);
			}
		}
		MineCollectionActivity a = start(MineCollectionActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.lv_mine_collection);
		// The not-info layout going away shows that the list reply has arrived with rows.
		assertTrue(Backend.await(() -> a.findViewById(R.id.layout_not_info).getVisibility() == View.GONE));
		int at = -1;
		// Scans every row between the headers and footers, because the list may hold other
		// collections of user 1.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if ("五道口南向两居".equals(((TextView) row.findViewById(R.id.tv_house_title)).getText().toString())) {
				at = i;
				assertEquals("2室1厅", ((TextView) row.findViewById(R.id.tv_house_size)).getText().toString());
				assertEquals("560万元", ((TextView) row.findViewById(R.id.tv_house_prices)).getText().toString());
			}
		}
		assertTrue(at >= 0);
		// performItemClick with a null view still fires the listener for that position.
		list.performItemClick(null, at, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HouseDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(11, next.getIntExtra("hid", 0));
		// The collection list passes flags 1 along with its house.
		assertEquals(1, next.getIntExtra("flags", 0));
	}

	@Test
	public void aRecycledRowShowsItsOwnTagsAndApartments() {
		// A fresh user with exactly two collections, 12 and then 11, so two rows show and the
		// second is built into the first's view.
		int uid = freshUser(b);
		JsonObject info, building;
		JsonElement apartments;
		synchronized (b.store) {
			for (int hid : new int[] {12, 11}) {
				JsonObject c = new JsonObject();
				c.addProperty("id", b.store.nextId("collections", "id"));
				c.addProperty("uid", uid);
				c.addProperty("hid", hid);
				c.addProperty("htype", 1);
				c.addProperty("aid", 1);
				b.store.table("collections").add(c);
			}
			info = b.store.find("houseInfo", "hid", 11);
			// House 11 gets a fourth tag, so its row must show tag views that the first row left
			// hidden.
			info.addProperty("tagname", "满五唯一 南北通透 近地铁 学区房");
			building = b.store.find("buildings", "id", 22);
			// Building 22 loses its apartment list, so its row must clear the type text that the
			// reused view still holds.
			apartments = building.remove("apartment_list");
		}
		try {
			MineCollectionActivity a = start(MineCollectionActivity.class, new Intent());
			ListView list = (ListView) a.findViewById(R.id.lv_mine_collection);
			assertTrue(Backend.await(() -> CouponJobsTest.rows(list) == 2));
			// Passing the first row's view as convertView reuses it the way a ListView recycles
			// rows.
			View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1,
					list.getAdapter().getView(list.getHeaderViewsCount(), null, list), list); // 学区房 only, then four tags
			assertTrue(row.findViewById(R.id.tv_quality_two).getVisibility() == View.VISIBLE
					&& row.findViewById(R.id.tv_quality_three).getVisibility() == View.VISIBLE);

			MyListView fresh = page(agent(3, "王强", "zga3"), 1);
			assertTrue(Backend.await(() -> CouponJobsTest.rows(fresh) == 2));
			row = fresh.getAdapter().getView(fresh.getHeaderViewsCount() + 1,
					fresh.getAdapter().getView(fresh.getHeaderViewsCount(), null, fresh), fresh); // A户型, then none
			// The type text from the first building must not remain.
			assertEquals("", ((TextView) row.findViewById(R.id.tv_house_type)).getText().toString());
		} finally {
			synchronized (b.store) {
				// Restores house 11's three tags and building 22's apartment list for other tests.
				info.addProperty("tagname", "满五唯一 南北通透 近地铁");
				building.add("apartment_list", apartments);
			}
		}
	}

	@Test
	public void reportAnAgent() {
		Intent i = new Intent();
		// Agent 4 is the one reported.
		i.putExtra("aid", 4);
		InformActivity a = start(InformActivity.class, i);
		// Picks tv2 as the reason; its text is what the stored report holds.
		a.findViewById(R.id.activity_infrom_tv2).performClick();
		String reason = text(a, R.id.activity_infrom_tv2);
		a.findViewById(R.id.hf_base_right_lin).performClick();
		assertTrue(Backend.await(a::isFinishing));
		assertEquals("您已举报成功", ShadowToast.getTextOfLatestToast());
		synchronized (b.store) {
			// The report is found by its reason text and must name agent 4 and user 1.
			JsonObject r = b.store.find("reports", "reasonname", reason);
			assertEquals(4, Store.num(r, "aid"));
			assertEquals(1, Store.num(r, "uid"));
		}
	}

	@Test
	public void aReportWithoutAReasonAsksForOneAndSendsNothing() {
		int before = b.store.table("reports").size();
		Intent i = new Intent();
		i.putExtra("aid", 4);
		InformActivity a = start(InformActivity.class, i);
		// Sending with no reason chosen only raises the alert.
		a.findViewById(R.id.hf_base_right_lin).performClick();
		assertEquals("扎根确保您信息保密，请放心选择举报项",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The condition never holds and the result is ignored, so the call is only a pause that
		// gives any request from the screen time to reach the store before the checks.
		Backend.await(() -> false);
		assertFalse(a.isFinishing());
		// No report row has been added.
		assertEquals(before, b.store.table("reports").size());
	}

	/** The Intent MyHouseCouponFragemnt builds for a coupon. */
	private static CouponDetailActivity coupon() {
		Intent i = new Intent();
		// htid 211 is the apartment type whose coupon these tests claim, and aid 3 is its agent.
		i.putExtra("isShowCode", true);
		i.putExtra("htid", "211");
		i.putExtra("aid", 3);
		CouponDetailActivity a = start(CouponDetailActivity.class, i);
		// tv_is_useful filling in shows that the coupon reply has arrived.
		assertTrue(Backend.await(() -> text(a, R.id.tv_is_useful).length() > 0));
		return a;
	}

	/** Logs in a user of its own, so what the test stores leaves the seeded user's data as other tests expect. */
	public static int freshUser(Backend b) {
		synchronized (b.store) {
			// nextId gives a uid that no stored user holds yet.
			int uid = b.store.nextId("users", "uid");
			JsonObject user = new JsonObject();
			user.addProperty("uid", uid);
			b.store.table("users").add(user);
			// Logs the new uid in with blank name fields; the stored user row holds only the uid.
			MyPerference.setUserInfoSave("买家", "", uid, "", "", "zgu" + uid, "");
			return uid;
		}
	}

	@Test
	public void claimANewBuildingCouponFromItsApartmentType() {
		int uid = freshUser(b);
		// HouseActivity's 新房 row opens the building; its apartment type opens the coupon
		Intent building = new Intent().putExtra("aid", 3).putExtra("hid", "21");
		NewHouseDetailsActivity n = start(NewHouseDetailsActivity.class, building);
		ViewGroup types = (ViewGroup) n.findViewById(R.id.new_house_details_apartment);
		// Building 21 has one apartment type.
		assertTrue(Backend.await(() -> types.getChildCount() == 1));
		types.getChildAt(0).performClick();
		Intent open = shadowOf(n).getNextStartedActivity();
		// That type opens the coupon for htid 211.
		assertEquals("211", open.getStringExtra("htid"));
		CouponDetailActivity a = start(CouponDetailActivity.class, open);
		assertTrue(Backend.await(() -> text(a, R.id.tv_is_useful).length() > 0));
		assertEquals("A户型", text(a, R.id.tv_house_type));
		assertEquals("有效期内", text(a, R.id.tv_is_useful));
		// The coupon is not held yet, so the code row is hidden and the claim row shows.
		assertEquals(View.GONE, a.findViewById(R.id.ll_coupon_code).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pickup).getVisibility());

		a.findViewById(R.id.btn_pickup).performClick();
		// A successful claim hides the claim row.
		assertTrue(Backend.await(() -> a.findViewById(R.id.ll_pickup).getVisibility() == View.GONE));
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		// The stored receipt names discount 1 and building 21, both as strings.
		JsonObject got = b.store.find("discountReceipts", "user_id", uid);
		assertEquals("1", Store.str(got, "discount_id"));
		assertEquals("21", Store.str(got, "building_id"));

		// 我的 → 我的优惠, house tab: the coupon is listed and opens with its code, no claim button
		MyCouponActivity m = start(MyCouponActivity.class, new Intent());
		m.findViewById(R.id.tv_going_order).performClick();
		// The house tab's fragment holds the list.
		ListView list = (ListView) m.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof MyHouseCouponFragemnt).findFirst().get().getView().findViewById(R.id.mmlv_order_list);
		assertTrue(Backend.await(() -> list.getAdapter().getCount() == 3)); // header, the coupon, footer
		// Position 1 is the coupon; the view may be null because only the position is used.
		list.performItemClick(null, 1, 0);
		// The intent the list sent carries the code, which must match the stored discount_code.
		CouponDetailActivity again = start(CouponDetailActivity.class, shadowOf(m).getNextStartedActivity());
		assertTrue(Backend.await(() -> text(again, R.id.tv_coupon_code).length() > 0));
		assertEquals(Store.str(got, "discount_code"), text(again, R.id.tv_coupon_code));
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_coupon_code).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.ll_pickup).getVisibility());
	}

	@Test
	public void aCouponIsClaimedOnceAndNotWithoutLogIn() {
		int uid = freshUser(b);
		// Two pages for the same coupon: the first claim succeeds, and the second gets the failure
		// toast and keeps its button.
		CouponDetailActivity first = coupon(), second = coupon();
		first.findViewById(R.id.btn_pickup).performClick();
		assertTrue(Backend.await(() -> first.findViewById(R.id.ll_pickup).getVisibility() == View.GONE));
		second.findViewById(R.id.btn_pickup).performClick();
		// The toast text ends in three spaces, as the screen shows it.
		assertTrue(Backend.await(() -> "领取失败，请稍候再试   ".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, second.findViewById(R.id.ll_pickup).getVisibility());
		// Only one receipt is stored for the user.
		assertEquals(1, b.store.findAll("discountReceipts", "user_id", uid).size());

		// Saves uid 0 with null fields, the logged-out state in which the claim must fail.
		MyPerference.setUserInfoSave("小王", "13800000001", 0, null, "", null, null);
		CouponDetailActivity out = coupon();
		out.findViewById(R.id.btn_pickup).performClick();
		assertTrue(Backend.await(() -> "领取失败，请稍候再试   ".equals(ShadowToast.getTextOfLatestToast())));
		// Nothing is stored under uid 0.
		assertTrue(b.store.findAll("discountReceipts", "user_id", 0).isEmpty());
	}

	/** A coupon page brought back by a new intent loads and takes the coupon that intent names. */
	@Test
	public void aNewIntentShowsAndTakesItsOwnCoupon() {
		int uid = freshUser(b);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class).putExtra("htid", "211").putExtra("aid", 3);
		// Two live pages for the same coupon, so each newIntent below lands on a page that is
		// already shown.
		ActivityController<CouponDetailActivity> c = Robolectric.buildActivity(CouponDetailActivity.class, i).setup();
		ActivityController<CouponDetailActivity> d = Robolectric.buildActivity(CouponDetailActivity.class, i).setup();
		assertTrue(Backend.await(() -> text(c.get(), R.id.tv_is_useful).length() > 0 && text(d.get(), R.id.tv_is_useful).length() > 0));
		// Page c is brought back with aid 4, so its claim must carry agent 4, not the 3 it opened
		// with.
		c.newIntent(new Intent(i).putExtra("aid", 4));
		c.get().findViewById(R.id.btn_pickup).performClick();
		assertTrue(Backend.await(() -> b.store.find("discountReceipts", "user_id", uid) != null));
		// The receipt records the agent from the newer intent.
		assertEquals(4, Store.num(b.store.find("discountReceipts", "user_id", uid), "agent_id"));

		// the other page, showing the take button, is brought back for the coupon now received
		d.newIntent(new Intent(i).putExtra("isShowCode", true));
		// isShowCode makes page d show the code row and hide the claim row.
		assertTrue(Backend.await(() -> d.get().findViewById(R.id.ll_coupon_code).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, d.get().findViewById(R.id.ll_pickup).getVisibility());

		// and once more, for an apartment type whose answer has no pictures
		String key = Backend.NEW_HOUSE + "/member/apartment/detail";
		// The array lets the lambda call the handler it replaces: b.on returns that handler, which
		// is kept in real[0].
		Backend.Handler[] real = new Backend.Handler[1];
		real[0] = b.on(key, r -> {
			JsonObject o = real[0].handle(r);
			// The real answer, with its pictures replaced by an empty array.
			o.getAsJsonObject("data").add("apartment_image", new JsonArray());
			return o;
		});
		try {
			d.newIntent(i);
			// With no pictures, the pager is left without an adapter and the picture count is
			// hidden.
			assertTrue(Backend.await(() -> ((ViewPager) d.get().findViewById(R.id.vp_house_type_img)).getAdapter() == null));
			assertEquals(View.GONE, d.get().findViewById(R.id.tv_house_content_sum).getVisibility());
		} finally {
			// Puts the real handler back whatever the outcome, so later tests get the normal
			// answer.
			b.on(key, real[0]);
		}
	}

	@Test
	public void collectingWithoutLogInFailsAndKeepsTheIcon() {
		// Logged out as uid 0.
		MyPerference.setUserInfoSave("小王", "13800000001", 0, null, "", null, null);
		HouseDetailsActivity a = house(1, 11);
		a.findViewById(R.id.house_details_house_collection).performClick();
		assertTrue(Backend.await(() -> "收藏失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(R.drawable.zan_g, icon(a));
		// No collection row exists for uid 0.
		assertTrue(b.store.findAll("collections", "uid", 0).isEmpty());
	}

	@Test
	public void sendTheHouseCardToTheAgentsChat() {
		HouseDetailsActivity a = house(1, 11);
		// The forwarding button sends a card message to the agent and then opens the chat.
		a.findViewById(R.id.house_details_house_forwarding).performClick();
		// The chat starts only after a reply, so the test waits for the started intent.
		assertTrue(Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("zga1", chat.getStringExtra("userId"));
		// The card is the latest message in the conversation with the agent's chat name zga1.
		List<EMMessage> sent = EMClient.getInstance().chatManager()
				.getConversation("zga1", EMConversation.EMConversationType.Chat).getAllMessages();
		EMMessage card = sent.get(sent.size() - 1);
		// The card carries dataType 103 and houseId 11 as string attributes.
		assertEquals("103", card.getStringAttribute("dataType", ""));
		assertEquals("11", card.getStringAttribute("houseId", ""));

		ChatActivity c = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
		ListView list = (ListView) c.findViewById(R.id.chat_list);
		// The last row shows the card as the house title, a newline, then the community.
		View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertTrue(((TextView) row.findViewById(R.id.chat_item_content)).getText().toString()
				.startsWith("五道口南向两居\n华清嘉园"));
	}

	@Test
	public void deletingTheAgentAfterConfirmingRecordsItAndCloses() {
		// A fresh user, so the recorded removal belongs to this test alone.
		int uid = freshUser(b);
		HouseActivity a = agent(6, "赵丽", "zga6");
		// A pause, as above, so the agent's page has its replies before the delete.
		Backend.await(() -> false);
		a.findViewById(R.id.button_del).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认删除?", shadowOf(confirm).getMessage().toString());
		// The positive button confirms the delete.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Backend.await(a::isFinishing));
		assertTrue(Backend.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		// removedAgents holds a row for this user naming agent 6.
		assertEquals(6, Store.num(b.store.find("removedAgents", "uid", uid), "aid"));

		// opened from the select-secretary list (isExit false): no delete button
		Intent i = new Intent();
		i.putExtra(HouseActivity.TAG, 6);
		i.putExtra("isExit", false);
		// With isExit false the delete button is hidden.
		assertEquals(View.GONE, start(HouseActivity.class, i).findViewById(R.id.button_del).getVisibility());
	}

	/** The page a pager shows now. */
	private static ImageView shown(ViewPager p) {
		// The page on screen is the child whose left edge equals the pager's scroll offset.
		for (int k = 0; k < p.getChildCount(); k++)
			if (p.getChildAt(k).getLeft() == p.getScrollX()) return (ImageView) p.getChildAt(k);
		return null;
	}

	@Test
	public void aHousesPhotoOpensFullScreenPagesAndCloses() {
		HouseDetailsActivity a = house(1, 11);
		ViewPager vp = (ViewPager) a.findViewById(R.id.house_details_house_Image);
		// Moves to the second photo without animating; idling the looper lets the pager lay out
		// its pages before one is picked.
		vp.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		shown(vp).performClick();
		Intent show = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), show.getComponent().getClassName());
		// The photos travel as strings: the size, the position, then each URL under its index.
		assertEquals("2", show.getStringExtra("size"));
		assertEquals("1", show.getStringExtra("position"));
		assertEquals("http://img.example/house/11.jpg", show.getStringExtra("0"));
		assertEquals("http://img.example/house/11b.jpg", show.getStringExtra("1"));

		ImageViewActivity v = Robolectric.buildActivity(ImageViewActivity.class, show).setup().get();
		ViewPager p = (ViewPager) v.findViewById(R.id.vp_myimage);
		// Item 1 shows as 2/2, counted from one.
		assertEquals("2/2", text(v, R.id.position_tv));
		ImageView pic = shown(p);
		// The full-screen page is an ImageTouchView, whose image loads asynchronously.
		assertTrue(pic instanceof ImageTouchView);
		assertTrue(Backend.await(() -> pic.getDrawable() != null));
		// Item 2 shows 1/2, consistent with pages counted modulo the two photos: item 1 gives 2/2
		// and item 2 gives 1/2.
		p.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/2", text(v, R.id.position_tv));
		shown(p).performClick();
		// A tap on the photo closes the viewer.
		assertTrue(v.isFinishing());
	}
}
