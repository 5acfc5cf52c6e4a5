/*
 * Second registration step: shows the phone number passed from RegisterActivity, takes the SMS
 * code and registers through APIClient.getRegiste. It then logs in with the same phone and
 * password and finally signs in to EMClient. Control runs register success → getLogin →
 * EMClient.login → handler message → GuidanceActivity, and LoginAndRegisterActivity.activity and
 * this screen are finished at the end. A 60-second TimeCount keeps the resend link disabled, and a
 * successful resend through getVCode restarts it. The verify and register handlers are tracked in
 * fields, so a new request cancels the old one and onDestroy cancels both.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.App;
import com.example.zhagen.R;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.GetVerifyRequest;
import com.galveto.zhagen.http.net.LoginAndRegistRequest;
import com.galveto.zhagen.http.net.LoginAndRegistRespon;
import com.galveto.zhagen.util.EmptyUtil;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.view.EditTextInput;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 注册界面
 */
@Deprecated
public class RegisterTwoActivity extends HFBaseActivity implements View.OnClickListener {
	private LinearLayout layout;
	private TextView uPhonetv;
	private TextView restart;
	private EditTextInput uCodeet;
	private Button submit;

	/**
	 * Latest handlers for the verify and register calls, replaced in onPreExecute and cancelled in
	 * onDestroy; the login call is not tracked.
	 */
	private AsyncHttpResponseHandler getAsynHandlerVCode;
	private AsyncHttpResponseHandler getAsynHandlerRegister;
	/**
	 * The phone and password come from the launching intent in getUPone and are reused unchanged
	 * for register, login and the saved user info.
	 */
	private String uPhone;
	private String uPassword, uCode;
	GetVerifyRequest request;
	private TimeCount time;
	private MyPerference mp;
	/**
	 * Chat credentials taken from the login response and passed to EMClient.login.
	 */
	private String hxusername;
	private String hxpassword;

	@Override
	public int layoutResID() {
		return R.layout.activity_register_two;
	}

	public void initView() {
		mp = new MyPerference(getApplicationContext());
		// Must run before the views are filled, because uPhonetv.setText below shows the phone
		// read here.
		getUPone();
		initNavigationBar("注册");
		layout=(LinearLayout) findViewById(R.id.act_registe_two_layout);
		uPhonetv = (TextView) findViewById(R.id.act_register_two_tv_phone);
		uCodeet = (EditTextInput) findViewById(R.id.act_registe_two_code);
		restart = (TextView) findViewById(R.id.act_registe_two_restart);
		submit = (Button) findViewById(R.id.act_registe_two_submit);

		uCodeet.setTypeText();

		uCodeet.setMaxLength(6);
		uCodeet.setHintText(getString(R.string.input_code));
		restart.setOnClickListener(this);
		submit.setOnClickListener(this);
		uPhonetv.setText(uPhone);
		// 60000 ms in 1000 ms ticks gives about a 60-second countdown on the resend link. It
		// starts as soon as the screen opens because RegisterActivity has just sent a code.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		time.start();
	}

	public void getUPone() {
		// Keys match the extras RegisterActivity puts before calling startActivityForResult.
		uPhone = getIntent().getExtras().getString("uPhone");
		uPassword = getIntent().getExtras().getString("password");

	}

	/**
	 * Countdown that disables the resend TextView while it runs and re-enables it with the text
	 * 重新获取 when it ends.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			restart.setText("重新获取");
			restart.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			restart.setClickable(false);
			// Whole seconds left, e.g. 59400 ms gives 59. The label is written one second later
			// and only while the link is still unclickable, so a delayed update that arrives after
			// onFinish cannot overwrite 重新获取.
			final long s = millisUntilFinished / 1000;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!restart.isClickable()) {
						restart.setText(s + "秒");
					}
				}
			}, 1000);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_registe_two_restart:
			// Builds a fresh type-1 verify request for the same phone; the countdown restarts only
			// when the server answers with error 0.
			request = new GetVerifyRequest();
			request.setTel(uPhone);
			request.setType(1);
			getVCode(request);

			break;
		case R.id.act_registe_two_submit:

			uCode = uCodeet.getContent();
			// Only emptiness is checked here; whether the code is correct is decided by the
			// server, which reports error 1 in getRegiste.
			if (EmptyUtil.isEmpty(uCode)) {
				showDialogs(getString(R.string.yanzhengmabunengkong));
			} else {
				LoginAndRegistRequest request = new LoginAndRegistRequest();
				request.setAuth(uCode);
				request.setTel(uPhone);
				request.setPassword(uPassword);
				getRegiste(request);

			}

			break;
		}
	}

	public void getVCode(GetVerifyRequest request){
		APIClient.getVerify(request,new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Same pattern as RegisterActivity: the previous verify handler gets cancle and
				// this handler becomes the tracked one.
				if (getAsynHandlerVCode != null) {
					getAsynHandlerVCode.cancle();
				}
				getAsynHandlerVCode = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				BaseResponse response = null;
				try {
					Gson gson = new Gson();
					response = gson.fromJson(content, BaseResponse.class);
				} catch (Exception e) {
					showToast("网络请求异常！");
				}
				if (response == null) {
					return;
				}
				if (response.getError() == 0){
					// Calling start again restarts the countdown from 60 seconds, which disables
					// resend until it ends.
					time.start();
				}
				showToast(response.getMsg());
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				hideLoadingView();
				showToast("网络请求失败！");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingView();
			}
		});
	}

	public void getRegiste(LoginAndRegistRequest request){
		APIClient.getRegiste(request,new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (getAsynHandlerRegister != null) {
					getAsynHandlerRegister.cancle();
				}
				getAsynHandlerRegister = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				LoginAndRegistRespon response = null;
				try {
					Gson gson = new Gson();
					response = gson.fromJson(content, LoginAndRegistRespon.class);
					// Logging dereferences response inside the try, so a null parse result also
					// ends in the catch and its toast.
					Log.i("gg", "error="+response.getError()+"--msg="+response.getMsg());
				} catch (Exception e) {
					showToast("网络请求异常！");
				}
				if(response!=null){
					if (response.getError() == 0) {
						// Masks the middle digits for the display name, e.g. 13812345678 becomes
						// 138****5678; substring(7) keeps the last four digits of an 11-digit
						// number.
						String usernameString = uPhone.substring(0, 3) + "****" +uPhone.substring(7);
						 MyPerference.setUserInfoSave(usernameString, uPhone,
									response.getUid(), uPassword,response.getUserheaderimg(),response.getHxusername(),response.getHxpassword());
						// The alias is the uid with a u in front, e.g. uid 42 gives u42.
						App.getInstance().setAlias( "u"+response.getUid());
						LoginAndRegistRequest request = new LoginAndRegistRequest();
						request.setTel(uPhone);
						request.setPassword(uPassword);
						// Registration success leads straight into a login with the same
						// credentials.
						getLogin(request);
					} else if (response.getError() == 1){
						hideLoadingView();
						showDialogs("验证码错误");
					}else {
						hideLoadingView();
						showDialogs(response.getMsg());
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast("网络请求失败！");
				hideLoadingView();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingView();
			}
		});
	}
	
	/**
	 * Created when the activity is constructed, so handleMessage runs on the main thread. The
	 * EMClient success callback posts here instead of touching views itself, and the message value
	 * is never examined.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			hideLoadingView();
			Intent intent = new Intent();
			intent.setClass(RegisterTwoActivity.this, GuidanceActivity.class);
			startActivity(intent);
			// Closes the earlier login/register screen through its static activity reference and
			// then this one, leaving GuidanceActivity on top.
			LoginAndRegisterActivity.activity.finish();
			finish();
		}
	};
	
	public void getLogin(LoginAndRegistRequest request){
		APIClient.getLogin(request, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				LoginAndRegistRespon response = null;
				try {
					Gson gosn = new Gson();
					response = gosn.fromJson(content, LoginAndRegistRespon.class);
					Log.i("gg", "error="+response.toString());
				} catch (Exception e) {
					showToast("网络请求异常！");
				}
				if(response!=null){
					if (response.getError() == 0) {
						String usernameString = uPhone.substring(0, 3) + "****" +uPhone.substring(7);
						// User info and alias are saved a second time here, now from the login
						// response.
						MyPerference.setUserInfoSave(usernameString, uPhone,
								response.getUid(), uPassword,response.getUserheaderimg(),response.getHxusername(),response.getHxpassword());
					   App.getInstance().setAlias( "u"+response.getUid());
					 
					   //保存环信用户名和密码
					   System.out.println("我自己环信用户名"+response.getHxusername());
					
					   // The chat credentials are stored in MyPerference under Hxusername and
					   // Hxpassword, and also kept in the fields used for EMClient.login.
					   mp.saveString("Hxusername", response.getHxusername());
					   mp.saveString("Hxpassword", response.getHxpassword());
					   
					   hxusername=response.getHxusername();
					   hxpassword=response.getHxpassword();
	
					   
						// Every EMClient callback hands its UI work to the main thread through
						// runOnUiThread or handler.
						EMClient.getInstance().login(hxusername,
								hxpassword, new EMCallBack() {// 回调
									@Override
									public void onSuccess() {
									   System.out.println("==================");
										handler.sendEmptyMessage(1);
									}

									@Override
									public void onProgress(int progress, String status) {
										// Progress reports only re-show the loading view, which
										// onFinish of the HTTP handler may already have hidden.
										runOnUiThread(new Runnable() {
											public void run() {
												showLoadingView(true);
											}
										});
									}

									@Override
									public void onError(final int code, final String message) {
										runOnUiThread(new Runnable() {
											public void run() {
												hideLoadingView();
												showToast("登录失败");
											}
										});
									}
								});

					} else if (response.getError() == 2){
						// Error 2 means the user does not exist; here the loading view is left for
						// onFinish to hide.
						showDialogs("用户不存在");
					}else {
						hideLoadingView();
						showDialogs(response.getMsg());
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);

				hideLoadingView();
				showToast("网络请求失败！");
			}

			@Override
			public void onFinish() {
				// Hides loading before super.onFinish. EMClient login may still be running at this
				// point, and its callbacks handle the view after that.
				hideLoadingView();
				super.onFinish();

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls cancle on the tracked verify and register handlers and drops the references when
		// the screen is destroyed.
		if (getAsynHandlerVCode != null) {
			getAsynHandlerVCode.cancle();
			getAsynHandlerVCode=null;
		}
		if (getAsynHandlerRegister != null) {
			getAsynHandlerRegister.cancle();
			getAsynHandlerRegister=null;
		}
	}
}
