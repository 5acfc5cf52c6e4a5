/*
 * Exercises the chat screen: sending typed text, and reopening the same conversation from an
 * agent's profile. Each test builds ChatActivity from the extras that the launching screens put
 * in, sends through the input and send button, and waits with Backend.await for the message list
 * to grow. The second test relies on both screens using the same user id, so the second chat sees
 * the message sent in the first.
 */
package com.galveto.zhagen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	@Test
	public void aTypedMessageIsSentAndShows() {
		// the Intent SecretaryAdapter builds
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		// The aid, iid, agent name, target user id, header image, isRent and TYPE extras are
		// everything the chat screen reads to set up one conversation.
		intent.putExtra("aid", 7);
		intent.putExtra("iid", 1);
		intent.putExtra("secretaryName", "王大秘");
		intent.putExtra("userId", "agent_chat_test");
		intent.putExtra("headerImg", "");
		intent.putExtra("isRent", 1);
		intent.putExtra("TYPE", "1");
		ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

		((EditText) activity.findViewById(R.id.chat_input)).setText("明天能看房吗");
		activity.findViewById(R.id.chat_send).performClick();

		final ListView list = (ListView) activity.findViewById(R.id.chat_list);
		// Sending is waited for, not assumed. Once the list has its one row, that row's view must
		// show the sent text, and the input must have been cleared.
		assertTrue(Backend.await(() -> list.getAdapter().getCount() == 1));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("明天能看房吗", ((TextView) row.findViewById(R.id.chat_item_content)).getText().toString());
		assertEquals("", ((EditText) activity.findViewById(R.id.chat_input)).getText().toString());
	}

	@Test
	public void theAgentsProfileOpensTheListRowsConversation() {
		// Starts the shared Backend that the profile screen and the chat conversation are served
		// from.
		Backend.startOnce();
		// the list row's chat, as SecretaryAdapter builds it
		Intent row = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("aid", 1)
				.putExtra("secretaryName", "王大秘").putExtra("userId", "zga_profile");
		// The first chat sends one message to user id "zga_profile". It is the conversation the
		// profile's message button must lead back to.
		ChatActivity first = Robolectric.buildActivity(ChatActivity.class, row).setup().get();
		((EditText) first.findViewById(R.id.chat_input)).setText("在吗");
		first.findViewById(R.id.chat_send).performClick();

		// the agent's profile, as SecretaryFragment opens it, then 发消息
		Intent agent = new Intent(RuntimeEnvironment.getApplication(), HouseActivity.class).putExtra(HouseActivity.TAG, 1)
				.putExtra("name", "王大秘").putExtra("hxusername", "zga_profile");
		HouseActivity h = Robolectric.buildActivity(HouseActivity.class, agent).setup().get();
		h.findViewById(R.id.secretart_item_message).performClick();
		ChatActivity c = Robolectric.buildActivity(ChatActivity.class, shadowOf(h).getNextStartedActivity()).setup().get();
		ListView list = (ListView) c.findViewById(R.id.chat_list);
		// A count of one before sending shows the new screen opened the existing conversation, not
		// an empty one.
		assertTrue(Backend.await(() -> list.getAdapter().getCount() == 1));
		((EditText) c.findViewById(R.id.chat_input)).setText("明天看房");
		c.findViewById(R.id.chat_send).performClick();
		assertTrue(Backend.await(() -> list.getAdapter().getCount() == 2));
		// The second message lands at position 1 and is addressed to the same user id, confirming
		// both screens write to one conversation.
		assertEquals("zga_profile", ((EMMessage) list.getAdapter().getItem(1)).getTo());
	}
}
