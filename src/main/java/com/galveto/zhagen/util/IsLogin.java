/*
 * Lazily created shared instance whose showDialog launches ToLoginActivity from the given context
 * instead of displaying a dialog.
 */
package com.galveto.zhagen.util;

import android.content.Context;
import android.content.Intent;

import com.galveto.zhagen.activity.ToLoginActivity;

public class IsLogin {

	private static IsLogin isLogin = null;

	public static synchronized IsLogin getInstance() {
		if (isLogin == null)
			isLogin = new IsLogin();
		return isLogin;
	}

	public void showDialog(Context context) {
		context.startActivity(new Intent(context,ToLoginActivity.class));
	}

}
