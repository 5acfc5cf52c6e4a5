package com.hyphenate.chat;

// Replacement for the Hyphenate IM SDK's text message body, written for this project.

public class EMTextMessageBody extends EMMessageBody {
	private final String message;

	public EMTextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
