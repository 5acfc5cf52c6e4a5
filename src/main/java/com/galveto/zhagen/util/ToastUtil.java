/*
 * Shows messages through one shared Toast whose on-screen time comes from a delayed cancel rather
 * than the platform lengths; makeText reuses the Toast, reschedules the cancel on a static
 * Handler, then shows it.
 */
package com.galveto.zhagen.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that first loads
	 * this class.
	 */
	private static final Handler mHandler = new Handler();
	private static Toast mToast;
	public static final int LENGTH_BYTE = 500;
	public static final int LENGTH_SHORT = 1000;
	public static final int LENGTH_INT = 2000;
	public static final int LENGTH_LONG = 3500;
	
	private static final Runnable mRunnable = new Runnable() {
		public void run() {
			mToast.cancel();
		}
	};

	/**
	 * 显示Toast
	 * @param context
	 * @param info
	 * @param duration: LENGTH_BYTE, LENGTH_SHORT, LENGTH_INT, LENGTH_LONG
	 */
	public static void makeText(Context context, String info, int duration) {
		// Dropping the pending cancel first keeps an earlier call from hiding this new message
		// early.
		mHandler.removeCallbacks(mRunnable);
		if (mToast != null) {
			mToast.setText(info);
		} else {
			mToast = Toast.makeText(context, info, Toast.LENGTH_LONG);
		}
		mHandler.postDelayed(mRunnable, duration);
		mToast.show();
	}

	public static void makeText(Context context, int resid, int duration) {
		makeText(context, context.getString(resid), duration);
	}
	
	public static void show(Context context,String info){
		makeText(context, info, LENGTH_BYTE);
	}

	public static void cancel() {
		if (mToast != null) {
			mToast.cancel();
		}
	}
}
