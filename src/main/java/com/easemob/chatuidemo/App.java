/*
 * Sets up app-wide services once, when the process starts: the image loader with default settings,
 * the Hyphenate chat client and JPush. It keeps static references to the Application and its
 * context, so code without an Activity can reach them. A Handler on the main looper lets any
 * thread post work to the UI thread, now or after a delay. The statics are null until onCreate has
 * run.
 */
package com.easemob.chatuidemo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application：初始化图片加载、环信和极光推送。
 */
public class App extends Application {

	public static Context applicationContext;
	private static App instance;
	private Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		applicationContext = getApplicationContext();
		// The Handler is bound to the main looper, so posted runnables run on the UI thread even
		// when posted from a background thread.
		handler = new Handler(Looper.getMainLooper());
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		EMClient.getInstance().init(this, new EMOptions());
		JPushInterface.init(this);
	}

	public static App getInstance() {
		return instance;
	}

	public static Context getContext() {
		return applicationContext;
	}

	public void runOnUiThread(Runnable runnable) {
		handler.post(runnable);
	}

	public void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
		handler.postDelayed(runnable, delayMillis);
	}

	/** 极光推送别名：登录时为 "u"+uid，退出时为 "" */
	public void setAlias(String alias) {
		JPushInterface.setAlias(this, 0, alias);
	}

	/** 退出环信登录 */
	public void logout(EMCallBack callback) {
		EMClient.getInstance().logout(true, callback);
	}
}
