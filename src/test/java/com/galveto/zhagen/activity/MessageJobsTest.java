/*
 * Follows one message from a user's inbox to its detail page and a share. A message row for uid 1
 * is written straight into the backend store before MessageInformActivity loads its list. Clicking
 * the row records a MessageDetailActivity intent, which is then started by hand. The test checks
 * the URL that page's WebView loaded and the toast the share produces.
 */
package com.galveto.zhagen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.util.MyPerference;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** My messages: the list, a message's page and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
	/**
	 * Context for the explicit intents the test builds.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aMessageOpensAsItsPageAndIsShared() {
		Backend b = Backend.startOnce();
		MyPerference.setUserInfoSave("小王", "13800000001", 1, "123456", null, "zgu1", "hx1");
		int id;
		synchronized (b.store) {
			// The id is taken and the row added under the store's lock, so no other writer can
			// claim the same id in between.
			id = b.store.nextId("messages", "id");
			JsonObject m = new JsonObject();
			m.addProperty("id", id);
			m.addProperty("uid", 1);
			m.addProperty("pic", "http://img.example/msg/" + id + ".png");
			m.addProperty("title", "看房须知");
			m.addProperty("summary", "带好身份证");
			// The large addtime puts this message first, at position 1; adding id keeps repeated
			// rows distinct.
			m.addProperty("addtime", 1900000000L + id);
			m.addProperty("islook", 1);
			b.store.table("messages").add(m);
		}
		MessageInformActivity a = Robolectric.buildActivity(MessageInformActivity.class,
				new Intent(app, MessageInformActivity.class)).setup().get();
		ListView list = a.findViewById(R.id.lv_mine_msg);
		assertTrue(Backend.await(() -> list.getAdapter().getCount() > 2));
		// Builds row 1 directly with no recycled view, so its click listener can be fired without
		// laying out the list.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("看房须知", ((TextView) row.findViewById(R.id.item_system_message_title)).getText().toString());
		row.findViewById(R.id.ll_message_layout).performClick();

		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
		MessageDetailActivity page = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
		WebView web = page.findViewById(R.id.webview_msg_desc);
		// The page URL is built from the new message's id together with uid 1 and type 1.
		assertEquals("http://www.portal.example/portal.php?s=Message/messagedetail&id=" + id + "&uidd=1&type=1",
				shadowOf(web).getLastLoadedUrl());

		page.findViewById(R.id.ll_message_detail_request_share_wechat).performClick();
		// The share result arrives asynchronously, so the toast text is polled rather than read
		// once.
		assertTrue(Backend.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
	}
}
