/*
 * Chat screen with one agent. It reads the agent id, the chat user name, the display name and the
 * avatar from the intent, then loads the stored conversation with that user into the list. Send
 * builds a text message, tags it with the same extension attributes other screens use, and sends
 * it. The list reloads only when a send reports success. The adapter puts each message on the
 * user's side or the agent's side by its userType attribute.
 */
package com.galveto.zhagen.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.ViewHolder;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * 和房大秘聊天
 */
public class ChatActivity extends HFBaseActivity implements View.OnClickListener {

	/**
	 * Agent id from the intent, 0 when absent; it is sent as both the agentId and secretaryId
	 * attributes, in string form.
	 */
	private int aid;
	private String userId;
	private String secretaryName;
	private String headerImg;
	private ListView mListView;
	private EditText etInput;
	private ChatAdapter mAdapter;

	@Override
	public int layoutResID() {
		return R.layout.activity_chat;
	}

	@Override
	public void initView() {
		aid = getIntent().getIntExtra("aid", 0);
		userId = getIntent().getStringExtra("userId");
		// 房大秘主页传来的是"环信用户名:"，会话和接收者只用冒号前的环信用户名
		if (userId != null) {
			// A limit of 2 stops at the first colon: "a:b:c" gives "a", and a value with no colon
			// is kept whole.
			userId = userId.split(":", 2)[0];
		}
		secretaryName = getIntent().getStringExtra("secretaryName");
		headerImg = getIntent().getStringExtra("headerImg");
		initNavigationBar(secretaryName);
		mListView = (ListView) findViewById(R.id.chat_list);
		etInput = (EditText) findViewById(R.id.chat_input);
		findViewById(R.id.chat_send).setOnClickListener(this);
		mAdapter = new ChatAdapter(context, secretaryName);
		mListView.setAdapter(mAdapter);
		// First load; after this the list reloads only from the send-success callback.
		refreshMessages();
	}

	/**
	 * 按顺序显示和该用户的全部消息
	 */
	private void refreshMessages() {
		// With no stored conversation for this user, the list keeps its initial empty data.
		EMConversation conversation = EMClient.getInstance().chatManager()
				.getConversation(userId, EMConversation.EMConversationType.Chat);
		if (conversation != null) {
			// The adapter keeps the SDK's list object itself, not a copy, and then jumps to the
			// last row so the newest message shows.
			mAdapter.setList(conversation.getAllMessages());
			mListView.setSelection(mAdapter.getCount() - 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chat_send:
				// Trimmed first, so input that is only whitespace counts as empty and is not sent.
				String content = etInput.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					return;
				}
				sendText(content);
				// The input is cleared as soon as the message is handed to the SDK, before any
				// send result comes back.
				etInput.setText("");
				break;
		}
	}

	/**
	 * 发送文本消息，扩展属性和其他页面发送的消息一致：头像、昵称、用户类型
	 */
	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new EMTextMessageBody(content));
		// Sender avatar is read from the stored uIconUrl preference, "" when it is not set.
		message.setAttribute("headImageUrl", new MyPerference(context).getString("uIconUrl", ""));
		// Empty-string concatenation turns the int id into text, e.g. 12 becomes "12".
		message.setAttribute("agentId", "" + aid);
		message.setAttribute("fromId", "" + MyPerference.getUserId());
		// ChatAdapter checks this value to draw the message on the user's side.
		message.setAttribute("userType", "user");
		message.setAttribute("nickName", MyPerference.getUserName());
		message.setAttribute("secretaryName", secretaryName);
		message.setAttribute("secretaryImg", headerImg);
		message.setAttribute("secretaryId", "" + aid);
		// Recipient is the user name after the colon trimming in initView.
		message.setReceipt(userId);
		// The callback must be attached before sendMessage. Both outcomes post to the UI thread
		// before they touch views or show a toast.
		message.setMessageStatusCallback(new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshMessages();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast("发送失败");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}
		});
		// Sending does not block; the outcome comes back only through the callback above.
		EMClient.getInstance().chatManager().sendMessage(message);
	}

	/**
	 * Needs no outer instance; the agent's display name is passed in and used as the label for
	 * every message not marked as the user's.
	 */
	public static class ChatAdapter extends BaseAdapter<EMMessage> {

		private String secretaryName;

		public ChatAdapter(Context context, String secretaryName) {
			super(context);
			this.secretaryName = secretaryName;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_chat_message, null);
			}
			TextView tvName = ViewHolder.get(convertView, R.id.chat_item_name);
			TextView tvContent = ViewHolder.get(convertView, R.id.chat_item_content);
			EMMessage message = getItem(position);
			// 用户自己发的消息带 userType="user"
			boolean send = "user".equals(message.getStringAttribute("userType", ""));
			tvName.setText(send ? "我" : secretaryName);
			tvName.setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
			tvContent.setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
			// A missing dataType defaults to "", which leads to the plain text branch.
			String dataType = message.getStringAttribute("dataType", "");
			// 103房源 105带看 108租房：显示标题、地址、时间
			if ("103".equals(dataType) || "105".equals(dataType) || "108".equals(dataType)) {
				tvContent.setText(message.getStringAttribute("houseResouceTitle", "") + "\n"
						+ message.getStringAttribute("onsiteVisitAddress", "") + "\n"
						+ message.getStringAttribute("onsiteVisitTime", ""));
			} else {
				// Every other message is shown through its text body.
				tvContent.setText(((EMTextMessageBody) message.getBody()).getMessage());
			}
			return convertView;
		}
	}
}
