/*
 * Keeps one static timestamp shared by every caller in the app.
 */
package com.galveto.zhagen.util;

/**
 * 防止重复点击。
 */
public class RepeatClickUtils {

	private static long lastClickTime;

	/** 距上次点击不到 500 毫秒时返回 true */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A fast click does not move the timestamp, so the window counts from the last accepted
		// click.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
