package com.hyphenate.chat;

// Replacement for the Hyphenate IM SDK's chat manager, written for this project: an in-memory store
// of conversations for one run. sendMessage adds the message to the conversation with its receiver
// and reports success through the message's status callback on the main looper.

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	EMChatManager() {
	}

	/** The conversation with that user, created when there is none yet. */
	public synchronized EMConversation getConversation(String username, EMConversation.EMConversationType type) {
		EMConversation c = conversations.get(username);
		if (c == null) {
			c = new EMConversation();
			conversations.put(username, c);
		}
		return c;
	}

	public void sendMessage(final EMMessage message) {
		getConversation(message.getTo(), EMConversation.EMConversationType.Chat).add(message);
		EMClient.getInstance().post(new Runnable() {
			public void run() {
				if (message.getMessageStatusCallback() != null) {
					message.getMessageStatusCallback().onSuccess();
				}
			}
		});
	}

	/** Drops the conversation; deleteMessages is true when its messages go too (they always do here). */
	public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
		return conversations.remove(username) != null;
	}
}
