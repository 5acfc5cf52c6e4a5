/*
 * Opens NewHouseDetailsActivity for the first seeded building, using the extras
 * CouponDetailActivity would pass. It waits for the building name to load from the backend, then
 * taps the agent message button. The ChatActivity intent that tap records must carry the
 * building's agent id and a nonempty userId.
 */
package com.galveto.zhagen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class NewHouseDetailsActivityTest {

	@Test
	public void showsTheBuildingAndChatsWithItsAgent() {
		JsonObject building = Backend.startOnce().store.rows("buildings").get(0);
		// as CouponDetailActivity builds it: int aid, String hid
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHouseDetailsActivity.class);
		// Put as an int through Store.num and read back with getIntExtra, so the extra's type must
		// stay int.
		intent.putExtra("aid", Store.num(building, "agent_id"));
		intent.putExtra("hid", Store.str(building, "id"));
		NewHouseDetailsActivity activity = Robolectric.buildActivity(NewHouseDetailsActivity.class, intent).setup().get();
		TextView name = (TextView) activity.findViewById(R.id.new_house_details_name);

		// The name arrives from the backend after setup returns, so it is polled until it is
		// nonempty before being compared.
		assertTrue(Backend.await(() -> name.getText().length() > 0));
		assertEquals(Store.str(building, "building_name"), name.getText().toString());

		activity.findViewById(R.id.new_house_details_agent_message).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(Store.num(building, "agent_id"), chat.getIntExtra("aid", 0));
		assertTrue(chat.getStringExtra("userId").length() > 0);
	}
}
