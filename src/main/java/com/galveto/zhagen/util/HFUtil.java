/*
 * Reads the screen width from the application context, and checks whether a service class is among
 * the running services.
 */
package com.galveto.zhagen.util;

import android.app.ActivityManager;
import android.content.Context;

import com.easemob.chatuidemo.App;

public class HFUtil {

	/** 屏幕宽度（像素） */
	public static int getScreenResolutionWidth() {
		return App.getContext().getResources().getDisplayMetrics().widthPixels;
	}

	/** 服务是否在运行 */
	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, and the match is on the fully
		// qualified class name.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
