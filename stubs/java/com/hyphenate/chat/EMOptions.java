package com.hyphenate.chat;

// Replacement for the Hyphenate IM SDK's options, written for this project: a plain holder handed
// to EMClient.init and read back through EMClient.getOptions.

public class EMOptions {
	public EMOptions() {
	}
}
