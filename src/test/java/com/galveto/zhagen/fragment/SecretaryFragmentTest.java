/*
 * Drives the app's home tab under Robolectric against a Backend and checks the agent list it draws
 * against the rows in the backend's "agents" table. Each test saves a user through MyPerference
 * and starts MainActivity from the package's launch intent. It then takes the fragment in
 * main_content and its ListView, and polls with Backend.await until the asynchronous page load has
 * filled the adapter. Expected values are always read back from b.store under its lock, so the
 * checks follow whatever rows the store holds. Tests that change the backend (a replaced handler,
 * a removed district field) put it back in finally blocks, so later tests see the data unchanged.
 */
package com.galveto.zhagen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.activity.BindTelNumActivity;
import com.galveto.zhagen.activity.ChatActivity;
import com.galveto.zhagen.activity.HouseActivity;
import com.galveto.zhagen.activity.HouseDetailsActivity;
import com.galveto.zhagen.activity.MainActivity;
import com.galveto.zhagen.activity.RentingSecretaryDetailActivity;
import com.galveto.zhagen.modle.AgentBean;
import com.galveto.zhagen.util.MyPerference;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;
import backend.Store;

/** The home tab (房大秘) as the launcher shows it: the agent list from the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SecretaryFragmentTest {

	/**
	 * Backend whose store supplies the expected agents and houses; every read or change of the
	 * store in this class holds the store's lock.
	 */
	private Backend b;
	private MainActivity activity;
	private View tab;
	private ListView list;

	@Before
	public void setUp() {
		b = Backend.startOnce();
	}

	/** Launches the app as its launcher does and waits for the first page of agents. */
	private void launch(String phone) {
		// A non-empty phone lets row taps open screens;
		// withoutABoundPhoneATapOffersTheBindScreenOnly passes an empty phone to get the bind
		// prompt instead.
		MyPerference.setUserInfoSave("小王", phone, 1, "123456", "", "zgu1", "hx1");
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() runs create, start and resume, so the fragment's view exists before it is looked
		// up.
		activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		tab = activity.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
		list = (ListView) tab.findViewById(R.id.secretary_lv);
		// The list fills in a later callback, so launch blocks until at least one agent row exists
		// and fails the test if none arrive in await's time.
		assertTrue(Backend.await(() -> names().size() > 0));
	}

	/** The agents' names in the list's order (the list has one header and one footer row). */
	private List<String> names() {
		List<String> out = new ArrayList<>();
		// Index 0 is the header and the last index the footer, so only 1 to count-2 are agents;
		// with five agents the count is 7 and items 1 to 5 are read.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			out.add(((AgentBean) list.getAdapter().getItem(i)).getAgentname());
		}
		return out;
	}

	private View row(int position) {
		// Builds a fresh row view for an adapter position; positions count the header, so row(1)
		// is the first agent.
		return list.getAdapter().getView(position, null, list);
	}

	private List<JsonObject> agents() {
		synchronized (b.store) {
			return b.store.rows("agents");
		}
	}

	private static List<String> namesOf(List<JsonObject> agents) {
		return agents.stream().map(a -> Store.str(a, "agentname")).collect(Collectors.toList());
	}

	/** Opens a filter tab and picks a row of its drop-down (column: widget_select_left or _right). */
	private void pick(int tabId, int column, int position) {
		// Clicking the tab opens its drop-down inside secretary_selectlistview; the column id
		// picks which of the drop-down's lists receives the item click.
		tab.findViewById(tabId).performClick();
		ListView choices = (ListView) tab.findViewById(R.id.secretary_selectlistview).findViewById(column);
		choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
	}

	@Test
	public void theLauncherListsTheFirstPageOfAgents() {
		launch("13800000001");
		List<JsonObject> all = agents();
		// The first page holds at most five agents in store order; Math.min keeps the expectation
		// valid if the table has fewer.
		assertEquals(namesOf(all.subList(0, Math.min(5, all.size()))), names());
		assertEquals(Store.str(all.get(0), "agentname"),
				((TextView) row(1).findViewById(R.id.secretary_item_name)).getText().toString());
		assertEquals("房大秘", ((TextView) tab.findViewById(R.id.hf_base_fragment_title)).getText().toString());
	}

	@Test
	public void aSexFilterAndTheFeeSortChangeTheList() {
		launch("13800000001");
		pick(R.id.secretary_sex, R.id.widget_select_left, 2); // 女
		// Drop-down position 2 (女) matches the agents whose sex field is "2".
		List<JsonObject> women = agents().stream().filter(a -> Store.str(a, "sex").equals("2")).collect(Collectors.toList());
		assertTrue(Backend.await(() -> names().equals(namesOf(women))));
		assertEquals("女", ((TextView) tab.findViewById(R.id.secretary_tv_sex)).getText().toString());

		pick(R.id.secretary_Intermediary, R.id.widget_select_left, 1); // 从高到低
		// The fee sort keeps the sex filter, so the expectation is the same women re-sorted by
		// agentfee from high to low.
		women.sort(Comparator.comparingDouble((JsonObject a) -> Double.parseDouble(Store.str(a, "agentfee"))).reversed());
		assertTrue(Backend.await(() -> names().equals(namesOf(women))));

		// 综合: 段位, 从低到高 (sent as sort "2"); the fee order stays as the second key
		pick(R.id.secretary_screen, R.id.widget_select_left, 2);
		// The right-hand column only exists after 综合 has been picked on the left.
		ListView order = (ListView) tab.findViewById(R.id.widget_select_right);
		order.performItemClick(order.getAdapter().getView(0, null, order), 0, 0);
		// List.sort is stable, so women of equal level keep the fee order from the previous sort,
		// which is the second key.
		women.sort(Comparator.comparingInt((JsonObject a) -> Store.num(a, "level")));
		assertTrue(Backend.await(() -> names().equals(namesOf(women))));
	}

	@Test
	public void aSuccessWithoutAgentsShowsTheEmptyNoticeAndAnAgentWithoutDistrictsNoOldOnes() {
		String key = Backend.API + "Brokerslist/agentlist_test";
		// Replaces the agent-list handler with one that answers success with no rows; on() returns
		// the previous handler, which the finally block restores.
		Backend.Handler agents = b.on(key, r -> Backend.ok("获取成功"));
		try {
			MyPerference.setUserInfoSave("小王", "13800000001", 1, "123456", "", "zgu1", "hx1");
			Application app = RuntimeEnvironment.getApplication();
			// Started inline rather than through launch, because launch waits for at least one
			// agent and would fail here.
			activity = Robolectric.buildActivity(MainActivity.class, app.getPackageManager()
					.getLaunchIntentForPackage(app.getPackageName())).setup().get();
			View none = activity.getSupportFragmentManager().findFragmentById(R.id.main_content).getView()
					.findViewById(R.id.bg_empty);
			// The empty notice appears only after the empty reply arrives, so its visibility is
			// polled.
			assertTrue(Backend.await(() -> none.getVisibility() == View.VISIBLE));
			assertEquals(" 暂时还没有房大秘！",
					((TextView) none.findViewById(R.id.bg_empty_textview)).getText().toString());
		} finally {
			b.on(key, agents);
		}

		// The second agent, store index 1, is the one shown at adapter position 2.
		JsonObject second = agents().get(1);
		JsonElement districts;
		synchronized (b.store) {
			// remove returns the old district element, which the finally block adds back.
			districts = second.remove("district");
		}
		try {
			launch("13800000001");
			View recycled = row(1);
			// Handing the first agent's row to position 2 as its convertView checks that a reused
			// row's address is reset to the bare label rather than keeping the first agent's
			// districts.
			assertEquals("商圈：", ((TextView) list.getAdapter().getView(2, recycled, list)
					.findViewById(R.id.secretart_item_address)).getText().toString());
		} finally {
			synchronized (b.store) {
				second.add("district", districts);
			}
		}
	}

	@Test
	public void loadMoreAppendsTheNextPage() {
		launch("13800000001");
		List<JsonObject> all = agents();
		// More than five and fewer than ten agents makes page two short; with seven agents it
		// brings two rows, and the footer must then hide.
		assertTrue(all.size() > 5 && all.size() < 10);
		View more = tab.findViewById(R.id.widget_list_footer_tip);
		((View) more.getParent()).performClick();
		assertTrue(Backend.await(() -> names().size() == all.size()));
		assertEquals(namesOf(all), names());
		// a short page is the last one: the footer goes
		assertFalse(((View) more.getParent()).isShown());
	}

	@Test
	public void tappingAnAgentOpensItsScreen() {
		launch("13800000001");
		List<JsonObject> page = agents().subList(0, 5);
		for (int i = 0; i < page.size(); i++) {
			// Positions and ids are shifted by one for the header row.
			list.performItemClick(row(i + 1), i + 1, i + 1);
			Intent started = shadowOf(activity).getNextStartedActivity();
			JsonObject a = page.get(i);
			// An agent whose ifRentHouse is "3" opens the renting detail screen; any other value
			// opens HouseActivity.
			if (Store.str(a, "ifRentHouse").equals("3")) {
				assertEquals(RentingSecretaryDetailActivity.class.getName(), started.getComponent().getClassName());
				assertEquals(Store.num(a, "id"), started.getIntExtra(RentingSecretaryDetailActivity.TAG, 0));
				assertEquals(Store.str(a, "agentname"), started.getStringExtra("rentSecretaryName"));
			} else {
				assertEquals(HouseActivity.class.getName(), started.getComponent().getClassName());
				assertEquals(Store.num(a, "id"), started.getIntExtra(HouseActivity.TAG, 0));
				assertEquals(Store.str(a, "hxusername"), started.getStringExtra("hxusername"));
			}
			// Both routes carry the agent's iid.
			assertEquals(Store.num(a, "iid"), started.getIntExtra("iid", 0));
		}
	}

	@Test
	public void withoutABoundPhoneATapOffersTheBindScreenOnly() {
		launch("");
		list.performItemClick(row(1), 1, 1);
		// Without a phone, the tap starts no screen before the dialog is answered.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您暂未绑定手机号,去绑定吗?",
				((TextView) dialog.findViewById(R.id.widget_alert_msg)).getText().toString());
		dialog.findViewById(R.id.widget_alert_positive).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BindTelNumActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(5827, started.getIntExtra("toBindTel", 0));
	}

	@Test
	public void aRowOpensTheChatAndTheAgentsHouse() {
		launch("13800000001");
		// The row's message button opens a chat with this agent.
		JsonObject first = agents().get(0); // a sale agent (ifRentHouse "1") with houses
		View row = row(1);
		row.findViewById(R.id.secretart_item_message).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(Store.num(first, "id"), chat.getIntExtra("aid", 0));
		assertEquals(Store.str(first, "hxusername"), chat.getStringExtra("userId"));
		assertEquals(1, chat.getIntExtra("isRent", 0));
		assertEquals("1", chat.getStringExtra("TYPE"));

		row.findViewById(R.id.secretart_item_ll_left).performClick();
		Intent house = shadowOf(activity).getNextStartedActivity();
		assertEquals(HouseDetailsActivity.class.getName(), house.getComponent().getClassName());
		JsonObject h;
		synchronized (b.store) {
			// The row's left slot shows the agent's first house in store order, found by matching
			// the houses table's aid to the agent's id.
			h = b.store.findAll("houses", "aid", Store.num(first, "id")).get(0);
		}
		assertEquals(Store.num(h, "id"), house.getIntExtra("hid", 0));
		// The shown title is trimmed before comparison because the view text may carry padding.
		assertEquals(Store.str(h, "title"),
				((TextView) row.findViewById(R.id.secretart_item_tv_left)).getText().toString().trim());
	}
}
