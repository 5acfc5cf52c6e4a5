package com.hyphenate.chat;

// Replacement for the Hyphenate IM SDK's command message body (an action string), written for
// this project.

public class EMCmdMessageBody extends EMMessageBody {
	private final String action;

	public EMCmdMessageBody(String action) {
		this.action = action;
	}

	public String action() {
		return action;
	}
}
