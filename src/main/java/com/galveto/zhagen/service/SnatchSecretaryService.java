/*
 * Runs a ten-minute countdown on a handler, broadcasting the remaining time every second and
 * stopping itself at zero. Every tenth second it requests the current agent list, using the rent
 * endpoint when the start intent asked for it. A non-empty result is either broadcast to a
 * selection page already in front, or it opens that page when the list has grown since the last
 * result. Each start resets the countdown and the count of agents already shown.
 */
package com.galveto.zhagen.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.galveto.zhagen.activity.SelectSecretaryActivity;
import com.galveto.zhagen.activity.WaitSecretaryActivity;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.AgentlistResponse;
import com.galveto.zhagen.http.net.GrabusersRequest;
import com.galveto.zhagen.util.EmptyUtil;
import com.galveto.zhagen.util.TimeUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 抢单服务：抢单时间内定时获取抢单大秘列表并交给选大秘页面，时间到了自己停止（运行中=抢单未完成）
 */
public class SnatchSecretaryService extends Service {

	private static final String TAG = SnatchSecretaryService.class.getSimpleName();
	/** 抢单时长（秒） */
	private static final int SNATCH_SECONDS = 10 * 60;
	/** 每隔几秒获取一次抢单列表 */
	private static final int GRAB_INTERVAL = 10;
	private Handler handler = new Handler();
	/**
	 * Seconds still to run; counts down from SNATCH_SECONDS to 0, one per tick.
	 */
	private int secondsLeft;
	/**
	 * Chooses the rent request and adds the rent extra to the page it opens; it is set again from
	 * each start intent.
	 */
	private boolean isRent;
	/** 已经交给选大秘页面的大秘数 */
	private int shownCount;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 每次下单重新开始计时
		isRent = intent != null && "rentIntent".equals(intent.getStringExtra("rentIntent"));
		secondsLeft = SNATCH_SECONDS;
		shownCount = 0;
		// Dropping any pending tick first keeps a restart from running two countdowns at once on
		// the same handler.
		handler.removeCallbacks(tick);
		handler.post(tick);
		// The countdown is not resumed if the system kills the service.
		return START_NOT_STICKY;
	}

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent(Constants.SNATCH_ACTION);
			intent.putExtra(Constants.SNATCH_BUTTON_ID, Constants.SNATCH_TIME);
			intent.putExtra(Constants.SNATCH_TIME_CONTENT, TimeUtil.getSnatchTime(secondsLeft));
			sendBroadcast(intent);
			// The zero tick still broadcasts 00:00 before stopping, so a full run has 601 ticks
			// from 10:00 down.
			if (secondsLeft <= 0) {
				stopSelf();
				return;
			}
			// This is true at 600, 590, ... 10, so the first request goes out at once and there
			// are 60 in all, none at 0.
			if (secondsLeft % GRAB_INTERVAL == 0) {
				getGrabusers();
			}
			secondsLeft--;
			handler.postDelayed(this, 1000);
		}
	};

	private void getGrabusers() {
		GrabusersRequest request = new GrabusersRequest("", "", "", "", "");
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e(TAG, "getGrabusers:" + content);
				// A reply that is not valid JSON leaves response null and is ignored below, as is
				// a failed or empty one.
				AgentlistResponse response = null;
				try {
					response = new Gson().fromJson(content, AgentlistResponse.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (response != null && response.isSuccess() && !EmptyUtil.isEmpty(response.getAgent())) {
					showSecretary(response);
				}
			}
		};
		if (isRent) {
			APIClient.getIntentGrabusers(request, responseHandler);
		} else {
			APIClient.getGrabusers(request, responseHandler);
		}
	}

	/**
	 * 选大秘页面在前台时发广播刷新列表，否则有新的大秘抢单时打开选大秘页面
	 */
	private void showSecretary(AgentlistResponse response) {
		if (WaitSecretaryActivity.stateRefresh) {
			Intent intent = new Intent(Constants.SELECT_ACTION);
			intent.putExtra(SelectSecretaryActivity.TAG, response);
			sendBroadcast(intent);
		} else if (response.getAgent().size() > shownCount) {
			Intent intent = new Intent(this, SelectSecretaryActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("selectstate", true);
			if (isRent) {
				intent.putExtra("isRentHouse", "rentIntent");
			}
			intent.putExtra(SelectSecretaryActivity.TAG, response);
			startActivity(intent);
		}
		// This is recorded after either branch, so a later page opens only when the list grows
		// past this size; e.g. 2 shown and then 3 received opens it, while 3 received again does
		// not.
		shownCount = response.getAgent().size();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending tick so the countdown does not go on after the service is stopped.
		handler.removeCallbacks(tick);
	}
}
