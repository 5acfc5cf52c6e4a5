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

	private final Type type;
	private final Map<String, String> attributes = new HashMap<String, String>();
	private String to;
	private EMMessageBody body;
	private EMCallBack messageStatusCallback;

	private EMMessage(Type type) {
		this.type = type;
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type);
	}

	public static EMMessage createTxtSendMessage(String content, String username) {
		EMMessage message = new EMMessage(Type.TXT);
		message.addBody(new EMTextMessageBody(content));
		message.setReceipt(username);
		return message;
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

	public Type getType() {
		return type;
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
