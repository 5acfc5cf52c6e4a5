/*
 * Recovers a forgotten password in two steps. First, a phone number plus a locally drawn picture
 * code requests an SMS code. Then the phone and SMS code are checked by the server, and on success
 * ResetPasswordActivity opens. onClick validates input in a fixed order and shows the first
 * failing rule in a dialog. The SMS request carries a signature built by md5 from the phone and
 * today's date. A 60-second TimeCount locks the resend button while it runs. Response handlers are
 * tracked per request type so repeats cancel older ones and onDestroy cancels everything.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.GetVerifyRequest;
import com.galveto.zhagen.util.EmptyUtil;
import com.galveto.zhagen.util.PatternStringUtirl;
import com.galveto.zhagen.view.Code;
import com.galveto.zhagen.view.EditTextInput;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.security.MessageDigest;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FindPasswordActivity extends HFBaseActivity implements
		View.OnClickListener {

	private LinearLayout layout;
	private EditTextInput uPhone, uCodeet;
	private TextView giveCode;
	private Button submit;

	EditTextInput et_pic_code;
	ImageView iv_pic_code;
	/**
	 * Text of the picture code currently displayed. It is replaced whenever a new bitmap is drawn
	 * so the comparison matches the image.
	 */
	private String getPicCode;
	private String uCode;
	private String mobiles;
	private String signature;
	private TimeCount time;
	boolean Flag = true;

	@Override
	public int layoutResID() {
		return R.layout.activity_findpassword;
	}

	@Override
	public void initView() {
		initNavigationBar("忘记密码");
		layout = (LinearLayout) findViewById(R.id.act_findpassowrd_layout);
		uPhone = (EditTextInput) findViewById(R.id.act_findpassowrd_phone);
		uCodeet = (EditTextInput) findViewById(R.id.act_findpassowrd_code);
		giveCode = (TextView) findViewById(R.id.act_findpassowrd_restart);
		submit = (Button) findViewById(R.id.act_findpassword_submit);

		et_pic_code = (EditTextInput) findViewById(R.id.et_pic_code);
		iv_pic_code = (ImageView) findViewById(R.id.iv_pic_code);
		// 60 seconds in total with a tick every second. It is started only after a successful SMS
		// request.
		time = new TimeCount(60000, 1000);

		iv_pic_code.setImageBitmap(Code.getInstance().getBitmap());
		getPicCode = Code.getInstance().getCode();

		et_pic_code.setTypeText();
		et_pic_code.setMaxLength(4);

		uPhone.setTypePhone();
		uPhone.setMaxLength(11);
		uPhone.setHintText("请输入11位有效数字");

		uCodeet.setTypePhone();
		uCodeet.setMaxLength(6);
		uCodeet.setHintText(getString(R.string.input_code));

		giveCode.setOnClickListener(this);
		submit.setOnClickListener(this);
		iv_pic_code.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The phone is read before the switch so both the send and submit branches validate the
		// current text.
		mobiles = uPhone.getContent();
		switch (v.getId()) {

		case R.id.iv_pic_code:
			iv_pic_code.setImageBitmap(Code.getInstance().getBitmap());
			getPicCode = Code.getInstance().getCode();
			break;
		case R.id.act_findpassowrd_restart:
			String v_code = et_pic_code.getContent().toString().trim();
			if (EmptyUtil.isEmpty(mobiles)) {
				showDialogs("输入手机号，密码才能找到");
			} else if (mobiles.length() != 11) {
				showDialogs("壕，手机位数不对哦");
			} else if (!PatternStringUtirl.isMobileNum(mobiles)) {
				showDialogs("壕，手机号格式不对哦");
			} else if (v_code == null || v_code.equals("")) {
				showDialogs("图片验证码不能为空哦");
			} else if (!v_code.equalsIgnoreCase(getPicCode)) {
				showDialogs("图片验证码错误");
			} else {
				Flag = true;
				GetVerifyRequest request = new GetVerifyRequest();
				Format format = new SimpleDateFormat("yyyyMMdd");
				// Double MD5 of the phone followed by today's date formatted as yyyyMMdd. The date
				// is taken from the device clock at click time.
				signature = md5(md5(mobiles + (format.format(new Date()))));
				request.setTel(mobiles);
				request.setType(2);//2:忘记密码
				request.setSignature(signature);
				getVCode(request);
			}

			break;
		case R.id.act_findpassword_submit:
			uCode = uCodeet.getContent();
			if (EmptyUtil.isEmpty(mobiles)) {
				showDialogs("输入手机号，密码才能找到");
			} else if (mobiles.length() != 11) {
				showDialogs("壕，手机位数不对哦");
			} else if (!PatternStringUtirl.isMobileNum(mobiles)) {
				showDialogs("壕，手机号格式不对哦");
			} else if (EmptyUtil.isEmpty(uCode)) {
				showDialogs("壕，验证码不能为空哦");
			} else {
				GetVerifyRequest request = new GetVerifyRequest();
				request.setTel(mobiles);
				request.setAuth(uCode);
				getVCodeJudge(request);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Returns the lowercase hex MD5 of word, or an empty string if no MD5 digest is available.
	 */
	public static String md5(String word) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// Each char is narrowed to its low byte, so this matches byte-wise hashing only for
		// characters below 256; phone digits and date digits are plain ASCII.
		char[] c = word.toCharArray();
		byte[] b = new byte[c.length];
		for (int i = 0; i < c.length; i++) {
			b[i] = (byte) c[i];
		}

		byte[] value = md5.digest(b);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < value.length; i++) {
			int val = value[i] & 0xff;
			// Pads to two hex digits: a byte 0x0a yields "0a" rather than "a", keeping the result
			// at 32 characters.
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();

	}
	private AsyncHttpResponseHandler getAsynHandlerVCode;
	/**
	 * Requests the SMS code. The server message is always toasted, and the countdown starts only
	 * when error is 0.
	 */
	public void getVCode(GetVerifyRequest request) {

		APIClient.getVerify(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (getAsynHandlerVCode != null) {
					getAsynHandlerVCode.cancle();
				}
				getAsynHandlerVCode = this;
			}

			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				BaseResponse response = null;
				// Any exception while parsing or logging shows the toast. A null response then
				// ends the method.
				try {
					Gson gson = new Gson();
					response = gson.fromJson(content, BaseResponse.class);
					Log.i("222", response.toString());
				} catch (Exception e) {
					showToast("网络请求异常！");
				}
				if (response == null) {
					return;
				}
				Log.i("222", response.getMsg());
				Flag = false;
				showToast(response.getMsg());
				if (!Flag) {
					if (response.getError() == 0) {
						giveCode.setText("60秒");
						time.start();
					}
				}
			};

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
	private AsyncHttpResponseHandler getAsynHandlerVCodeJudge;
	/**
	 * Asks the server to check the SMS code. On error 0 it opens the reset screen with the phone
	 * number, and otherwise it toasts the server message.
	 */
	public void getVCodeJudge(final GetVerifyRequest request) {

		APIClient.getVerifyJudge(request, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (getAsynHandlerVCodeJudge != null) {
					getAsynHandlerVCodeJudge.cancle();
				}
				getAsynHandlerVCodeJudge = this;
			}
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				BaseResponse response = null;
				try {
					Gson gson = new Gson();
					response = gson.fromJson(content, BaseResponse.class);
				} catch (Exception e) {
					showToast("网络请求异常！");
				}
				if (response != null) {
					if (response.getError() == 0) {
						Intent intent = new Intent(FindPasswordActivity.this,
								ResetPasswordActivity.class);
						// flag 1 and tel are the extras handed to ResetPasswordActivity.
						intent.putExtra("flag", 1);
						intent.putExtra("tel", mobiles);
						startActivity(intent);

					} else {
						showToast(response.getMsg());
					}
				}
			};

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
		if (getAsynHandlerVCode != null) {
			getAsynHandlerVCode.cancle();
			getAsynHandlerVCode = null;
		}
		if (getAsynHandlerVCodeJudge != null) {
			getAsynHandlerVCodeJudge.cancle();
			getAsynHandlerVCodeJudge = null;
		}
		// Cancelling the timer stops onTick and onFinish from updating giveCode after destruction.
		if (time != null) {
			time.cancel();
		}

	}

	/**
	 * Drives the resend button: it stays unclickable while ticking and shows the remaining
	 * seconds, then is re-enabled with resend text when the countdown ends.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			giveCode.setText("重新获取");
			giveCode.setClickable(true);
		}

		@Override
		public void onTick(final long millisUntilFinished) {// 计时过程显示
			giveCode.setClickable(false);
			// Integer division floors, so 59400 ms shows 59. The text is posted one second later,
			// so the label trails the real countdown by one tick.
			final long waitTime = millisUntilFinished / 1000;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					giveCode.setText(waitTime + "秒");
				}
			}, 1000);
		}
	}

}
