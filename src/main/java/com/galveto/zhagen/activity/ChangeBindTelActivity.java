/*
 * Changes the phone number bound to the signed-in account in two server steps. The user enters a
 * new number and a picture captcha, which is checked locally against the text held in picCode; a
 * correct pair lets the user request an SMS code. A successful request starts a 60-second
 * TimeCount that locks the request label and counts down on it. Submitting the number with the SMS
 * code sends the change request; on success the new number is stored in preferences and
 * MainActivity opens. The timer is created in initView and cancelled in onDestroy.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.App;
import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.ChageTelRequest;
import com.galveto.zhagen.http.net.GetVerifyRequest;
import com.galveto.zhagen.util.EmptyUtil;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.PatternStringUtirl;
import com.galveto.zhagen.view.Code;
import com.galveto.zhagen.view.EditTextInput;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 更改绑定手机号
 *
 */
public class ChangeBindTelActivity extends HFBaseActivity implements View.OnClickListener {

    private LinearLayout actRegisteLayout;
    private EditTextInput actRegistePhone;
    private LinearLayout code;
    private EditTextInput vcCode;
    private ImageView vcImage;
    private LinearLayout actRegisteTwoLayout;
    private EditTextInput actRegisteTwoCode;
    private TextView actRegisteTwoRestart;
    private Button actFindpasswordResetSubmit;

    /**
     * Holds the text of the captcha image on screen. It is set together with the image, both in
     * mFindViewById and whenever the image is tapped.
     */
    private String picCode = "";
    /**
     * Created once in initView and started after each successful code request. onDestroy cancels
     * it.
     */
    private TimeCount timeCount;

    @Override
    public int layoutResID() {
        return R.layout.activity_change_bind_tel;
    }

    @Override
    public void initView() {
        initNavigationBar("更改手机号");
        mFindViewById();
        // 60000 ms in total with a tick every 1000 ms, which gives the 60-second lock on the
        // request label.
        timeCount = new TimeCount(60000, 1000);
        setListner();


    }

    // 设置监听
    private void setListner() {
        vcImage.setOnClickListener(this);
        actRegisteTwoRestart.setOnClickListener(this);
        actFindpasswordResetSubmit.setOnClickListener(this);
    }

    private void mFindViewById() {
        actRegisteLayout = (LinearLayout) findViewById(R.id.act_registe_layout);
        actRegistePhone = (EditTextInput) findViewById(R.id.act_registe_phone);
        code = (LinearLayout) findViewById(R.id.code);
        vcCode = (EditTextInput) findViewById(R.id.vc_code);
        vcImage = (ImageView) findViewById(R.id.vc_image);
        actRegisteTwoLayout = (LinearLayout) findViewById(R.id.act_registe_two_layout);
        actRegisteTwoCode = (EditTextInput) findViewById(R.id.act_registe_two_code);
        actRegisteTwoRestart = (TextView) findViewById(R.id.act_registe_two_restart);
        actFindpasswordResetSubmit = (Button) findViewById(R.id.act_findpassword_reset_submit);

        // The phone field takes at most 11 characters, the captcha 4 and the SMS code 6. The SMS
        // code field reuses the phone input type.
        actRegistePhone.setTypePhone();
        actRegistePhone.setMaxLength(11);
        vcCode.setTypeText();
        vcCode.setMaxLength(4);
        actRegisteTwoCode.setTypePhone();
        actRegisteTwoCode.setMaxLength(6);
        // The first captcha is drawn here, so picCode is set before any click compares against it.
        vcImage.setImageBitmap(Code.getInstance().getBitmap());
        picCode = Code.getInstance().getCode();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vc_image://点击验证码
                // Tapping the image draws a new captcha and replaces picCode, so a previously
                // typed code no longer matches.
                vcImage.setImageBitmap(Code.getInstance().getBitmap());
                picCode = Code.getInstance().getCode();
                break;
            case R.id.act_registe_two_restart://重新获取
                // Checks run in order and stop at the first failure with a dialog: empty phone,
                // bad phone format, empty captcha, then a captcha that differs from picCode. The
                // captcha comparison ignores case, so abcd matches ABCD.
                if (EmptyUtil.isEmpty(actRegistePhone.getContent())) {
                    showDialogs("请输入手机号");
                } else if (!PatternStringUtirl.isMobileNum(actRegistePhone.getContent())) {
                    showDialogs("手机号格式不正确");
                } else if (EmptyUtil.isEmpty(vcCode.getContent())) {
                    showDialogs("请输入图片验证码");
                }  else if (!picCode.equalsIgnoreCase(vcCode.getContent())) {
                    showDialogs("图片验证码不正确");
                } else {
                    GetVerifyRequest getVerifyRequest = new GetVerifyRequest();
                    getVerifyRequest.setTel(actRegistePhone.getContent());
                    getVerifyRequest.setType(4);
                    getVCode(getVerifyRequest);
                }
                break;
            case R.id.act_findpassword_reset_submit:
                // Submitting does not recheck the picture captcha. It needs only a valid phone
                // number and a non-empty SMS code.
                if (EmptyUtil.isEmpty(actRegistePhone.getContent())) {
                    showDialogs("请输入手机号");
                } else if (!PatternStringUtirl.isMobileNum(actRegistePhone.getContent())) {
                    showDialogs("手机号格式不对");
                } else if (EmptyUtil.isEmpty(actRegisteTwoCode.getContent())) {
                    showDialogs("验证码不能为空哦");
                } else {
                    ChageTelRequest chageTelRequest = new ChageTelRequest();
                    chageTelRequest.setTel(actRegistePhone.getContent());
                    chageTelRequest.setAuth(actRegisteTwoCode.getContent());
                    chageTel(chageTelRequest);
                }
                break;
        }
    }

    private void chageTel(ChageTelRequest chageTelRequest) {
        APIClient.changeTel(chageTelRequest, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    Gson gson = new Gson();
                    BaseResponse baseResponse = gson.fromJson(content, BaseResponse.class);
                    // An error value of 0 counts as success. Any other value shows the server
                    // message in a dialog and leaves the stored number unchanged.
                    if (baseResponse.getError() == 0) {
                        showToast(baseResponse.getMsg());
                        // The new number is written both under the phoneNum key and through
                        // setUserTel before MainActivity opens.
                        MyPerference.getInstance(App.applicationContext).saveString("phoneNum", actRegistePhone.getContent());
                        MyPerference.setUserTel(actRegistePhone.getContent());
                        startActivity(new Intent(context, MainActivity.class));
                    } else {
                        showDialogs(baseResponse.getMsg());
                    }
                } catch (Exception e) {
                    // Any exception in the try block shows this toast, including a parse failure
                    // or a null parsed reply.
                    showToast("解析错误");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Only the base handler runs here. onFinish still hides the loading view.
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }
        });
    }

    public void getVCode(GetVerifyRequest getVerifyRequest) {
        APIClient.getVerify(getVerifyRequest, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(false);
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
                    Gson gson = new Gson();
                    baseResponse = gson.fromJson(content, BaseResponse.class);
                } catch (Exception e) {
                    showToast("网络请求异常！");
                }
                // A parse failure leaves baseResponse null, so after the toast neither branch runs
                // and the timer is not started.
                if (baseResponse != null && baseResponse.getError() == 0) {
                    // The label shows 60秒 at once, before the first tick's delayed update arrives.
                    actRegisteTwoRestart.setText("60秒");
                    timeCount.start();
                } else if (baseResponse != null) {
                    showDialogs(baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // hideLoadingView is also called again from onFinish after this.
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
     * Countdown for the request label. onTick keeps the label unclickable, and onFinish makes it
     * clickable again.
     */
    class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 间隔时间
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs once the full 60 seconds have passed, so the user can request a new code.
            actRegisteTwoRestart.setText("重新获取");
            actRegisteTwoRestart.setClickable(true);
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            // Disabling clicks on every tick blocks a second request while the countdown runs.
            actRegisteTwoRestart.setClickable(false);
            // Whole seconds left, rounded down: for example, 45800 ms gives 45.
            final long sec = millisUntilFinished / 1000;
            // The label is updated one second after the tick. The check inside skips the update
            // once onFinish has made the label clickable again, so a late update cannot overwrite
            // 重新获取.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!actRegisteTwoRestart.isClickable()) {
                        actRegisteTwoRestart.setText(sec + "秒");
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching the label after the activity is gone.
        if (timeCount != null) timeCount.cancel();
    }
}
