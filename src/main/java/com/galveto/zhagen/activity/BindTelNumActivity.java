/*
 * Binds a phone number to the signed-in user. The user enters a number and a picture code; once
 * the picture code matches the locally generated one, getVCode asks the server for an SMS code and
 * starts a countdown that blocks re-requests. Submitting the number with the SMS code calls
 * bindTelNum, which stores the returned user details, logs in to the chat service with the
 * returned credentials, and then closes, returns a result, or opens MainActivity depending on the
 * "toBindTel" extra. Skipping closes for the same two flags and otherwise opens MainActivity with
 * no phone.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chatuidemo.App;
import com.example.zhagen.R;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.BindTelResponse;
import com.galveto.zhagen.http.net.GetBindTelRequest;
import com.galveto.zhagen.http.net.GetVerifyRequest;
import com.galveto.zhagen.util.EmptyUtil;
import com.galveto.zhagen.util.GetVersionName;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.PatternStringUtirl;
import com.galveto.zhagen.view.Code;
import com.galveto.zhagen.view.EditTextInput;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class BindTelNumActivity extends HFBaseActivity implements View.OnClickListener{
	LinearLayout ll_bindtelnum_layout;
	EditTextInput et_tel_bind;//手机号
	EditTextInput et_message_code;//短信验证码
	TextView tv_reget_message_code;
	LinearLayout ll_pic_code;
	EditTextInput et_pic_code;//图形验证码
	ImageView iv_pic_code;//图片
	Button btn_enter_bind;//确定
	GetVerifyRequest getVerifyRequest;
	/**
	 * Text of the current picture code, compared case-insensitively with the user's input;
	 * replaced together with the image each time the image is tapped.
	 */
	String getPicCode;
	TextView tv_skip;//跳过
	/**
	 * Preference store for this activity; the uid read from it goes into the bind request, and the
	 * chat credentials are written back to it after a successful bind.
	 */
	MyPerference mp;
	private String hxusername;
	private String hxpassword;
	/**
	 * Handler of the latest SMS-code request, kept so a new request can cancel the previous one.
	 */
	private AsyncHttpResponseHandler getAsynHandlerVCode;
	private int fromBindTel;


	/**
	 * Countdown of 60000 ms in 1000 ms ticks, created in initView; getVCode starts it after a
	 * successful request and onDestroy cancels it.
	 */
	private TimeCount timeOut;

	@Override
	public int layoutResID() {
		return R.layout.activity_bind_tel_num;
	}

	@Override
	public void initView() {
		hideTitle();
		mp=new MyPerference(this);
		ll_bindtelnum_layout=(LinearLayout)findViewById(R.id.ll_bindtelnum_layout);
		et_tel_bind=(EditTextInput)findViewById(R.id.et_tel_bind);
		et_message_code=(EditTextInput)findViewById(R.id.et_message_code);
		tv_reget_message_code=(TextView)findViewById(R.id.tv_reget_message_code);
		ll_pic_code=(LinearLayout)findViewById(R.id.ll_pic_code);
		et_pic_code=(EditTextInput)findViewById(R.id.et_pic_code);
		iv_pic_code=(ImageView)findViewById(R.id.iv_pic_code);
		btn_enter_bind=(Button)findViewById(R.id.btn_enter_bind);
		tv_skip=(TextView)findViewById(R.id.tv_skip);


		// The picture and its expected text are read together here, and again on each tap of the
		// image.
		iv_pic_code.setImageBitmap(Code.getInstance().getBitmap());
		getPicCode=Code.getInstance().getCode();//验证码图片

		et_pic_code.setTypeText();
		et_pic_code.setMaxLength(4);
		et_tel_bind.setTypePhone();
		// Phone input is capped at 11 characters, matching the length check before sending; the
		// SMS code is capped at 6.
		et_tel_bind.setMaxLength(11);
		et_message_code.setTypePhone();
		et_message_code.setMaxLength(6);

		setListener();

		//创建60s计时器
        timeOut = new TimeCount(60000, 1000);

	}

	/**
	 * 设置监听
	 */
	private void setListener() {

		tv_reget_message_code.setOnClickListener(this);
		iv_pic_code.setOnClickListener(this);
		btn_enter_bind.setOnClickListener(this);
		tv_skip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.tv_skip:
                // When opened from either of these two screens, skipping just closes; otherwise
                // MainActivity starts as the new task root with an empty phone and password,
                // clearing the back stack.
                if (getIntent().getIntExtra("toBindTel",-1) == Constants.WITCH_ACTIVITY_TO_BINDTEL || getIntent().getIntExtra("toBindTel",-1) == Constants.MINEINFO_TO_BINDTELNUM_FLAG) {
                    finish();
                } else {
                    Intent i = new Intent();
                    i.setClass(this, MainActivity.class);
                    i.putExtra("uPhone",  "");
                    i.putExtra("password",  "");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
                break;
            case R.id.iv_pic_code://图片验证码
                iv_pic_code.setImageBitmap(Code.getInstance().getBitmap());
                getPicCode = Code.getInstance().getCode();
                break;
            case R.id.tv_reget_message_code: //获取验证码
                // Checks run in order and stop at the first failure: empty phone, length other
                // than 11, pattern mismatch, empty picture code, then a case-insensitive mismatch,
                // so "ab3d" matches "AB3D".
                String v_code = et_pic_code.getContent().toString().trim();//图片验证码输入的值

                if (EmptyUtil.isEmpty(et_tel_bind.getContent())) {
                    showDialogs("请输入手机号");
                } else if (et_tel_bind.getContent().length() != 11) {
                    showDialogs("手机位数不对哦");
                } else if (!PatternStringUtirl.isMobileNum(et_tel_bind.getContent())) {
                    showDialogs("手机号格式不对哦");
                } else if (v_code == null || v_code.equals("")) {
                    showDialogs("图片验证码不能为空哦");
                } else if (!v_code.equalsIgnoreCase(getPicCode)) {// 匹配验证码是否相同
                    showDialogs("图片验证码错误");
                } else {
                    getVerifyRequest = new GetVerifyRequest();
                    getVerifyRequest.setTel(et_tel_bind.getContent());
                    //type 3：绑定手机号
                    getVerifyRequest.setType(3);
                    getVerifyRequest.setVersion(GetVersionName.getVersionName(context));
                    getVCode(getVerifyRequest);
                }
                break;
            case R.id.btn_enter_bind://绑定手机提交
                // The bind request is not gated by the picture code; it needs only a valid phone
                // and a non-empty SMS code.
                if (EmptyUtil.isEmpty(et_tel_bind.getContent())) {
                    showDialogs("请输入手机号");
                } else if (et_tel_bind.getContent().length() != 11) {
                    showDialogs("喕，手机位数不对哦");
                } else if (!PatternStringUtirl.isMobileNum(et_tel_bind.getContent())) {
                    showDialogs("喕，手机号格式不对哦");
                } else if (EmptyUtil.isEmpty(et_message_code.getContent())) {
                    showDialogs("喕，验证码不能为空哦");
                } else {
                    GetBindTelRequest getBindTelRequest = new GetBindTelRequest();
                    getBindTelRequest.setTel(et_tel_bind.getContent());//需要绑定的手机号
                    getBindTelRequest.setAuth(et_message_code.getContent());//验证码
                    // A missing uid preference sends "0".
                    getBindTelRequest.setUid(mp.getInt("uid",0)+"");//用户uid
                    getBindTelRequest.setVersion(GetVersionName.getVersionName(context));//版本名
                    bindTelNum(getBindTelRequest);
                }
                break;
		}

	}
	
	
//---------------------------与服务器交互---------------------------------------------
    /**
     * 提交手机号和验证码进行手机绑定
     */

	private void bindTelNum(GetBindTelRequest getBindTelRequest) {
		APIClient.getBindTelNum(getBindTelRequest, new AsyncHttpResponseHandler() {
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
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("啦啦啦啦", "onSuccess");
                // Declared outside the try so the server message can still be toasted after an
                // exception in the handling below, as long as parsing itself succeeded.
                BindTelResponse response = null;
                try{
					Gson gson = new Gson();
					response = gson.fromJson(content, BindTelResponse.class);
					// Only error code 0 stores the user and starts the chat login; any other code
					// just toasts the server message.
					if (response.getError() == 0) {
						MyPerference.getInstance(App.applicationContext).saveString("phoneNum", et_tel_bind.getContent());
						MyPerference.setUserTel(et_tel_bind.getContent());
						MyPerference.setUserInfoSave(response.getUsername(), response.getTel(),
								response.getUid(), "", response.getUserheaderimg(), response.getHxusername(), response.getHxpassword());
						// Push alias is "u" followed by the uid, e.g. uid 42 gives "u42".
						App.getInstance().setAlias("u" + response.getUid());//设置极光推送的别名
						hxusername = response.getHxusername();
						hxpassword = response.getHxpassword();
						mp.saveString("Hxusername", hxusername);
			    		mp.saveString("Hxpassword", hxpassword);
						// The chat login is asynchronous: onFinish below hides the loading view
						// when the HTTP call ends, and the routing happens later in the login's
						// onSuccess.
						EMClient.getInstance().login(hxusername, hxpassword, new EMCallBack() {

					        @Override
					        public void onError(int code, String message) {
					            // The toast is posted to the UI thread because this callback may
					            // arrive on another thread.
					            runOnUiThread(new Runnable() {
					                public void run() {
					                    showToast("登录失败");
					                }
					            });
					        }

					        @Override
					        public void onProgress(int progress, String status) {
								Log.i("gg", "huanxin开启中。。。");
								runOnUiThread(new Runnable() {
									public void run() {
										hideLoadingView();
									}
								});
					        }

					        @Override
					        public void onSuccess() {
					        	// Push is resumed only after the chat login succeeds.
					        	JPushInterface.resumePush(getApplicationContext());
								// Routing by the "toBindTel" extra: the first flag just closes,
								// the profile flag returns RESULT_OK to the caller, and anything
								// else, including the -1 default, opens MainActivity as a fresh
								// task carrying the bound phone.
								if (getIntent().getIntExtra("toBindTel", -1) == Constants.WITCH_ACTIVITY_TO_BINDTEL) {
                                    finish();
								}else if (getIntent().getIntExtra("toBindTel", -1) == Constants.MINEINFO_TO_BINDTELNUM_FLAG) {
                                    Intent intentResult = new Intent(BindTelNumActivity.this,MineInfoNotityActivity.class);
                                    setResult(RESULT_OK,intentResult);
                                    finish();
								}else {
                                    Intent i = new Intent();
                                    i.setClass(BindTelNumActivity.this, MainActivity.class);
                                    i.putExtra("uPhone",  et_tel_bind.getContent());
                                    i.putExtra("password",  "");
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);
                                }
					        }
					    });
					}
				}catch(Exception e){
					showToast("网络请求异常！");
				}
                // Runs after the success path too, so a successful bind also toasts the server's
                // message.
                if (response != null) {
                    showToast(response.getMsg());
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
	 * 请求发送短信验证码，成功后开始倒计时
	 * @param getVerifyRequest 接口请求的参数
	 */
	public void getVCode(GetVerifyRequest getVerifyRequest) {
		APIClient.getVerify(getVerifyRequest, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Calls cancle() on the previous SMS-code request's handler and records this one,
				// so repeated taps leave only the latest handler stored.
				if (getAsynHandlerVCode != null) {
					getAsynHandlerVCode.cancle();
				}
				getAsynHandlerVCode = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try{
					Gson gson = new Gson();
					BaseResponse response = gson.fromJson(content, BaseResponse.class);
					// Only error code 0 starts the countdown; the label shows "60秒" at once and
					// onTick takes over from there.
					if (response.getError() == 0) {
						tv_reget_message_code.setText("60秒");
						timeOut.start();
					} else {
						showDialogs(response.getMsg());
					}
				}catch(Exception e){
					showToast("网络请求异常！");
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
				super.onFinish();
				hideLoadingView();
			}
		});
	}



     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the activity's default key-down handling,
        // including that of the back key, does not run.
        return false;
     }

	/**
	 * Drives the resend wait shown on the SMS-code label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {//计时完毕时触发
			// Re-enables the label so the user can request another code.
			tv_reget_message_code.setText("重新获取");
			tv_reget_message_code.setClickable(true);
		}


		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			// Each tick disables the label and shows the remaining whole seconds one second later,
			// e.g. 59400 ms left shows "59秒"; a pending update is dropped once onFinish has made
			// the label clickable again.
			tv_reget_message_code.setClickable(false);
			final long waitTime = millisUntilFinished / 1000;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!tv_reget_message_code.isClickable()) {
                        tv_reget_message_code.setText( waitTime + "秒");
                    }
                }
            }, 1000);
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick or finish callback touches views of a destroyed activity.
        if (timeOut != null){
            timeOut.cancel();
        }
    }
}
