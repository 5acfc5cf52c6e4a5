package com.hyphenate.chat;

// Replacement for the Hyphenate IM SDK's conversation, written for this project: the in-memory
// list of the messages sent to one user during the run.

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	public enum EMConversationType {
		Chat
	}

	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation() {
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	synchronized void add(EMMessage message) {
		messages.add(message);
	}
}
