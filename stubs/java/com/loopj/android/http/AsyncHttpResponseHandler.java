package com.loopj.android.http;

// Replacement for the AsyncHttpResponseHandler of the loopj HTTP library, written for this project
// from the way the app's handlers use it (onPreExecute, cancle, onSuccess/onFailure in two forms).

import android.os.Handler;
import android.os.Looper;

public class AsyncHttpResponseHandler {
	private volatile boolean cancelled;

	/** Runs on the calling thread when the request is submitted. */
	protected void onPreExecute() {
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(String content) {
	}

	public void onSuccess(int statusCode, String content) {
		onSuccess(content);
	}

	public void onFailure(Throwable error) {
	}

	public void onFailure(Throwable error, String content) {
		onFailure(error);
	}

	/** After this the handler gets no further callback. */
	public void cancle() {
		cancelled = true;
	}

	boolean isCancelled() {
		return cancelled;
	}

	void sendStart() {
		post(new Runnable() {
			public void run() {
				onStart();
			}
		});
	}

	void sendSuccess(final int statusCode, final String content) {
		post(new Runnable() {
			public void run() {
				onSuccess(statusCode, content);
			}
		});
	}

	void sendFailure(final Throwable error, final String content) {
		post(new Runnable() {
			public void run() {
				onFailure(error, content);
			}
		});
	}

	void sendFinish() {
		post(new Runnable() {
			public void run() {
				onFinish();
			}
		});
	}

	private void post(final Runnable r) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!cancelled) {
					r.run();
				}
			}
		});
	}
}
