package cn.jpush.android.api;

// Stand-in for the JPush push service, written for this project: the calls the app makes do
// nothing, and no push ever arrives.

import android.content.Context;

public class JPushInterface {
	public static void init(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static void setAlias(Context context, int sequence, String alias) {
	}
}
