package com.hyphenate;

// Replacement for the Hyphenate IM SDK's callback interface, written for this project from its
// callers (login, logout, message status).

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
