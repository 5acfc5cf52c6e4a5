package com.hyphenate.chat;

// Replacement for the Hyphenate IM SDK's message, written for this project: a text or command
// message with a receiver, a body, string attributes and a status callback, kept in memory.

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
	public enum Type {
		TXT, CMD
	}

	private final Map<String, String> attributes = new HashMap<String, String>();
	private String to;
	private EMMessageBody body;
	private EMCallBack messageStatusCallback;

	private EMMessage() {
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage();
	}

	public void addBody(EMMessageBody body) {
		this.body = body;
	}

	public void setReceipt(String username) {
		this.to = username;
	}

	public void setAttribute(String attribute, String value) {
		attributes.put(attribute, value);
	}

	public void setMessageStatusCallback(EMCallBack callback) {
		this.messageStatusCallback = callback;
	}

	public String getTo() {
		return to;
	}

	public EMMessageBody getBody() {
		return body;
	}

	public String getStringAttribute(String attribute, String defaultValue) {
		String value = attributes.get(attribute);
		return value != null ? value : defaultValue;
	}

	EMCallBack getMessageStatusCallback() {
		return messageStatusCallback;
	}
}
