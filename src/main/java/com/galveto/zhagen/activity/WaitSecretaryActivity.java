/*
 * Waiting screen for agents to claim the user's request. Unless the intent carries "retry", it
 * sends the buy or rent request saved in a file, and a successful reply starts
 * SnatchSecretaryService. With "retry" it starts the service at once. A receiver registered for
 * SNATCH_ACTION shows the countdown text the service broadcasts, until onDestroy unregisters it.
 * The look button opens the agent selection screen in the matching buy or rent mode.
 */
package com.galveto.zhagen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.IntentionRequest;
import com.galveto.zhagen.http.net.RentIntentionRequest;
import com.galveto.zhagen.service.SnatchSecretaryService;
import com.galveto.zhagen.util.FileUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 等待大秘抢单：提交保存的买房/租房意向，启动抢单服务
 */
public class WaitSecretaryActivity extends HFBaseActivity implements View.OnClickListener {

	private static final String TAG = WaitSecretaryActivity.class.getSimpleName();
	/**
	 * SelectSecretaryActivity在前台时为true（它的onResume/onStop设置），抢单服务此时发广播而不是启动它
	 */
	public static boolean stateRefresh = false;
	/**
	 * The value "rentIntent" selects the rent flow; any other value, including null, means the buy
	 * flow.
	 */
	private String rentIntent;
	private TextView tvTime;
	private SnatchReceiver receiver;

	@Override
	public int layoutResID() {
		return R.layout.activity_wait_secretary;
	}

	@Override
	public void initView() {
		initNavigationBar("等待抢单");
		rentIntent = getIntent().getStringExtra("rentIntent");
		tvTime = (TextView) findViewById(R.id.wait_secretary_time);
		findViewById(R.id.wait_secretary_look).setOnClickListener(this);
		receiver = new SnatchReceiver();
		// Registered before anything can start the service, so no countdown broadcast arrives
		// before the receiver exists.
		registerReceiver(receiver, new IntentFilter(Constants.SNATCH_ACTION));
		// "retry"时选大秘页面已经重新提交过意向
		if (getIntent().getStringExtra("retry") != null) {
			startSnatch();
		} else if ("rentIntent".equals(rentIntent)) {
			// The request object saved earlier under FILE_RENT_INTENTION is sent as stored; the
			// buy branch below does the same with FILE_INTENTION.
			APIClient.getRentIntention((RentIntentionRequest) FileUtil.getFileObject(Constants.FILE_RENT_INTENTION), handler);
		} else {
			APIClient.getIntention((IntentionRequest) FileUtil.getFileObject(Constants.FILE_INTENTION), handler);
		}
	}

	/**
	 * 提交意向成功后开始抢单
	 */
	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
		@Override
		public void onStart() {
			super.onStart();
			showLoadingView(true);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			Log.e(TAG, "intention:" + content);
			BaseResponse response = null;
			try {
				response = new Gson().fromJson(content, BaseResponse.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// Only a parsed success starts the service; a parsed failure shows the server's
			// message in a dialog.
			if (response != null && response.isSuccess()) {
				startSnatch();
			} else if (response != null) {
				showDialogs(response.getMsg());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("网络请求失败！");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			hideLoadingView();
		}
	};

	private void startSnatch() {
		Intent intent = new Intent(context, SnatchSecretaryService.class);
		// The service gets the same flag, so it can tell rent from buy.
		intent.putExtra("rentIntent", rentIntent);
		startService(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wait_secretary_look:
				Intent intent = new Intent(context, SelectSecretaryActivity.class);
				intent.putExtra("selectstate", true);
				// The selection screen gets the rent marker only in the rent flow; otherwise it
				// gets selectstate alone.
				if ("rentIntent".equals(rentIntent)) {
					intent.putExtra("isRentHouse", "rentIntent");
				}
				startActivity(intent);
				break;
		}
	}

	/**
	 * 抢单服务发来的倒计时
	 */
	public class SnatchReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts with any other button id are ignored.
			if (intent.getIntExtra(Constants.SNATCH_BUTTON_ID, 0) == Constants.SNATCH_TIME) {
				tvTime.setText(intent.getStringExtra(Constants.SNATCH_TIME_CONTENT));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called on every destroy, matching the registration in initView.
		unregisterReceiver(receiver);
	}
}
