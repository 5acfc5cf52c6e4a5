/*
 * Drives MainActivity under Robolectric against the Backend test server. The tests check which tab
 * it starts on, the login gate on the mine tab, and how MAIN_ACTION broadcasts change the screen.
 * launch() builds a fresh activity from the package's launcher intent before each test. Broadcast
 * receivers run on the main looper, so tests idle it before asserting. Results that come back from
 * the backend are polled with Backend.await instead. Login state lives in MyPerference, which
 * tests fill directly with setUserInfoSave.
 */
package com.galveto.zhagen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import com.example.zhagen.R;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.fragment.LookFragment;
import com.galveto.zhagen.fragment.SecretaryFragment;
import com.galveto.zhagen.modle.LookListBean;
import com.galveto.zhagen.util.MyPerference;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Rebuilt before every test by launch(), so no test sees tab or fragment state left by
	 * another.
	 */
	private MainActivity activity;

	@Before
	public void launch() {
		// Brought up before the activity exists, so the requests the activity makes while it is
		// created have something to answer them.
		Backend.startOnce();
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the manifest's launcher is not MainActivity, so the tests run what
		// tapping the app icon would open.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so its fragments and
		// receivers are in place when a test begins.
		activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	@Test
	public void theLauncherOpensOnTheSecretaryTab() {
		// The tab's fragment is read from the main_content container, not by type, so this checks
		// what the container actually holds first.
		Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
		assertTrue(shown instanceof SecretaryFragment);
		assertFalse(shown.isHidden());
	}

	@Test
	public void mineAsksALoggedOutUserToLogInFirst() {
		// The first half follows the logged-out path through ToLoginActivity to the login screen;
		// the second half saves a user and expects the same tab to skip that prompt.
		activity.findViewById(R.id.main_tab_mine).performClick(); // never logged in: uid 0
		// getNextStartedActivity consumes the intent, so the check after the second click sees
		// only the intent that click started.
		Intent prompt = shadowOf(activity).getNextStartedActivity();
		assertEquals(ToLoginActivity.class.getName(), prompt.getComponent().getClassName());
		ToLoginActivity t = Robolectric.buildActivity(ToLoginActivity.class, prompt).setup().get();
		t.findViewById(R.id.btn_tologin).performClick();
		assertEquals(LoginAndRegisterActivity.class.getName(),
				shadowOf(t).getNextStartedActivity().getComponent().getClassName());

		// Saved as a login would save it, with uid 1; after this, the mine tab opens
		// MineHomeActivity directly.
		MyPerference.setUserInfoSave("小王", "13800000001", 1, "123456", "", "zgu1", "hx1");
		activity.findViewById(R.id.main_tab_mine).performClick();
		assertEquals(MineHomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theNetworkBroadcastsShowAndHideTheOfflineNotice() {
		android.view.View notice = activity.findViewById(R.id.main_no_wifi);
		activity.sendBroadcast(new Intent(Constants.MAIN_ACTION)
				.putExtra(Constants.MAIN_BUTTON_ID, Constants.MAIN_NETWORK_FALSE));
		// sendBroadcast only queues delivery; idling the main looper runs the receiver before the
		// notice is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(notice.isShown());
		assertEquals(activity.getString(R.string.no_wifi), ((android.widget.TextView) notice).getText().toString());
		activity.sendBroadcast(new Intent(Constants.MAIN_ACTION)
				.putExtra(Constants.MAIN_BUTTON_ID, Constants.MAIN_NETWORK_TRUE));
		shadowOf(Looper.getMainLooper()).idle();
		// isShown is false once the notice or any parent is not visible, so this passes only if
		// the online broadcast hid it again.
		assertFalse(notice.isShown());
	}

	@Test
	public void broadcastThreeSwitchesToTheLookTab() {
		activity.sendBroadcast(new Intent(Constants.MAIN_ACTION)
				.putExtra(Constants.MAIN_BUTTON_ID, Constants.MAIN_NETWORK_LOOKFRAGMENT));
		shadowOf(Looper.getMainLooper()).idle();

		FragmentManager fm = activity.getSupportFragmentManager();
		Fragment look = null, secretary = null;
		// The look fragment is searched by type among all fragments because the broadcast adds it
		// beside the secretary fragment; the secretary fragment must end up hidden, not removed.
		for (Fragment f : fm.getFragments()) {
			if (f instanceof LookFragment) look = f;
			if (f instanceof SecretaryFragment) secretary = f;
		}
		assertTrue(look != null && look.isAdded() && !look.isHidden());
		assertTrue(secretary.isHidden());
	}

	@Test
	public void broadcastThreeRefreshesTheViewingsAlreadyShown() {
		// Logged in as uid 1 so the look tab loads that user's bookings, the same uid the booking
		// row below carries.
		MyPerference.setUserInfoSave("小王", "13800000001", 1, "123456", "", "zgu1", "hx1");
		activity.findViewById(R.id.main_tab_look).performClick();
		// Runs the tab's fragment transaction now, so the list view exists when it is looked up.
		activity.getSupportFragmentManager().executePendingTransactions();
		ListView all = (ListView) activity.findViewById(R.id.act_look_all_listview);
		// Position 0 of this list is not a booking; item 1 is read as the first booking below, so
		// the list must hold more than two rows.
		assertTrue(Backend.await(() -> all.getAdapter().getCount() > 2));
		// Moving to another tab hides the look tab, so the later broadcast has to both show it
		// again and reload its list.
		activity.findViewById(R.id.main_tab_secretary).performClick();

		Backend b = Backend.startOnce();
		JsonObject booking = new JsonObject();
		// nextId and add are done under one lock on the store, so no other writer can take the
		// same id between them.
		synchronized (b.store) {
			booking.addProperty("id", b.store.nextId("bookings", "id"));
			booking.addProperty("uid", 1);
			booking.addProperty("aid", 1);
			booking.addProperty("seenumber", "B" + booking.get("id"));
			// One more than the latest booking time in the store, so this booking sorts first and
			// lands at position 1.
			booking.addProperty("bookingtime", com.galveto.zhagen.fragment.LookFragmentTest.latest(b) + 1);
			booking.addProperty("state", "2");
			b.store.table("bookings").add(booking);
		}
		activity.sendBroadcast(new Intent(Constants.MAIN_ACTION)
				.putExtra(Constants.MAIN_BUTTON_ID, Constants.MAIN_NETWORK_LOOKFRAGMENT));
		// The list was loaded before this booking existed, so item 1 only matches it if the
		// broadcast refreshed the list.
		assertTrue(Backend.await(() -> all.isShown() && ((LookListBean) all.getAdapter().getItem(1)).getSeenumber()
				.equals(booking.get("seenumber").getAsString())));
	}
}
