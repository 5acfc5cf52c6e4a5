/*
 * Reads and writes one private preferences file: instance methods use the context given to the
 * constructor, static ones go through App.getContext(), and both reach the same file by name.
 * Every write commits synchronously, so the value is stored by the time the call returns. A user
 * id that was never saved reads as 0, and unsaved name, phone and other strings read as null.
 */
package com.galveto.zhagen.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chatuidemo.App;
import com.galveto.zhagen.common.Constants;

/**
 * 用户信息等本地保存（一个 SharedPreferences 文件）。getUserId() 为 0 表示未登录。
 */
public class MyPerference {

	private static final String FILE_NAME = "zhagen";
	private SharedPreferences sp;

	public MyPerference(Context context) {
		// The application context is used so the instance does not keep an activity alive.
		sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** A new instance each time: a kept one would read the preferences of the application it was made in. */
	public static MyPerference getInstance(Context context) {
		return new MyPerference(context);
	}

	/**
	 * Static accessors open the file afresh on each call; it has the same name as the instance's
	 * file, so both see the same data.
	 */
	private static SharedPreferences prefs() {
		return App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void saveString(String key, String value) {
		// commit() writes to disk before returning, on the calling thread.
		sp.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public static int getUserId() {
		return prefs().getInt(Constants.USER_ID, 0);
	}

	public static String getUserName() {
		return prefs().getString(Constants.USER_NAME, null);
	}

	public static void setUserName(String name) {
		prefs().edit().putString(Constants.USER_NAME, name).commit();
	}

	public static String getUserTel() {
		return prefs().getString(Constants.USER_PHONE, null);
	}

	public static void setUserTel(String tel) {
		prefs().edit().putString(Constants.USER_PHONE, tel).commit();
	}

	public static void setIconUrl(String url) {
		prefs().edit().putString(Constants.USER_ICON, url).commit();
	}

	/** 登录时保存用户信息；退出登录时以 uid 0 和空的密码、环信账号再次调用 */
	public static void setUserInfoSave(String name, String tel, int uid, String pwd, String iconUrl,
			String hxUser, String hxPwd) {
		// One editor and one commit, so all seven values change together.
		prefs().edit().putString(Constants.USER_NAME, name)
				.putString(Constants.USER_PHONE, tel)
				.putInt(Constants.USER_ID, uid)
				.putString(Constants.USER_PASS, pwd)
				.putString(Constants.USER_ICON, iconUrl)
				.putString(Constants.HX_USERNAME, hxUser)
				.putString(Constants.HX_PASSWORD, hxPwd)
				.commit();
	}

	/** 头像拍照保存目录，以 "/" 结尾 */
	public static String getUploaImgDir() {
		// Adds the trailing separator so callers can append a file name directly.
		return Constants.getUploaImgDir() + "/";
	}
}
