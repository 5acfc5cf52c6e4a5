/*
 * Drives one screen in two modes chosen by the "flag" extra. With 1, it takes a new password for
 * the phone passed in "tel" and sends a reset request. Otherwise it asks for the phone, a picture
 * code and an SMS code, and verifies the phone before rebinding. The SMS code request is gated by
 * local checks on the phone and the picture code, and a successful request starts a 60-second
 * TimeCount that keeps the resend label disabled. Both submit paths share nextOnSuccess, which
 * shows a loading view and opens the next screen only when the parsed response reports error 0.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.AuthTelRequest;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.GetVerifyRequest;
import com.galveto.zhagen.http.net.ResetPasswdRequest;
import com.galveto.zhagen.util.EmptyUtil;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.PatternStringUtirl;
import com.galveto.zhagen.view.Code;
import com.galveto.zhagen.view.EditTextInput;
import com.galveto.zhagen.view.EditTextInputPwd;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ResetPasswordActivity extends HFBaseActivity implements OnClickListener {
    /**
     * Text of the picture code now on screen. It is reread from the Code singleton each time the
     * image is set, and compared without regard to case with the user's entry before an SMS code
     * is requested.
     */
    String picCode = "";
    private EditTextInput etiPhone;// 手机号
    private EditTextInput etiPicCode;// 图片验证码
    private ImageView ivPicCode;// 图片验证码图片
    private EditTextInput etiSmsCode;// 验证码
    private TextView tvTimeOut;// 倒计时
    private Button btnCheck;// 验证提交
    private TimeCount timeOut;
    private EditTextInputPwd etiPassword;// 新密码
    private int flag;// 1 找回密码（手机号已验证），2 换绑手机号

    @Override
    public int layoutResID() {
        return R.layout.activity_findpassword_reset;
    }

    @Override
    public void initView() {
        // A missing extra counts as 2, so only callers that pass 1 get the password reset mode.
        flag = getIntent().getIntExtra("flag", 2);
        initNavigationBar(flag == 1 ? "重置密码" : "换绑手机号");
        findViewById();
        setOnListener();
    }

    private void setOnListener() {
        ivPicCode.setOnClickListener(this);
        tvTimeOut.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
    }

    private void findViewById() {
        etiPhone = (EditTextInput) findViewById(R.id.act_registe_phone);
        etiPicCode = (EditTextInput) findViewById(R.id.vc_code);
        ivPicCode = (ImageView) findViewById(R.id.vc_image);
        etiSmsCode = (EditTextInput) findViewById(R.id.act_registe_two_code);
        tvTimeOut = (TextView) findViewById(R.id.act_registe_two_restart);
        btnCheck = (Button) findViewById(R.id.act_findpassword_reset_submit);
        etiPhone.setTypePhone();
        etiPhone.setMaxLength(11);
        etiPicCode.setTypeText();
        etiPicCode.setMaxLength(4);
        etiSmsCode.setTypePhone();
        etiSmsCode.setMaxLength(6);
        // Prefills the stored phone. In mode 1 this is replaced just below by the "tel" extra.
        etiPhone.setText(""+MyPerference.getUserTel());
        ivPicCode.setImageBitmap(Code.getInstance().getBitmap());
        picCode = Code.getInstance().getCode();
        etiPassword = (EditTextInputPwd) findViewById(R.id.act_registe_password);
        if (flag == 1) {
            // 找回密码：验证码已在上一页校验，这里只设置新密码
            etiPhone.setText(getIntent().getStringExtra("tel"));
            // Hiding the verification group and showing the password field means mode 1 never uses
            // the picture or SMS code inputs.
            findViewById(R.id.ll_verify).setVisibility(View.GONE);
            etiPassword.setVisibility(View.VISIBLE);
            etiPassword.setMaxLength(16);
            etiPassword.setHintText(getString(R.string.passwordhint));
        }
        // 60000 ms in total with 1000 ms ticks. It is created once here and restarted by each
        // successful code request.
        timeOut = new TimeCount(60000, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vc_image:
                ivPicCode.setImageBitmap(Code.getInstance().getBitmap());
                picCode = Code.getInstance().getCode();
                break;
            case R.id.act_registe_two_restart:
                // The checks run in order, and the first one that fails shows its dialog and stops
                // the request.
                if (EmptyUtil.isEmpty(etiPhone.getContent())) {
                    showDialogs("请输入手机号");
                } else if (!PatternStringUtirl.isMobileNum(etiPhone.getContent())) {
                    showDialogs("手机号格式不正确");
                } else if (EmptyUtil.isEmpty(etiPicCode.getContent())) {
                    showDialogs("请输入图片验证码");
                } else if (!picCode.equalsIgnoreCase(etiPicCode.getContent())) {
                    showDialogs("图片验证码不正确");
                } else {
                    GetVerifyRequest getVerifyRequest = new GetVerifyRequest();
                    getVerifyRequest.setTel(etiPhone.getContent());
                    getVerifyRequest.setType(4);
                    getVCode(getVerifyRequest);
                }
                break;
            case R.id.act_findpassword_reset_submit:
                if (flag == 1) {
                    String password = etiPassword.getContent();
                    if (EmptyUtil.isEmpty(password)) {
                        showDialogs(getString(R.string.mimabunengweikong));
                    } else if (password.length() < 6 || password.length() > 16 || !PatternStringUtirl.isPassWordNO(password)) {
                        showDialogs(getString(R.string.mimachangdu));
                    } else {
                        ResetPasswdRequest resetPasswdRequest = new ResetPasswdRequest();
                        resetPasswdRequest.setTel(etiPhone.getContent());
                        resetPasswdRequest.setPassword(password);
                        // 重置成功后回到登录页，用新密码登录
                        APIClient.getResetPasswd(resetPasswdRequest, nextOnSuccess(new Intent(context, LoginActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
                    }
                    // This break sits inside the mode-1 branch, so any other flag falls through to
                    // the phone and SMS code checks below.
                    break;
                }
                if (EmptyUtil.isEmpty(etiPhone.getContent())) {
                    showDialogs("请输入手机号");
                } else if (!PatternStringUtirl.isMobileNum(etiPhone.getContent())) {
                    showDialogs("手机号格式不对");
                } else if (EmptyUtil.isEmpty(etiSmsCode.getContent())) {
                    showDialogs("验证码不能为空哦");
                } else {
                    AuthTelRequest authTelRequest = new AuthTelRequest();
                    authTelRequest.setTel(etiPhone.getContent());
                    authTelRequest.setAuth(etiSmsCode.getContent());
                    authTel(authTelRequest);
                }
                break;
            default:
                break;
        }
    }

    private void authTel(AuthTelRequest authTelRequest) {
        // On error 0 the change-bind screen is opened, and this screen stays underneath it.
        APIClient.authTel(authTelRequest, nextOnSuccess(new Intent(context,ChangeBindTelActivity.class)));
    }

    /**
     * Builds a response handler that shows a loading view while the request runs and hides it on
     * finish. It starts next only on error 0; any other error shows the server message, and a
     * parse exception shows a toast.
     */
    private AsyncHttpResponseHandler nextOnSuccess(final Intent next) {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // 在进行网络请求时显示进度条
                showLoadingView(true);
            }


            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("换绑手机号","onSuccess: "+content);
                try {
                    BaseResponse baseResponse = new Gson().fromJson(content, BaseResponse.class);
                    // Only error 0 moves on to the next screen. This activity is not finished
                    // here.
                    if (baseResponse.getError() == 0) {
                        startActivity(next);
                    } else {
                        showDialogs(baseResponse.getMsg());
                    }
                } catch (Exception e) {
                    showToast("解析错误");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }
        };
    }

    //获取验证码
    public void getVCode(GetVerifyRequest getVerifyRequest) {
        APIClient.getVerify(getVerifyRequest, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading view here gets false, unlike the true passed by nextOnSuccess.
                showLoadingView(false);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // Stays null when parsing throws, so neither branch below runs and only the toast
                // appears.
                BaseResponse baseResponse = null;
                try {
                    Gson gson = new Gson();
                    baseResponse = gson.fromJson(content, BaseResponse.class);
                } catch (Exception e) {
                    showToast("网络请求异常！");
                }
                if (baseResponse != null && baseResponse.getError() == 0) {
                    tvTimeOut.setText("60秒");
                    // The countdown starts only on error 0. The label reads 60秒 until the first
                    // delayed tick update lands.
                    timeOut.start();
                } else if (baseResponse != null) {
                    showDialogs(baseResponse.getMsg());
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

    /**
     * Countdown that keeps the resend label unclickable while it runs, then restores the resend
     * text and makes the label clickable again when it ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕
            tvTimeOut.setText("重新获取");
            tvTimeOut.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            tvTimeOut.setClickable(false);
            // Seconds left, truncated: 59400 ms gives 59. The text is posted one second later, so
            // the shown value lags the tick by about a second.
            final long waitTime = millisUntilFinished / 1000;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After onFinish makes the label clickable, any late posts are skipped so they
                    // cannot overwrite the resend text.
                    if (!tvTimeOut.isClickable()) {
                        tvTimeOut.setText(waitTime + "秒");
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 如果计时器正在计时，取消
        if (timeOut != null) {
            timeOut.cancel();
        }
    }
}
