/*
 * Collects a phone number and password, checks them locally, and asks the server through
 * APIClient.getVerify to send a type-1 verification code to that number. On error code 0 it starts
 * RegisterTwoActivity with request code 2, passing the phone and password as the extras "uPhone"
 * and "password". Whatever result that screen returns, onActivityResult then finishes this one
 * too. The top-right 登录 link instead returns result code 1 with an intent naming LoginActivity and
 * closes the screen. Only the newest verify handler is kept, in getAsynHandlerVCode.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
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
import com.galveto.zhagen.view.EditTextInput;
import com.galveto.zhagen.view.EditTextInputPwd;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 注册界面
 */
@Deprecated
public class RegisterActivity extends HFBaseActivity implements View.OnClickListener {
    private LinearLayout layout;
    private TextView xieyi;
    private EditTextInputPwd uPassword;
    private EditTextInput uPhone;
    private Button submit;

    /**
     * Handler of the latest verify request, set in onPreExecute so that a newer request can cancel
     * the earlier one.
     */
    private AsyncHttpResponseHandler getAsynHandlerVCode;
    /**
     * Read on submit and kept in fields because the asynchronous success callback forwards them to
     * the next screen.
     */
    private String mobiles;
    private String password;

    @Override
    public int layoutResID() {
        return R.layout.activity_registe;
    }

    public void initView() {
        initNavigationBar("注册");
        getRightTvLin("登录").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = null;
                // Result code 1 with this intent tells the caller the user chose to log in instead
                // of registering.
                intent = new Intent(RegisterActivity.this, LoginActivity.class);
                setResult(1, intent);
                finish();
            }
        });
        layout=(LinearLayout) findViewById(R.id.act_registe_layout);
        // Alpha 60 out of 255 leaves the layout background roughly a quarter opaque.
        layout.getBackground().setAlpha(60);

        uPhone = (EditTextInput) findViewById(R.id.act_registe_phone);
        uPassword = (EditTextInputPwd) findViewById(R.id.act_registe_password);
        submit = (Button) findViewById(R.id.act_registe_submit);
        xieyi = (TextView) findViewById(R.id.act_login_yonghuxieyi);
        xieyi.setOnClickListener(this);

        uPhone.setTypePhone();
		// Input is capped at 11 characters for the phone and 16 for the password, the same upper
		// bound the submit check uses.
		uPhone.setMaxLength(11);
        uPhone.setHintText(getString(R.string.phonehint));
        uPassword.setMaxLength(16);
        uPassword.setHintText(getString(R.string.passwordhint));
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击进入用户协议界面
            case R.id.act_login_yonghuxieyi:
                Intent intent = new Intent(RegisterActivity.this,DealAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.act_registe_submit:
                mobiles = uPhone.getContent();
                password = uPassword.getContent();

                // Checks run in order and stop at the first failure, each showing one dialog:
                // empty phone, phone format, empty password, length 6 to 16, then the
                // PatternStringUtirl.isPassWordNO rule. A 5-character password, for example, fails
                // the length test and never reaches the pattern.
                if (EmptyUtil.isEmpty(mobiles)) {
                    showDialogs(getString(R.string.shoujihaobunengweikong));
                } else if (!PatternStringUtirl.isMobileNum(mobiles)) {
                    showDialogs(getString(R.string.shoujihaogeshi));
                } else if (EmptyUtil.isEmpty(password)) {
                    showDialogs(getString(R.string.mimabunengweikong));
                } else if (!(password.length()>=6&&password.length()<=16)) {
                    showDialogs(getString(R.string.mimachangdu));
                } else if (!PatternStringUtirl.isPassWordNO(password)) {
                    showDialogs(getString(R.string.mimachangdu));
                } else {
                    GetVerifyRequest request = new GetVerifyRequest();
                    request.setTel(mobiles);
                    // Type 1 is the same value RegisterTwoActivity sends when it resends the code.
                    request.setType(1);
                    getVCode(request);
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
                // Calls cancle on the earlier verify handler before recording this one, so
                // repeated submits leave only the newest request tracked.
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
                // A parse exception has already shown a toast; a null response stops here and
                // nothing else happens.
                if (response == null) {
                    return;
                }
                // Error 0 moves on to code entry; the server message is toasted afterwards in
                // every case, success or not.
                if (response.getError() == 0){
                    Intent intent = new Intent(RegisterActivity.this,RegisterTwoActivity.class);
                    intent.putExtra("uPhone",mobiles);
                    intent.putExtra("password",password);
                    startActivityForResult(intent, 2);
                }
                showToast(response.getMsg());

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast("网络请求失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loading view shown in onStart, after both success and failure.
                hideLoadingView();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 2 is the RegisterTwoActivity launch, so this screen closes whatever
            // resultCode comes back.
            case 2:
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
