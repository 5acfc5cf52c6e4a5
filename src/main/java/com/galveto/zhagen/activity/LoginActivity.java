/*
 * Signs a user in with a phone number and password. onClick checks the input, builds a request
 * whose signature is a double MD5 of the phone number and today's date, and hands it to getLogin.
 * A successful server login saves the user's details, sets a push alias, then logs in to EMClient
 * with the chat credentials the server returned. That login's success calls getIsPush, and only a
 * zero error from getIsPush posts to handler, which opens MainActivity in a fresh task. The
 * mobiles and password fields carry the submitted values through these callbacks, and
 * getAsynHandlerLogin tracks the running login so a newer one or onDestroy can cancel it.
 */
package com.galveto.zhagen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.galveto.zhagen.http.net.LoginAndRegistRequest;
import com.galveto.zhagen.http.net.LoginAndRegistRespon;
import com.galveto.zhagen.http.net.PushRequest;
import com.galveto.zhagen.util.EmptyUtil;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.PatternStringUtirl;
import com.galveto.zhagen.view.EditTextInput;
import com.galveto.zhagen.view.EditTextInputPwd;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 登陆界面
 */
@Deprecated
@SuppressLint("ResourceAsColor")
public class LoginActivity extends HFBaseActivity implements View.OnClickListener{
	private Button submit;
	private TextView findPassword;
	private EditTextInput uPhone;
	private EditTextInputPwd uPassword;
	/**
	 * Set on each submit click and read later by the login callback and by handler, so they always
	 * hold the latest submitted values.
	 */
	private String mobiles, password;
	/*异步请求*/
	private com.loopj.android.http.AsyncHttpResponseHandler getAsynHandlerLogin;
	private String signature;
    private LinearLayout layout;
    /**
     * Any message ends the login flow whatever its what value: it passes the submitted phone and
     * password to MainActivity, clears the task so back cannot return here, and finishes this
     * activity. Only getIsPush posts to it.
     */
    Handler handler =new Handler(){
    		@Override
    		public void handleMessage(Message msg) {
    		Intent intent = new Intent();
    		intent.setClass(LoginActivity.this, MainActivity.class);
    		intent.putExtra("uPhone", mobiles);
    		intent.putExtra("password", password);
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    		startActivity(intent);
    		LoginActivity.this.finish();
    		};
    };
    
	@Override
	public int layoutResID() {
		return R.layout.activity_login;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void initView() {
		initNavigationBar("登录");
		// Registration is opened for a result with request code 1.
		getRightTvLin("注册").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		layout = (LinearLayout) findViewById(R.id.act_login_layout);
		// Alpha runs from 0 to 255, so 60 leaves the background about a quarter opaque.
		layout.getBackground().setAlpha(60);
		findPassword = (TextView) findViewById(R.id.act_login_findpassword);
		uPhone = (EditTextInput) findViewById(R.id.act_login_phone);
		uPassword = (EditTextInputPwd) findViewById(R.id.act_login_password);
		submit = (Button) findViewById(R.id.act_login_submit);
		/* 输入手机号 */
		uPhone.setTypePhone();
		// The 11-character cap on the phone field and the 16-character cap on the password field
		// match the limits checked on submit.
		uPhone.setMaxLength(11);
		uPhone.setHintText(getString(R.string.phonehint));
		/* 输入密码 */
		uPassword.setMaxLength(16);
		uPassword.setHintText(getString(R.string.input_password));
		findPassword.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_login_submit:
			/*
			 * 登陆点击时先判断手机号是否为空
			 */
			mobiles = uPhone.getContent();
			password = uPassword.getContent();
			// Checks run in order and stop at the first failure, each with its own dialog: empty
			// phone, bad phone format, empty password, then a length outside 6 to 16 characters.
			if (EmptyUtil.isEmpty(mobiles)) {
				showDialogs(getString(R.string.shoujihaobunengweikong));
			} else if (!PatternStringUtirl.isMobileNum(mobiles)) {
				showDialogs(getString(R.string.shoujihaogeshi));
			} else if (EmptyUtil.isEmpty(password)) {
				showDialogs(getString(R.string.mimabunengweikong));
			} else if (password.length() < 6 || password.length() > 16) {
				showDialogs(getString(R.string.mimachangdu));
			} else {
				LoginAndRegistRequest loginAndRegistRequest = new LoginAndRegistRequest();
				loginAndRegistRequest.setTel(mobiles);
				loginAndRegistRequest.setPassword(password);
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				// The phone number followed by today's yyyyMMdd date in the device's default time
				// zone is hashed to 32 hex characters, and that hex string is hashed again, so the
				// signature changes at local midnight.
				signature = md5(md5(mobiles + format.format(new Date())));
				loginAndRegistRequest.setSignature(signature);
				getLogin(loginAndRegistRequest);
			}
			break;
		case R.id.act_login_findpassword:
			Intent findIntent = new Intent(this, FindPasswordActivity.class);
			startActivity(findIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns the lowercase hex MD5 of sourceText, or an empty string if no MD5 digest can be
	 * obtained.
	 */
	public static String md5(String sourceText) {
		
		MessageDigest md5 = null;
		try {
			 md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] charArray = sourceText.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		for (int i = 0; i < charArray.length; i++){
			// Each char is narrowed to its low 8 bits, which equals its ASCII byte for digits and
			// ASCII letters such as the phone and date text.
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking with 0xff maps the signed byte to 0..255, so -1 prints as ff. Values under
			// 16 get a leading zero, so 10 prints as 0a, giving two characters per byte and 32 in
			// all.
			int val = (md5Bytes[i]) & 0xff;
			if (val < 16)
				hexValue.append("0"); 
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
	
	
	
	/**
	 * 获取是否推送的接口
	 */
	public void getIsPush(PushRequest pushRequest) {
		// Called only after the chat login succeeds, always with PushRequest(1).
		APIClient.getIsPush(pushRequest, new AsyncHttpResponseHandler() {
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
				BaseResponse baseResponse = null;
				try {
					Gson gosn = new Gson();
					// If parsing throws, a toast is shown and baseResponse stays null, so nothing
					// else happens.
					baseResponse = gosn.fromJson(content, BaseResponse.class);
				} catch (Exception e) {
					showToast("网络请求异常！");
				}
				if (null != baseResponse) {
					// code==0 成功；其他失败
					if (baseResponse.getError()==0) {
						// A zero error hands off to handler, which leaves this screen; the server
						// message is toasted either way.
						handler.sendEmptyMessage(1);
					}
					showToast(baseResponse.getMsg());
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
		});
	}

	/**
	 * 登录接口
	 */
	public void getLogin(LoginAndRegistRequest loginAndRegistRequest) {
		APIClient.getLogin(loginAndRegistRequest, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showLoadingView(true);
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						// Cancels any login still in flight and records this one, so only the
						// newest request stays tracked for onDestroy to cancel.
						if (null != getAsynHandlerLogin) {
							getAsynHandlerLogin.cancle();
						}
						getAsynHandlerLogin = this;
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						LoginAndRegistRespon baseResponse = null;
						try {
							Gson gosn = new Gson();
							baseResponse = gosn.fromJson(content, LoginAndRegistRespon.class);
						} catch (Exception e) {
							showToast("网络请求异常！");
						}
						if (null != baseResponse) {
							// code==0 成功；其他失败
							if (baseResponse.getError()==0) {
								// User details and chat credentials are saved before the chat
								// login starts, so they stay saved even if that login fails.
								MyPerference.setUserInfoSave(baseResponse.getUsername(), mobiles, baseResponse.getUid(), 
										password, baseResponse.getUserheaderimg(),baseResponse.getHxusername(),baseResponse.getHxpassword());
								// The alias is the letter u followed by the uid, so uid 42 gives
								// u42.
								App.getInstance().setAlias("u"+baseResponse.getUid());
								System.out.println("我自己环信用户名"+baseResponse.getHxusername());
								// Logs in with the chat username and password from the server
								// response, not the typed ones.
								EMClient.getInstance().login(baseResponse.getHxusername(),baseResponse.getHxpassword(), new EMCallBack() {//回调
									@Override
									public void onSuccess() {
										System.out.println("==================");
										getIsPush(new PushRequest(1));
										
										}
									@Override
									public void onProgress(int progress, String status) {
										}
									@Override
									public void onError(int code, String message) {
										// Goes through runOnUiThread so the toast is shown on the
										// UI thread whichever thread calls onError.
										runOnUiThread(new Runnable() {
											public void run() {
												showToast("登录失败");
											}
										});
										}
								});
								
								
							}
							// Shown for every parsed response. A parse failure instead gives two
							// toasts: the exception one and 无网络数据.
							showToast(baseResponse.getMsg());
						}else {
							showToast("无网络数据");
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
				});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a login still pending when the screen is destroyed and drops the reference.
		if (null!=getAsynHandlerLogin) {
			getAsynHandlerLogin.cancle();
			getAsynHandlerLogin = null;
		}
	}
}
