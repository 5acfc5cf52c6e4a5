/*
 * Covers finding and viewing rentals: the rental list with its filters and paging, an agent's
 * page, a house, a room and a company's rooms, all checked against the backend's seeded data.
 * setUp stores the seeded user 1 in preferences as a login would. Each test then builds an
 * activity with the extras its real caller passes, waits for the server answer to fill a list, and
 * checks rows, texts, toasts, dialogs and the intents started. The lists carry header and footer
 * views, so data unwraps the HeaderViewListAdapter to reach the data rows, and item clicks use
 * positions shifted by the headers. Tests that change a seeded table restore it in finally while
 * holding the store's lock, so later tests see the seeded data again.
 */
package com.galveto.zhagen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.http.net.SelectByCidResponse;
import com.galveto.zhagen.modle.HouseMessageBean;
import com.galveto.zhagen.util.MyPerference;
import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;

/** Finding and viewing rentals: the rental list (看房约访), a rent agent, a rental house, a room, a company's rooms. */
@RunWith(RobolectricTestRunner.class)
public class RentJobsTest {
	private Backend b;

	@Before
	public void setUp() {
		b = Backend.startOnce();
		// LoginActivity after a successful login of the seeded user
		MyPerference.setUserInfoSave("小王", "13800000001", 1, "123456", "http://img.example/avatar/1.png", "zgu1", "hx1");
	}

	/**
	 * Extras come as name/value pairs. Integer values are put as int extras and every other value
	 * is cast to String. For example, start(X, "cid", "1") gives one string extra, cid="1". An odd
	 * number of extras throws ArrayIndexOutOfBoundsException, and a value of another type throws
	 * ClassCastException.
	 */
	private static <T extends Activity> T start(Class<T> c, Object... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2) {
			if (extras[k + 1] instanceof Integer) {
				i.putExtra((String) extras[k], (Integer) extras[k + 1]);
			} else {
				i.putExtra((String) extras[k], (String) extras[k + 1]);
			}
		}
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * The ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added.
	 * The wrapped adapter counts data rows only, so the rental list reports 10 here even though
	 * the pull header and the banner are also rows.
	 */
	private static Adapter data(Activity a, int list) {
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(list)).getAdapter()).getWrappedAdapter();
	}

	/**
	 * Every item must be a HouseMessageBean, or the cast throws.
	 */
	private static List<String> titles(Adapter rows) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			out.add(((HouseMessageBean) rows.getItem(i)).getTitle());
		}
		return out;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String dialogMsg() {
		// Returns null while no dialog has been shown, so await loops keep polling instead of
		// throwing.
		Dialog d = ShadowDialog.getLatestDialog();
		// the latest dialog may still be the loading view, which has no message
		TextView msg = d == null ? null : (TextView) d.findViewById(R.id.widget_alert_msg);
		return msg == null ? null : msg.getText().toString();
	}

	@Test
	public void rentalListShowsBannerAndFirstPageAndOpensAHouse() {
		ViewAvailabilityActivity a = start(ViewAvailabilityActivity.class); // MainActivity: no extras
		ListView lv = (ListView) a.findViewById(R.id.view_abailability_lv);
		ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.view_xbanner)).getChildAt(0);
		// The first load must bring ten houses and two banner pages.
		assertTrue(Backend.await(() -> data(a, R.id.view_abailability_lv).getCount() == 10
				&& banner.getAdapter().getCount() == 2));
		// The row is built with a null convertView, so its texts can be read directly.
		View row = data(a, R.id.view_abailability_lv).getView(0, null, lv);
		assertEquals("望京整租一居", ((TextView) row.findViewById(R.id.view_item_tv_house)).getText().toString());
		assertEquals("4500元/月", ((TextView) row.findViewById(R.id.view_item_rent_price_tv)).getText().toString());

		// the first house row sits below the list's pull header and the banner
		lv.performItemClick(null, 2, 0);
		Intent house = shadowOf(a).getNextStartedActivity();
		assertEquals(HouseRentingActivity.class.getName(), house.getComponent().getClassName());
		// The house screen gets the house id as a string and aid and rent_type as ints; the 0
		// defaults would fail the checks if an extra were missing.
		assertEquals("31", house.getStringExtra("rentHouseId"));
		assertEquals(2, house.getIntExtra("aid", 0));
		assertEquals(1, house.getIntExtra("rent_type", 0));
	}

	@Test
	public void priceFilterListsTheHousesInItsRangeAndLoadMoreAddsPageTwo() {
		ViewAvailabilityActivity a = start(ViewAvailabilityActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.view_abailability_lv);
		assertTrue(Backend.await(() -> data(a, R.id.view_abailability_lv).getCount() == 10));
		// load more: the footer under the tenth house brings page 2, and the list then ends
		((View) lv.findViewById(R.id.widget_list_footer_tip).getParent()).performClick();
		assertTrue(Backend.await(() -> data(a, R.id.view_abailability_lv).getCount() == 11));
		assertEquals("梨园一居", titles(data(a, R.id.view_abailability_lv)).get(10));
		// Page two holds one house (10 + 1 = 11), so the list ends and the footer is hidden.
		assertEquals(View.GONE, ((View) lv.findViewById(R.id.widget_list_footer_tip).getParent()).getVisibility());

		a.findViewById(R.id.view_ll_price).performClick();
		ListView options = (ListView) a.findViewById(R.id.widget_select_left);
		// The label at index 1 is checked before it is picked.
		assertEquals("2000元以下", options.getAdapter().getItem(1));
		options.performItemClick(null, 1, 0);
		// A filter reloads the list rather than appending to it: 11 rows become 2.
		assertTrue(Backend.await(() -> data(a, R.id.view_abailability_lv).getCount() == 2));
		assertEquals("[回龙观合租次卧, 通州合租主卧]", titles(data(a, R.id.view_abailability_lv)).toString());
		assertEquals("2000元以下", text(a, R.id.view_tv_price));
	}

	@Test
	public void anAreaWithoutHousesSaysSoAndShowsTheEmptyView() {
		ViewAvailabilityActivity a = start(ViewAvailabilityActivity.class);
		assertTrue(Backend.await(() -> data(a, R.id.view_abailability_lv).getCount() == 10));
		a.findViewById(R.id.view_ll_area).performClick();
		ListView districts = (ListView) a.findViewById(R.id.widget_select_right);
		// District index 4 has no seeded houses, so the list is cleared, a dialog says so and the
		// empty view shows.
		assertEquals("海淀区", districts.getAdapter().getItem(4));
		districts.performItemClick(null, 4, 0);
		assertTrue(Backend.await(() -> "该区域无房源".equals(dialogMsg())));
		assertEquals(0, data(a, R.id.view_abailability_lv).getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_view_empty).getVisibility());
	}

	@Test
	public void withoutCompaniesTheCompanyTabClosesTheOpenPriceList() {
		// The seeded table is kept here and swapped for an empty one under the store's lock;
		// finally puts it back.
		JsonArray companies = b.store.table("rentCompanies");
		synchronized (b.store) {
			b.store.data.add("rentCompanies", new JsonArray());
		}
		try {
			ViewAvailabilityActivity a = start(ViewAvailabilityActivity.class);
			assertTrue(Backend.await(() -> data(a, R.id.view_abailability_lv).getCount() == 10));
			View options = a.findViewById(R.id.view_abailability_selectlistview);
			a.findViewById(R.id.view_ll_price).performClick();
			assertEquals(View.VISIBLE, options.getVisibility());
			a.findViewById(R.id.view_ll_entire_rent).performClick();
			assertEquals(View.GONE, options.getVisibility()); // no price row left to pick as a company
		} finally {
			synchronized (b.store) {
				b.store.data.add("rentCompanies", companies);
			}
		}
	}

	@Test
	public void aFailedLoadMoreIsTriedAgainAndAFailedRefreshEnds() throws IOException {
		// The seeded table is changed in place. Agent 2 has four seeded houses plus these two, six
		// in all, and the first page holds five, so a second page of one exists.
		JsonArray houses = b.store.table("rentHouses");
		List<JsonObject> added = new ArrayList<>();
		synchronized (b.store) {
			for (int id = 991; id <= 992; id++) { // agent 2 gets a second page
				JsonObject h = new JsonObject();
				h.addProperty("id", id);
				h.addProperty("aid", 2);
				houses.add(h);
				added.add(h);
			}
		}
		try {
			RentingSecretaryDetailActivity a = start(RentingSecretaryDetailActivity.class, "rentSecretaryName", "李娜",
					RentingSecretaryDetailActivity.TAG, 2, "name", "李娜", "hxusername", "zga2");
			ListView lv = (ListView) a.findViewById(R.id.mlv_renting_house);
			TextView more = (TextView) lv.findViewById(R.id.widget_list_footer_tip);
			assertTrue(Backend.await(() -> data(a, R.id.mlv_renting_house).getCount() == 5));
			// A load more that fails offline must put the footer back to its load-more label. The
			// next click, back online, adds the sixth house.
			AccountJobsTest.offline(() -> {
				((View) more.getParent()).performClick();
				assertTrue(Backend.await(() -> "加载更多".equals(more.getText().toString())));
			});
			((View) more.getParent()).performClick();
			assertTrue(Backend.await(() -> data(a, R.id.mlv_renting_house).getCount() == 6));

			// The second half checks a failed pull-to-refresh on a company's rooms list.
			SelectRoomActivity r = start(SelectRoomActivity.class, "cid", "1");
			ListView rooms = (ListView) r.findViewById(R.id.home_select_list);
			TextView head = (TextView) rooms.findViewById(R.id.widget_list_header_tip);
			assertTrue(Backend.await(() -> data(r, R.id.home_select_list).getCount() == 2));
			AccountJobsTest.offline(() -> {
				long t = SystemClock.uptimeMillis();
				// Simulates a drag from y=10 down to y=400 over the list, a 390-pixel pull,
				// followed by a release.
				rooms.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
				rooms.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
				rooms.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 400, 0));
				// The header says it is refreshing at once after the release. Once the offline
				// request fails, it returns to the pull label.
				assertEquals("正在刷新...", head.getText().toString());
				assertTrue(Backend.await(() -> "下拉刷新".equals(head.getText().toString())));
			});
		} finally {
			synchronized (b.store) {
				// Removes only the rows this test added.
				for (JsonObject h : added) {
					houses.remove(h);
				}
			}
		}
	}

	@Test
	public void rentAgentShowsTheirHousesAndOpensOne() {
		// as SecretaryFragment builds it for a rent agent
		RentingSecretaryDetailActivity a = start(RentingSecretaryDetailActivity.class, "rentSecretaryName", "李娜",
				RentingSecretaryDetailActivity.TAG, 2, "iid", 102, "name", "李娜", "headimg",
				"http://img.example/agent/2.png", "hxusername", "zga2");
		// All four houses fit on one page, so the list also toasts that it is on the last page.
		assertTrue(Backend.await(() -> data(a, R.id.mlv_renting_house).getCount() == 4));
		assertEquals("李娜", text(a, R.id.tv_secretary_name));
		assertEquals("公司:乐租公寓", text(a, R.id.tv_secretary_item_company));
		assertEquals("房源总数:4", text(a, R.id.tv_secretary_item_home_sum));
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());

		ListView lv = (ListView) a.findViewById(R.id.mlv_renting_house);
		// The first data row sits right after the header views.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent house = shadowOf(a).getNextStartedActivity();
		assertEquals(HouseRentingActivity.class.getName(), house.getComponent().getClassName());
		assertEquals("31", house.getStringExtra("rentHouseId"));
		assertEquals(2, house.getIntExtra("aid", 0));
		// The agent's chat name is passed on to the house screen.
		assertEquals("zga2", house.getStringExtra("hxusername"));
	}

	@Test
	public void removingARentAgentAsksFirstThenTellsTheServer() {
		// A new user 901 is added and logged in, so the removedAgents rows can be counted for this
		// test alone.
		JsonObject user = new JsonObject();
		user.addProperty("uid", 901);
		b.store.table("users").add(user);
		MyPerference.setUserInfoSave("租客", "13800000901", 901, "", "", "zgu901", "");
		RentingSecretaryDetailActivity a = start(RentingSecretaryDetailActivity.class, "rentSecretaryName", "孙浩",
				RentingSecretaryDetailActivity.TAG, 7, "iid", 107, "name", "孙浩", "headimg", "", "hxusername", "zga7");
		assertTrue(Backend.await(() -> data(a, R.id.mlv_renting_house).getCount() > 0));

		a.findViewById(R.id.tv_secretary_del).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs pending main-thread work, so a finish caused by the negative button would already
		// have happened before the check.
		ShadowLooper.idleMainLooper();
		assertFalse(a.isFinishing());
		a.findViewById(R.id.tv_secretary_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Backend.await(a::isFinishing));
		assertTrue(Backend.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		// Exactly one removal is stored, and it names agent 7, the id passed as the TAG extra.
		assertEquals(1, b.store.findAll("removedAgents", "uid", 901).size());
		assertEquals(7, Store.num(b.store.find("removedAgents", "uid", 901), "aid"));
	}

	@Test
	public void rentalHouseShowsItsDetailsAndRoomsAndOpensARoom() {
		// as RentingSecretaryDetailActivity builds it
		HouseRentingActivity a = start(HouseRentingActivity.class, "rentHouseId", "31", "aid", 2, "headerImg", "",
				"hxusername", "zga2", "secretaryName", "李娜", "iid", 102);
		// House 31 has one room.
		assertTrue(Backend.await(() -> data(a, R.id.mlv_lease_information).getCount() == 1));
		assertEquals("望京整租一居", text(a, R.id.tv_renting_house_title_name));
		assertEquals("50m²", text(a, R.id.tv_renting_house_area));
		assertEquals("14号线望京站", text(a, R.id.tv_near_subway));
		// A house without bus data shows the placeholder text.
		assertEquals("暂无", text(a, R.id.tv_near_bus));
		assertEquals("公司:乐租公寓", text(a, R.id.house_details_secretary_belong));

		ListView rooms = (ListView) a.findViewById(R.id.mlv_lease_information);
		View row = data(a, R.id.mlv_lease_information).getView(0, null, rooms);
		assertEquals("4500元/月", ((TextView) row.findViewById(R.id.tv_item_lease_price)).getText().toString());
		rooms.performItemClick(null, rooms.getHeaderViewsCount(), 0);
		Intent room = shadowOf(a).getNextStartedActivity();
		assertEquals(HouseRetingDetailActivity.class.getName(), room.getComponent().getClassName());
		// The room screen gets the room id and the area name as string extras.
		assertEquals("301", room.getStringExtra("rentHouseDetailId"));
		assertEquals("望京西园", room.getStringExtra("rentHouseAreaName"));
	}

	@Test
	public void forwardingSendsTheRentalCardToTheAgentAndOpensTheChat() {
		HouseRentingActivity a = start(HouseRentingActivity.class, "rentHouseId", "34", "aid", 7, "rent_type", 1);
		// Forwarding needs the house details, so the test waits for the title to load.
		assertTrue(Backend.await(() -> text(a, R.id.tv_renting_house_title_name).length() > 0));
		EMConversation chat = EMClient.getInstance().chatManager().getConversation("zga7",
				EMConversation.EMConversationType.Chat);
		// The message count is taken first, so the forwarded card is the message at index before.
		int before = chat.getAllMessages().size();

		a.findViewById(R.id.hf_base_right_lin).performClick();
		assertTrue(Backend.await(() -> chat.getAllMessages().size() == before + 1));
		EMMessage card = chat.getAllMessages().get(before);
		// The card carries its type, the house id, the house title, and the sender's id, which is
		// 1 from setUp.
		assertEquals("108", card.getStringAttribute("dataType", null));
		assertEquals("34", card.getStringAttribute("houseId", null));
		assertEquals("通州整租三居", card.getStringAttribute("houseResouceTitle", null));
		assertEquals("1", card.getStringAttribute("fromId", null));
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("zga7", open.getStringExtra("userId"));
		assertEquals(7, open.getIntExtra("aid", 0));
	}

	@Test
	public void aHouseThatIsGoneSaysSoAndClosesAndCannotBeForwarded() {
		HouseRentingActivity a = start(HouseRentingActivity.class, "rentHouseId", "999", "aid", 2);
		// House 999 is not seeded. A forward tried before any details arrive starts nothing.
		a.findViewById(R.id.hf_base_right_lin).performClick(); // before the details: nothing is sent
		assertTrue(Backend.await(() -> "该房源已下架".equals(dialogMsg())));
		assertNull(shadowOf(a).getNextStartedActivity());
		// Confirming the dialog closes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_positive).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aRoomOfAVipAgentLeadsToTheOrderForm() {
		// as HouseRentingActivity builds it
		HouseRetingDetailActivity a = start(HouseRetingDetailActivity.class, "rentHouseDetailId", "341",
				"rentHouseAreaName", "新华联家园");
		assertTrue(Backend.await(() -> text(a, R.id.tv_detailothers).length() > 0));
		// The summary joins the rent type, area, price and orientation with spaces.
		assertEquals("整租 110m² 5200元/月 南北通透", text(a, R.id.tv_detailothers));
		assertEquals("满5000元减300元", text(a, R.id.tv_concessional_rate_info));
		a.findViewById(R.id.btn_go_rent_house).performClick();
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderFormActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("341", order.getStringExtra("rentHouseId"));
	}

	@Test
	public void aRoomOfAnAgentWithoutVipCannotBeOrderedAndShowsItsCouponDate() {
		HouseRetingDetailActivity a = start(HouseRetingDetailActivity.class, "rentHouseDetailId", "301",
				"rentHouseAreaName", "望京西园");
		assertTrue(Backend.await(() -> text(a, R.id.tv_detailothers).length() > 0));
		// The coupon text ends with an expiry date in parentheses; the date varies, so a pattern
		// is used.
		assertTrue(text(a, R.id.tv_concessional_rate_info).matches("满10000元减200元\\(.+到期\\)"));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.btn_go_rent_house).getVisibility());
		// The order button is both hidden and not clickable for this room.
		assertFalse(a.findViewById(R.id.btn_go_rent_house).isClickable());
	}

	@Test
	public void companyRoomsAreSearchedByKeywordAndOneIsPicked() {
		SelectRoomActivity a = start(SelectRoomActivity.class, "cid", "1"); // QrChoosePayActivity: the scanned cid
		assertTrue(Backend.await(() -> data(a, R.id.home_select_list).getCount() == 2));
		((TextView) a.findViewById(R.id.et_input)).setText("主卧");
		// The keyword search narrows two rooms to one.
		a.findViewById(R.id.tv_confirm).performClick();
		assertTrue(Backend.await(() -> data(a, R.id.home_select_list).getCount() == 1));

		((ListView) a.findViewById(R.id.home_select_list)).performItemClick(null, 1, 0);
		assertTrue(a.isFinishing());
		// The picked room comes back with result code 1 as a serializable bean under resultBean.
		assertEquals(1, shadowOf(a).getResultCode());
		SelectByCidResponse.InfoBean picked = (SelectByCidResponse.InfoBean) shadowOf(a).getResultIntent()
				.getSerializableExtra("resultBean");
		assertEquals("望京合租主卧", picked.getTitle());
		assertEquals(2, picked.getRoom().size());
	}
}
