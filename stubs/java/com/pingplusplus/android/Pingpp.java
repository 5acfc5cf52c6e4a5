package com.pingplusplus.android;

// Billing stand-in for the Ping++ payment SDK, written for this project: no payment is made. Each
// createPayment answers the activity's onActivityResult (REQUEST_CODE_PAYMENT, RESULT_OK) with
// pay_result "cancel", what a payment the user cancelled gives, so the order stays unpaid. Only a
// test's own call to setResultForTest may choose another pay_result.

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class Pingpp {
	public static final int REQUEST_CODE_PAYMENT = 9001;

	private static volatile String testResult;

	/** For tests only: the pay_result the next payments give; null restores "cancel". */
	public static void setResultForTest(String payResult) {
		testResult = payResult;
	}

	public static void createPayment(final Activity activity, String charge) {
		final Intent data = new Intent();
		String result = testResult;
		data.putExtra("pay_result", result != null ? result : "cancel");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
							Intent.class);
					m.setAccessible(true);
					m.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
