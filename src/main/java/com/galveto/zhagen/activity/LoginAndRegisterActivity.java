/*
 * Drives a phone-number sign-in screen with SMS codes, plus QQ and WeChat sign-in through
 * ShareSDK. initView binds the views, and the screen's single click handler routes every tap.
 * Asking for an SMS code first opens an image-code dialog; only a matching image code sends
 * getVCode, and success starts the 60-second TimeCount that locks the resend label. Phone login
 * (getLogin) and third-party login (getThirdLogin) both store the returned chat credentials and
 * log into EMClient before opening MainActivity. The EMClient and network callbacks reach the UI
 * through handler or runOnUiThread.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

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
import com.galveto.zhagen.http.net.ThirdLoginRequest;
import com.galveto.zhagen.http.net.ThirdLoginResponse;
import com.galveto.zhagen.util.ChangeQQPortraitUtil;
import com.galveto.zhagen.util.DialogInfo;
import com.galveto.zhagen.util.EmptyUtil;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.PatternStringUtirl;
import com.galveto.zhagen.util.StringUtils;
import com.galveto.zhagen.util.ToastUtil;
import com.galveto.zhagen.view.EditTextInput;
import com.galveto.zhagen.view.NumCode;
import com.galveto.zhagen.view.RoundImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/** 进行登录加注册 */
public class LoginAndRegisterActivity extends HFBaseActivity implements OnClickListener {
	//返回键按下的状态标记
	private int index = 1;
	/**
	 * Overwritten from etMessageCode at the start of every onClick, so it always holds the field's
	 * text at the time of the latest tap.
	 */
	private String SMSCode = "";
	private FrameLayout containerView;
	private LinearLayout homeView;
	private RelativeLayout rl_hint;
	private ImageView iv_hint_shutdown;	//关闭提示
	private LinearLayout llQQLogin;
	private LinearLayout llWechatLogin;
	private ImageView iv_qq_login;		//qq登录
	private ImageView iv_sina_login;		//微博登录
	private ImageView iv_wechat_login;	//微信的登录

	/***  注册用的 */
	public static LoginAndRegisterActivity activity;
	EditTextInput vc_code;			//手机验证码
	private TextView tvRegetMessageCode;		//发送验证码
	EditText etNumCode;			//验证码输入
	ImageView ivNumCode;			//验证码显示

	/*** 登录 */
	private ImageView img_return_login;//返回键
	private TextView right_btn_login;
	private LinearLayout layoutL;//页面所有组件的线性布局
	private EditText uPhoneL;//***********电话号码编辑框*********************//
	private Button submitL;//*******************登陆按钮**************//
	private Button btnClearPhone;//*************清空电话号码按钮********************//
	private Button btnClearSms;//*****************清空验证码框按钮********************//
	private CheckBox cbAgree;//同意并按《用户协议》
	private TextView tvAgree;//同意并按《用户协议》
	private EditText etMessageCode;//短信验证码
	private String mobilesL;//******************电话号码********************//
	private String mobilesR;//******************电话号码********************//
	private String hxusername;		//环信用户名
	private String hxpassword;		//环信用户密码
	private String passwordR;
	/**
	 * Countdown that blocks re-requesting an SMS code; it is started only after a successful
	 * getVCode response.
	 */
	private TimeCount timeCount;
	private RoundImageView riv_userpic;//用户头像
	private MyPerference mp;
	/**
	 * The in-flight login handler; a new login request cancels it in onPreExecute, and onDestroy
	 * cancels and clears it.
	 */
	private AsyncHttpResponseHandler getAsynHandlerLogin;
	/**
	 * The in-flight SMS-code handler; each new verification request cancels the previous one
	 * before replacing it.
	 */
	private AsyncHttpResponseHandler getAsynHandlerVCode;
	String getCode = null;
	/**** 弹出框**/
	ImageView ivShutDown;
	Button btnClearPic;
    DialogInfo mDialog;
    View viewDialog;
    TextView tvPost;
    /**
     * The code drawn in the image currently shown in the dialog; it is refreshed together with
     * every new bitmap and compared with etNumCode when tv_post is tapped.
     */
    String numCode = "";//图形验证码

	@Override
	public int layoutResID() {
		return R.layout.activity_login_regist;
	}

	@Override
	public void initView() {
		hideTitle();
		// Stored in a static field and used as the context for the dialog and the toasts below.
		activity=this;
		// ShareSDK is initialised here, before authorize can call ShareSDK.getPlatform from a
		// click.
		ShareSDK.initSDK(this);
		mp = new MyPerference(context);
		mDialog = new DialogInfo(activity);
		containerView = (FrameLayout) findViewById(R.id.container_view);
		homeView = (LinearLayout) findViewById(R.id.lin1);
		rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
		iv_hint_shutdown = (ImageView) findViewById(R.id.iv_hint_shutdown);
		llQQLogin = (LinearLayout) findViewById(R.id.ll_qq_login);
		llWechatLogin = (LinearLayout) findViewById(R.id.ll_wechat_login);
		iv_qq_login = (ImageView) findViewById(R.id.iv_qq_login);
		iv_wechat_login = (ImageView) findViewById(R.id.iv_wechat_login);
		tvRegetMessageCode = (TextView) findViewById(R.id.tv_reget_message_code);
		/** 登录相关初始化*/
		initLogin();
		/**弹出框**/
		initDialog();
		/** 定义一个倒计时的内部类:点击获取验证码发送请求后，进行倒计时，倒计时结束后，再次获取 */
		timeCount = new TimeCount(60000, 1000);
		iv_hint_shutdown.setOnClickListener(this);
		tvRegetMessageCode.setOnClickListener(this);
		iv_qq_login.setOnClickListener(this);
		iv_wechat_login.setOnClickListener(this);
		tvAgree.setOnClickListener(this);
		llQQLogin.setOnClickListener(this);
		llWechatLogin.setOnClickListener(this);
	}


	private void initDialog() {
		//将layout下面的布局转换为view对象
		viewDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_register_getcede,null);
		ivShutDown = (ImageView) viewDialog.findViewById(R.id.iv_shutdown);
		etNumCode = (EditText) viewDialog.findViewById(R.id.et_num_code);
		ivNumCode = (ImageView) viewDialog.findViewById(R.id.iv_num_code);
		tvPost = (TextView) viewDialog.findViewById(R.id.tv_post);
		btnClearPic = (Button) viewDialog.findViewById(R.id.btn_clear_pic);
		// Sets the clear button's starting visibility from the input's current text; the watcher
		// below keeps it in step after that.
		if (!StringUtils.nullStrToEmpty(etNumCode.getText().toString())){
			btnClearPic.setVisibility(View.VISIBLE);
		} else {
			btnClearPic.setVisibility(View.INVISIBLE);
		}
		//监听输入框的变化
		etNumCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable editable) {
				// Shows the clear button only while the image-code input has text.
				if (!TextUtils.isEmpty(editable.toString())){
					btnClearPic.setVisibility(View.VISIBLE);
				} else {
					btnClearPic.setVisibility(View.INVISIBLE);
				}
			}
		});

		ivNumCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the image swaps in a new one, and numCode is read right after the bitmap
				// so that the check in tv_post matches what the user sees.
				ivNumCode.setImageBitmap(NumCode.getInstance().getBitmap());
				numCode = NumCode.getInstance().getCode();
			}
		});
		tvPost.setOnClickListener(this);
		//清空输入的验证码
		btnClearPic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				etNumCode.setText(null);
			}
		});
		//关闭弹出框
		ivShutDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears the input before hiding, because the same dialog view is shown again on
				// the next request.
				etNumCode.setText("");
				mDialog.hiddleDialog();
			}
		});
	}

	/** 监听：触发相应点击事件  */
	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		// Both fields are read on every click, whatever the view, so the tv_post case sends the
		// phone number as typed when the dialog's button is pressed.
		mobilesL = uPhoneL.getText().toString();
		SMSCode = etMessageCode.getText().toString();
		switch (v.getId()) {
			/**同意用户协议的时候，改变颜色 */
			case R.id.cb_agree:
				// The submit button gets the active drawable only when the box is checked, the
				// phone has 11 characters and the code has 6; for example, 11 and 5 keep the plain
				// gold colour.
				if (cbAgree.isChecked()) {
					if (uPhoneL.getText().toString().length() == 11 && etMessageCode.getText().toString().length() == 6) {
						submitL.setBackground(getResources().getDrawable(R.drawable.new_bg_button));
					} else {
						submitL.setBackgroundColor(getResources().getColor(R.color.gold));
					}
				} else {
					submitL.setBackgroundColor(getResources().getColor(R.color.gold));
				}
				break;
			case R.id.img_return_login:
				finish();//返回键关闭此页面
				break;
			case R.id.right_btn_login://密码登录
				startActivity(new Intent(LoginAndRegisterActivity.this, LoginActivity.class));
				break;
			/**注册的时候，获取验证码 */
			case R.id.tv_reget_message_code:
				// An empty or wrong-length number does nothing; an 11-character number that fails
				// isMobileNum shows a dialog instead of the image-code prompt.
				if (!EmptyUtil.isEmpty(mobilesL) && mobilesL.length() == 11){
					if (PatternStringUtirl.isMobileNum(mobilesL)) {
						//验证码弹出框的显示
						ivNumCode.setImageBitmap(NumCode.getInstance().getBitmap());
						numCode = NumCode.getInstance().getCode();
						mDialog.showCustomeDialog(activity, viewDialog, 0.8);
						// Touching outside does not close the dialog, so it closes only through
						// ivShutDown or a successful getVCode.
						mDialog.CanceledOnTouchOutside(false);
					} else {
						showDialogs("\u58d5\uff0c\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u5bf9\u54e6\uff01");
					}
				}
				break;
			/**登录的时候，登录 */
			case R.id.act_login_submit:{
					// Sends a login only when the phone passes the same length and pattern checks,
					// the SMS code is not empty and the agreement box is checked; otherwise the
					// tap is ignored with no message.
					if (!EmptyUtil.isEmpty(mobilesL) && mobilesL.length() == 11) {
						if (PatternStringUtirl.isMobileNum(mobilesL)) {
							if (!EmptyUtil.isEmpty(SMSCode) && cbAgree.isChecked()) {
								LoginAndRegistRequest loginAndRegistRequest = new LoginAndRegistRequest();
								loginAndRegistRequest.setTel(mobilesL);
								loginAndRegistRequest.setAuth(SMSCode);
								getLogin(loginAndRegistRequest);
							}
						}
					}

				}
				break;
			case R.id.btn_clear_phone:
				uPhoneL.setText(null);
				break;
			case R.id.btn_clear_sms://点击清除按钮的时候，清除信息
				etMessageCode.setText(null);
				break;
			case R.id.act_login_yonghuxieyi://跳转到用户协议的页面
				Intent intent = new Intent(LoginAndRegisterActivity.this,DealAgreementActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_wechat_login://第三方登录，微信登录
				// Both third-party buttons share authorize, which runs the platform's sign-in and
				// then getThirdLogin.
				Platform wechat = ShareSDK.getPlatform(LoginAndRegisterActivity.this, Wechat.NAME);
				authorize(wechat);
				break;
			case R.id.ll_qq_login://第三方登录，QQ登录
				Platform qq = ShareSDK.getPlatform(LoginAndRegisterActivity.this, QQ.NAME);
				authorize(qq);
				break;
			case R.id.iv_hint_shutdown://点击veiw隐藏
				rl_hint.setVisibility(View.GONE);
				break;
			case R.id.tv_post:
				// Three outcomes: an empty input shows a toast; a wrong code draws a new image,
				// clears the input and shows a toast; a match requests an SMS code for mobilesL.
				// The comparison is exact and case-sensitive.
				if (EmptyUtil.isEmpty(etNumCode.getText().toString())) {
					ToastUtil.show(activity, "\u8bf7\u8f93\u5165\u56fe\u7247\u9a8c\u8bc1\u7801");
				} else if (!etNumCode.getText().toString().equals(numCode)) {
					ivNumCode.setImageBitmap(NumCode.getInstance().getBitmap());
					numCode = NumCode.getInstance().getCode();
					etNumCode.setText("");
					ToastUtil.show(activity, "\u9a8c\u8bc1\u7801\u9519\u8bef");
				} else {
					GetVerifyRequest getVerifyRequest = new GetVerifyRequest();
					getVerifyRequest.setTel(mobilesL);
					getVerifyRequest.setType(4);
					getVCode(getVerifyRequest);
				}
				break;
		}
	}

	/**登录接口 */
	public void getLogin(LoginAndRegistRequest request){
		// Shows the loading view, parses the reply with Gson, logs into EMClient with the returned
		// chat credentials, and only then hands off to handler to open MainActivity.
		APIClient.getLogin(request, new AsyncHttpResponseHandler(){
			/**请求开始时调用 */
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(false);
			}
			/** 取消上一次未完成的登录请求 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Cancels an unfinished earlier login, so repeated taps leave only the newest
				// request active.
				if(getAsynHandlerLogin != null){
					getAsynHandlerLogin.cancle();
				}
				getAsynHandlerLogin =  this;
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.i("denglu","onSuccess: "+statusCode);
				// If parsing throws, respon stays null, so the toast and hideLoadingView in the
				// catch are the only reaction.
				LoginAndRegistRespon respon = null;
				try {
					Gson gosn = new Gson();
					respon = gosn.fromJson(content, LoginAndRegistRespon.class);
				}catch (Exception e){
					showToast("\u6570\u636e\u5f02\u5e38\uff01");
					hideLoadingView();
				}
				if (respon != null){
					// An error of 0 means success: the push alias becomes "u" followed by the uid
					// (uid 42 gives "u42"), and the chat credentials are saved before the EMClient
					// login.
					if (respon.getError() == 0){
						//保存推送id
						App.getInstance().setAlias("u"+respon.getUid());
						hxusername = respon.getHxusername();
						hxpassword = respon.getHxpassword();
						mp.saveString("Hxusername",hxusername);
						mp.saveString("Hxpassword",hxpassword);
						final LoginAndRegistRespon finalRespon = respon;
							EMClient.getInstance().login(hxusername, hxpassword, new EMCallBack() {
							@Override
							public void onSuccess() {
								MyPerference.setUserInfoSave(finalRespon.getUsername(), mobilesL, finalRespon.getUid(), "", finalRespon.getUserheaderimg(), finalRespon.getHxusername(), finalRespon.getHxpassword());
								// The message goes to handler, which was created on the UI thread,
								// so opening MainActivity runs there; onError below hops to the UI
								// thread with runOnUiThread for the same reason.
								handler.sendEmptyMessage(1);
							}
							@Override
							public void onProgress(int progress, String status) {
								Log.i("gg","huanxin\u5f00\u542f\u4e2d\u3002\u3002\u3002");
							}
							@Override
							public void onError(int code, String message) {
								Log.i("huanxindenglushibai", "onError: "+code+"    string"+message);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideLoadingView();
										showToast("\u767b\u5f55\u5931\u8d25");
									}
								});
							}
						});
					}else {
						// Any non-zero error closes the loading view and shows the server's msg
						// text in a dialog.
						hideLoadingView();
						showDialogs(respon.getMsg());
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				hideLoadingView();
				showToast("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff01");
			}
			@Override
			public void onFinish() {
				// Loading is not hidden here; each branch above hides it itself, and the success
				// path leaves it up until handler runs.
				super.onFinish();
			}
		});
	}

	/**
	 * Handles any message the same way (what is never read): it resumes JPush, then starts
	 * MainActivity with NEW_TASK and CLEAR_TASK, so Back cannot return to this screen, and then
	 * finishes.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			//开启推送服务
			JPushInterface.resumePush(getApplicationContext());
			hideLoadingView();
			Intent intent = new Intent();
			intent.setClass(LoginAndRegisterActivity.this, MainActivity.class);
			intent.putExtra("uPhone",mobilesL);
			intent.putExtra("password","");//省略密码
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

			startActivity(intent);
			showToast("\u767b\u5f55\u6210\u529f");
			Log.i("gg","\u4e2d\u3002\u3002\u3002");
			finish();
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses alternate on index: with index 1 the press goes to super and sets index to
		// 0; the next press sets it back to 1 and returns false without calling super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(index==0){
				index=1;
				return false;
			}else{
				index=0;
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/** 获取验证码 */
	public void getVCode(GetVerifyRequest request) {
		// On success the countdown starts, the image-code input is cleared and the dialog closes;
		// loading is hidden in onFinish and also in onFailure.
		APIClient.getVerify(request, new AsyncHttpResponseHandler(){
			/**请求开始时调用 */
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(false);
			}
			/** 取消上一次未完成的验证码请求 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(getAsynHandlerVCode != null){
					getAsynHandlerVCode.cancle();
				}
				getAsynHandlerVCode =  this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				BaseResponse response = null;
				try {
					Gson gson = new Gson();
					response = gson.fromJson(content, BaseResponse.class);
				} catch (Exception e) {
					showToast("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38\uff01");
				}
				// A null response, from a parse failure, shows only the catch's toast; a non-zero
				// error shows the server msg and keeps the dialog open.
				if (response != null && response.getError() == 0){
					timeCount.start();
					tvRegetMessageCode.setBackgroundColor(getResCoclor(R.color.gold));
					etNumCode.setText("");
					mDialog.hiddleDialog();
				} else if (response != null) {
					showDialogs(response.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				hideLoadingView();
				showToast("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff01");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingView();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			/** 请求码为2的页面返回时关闭此页面 */
			case 2:
				finish();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	//登录部分的初始化
	public void initLogin(){
		img_return_login = (ImageView)findViewById(R.id.img_return_login);
		right_btn_login = (TextView) findViewById(R.id.right_btn_login);
		layoutL = (LinearLayout) findViewById(R.id.act_login_layout);
		cbAgree = (CheckBox) findViewById(R.id.cb_agree);
		uPhoneL = (EditText)findViewById(R.id.act_login_phone);
		btnClearPhone = (Button) findViewById(R.id.btn_clear_phone);
		btnClearSms = (Button) findViewById(R.id.btn_clear_sms);
		submitL = (Button)findViewById(R.id.act_login_submit);
		riv_userpic = (RoundImageView) findViewById(R.id.riv_userpic);
		etMessageCode = (EditText) findViewById(R.id.et_message_code);
		tvAgree = (TextView) findViewById(R.id.act_login_yonghuxieyi);
		//**如果保存过手机号，那么把上一次保存的手机号显示出来*//*
		String phone = mp.getString("phoneNum", null);
		if(!EmptyUtil.isEmpty(phone)){
			uPhoneL.setText(mp.getString("phoneNum", null));
		}
		if (!StringUtils.nullStrToEmpty(uPhoneL.getText().toString())){
			btnClearPhone.setVisibility(View.VISIBLE);
		} else {
			btnClearPhone.setVisibility(View.INVISIBLE);
		}
		if (!StringUtils.nullStrToEmpty(etMessageCode.getText().toString())){
			btnClearSms.setVisibility(View.VISIBLE);
		} else {
			btnClearSms.setVisibility(View.INVISIBLE);
		}
		//判断手机号长度是否正确
		if (uPhoneL.getText().toString().length() == 11){
			tvRegetMessageCode.setBackgroundColor(getResCoclor(R.color.grass_green));
		} else {
			tvRegetMessageCode.setBackgroundColor(getResCoclor(R.color.gold));
		}
		// Shows the saved avatar when "uIconUrl" is stored.
		if(mp.getString("uIconUrl",null)!=null){
			ImageLoader.getInstance().displayImage(mp.getString("uIconUrl",null), riv_userpic);
		}

		uPhoneL.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())){
					btnClearPhone.setVisibility(View.VISIBLE);
				} else {
					btnClearPhone.setVisibility(View.INVISIBLE);
				}
				//输入框内容与保存的手机号相同时显示保存的头像，否则显示默认头像
				if (!EmptyUtil.isEmpty(mp.getString("phoneNum", null))){
					if (!mp.getString("phoneNum", null).equals(uPhoneL.getText().toString())){
						riv_userpic.setImageResource(R.drawable.login_head);
					} else if (mp.getString("uIconUrl", null) != null) {
						ImageLoader.getInstance().displayImage(mp.getString("uIconUrl", null), riv_userpic);
					}
				}
				if (uPhoneL.getText().toString().length() == 11){
					tvRegetMessageCode.setBackgroundColor(getResCoclor(R.color.grass_green));
				} else {
					tvRegetMessageCode.setBackgroundColor(getResCoclor(R.color.gold));
				}
				// The same three conditions as the cb_agree case, re-checked on every phone edit
				// so the button style follows the input.
				if (uPhoneL.getText().toString().length() == 11 && etMessageCode.getText().toString().length() == 6 && cbAgree.isChecked()){
					submitL.setBackground(getResources().getDrawable(R.drawable.new_bg_button));
				} else {
					submitL.setBackgroundColor(getResources().getColor(R.color.gold));
				}
			}
		});
		etMessageCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())){
					btnClearSms.setVisibility(View.VISIBLE);
				} else {
					btnClearSms.setVisibility(View.INVISIBLE);
				}
				// Mirrors the phone watcher: the button is active only with a 6-character code, an
				// 11-character phone and the box checked.
				if (s.toString().length() == 6 && uPhoneL.getText().toString().length() == 11 && cbAgree.isChecked()){
					submitL.setBackground(getResources().getDrawable(R.drawable.new_bg_button));
				} else {
					submitL.setBackgroundColor(getResources().getColor(R.color.gold));
				}
			}
		});
		// All these views go to the activity's onClick, which tells them apart by view id.
		submitL.setOnClickListener(this);
		img_return_login.setOnClickListener(this);
		right_btn_login.setOnClickListener(this);
		btnClearPhone.setOnClickListener(this);
		btnClearSms.setOnClickListener(this);
		cbAgree.setOnClickListener(this);
	}

	/** 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			tvRegetMessageCode.setText("\u91cd\u65b0\u83b7\u53d6");
			tvRegetMessageCode.setBackgroundColor(getResCoclor(R.color.grass_green));
			tvRegetMessageCode.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// millisUntilFinished is divided by 1000 with integer division; for example, 59400
			// gives 59, so the label counts down whole seconds.
			tvRegetMessageCode.setClickable(false);
			final long ss = millisUntilFinished / 1000;
			// The text update runs one second later, and the isClickable check stops a late update
			// from overwriting the label after onFinish has made it clickable again.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!tvRegetMessageCode.isClickable()) {
						tvRegetMessageCode.setText(ss + "\u79d2");
					}
				}
			}, 1000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so no further ticks touch this activity's views, then cancels any
		// login still in flight.
		if(timeCount != null){
			timeCount.cancel();
		}
		if(getAsynHandlerLogin != null){
			getAsynHandlerLogin.cancle();
			getAsynHandlerLogin = null;
		}
	}


	/**
	 * 第三方授权并获取用户信息
	 *
	 * @param platform
	 */
	public void authorize(Platform platform) {
		// Removing a valid account first makes showUser ask for authorization again instead of
		// reusing the earlier grant.
		if (platform.isAuthValid()) {
			platform.removeAccount(true);// 如果授权就先取消授权
		}

		showLoadingView(true);
		// 回调信息，可以在这里获取基本的授权返回的信息，但是注意如果做提示和UI操作要传到主线程去执行
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				Log.i("mTag",
						"onError: " + throwable.toString() + "..." + platform.getName() + "..." + Thread.currentThread().getName());
				// A WeChat error adds a toast; every error, from any platform, hides the loading
				// view on the UI thread.
				if (platform.getName().equals("Wechat")) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(LoginAndRegisterActivity.this, "\u60a8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef", Toast.LENGTH_SHORT).show();
						}
					});
				}
				// 失败的回调，platform:平台对象，action:表示当前的动作，throwable:异常信息
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoadingView();
					}
				});
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {


				// 成功的回调
				// 这边result为当前所授权的用户的信息。
				if (action == Platform.ACTION_USER_INFOR) {
					PlatformDb platDB = platform.getDb();// 获取数平台数据DB
					// 通过DB获取各种数据
					String sex = platDB.getUserGender();
					String openId = platDB.getUserId();
					String nickname = getUserName(platDB.getUserName());
					String iconUrl;
					// A QQ avatar URL is passed through ChangeQQPortraitUtil; other platforms send
					// the URL as given.
					if (platform.getName().equals("QQ")) {
						iconUrl = ChangeQQPortraitUtil.changeQQPortrait(platDB.getUserIcon());
					} else {
						iconUrl = platDB.getUserIcon();
					}

					Log.i("mtag", "onComplete: " + sex + "..." + iconUrl + "..." + openId + "..." + nickname + "..platform.getName()" + platform.getName());

					ThirdLoginRequest thirdLoginRequest = new ThirdLoginRequest();
					thirdLoginRequest.setOpenid(openId);
					thirdLoginRequest.setUsername(nickname);
					thirdLoginRequest.setAvatar(iconUrl);
					thirdLoginRequest.setGender(sex);
					// The request type is the platform name, such as "QQ" or "Wechat".
					thirdLoginRequest.setType(platform.getName());
					getThirdLogin(thirdLoginRequest);
				}

			}

			@Override
			public void onCancel(Platform platform, int action) {
				// 取消的回调
				Log.i("mTag", "onCancel: \u53d6\u6d88" + Thread.currentThread().getName());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(LoginAndRegisterActivity.this, "\u60a8\u5df2\u53d6\u6d88\u6388\u6743\u767b\u5f55", Toast.LENGTH_SHORT).show();
						hideLoadingView();
					}
				});
			}
		});
		platform.showUser(null);// 授权并获取用户信息
	}

	/**
	 * 超过11给字符的时候，截取
	 *
	 * @param userName
	 * @return
	 */
	public String getUserName(String userName) {
		// Keeps at most the first 11 characters; a 14-character name gives its first 11, and a
		// name of 11 or fewer comes back unchanged.
		if (userName.length() > 11) {
			return userName.substring(0, 11);
		} else {
			return userName;
		}
	}

	public void getThirdLogin(ThirdLoginRequest thirdLoginRequest) {
		// Saves the user info and chat credentials, resumes JPush, and then either opens
		// BindTelNumActivity when tel is empty or logs into EMClient and opens MainActivity.
		APIClient.getThirdLogin(thirdLoginRequest, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// Shows the loading view through runOnUiThread so that it always runs on the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showLoadingView(true);
					}
				});
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.i("mtagthird", "onSuccess: " + statusCode);
				try {
					Gson gson = new Gson();
					// Parsing and all the steps after it sit in one try, so any exception thrown
					// here, including from getTel, ends in the same toast.
					final ThirdLoginResponse thirdLoginResponse = gson.fromJson(content, ThirdLoginResponse.class);
					if (thirdLoginResponse != null) {
						if (thirdLoginResponse.getError() == 0) {// 成功
							Log.i("addname", "onSuccess: " + thirdLoginResponse.getUsername());
							// The user info is saved before the tel check, so it is stored even
							// when the user is sent off to bind a phone number.
							MyPerference.setUserInfoSave(thirdLoginResponse.getUsername(), thirdLoginResponse.getTel(), thirdLoginResponse.getUid(), "", thirdLoginResponse.getUserheaderimg(), thirdLoginResponse.getHxusername(), thirdLoginResponse.getHxpassword());
							App.getInstance().setAlias("u" + thirdLoginResponse.getUid());
							hxusername = thirdLoginResponse.getHxusername();
							hxpassword = thirdLoginResponse.getHxpassword();
							mp.saveString("Hxusername", hxusername);
							mp.saveString("Hxpassword", hxpassword);
							//开启推送服务

							JPushInterface.resumePush(getApplicationContext());
							// With an empty tel, no EMClient login happens here; the user goes to
							// BindTelNumActivity.
							if (thirdLoginResponse.getTel().equals("")) {
								Intent intent = new Intent(LoginAndRegisterActivity.this, BindTelNumActivity.class);
								startActivity(intent);
							} else {
								EMClient.getInstance().login(hxusername, hxpassword, new EMCallBack() {
									@Override
									public void onSuccess() {
										System.out.println("==================");
										JPushInterface.resumePush(getApplicationContext());
										if (thirdLoginResponse.getTel().equals("")) {
											Intent intent = new Intent(LoginAndRegisterActivity.this, BindTelNumActivity.class);
											startActivity(intent);
										} else {
											Intent intent = new Intent();
											intent.setClass(LoginAndRegisterActivity.this, MainActivity.class);
											intent.putExtra("uPhone", thirdLoginResponse.getTel());
											intent.putExtra("password", "");//省略密码
											// Clears the task as in handler, so Back cannot return
											// to this screen.
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
											startActivity(intent);
										}
										Log.i("gg", "\u4e2d\u3002\u3002\u3002");

									}

									@Override
									public void onProgress(int progress, String status) {
										Log.i("gg", "huanxin\u5f00\u542f\u4e2d\u3002\u3002\u3002");
										// The loading view is hidden on the first progress report,
										// before the login succeeds or fails.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												hideLoadingView();
											}
										});
									}

									@Override
									public void onError(int code, String message) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												hideLoadingView();
												showToast("\u767b\u9646\u5931\u8d25");
											}
										});
									}
								});
							}


						} else {// 失败
							// A non-zero error hides the loading view and shows the server's msg
							// in a dialog.
							hideLoadingView();
							showDialogs(thirdLoginResponse.getMsg());
						}
					}
				} catch (Exception e) {
					showToast("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38!");
				}
			}

			@Override
			protected void onPreExecute() {
				// Unlike the login and SMS-code handlers, nothing is tracked here, so each
				// third-party request runs independently of earlier ones.
				super.onPreExecute();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A network failure hides the loading view and shows a toast, both on the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoadingView();
						showToast("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25!");
					}
				});
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}
}
