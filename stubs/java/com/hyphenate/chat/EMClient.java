package com.hyphenate.chat;

// Replacement for the Hyphenate IM SDK's client, written for this project: an in-memory chat
// client for one run. Login succeeds for any non-empty user name; callbacks arrive on the main
// looper. Nothing is sent over the network.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

public class EMClient {
	private static final EMClient INSTANCE = new EMClient();
	private final EMChatManager chatManager = new EMChatManager();
	private EMOptions options = new EMOptions();
	private static final int INVALID_USER_NAME = 101;

	public static EMClient getInstance() {
		return INSTANCE;
	}

	public void init(Context context, EMOptions options) {
		this.options = options;
	}

	public EMOptions getOptions() {
		return options;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	public void login(final String username, String password, final EMCallBack callback) {
		post(new Runnable() {
			public void run() {
				if (username == null || username.length() == 0) {
					callback.onError(INVALID_USER_NAME, "user name is empty");
				} else {
					callback.onSuccess();
				}
			}
		});
	}

	/** Logs out; when unbindToken is true the push token would be dropped too (nothing to drop here). */
	public void logout(boolean unbindToken, final EMCallBack callback) {
		if (callback != null) {
			post(new Runnable() {
				public void run() {
					callback.onSuccess();
				}
			});
		}
	}

	void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
