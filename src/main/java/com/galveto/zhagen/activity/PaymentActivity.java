/*
 * Shows the payment page for one order: it loads the order's price breakdown from the server,
 * counts down the time left to pay, and starts an alipay charge through Pingpp once the user
 * accepts the payment agreement. initView binds the views and requests the details. setContent
 * fills the page from the response and starts TimeCount, whose expiry switches the page to the
 * closed state and reports the cancellation. The payment result comes back through
 * onActivityResult, where success cancels the timer and opens PaySuccessActivity. The orderStatus
 * field is shared state: the value "8" marks a closed order and changes what initView, setContent,
 * the cancel button and the timer do.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.OnlinePayResponse;
import com.galveto.zhagen.http.net.PayInfoRequest;
import com.galveto.zhagen.util.DialogUtil;
import com.galveto.zhagen.util.RepeatClickUtils;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pingplusplus.android.Pingpp;

public class PaymentActivity extends HFBaseActivity implements View.OnClickListener {
    private TextView tvPayTimeReminder;
    private RelativeLayout lrAlipay;
    private RelativeLayout rlPaymentPay;
    private TextView tvPayTimer;
    private TextView tvPaymentDuringTime;
    private RelativeLayout rlOrderInfoDuring;
    private TextView tvPaymentType;
    private TextView tvPaymentCashPledgeName;
    private TextView tvPaymentCashPledge;
    private TextView tvPaymentCashPayName;
    private TextView tvPaymentCashPay;
    private TextView tvPaymentAgentFee;
    private LinearLayout llPaymentCouponHouse;
    private ImageView ivCouponHouse;
    private TextView tvCouponHouseName;
    private TextView tvPaymentCouponHousePrice;
    private LinearLayout llPaymentCouponOther;
    private ImageView ivCouponOther;
    private TextView tvCouponOtherName;
    private TextView tvPaymentCouponOtherPrice;
    private TextView tvPaymentSumPrice;
    private ImageView ivPaymentAlipay;
    private RadioButton cbPaymentAlipay;
    private Button btn;
    private Button btnPayCancel;
    /**
     * Order key read from the launching intent; the details, pay and cancel requests are all sent
     * with it.
     */
    private String orderId;
    /**
     * Order state from the intent; "8" is the closed state, which initView shows as timed out, for
     * which setContent starts no timer and the cancel button does nothing, and which
     * TimeCount.onFinish switches to.
     */
    private String orderStatus;
    /**
     * Countdown created by setContent; it is null until the details response arrives and stays
     * null for status "8", hence the null checks before cancelling it.
     */
    private TimeCount timeCount;
    /**
     * Total amount from the last details response; it stays empty until that response arrives and
     * is the amount the pay button sends.
     */
    private String price = "";
    private LinearLayout llAllPay;
    private RelativeLayout rlJingJi;
    private LinearLayout llAgreement;
    private CheckBox cbAgree;
    private TextView tvAgreement;
    private OnlinePayResponse.ValBean val;
    /**
     * Intent extra "isback"; only the value "no" makes back press ask for confirmation, and a
     * missing extra leaves it null, which acts like any other value.
     */
    private String isBack = "";

    @Override
    public int layoutResID() {
        return R.layout.activity_payment;
    }

    /**
     * Reads the intent extras, binds the views, then picks one of two layouts: status "8" shows
     * the timed-out state with the pay button, payment choice and agreement hidden, while any
     * other status shows the live payment form. The details request starts only after the views
     * are bound, because its response writes into them.
     */
    @Override
    public void initView() {
        orderId = getIntent().getStringExtra("orderId");
        orderStatus = getIntent().getStringExtra("orderStatus");
        isBack = getIntent().getStringExtra("isback");
        findViewById();
        if ("8".equals(orderStatus)) {
            initNavigationBar("交易关闭");
            btnPayCancel.setText("付款超时");
            btnPayCancel.setClickable(false);
            tvPayTimer.setText("00:00");
            lrAlipay.setVisibility(View.INVISIBLE);
            rlPaymentPay.setVisibility(View.INVISIBLE);
            llAllPay.setBackgroundResource(R.color.img_background);
            tvPayTimeReminder.setText("支付已超时");
            btn.setClickable(false);
            btn.setVisibility(View.GONE);
            llAgreement.setVisibility(View.GONE);
        } else {
            initNavigationBar("在线支付");
            btnPayCancel.setText("取消支付");
            btnPayCancel.setClickable(true);
            tvPayTimeReminder.setText("支付剩余时间");
            llAllPay.setBackgroundResource(R.color.white);
            btn.setVisibility(View.VISIBLE);
            lrAlipay.setVisibility(View.VISIBLE);
            rlPaymentPay.setVisibility(View.VISIBLE);
        }
        getOnlinPay();
        setListener();
    }

    private void setListener() {
        btn.setOnClickListener(this);
        btnPayCancel.setOnClickListener(this);
        cbAgree.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    /**
     * Binds every widget field once; the other methods assume these fields are set, so it must run
     * before any of them.
     */
    private void findViewById() {
        tvPayTimeReminder = (TextView) findViewById(R.id.tv_pay_time_reminder);
        lrAlipay = (RelativeLayout) findViewById(R.id.lr_alipay);
        rlPaymentPay = (RelativeLayout) findViewById(R.id.rl_payment_pay);
        tvPayTimer = (TextView) findViewById(R.id.tv_pay_timer);
        tvPaymentDuringTime = (TextView) findViewById(R.id.tv_payment_during_time);
        rlOrderInfoDuring = (RelativeLayout) findViewById(R.id.rl_order_info_during);
        tvPaymentType = (TextView) findViewById(R.id.tv_payment_type);
        tvPaymentCashPledgeName = (TextView) findViewById(R.id.tv_payment_cash_pledge_name);
        tvPaymentCashPledge = (TextView) findViewById(R.id.tv_payment_cash_pledge);
        tvPaymentCashPayName = (TextView) findViewById(R.id.tv_payment_cash_pay_name);
        tvPaymentCashPay = (TextView) findViewById(R.id.tv_payment_cash_pay);
        tvPaymentAgentFee = (TextView) findViewById(R.id.tv_payment_agent_fee);
        llPaymentCouponHouse = (LinearLayout) findViewById(R.id.ll_payment_coupon_house);
        ivCouponHouse = (ImageView) findViewById(R.id.iv_coupon_house);
        tvCouponHouseName = (TextView) findViewById(R.id.tv_coupon_house_name);
        tvPaymentCouponHousePrice = (TextView) findViewById(R.id.tv_payment_coupon_house_price);
        llPaymentCouponOther = (LinearLayout) findViewById(R.id.ll_payment_coupon_other);
        ivCouponOther = (ImageView) findViewById(R.id.iv_coupon_other);
        tvCouponOtherName = (TextView) findViewById(R.id.tv_coupon_other_name);
        tvPaymentCouponOtherPrice = (TextView) findViewById(R.id.tv_payment_coupon_other_price);
        tvPaymentSumPrice = (TextView) findViewById(R.id.tv_payment_sum_price);
        ivPaymentAlipay = (ImageView) findViewById(R.id.iv_payment_alipay);
        cbPaymentAlipay = (RadioButton) findViewById(R.id.cb_payment_alipay);
        btn = (Button) findViewById(R.id.btn_);
        btnPayCancel = (Button) findViewById(R.id.btn_pay_cancel);
        llAllPay = (LinearLayout) findViewById(R.id.ll_all_pay);
        rlJingJi = (RelativeLayout) findViewById(R.id.rl_jingji);
        llAgreement = (LinearLayout) findViewById(R.id.ll_agreement);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
    }

    /**
     * Fetches the order's payment details asynchronously and shows the loading view from onStart
     * to onFinish. A successful body is parsed with Gson and handed to setContent; any exception
     * during parsing or display is caught and ignored, leaving the fields as they were.
     */
    private void getOnlinPay(){
        APIClient.getOnlinePay(orderId, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("支付订单", "onSuccess: "+content);
                try{
                    OnlinePayResponse onlinePay = new Gson().fromJson(content, OnlinePayResponse.class);
                    setContent(onlinePay.getVal());
                }catch (Exception e){}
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

    /**
     * Fills the price breakdown and, unless the order is already closed, starts the countdown from
     * the remaining seconds in getTime: 900 becomes 900000 ms ticking every 1000 ms, so onTick
     * fires about once a second until TimeCount.onFinish closes the page.
     */
    private void setContent(OnlinePayResponse.ValBean val) {
        if (!"8".equals(orderStatus)) {
            timeCount = new TimeCount((long) val.getTime() * 1000, 1000);
            timeCount.start();
        }
        tvPaymentDuringTime.setText(val.getRent_month());
        tvPaymentType.setText(val.getPay_type());
        // Pledge and rent lines show a count times a unit price, e.g. a pledge of 1 with pledge
        // cash 2000 gives "1*¥2000".
        tvPaymentCashPledgeName.setText("押" + val.getPledge());
        tvPaymentCashPledge.setText(val.getPledge() + "*¥" + val.getPledge_cash());
        tvPaymentCashPayName.setText("付" + val.getPay());
        tvPaymentCashPay.setText(val.getPay() + "*¥" + val.getRent());
        tvPaymentAgentFee.setText("¥" + val.getAgent_fee());
        // Each discount row is shown only when its value is present; a null coupon or a null
        // full-money threshold hides that row.
        if(val.getUserCoupon() == null ){
            llPaymentCouponHouse.setVisibility(View.GONE);
        }else{
            llPaymentCouponHouse.setVisibility(View.VISIBLE);
            tvCouponHouseName.setText("扎根" + val.getUserCoupon() + "元优惠券");
            tvPaymentCouponHousePrice.setText("-¥" + val.getUserCoupon());
        }
        if(val.getFull_money() == null ){
            rlJingJi.setVisibility(View.GONE);
        }else{
            rlJingJi.setVisibility(View.VISIBLE);
            tvPaymentCouponOtherPrice.setText("-¥" + val.getReduce_money());
            tvCouponOtherName.setText("满" + val.getFull_money() + "元减" + val.getReduce_money() + "元");
        }
        // Kept for getPay, which sends it together with the order id.
        price = val.getPrice();
        tvPaymentSumPrice.setText("¥" + price);
    }

    /**
     * Handles the agreement link, the cancel button and the pay button; the agreement checkbox is
     * registered too but has no case, so its clicks only toggle the box.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement:
                startActivity(new Intent(context, WebViewActivity.class).putExtra("url", "pay"));
                break;
            case R.id.btn_pay_cancel:
                // Closed orders ignore the cancel button; otherwise cancelling needs a confirm
                // dialog, and its negative choice does nothing.
                if (!"8".equals(orderStatus)) {
                    DialogUtil.alertDialog(context, "确定要取消支付吗？", "是", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cancelConfirm();
                        }
                    }, "否", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
                break;
            case R.id.btn_:
                // Fast repeated taps are dropped, and payment starts only once the agreement box
                // is checked, always through the "alipay" channel with the stored price.
                if (!RepeatClickUtils.isFastDoubleClick()) {
                    if(cbAgree.isChecked()){
                        getPay(new PayInfoRequest("alipay", price, orderId));
                    }else{
                        DialogUtil.alertDialogSingle(context, "壕，请先同意支付协议", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Asks the server to cancel the order; an error code of 0 returns to MainActivity with isJump
     * "0", and any other code shows the server message as a toast.
     */
    private void cancelConfirm(){
        APIClient.cancelConfirm(orderId, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("取消订单", "onSuccess: "+content);
                try{
                    BaseResponse re = new Gson().fromJson(content, BaseResponse.class);
                    if(re.getError() == 0){
                        startActivity(new Intent(context,MainActivity.class).putExtra("isJump","0"));
                    }else{
                        ToastUtil.show(context, re.getMsg());
                    }
                }catch (Exception e){}
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }
        });
    }

    /**
     * Requests a payment charge for the order and passes the raw response body to
     * Pingpp.createPayment, which opens the payment flow; its outcome arrives later in
     * onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
     */
    private void getPay(PayInfoRequest request) {
        APIClient.getPayInfo(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("zhifupingtai", "onSuccess: " + content);
                Pingpp.createPayment(context, content);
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

    /**
     * Tells the server the online payment is cancelled; it is called only from TimeCount.onFinish,
     * shows no loading view, and only logs the response.
     */
    private void cancelPay(){
        APIClient.cancelOnlinePay(orderId, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("quxiaozhidfu", "onSuccess: "+content);

            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Handles only results of the payment flow opened by getPay, and only with RESULT_OK; a
     * pay_result extra of "success" opens PaySuccessActivity for this order, and any other value
     * shows a retry toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if ("success".equals(result)) {
                    // The order is paid, so the pay-time countdown must not time it out any more.
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                    Intent intent = new Intent(context, PaySuccessActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                } else {
                    ToastUtil.show(context, "支付不成功,请重新支付");
                    Log.i("error", "支付error = " + result);
                }
            }
        }
    }

    /**
     * When isBack is "no", leaving needs confirmation and goes to MainActivity with isJump "0"
     * rather than the previous page; any other value, including null, uses the normal back
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        if ("no".equals(isBack)) {
            DialogUtil.alertDialog(context, "是否确认离开界面", "是", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context,MainActivity.class).putExtra("isJump","0"));
                }
            }, "否", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stops the countdown so its onFinish cannot update views or call cancelPay after the page is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * Drives the remaining-time display and the switch to the closed state when the time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvPayTimer.setText("00:00");
            initNavigationBar("交易关闭");
            btnPayCancel.setText("付款超时");
            btnPayCancel.setClickable(false);
            btn.setClickable(false);
            lrAlipay.setVisibility(View.INVISIBLE);
            rlPaymentPay.setVisibility(View.INVISIBLE);
            llAllPay.setBackgroundResource(R.color.img_background);
            tvPayTimeReminder.setText("支付已超时");
            btn.setVisibility(View.GONE);
            llAgreement.setVisibility(View.GONE);
            orderStatus="8";
            cancelPay();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Shows whole seconds left: 899500 ms becomes 899, which TimeUtil.getSnatchTime turns
            // into the displayed text.
            tvPayTimer.setText(TimeUtil.getSnatchTime(millisUntilFinished / 1000));
        }
    }
}
