/*
 * Shows a refund request for one order and submits it. initView reads the "orderId" extra, binds
 * the views, loads the order summary from the server and then wires the click handlers; setData
 * fills the summary once that load succeeds. The reason is picked in BackMoneyReasonActivity under
 * request code 123 and kept in putReason. The submit button is enabled and coloured only while the
 * agreement checkbox is ticked. backMoney sends orderId with putReason and, when the server's
 * error code is 0, returns RESULT_OK to the caller and closes.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.AskForMoneyBackResponse;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.util.StringUtils;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

/*
 * 申请退款页面
 */
public class AskForMoneyBackActivity extends HFBaseActivity implements View.OnClickListener {

    private TextView tvAskBackTitle;//标题
    private TextView tvAskBackOrderNum;//订单号
    private TextView tvAskBackMoney;//付款
    private TextView tvAskBackTime;//付款时间

    private RelativeLayout rlAskBackReason;//退款原因布局
    private TextView tvAskBackReason;//退款原因

    private TextView tvAskBackRentMoney;//退款金额
    private TextView tvAskBackTel;//联系方式

    private LinearLayout llAgreement;//协议布局
    private CheckBox cbAgree;//同意协议checkbox
    private TextView tvAgreement;//协议

    private Button btnEnter;//确定按钮

    /**
     * Read from the launching intent in initView and sent with both the summary load and the
     * refund submission.
     */
    private String orderId = "";//订单号
    /**
     * Full reason text returned by the reason screen; the label may show a shortened form, but
     * this value is what gets submitted. It stays empty until a reason is chosen, and while empty
     * the submit click shows a dialog instead of sending.
     */
    private String putReason = "";//退款原因
    private String agreement = "";//退款协议

    @Override
    public int layoutResID() {
        return R.layout.activity_ask_for_money_back;
    }

    @Override
    public void initView() {
        initNavigationBar("申请退款");
        // Must be set before getAskForMoneyBack runs, since that request sends it.
        orderId = getIntent().getStringExtra("orderId");
        findViewById();
        getAskForMoneyBack();
        setLinsetner();
    }

    private void setLinsetner() {
        rlAskBackReason.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        cbAgree.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    private void getAskForMoneyBack() {
        APIClient.getAskMoneyForBack(orderId, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("申请退款", "onSuccess: " + content);
                try {
                    Gson gson = new Gson();
                    AskForMoneyBackResponse askResponse = gson.fromJson(content, AskForMoneyBackResponse.class);
                    // Any parse or display exception is swallowed, so a bad response leaves the
                    // summary views with their layout defaults.
                    setData(askResponse.getVal());
                } catch (Exception e) {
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
        });
    }

    private void setData(AskForMoneyBackResponse.ValBean val) {
        String title = val.getTitle();
        // Titles over 12 characters are cut to 11 plus an ellipsis, e.g. a 15-character title
        // shows its first 11 characters followed by "...".
        if (title.length() > 12) {
            title = title.substring(0, 11) + "...";
        }
        tvAskBackTitle.setText(title);
        tvAskBackOrderNum.setText(val.getOrder_num());
        tvAskBackMoney.setText("¥" + val.getPrice());
        tvAskBackTime.setText(TimeUtil.getFormatTimeSec(val.getPay_time()));
        // The refund amount shown is the full paid price.
        tvAskBackRentMoney.setText("¥" + val.getPrice());
        String telNum = val.getTel();
        // Numbers of 11 or more characters keep the first 3 and the four starting at index 7, e.g.
        // "13812345678" becomes "138****5678"; shorter numbers are shown unchanged.
        if (telNum.length() > 10) {
            telNum = telNum.substring(0, 3) + "****" + telNum.substring(7, 11);
        }
        tvAskBackTel.setText(telNum);
    }

    private void findViewById() {
        tvAskBackTitle = (TextView) findViewById(R.id.tv_ask_back_title);
        tvAskBackOrderNum = (TextView) findViewById(R.id.tv_ask_back_order_num);
        tvAskBackMoney = (TextView) findViewById(R.id.tv_ask_back_money);
        tvAskBackTime = (TextView) findViewById(R.id.tv_ask_back_time);
        rlAskBackReason = (RelativeLayout) findViewById(R.id.rl_ask_back_reason);
        tvAskBackReason = (TextView) findViewById(R.id.tv_ask_back_reason);
        tvAskBackRentMoney = (TextView) findViewById(R.id.tv_ask_back_rent_money);
        tvAskBackTel = (TextView) findViewById(R.id.tv_ask_back_tel);
        btnEnter = (Button) findViewById(R.id.btn_enter);
        llAgreement = (LinearLayout) findViewById(R.id.ll_agreement);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        // Sets the button's starting state from the checkbox, using the same rule as the checkbox
        // click handler.
        if (cbAgree.isChecked()) {
            btnEnter.setClickable(true);
            btnEnter.setBackgroundColor(getResCoclor(R.color.tab_change_pressed));
        } else {
            btnEnter.setClickable(false);
            btnEnter.setBackgroundColor(getResCoclor(R.color.shallow_grey));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_ask_back_reason://退款原因
                // Request code 123 is matched in onActivityResult to receive the chosen reason.
                startActivityForResult(new Intent(context, BackMoneyReasonActivity.class), 123);
                break;
            case R.id.cb_agree://同意协议
                // The click listener fires after the checkbox has toggled, so isChecked reflects
                // the new state.
                if (cbAgree.isChecked()) {
                    btnEnter.setClickable(true);
                    btnEnter.setBackgroundColor(getResCoclor(R.color.tab_change_pressed));
                } else {
                    btnEnter.setClickable(false);
                    btnEnter.setBackgroundColor(getResCoclor(R.color.shallow_grey));
                }
                break;
            case R.id.tv_agreement://退款协议
                startActivity(new Intent(context, WebViewActivity.class).putExtra("url", "back"));
                break;
            case R.id.btn_enter://确认按钮
                // Re-checks the agreement even though the button is unclickable when unchecked; a
                // missing reason shows a dialog instead of sending.
                if (cbAgree.isChecked()) {
                    if (StringUtils.isEmpty(putReason)) {
                        showDialogs("未选择退款原因!");
                    } else {
                        backMoney();
                    }
                }
                break;
        }
    }

    private void backMoney() {
        APIClient.enterBackMoney(orderId, putReason, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    Gson gson = new Gson();
                    BaseResponse baseResponse = gson.fromJson(content, BaseResponse.class);
                    // The server's message is toasted whether or not the request succeeded; only
                    // error code 0 closes the screen with RESULT_OK.
                    ToastUtil.show(context, baseResponse.getMsg());
                    if (baseResponse.getError() == 0) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    showToast("网络请求异常！");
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
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data or other than RESULT_OK are ignored, so backing out of the reason
        // screen keeps the previous reason.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 123://获得退款原因
                        String reason = data.getStringExtra("backmoneyreason");
                        putReason = reason;
                        // Reasons over 7 characters are shown as the first 6 plus "...", e.g. a
                        // 10-character reason shows 6 characters and the ellipsis, while putReason
                        // keeps the full text.
                        if (reason.length() > 7) {
                            reason = reason.substring(0, 6) + "...";
                        }
                        tvAskBackReason.setText(reason);
                        break;
                }
            }
        }
    }
}
