/*
 * Shows an order's details after payment. initView reads the order id and status from the
 * launching intent, binds the views, builds the full-screen fee dialog, sets texts and visible
 * rows by status, and then requests the order from the server. The response fills the fee detail
 * (mostly inside the dialog), the house and the order, in that order. It also stores the refund
 * flag, service phone and discount amounts that the click handlers read later. The status string
 * is read by initView, onClick and onKeyDown, so a new status value has to be handled in all
 * three.
 */
package com.galveto.zhagen.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.PaySuccessResponse;
import com.galveto.zhagen.util.DialogUtil;
import com.galveto.zhagen.util.TimeUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 支付成功
 */
public class PaySuccessActivity extends HFBaseActivity implements View.OnClickListener {

    private TextView tvAgentConfirm;
    private TextView tvAgentConfirmReminder;
    private TextView tvPaySuccessPayType;
    private TextView tvPaySuccessMoney;
    private TextView tvPaySuccessState;
    private Button btnAskForMoneyBack;
    private ImageView ivPaySuccessHouseImg;
    private TextView tvPaySuccessHouseTitle;
    private TextView tvPaySuccessHouseType;
    private TextView tvPaySuccessHouseArea;
    private TextView tvPaySuccessHouseAddress;
    private TextView tvPaySuccessRentType;
    private TextView tvPaySuccessRentArea;
    private TextView tvPaySuccessRentPrice;
    /**
     * 交易明细...
     */
    private TextView tvOrderId;
    private TextView tvAgent;
    private TextView tvDealTime;
    private TextView tvConsumer;
    private TextView tvSecretary;
    private Button btnToHome;
    private TextView tvFeeDetail;
    /**
     * The fee dialog is built once in initDialog. The dialog fields below it, and tvType and
     * ivShutDown, are its child views, not views of the activity layout, so they are null until
     * initDialog runs.
     */
    private Dialog dialog;
    private TextView tvDialogTitle;
    private TextView tvDialogMonth;
    /**
     * 付
     */
    private TextView tvDialogType;
    /**
     * 押
     */
    private TextView tvDialogYa;
    private TextView tvDialogYaH;
    private TextView tvDialogFu;
    private TextView tvDialogFuH;
    private TextView tvDialogAgentFee;
    private LinearLayout llDialogZhagenCoupon;
    private TextView tvDialogZhagenCoupon;
    private LinearLayout llJingjiCoupon;
    private TextView tvDialogJingjiCoupon;
    private TextView tvDialogDialogSumPrice;
    private TextView tvDialogCutPrice;
    private ImageView ivShutDown;
    private TextView tvType;
    private RelativeLayout rlBackHome;
    private LinearLayout llApplyBack;
    private TextView tvWhatTime;
    private TextView tvBackReminder;


    /**
     * Order id from the intent extra. It is sent with the detail request and passed to the refund
     * screen. getStringExtra returns null when the extra is absent, which replaces the empty
     * default.
     */
    String orderId = "";
    /**
     * Status string from the intent. A null or unlisted value takes the default branch in initView
     * and the false return in onKeyDown.
     */
    private String orderStatus = "";
    private TextView tvTrueRentMoney;

    /**
     * 扎根专享优惠
     */
    private int zhagen = 0;
    /**
     * 经纪折扣
     */
    private int jingji = 0;
    /**
     * Refund flag copied from the order. onClick opens the refund screen only for "1". It stays
     * empty until the response arrives, so an early tap on the refund button does nothing.
     */
    private String refund = "";
    /**
     * 客服电话
     */
    private String telNum = "";

    @Override
    public int layoutResID() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void initView() {
        orderId = getIntent().getStringExtra("orderId");
        orderStatus = getIntent().getStringExtra("orderStatus");
        // Views must be bound and the dialog built before the status branches and the response
        // setters touch them, because setHouse and setDetail write into dialog views.
        findViewById();
        initDialog();

        // Each listed status sets the status texts and shows or hides two rows. Only "10" shows
        // the refund-apply row, and only "9" and the default branch show the back-home row.
        if ("4".equals(orderStatus)) {
            initNavigationBar("订单详情");
            rlBackHome.setVisibility(View.GONE);
            llApplyBack.setVisibility(View.GONE);
            tvAgentConfirm.setText("退款中");
            tvPaySuccessState.setText("退款中");
            tvWhatTime.setText("申请退款时间");
            tvAgentConfirmReminder.setText("已申请退款，等待经纪人确认中。");
        } else if ("5".equals(orderStatus)) {
            rlBackHome.setVisibility(View.GONE);
            llApplyBack.setVisibility(View.GONE);
            initNavigationBar("订单详情");
            tvAgentConfirm.setText("已付款");
            tvWhatTime.setText("支付时间");
            tvAgentConfirmReminder.setText("壕，恭喜您租到称心的房子，快快搬入新家吧！");
        } else if ("7".equals(orderStatus)) {
            rlBackHome.setVisibility(View.GONE);
            initNavigationBar("订单详情");
            tvAgentConfirm.setText("已退款");
            llApplyBack.setVisibility(View.GONE);
            // INVISIBLE hides the state text but keeps its space, so the surrounding layout does
            // not shift.
            tvPaySuccessState.setVisibility(View.INVISIBLE);
            tvWhatTime.setText("申请退款时间");
            tvAgentConfirmReminder.setText("退款金额已返还到您的账户中，请注意查收！");
        } else if ("9".equals(orderStatus)) {
            rlBackHome.setVisibility(View.VISIBLE);
            llApplyBack.setVisibility(View.GONE);
            initNavigationBar("订单详情");
            tvAgentConfirm.setText("拒绝退款");
            tvWhatTime.setText("申请退款时间");
            // The same button is reused here. onClick checks for status "9" and dials instead of
            // opening the home screen.
            btnToHome.setText("拨打客服电话");
            tvAgentConfirmReminder.setText("经纪人拒绝了您的退款申请，如有疑问请拨打下方的客服电话");
        } else if ("10".equals(orderStatus)) {
            rlBackHome.setVisibility(View.GONE);
            llApplyBack.setVisibility(View.VISIBLE);
            initNavigationBar("订单详情");
            tvAgentConfirm.setText("已成交");
            tvWhatTime.setText("支付时间");
            tvAgentConfirmReminder.setText("壕，恭喜您租到称心的房子，快快搬入新家吧！");

        }else if ("11".equals(orderStatus)) {
            rlBackHome.setVisibility(View.GONE);
            initNavigationBar("订单详情");
            tvAgentConfirm.setText("房大秘同意退款");
            llApplyBack.setVisibility(View.GONE);
            tvPaySuccessState.setVisibility(View.INVISIBLE);
            tvWhatTime.setText("申请退款时间");
            tvAgentConfirmReminder.setText("经纪人同意您的退款，等待扎根为您退款。");

        } else {
            // Covers null and any status not listed above. It is the only branch that uses the
            // navigation bar without back, and onKeyDown returns false for the back key in this
            // case.
            initNavigationBarWithoutBack("订单详情");
            llApplyBack.setVisibility(View.GONE);
            rlBackHome.setVisibility(View.VISIBLE);
            btnToHome.setText("回首页");
            tvWhatTime.setText("支付时间");
        }
        /**
         * 网络请求
         */
        getPaySuccess(orderId);
        // The listeners do not depend on the response. Until the response arrives, refund is empty
        // and the fee dialog shows only its layout text.
        setListener();
    }

    /**
     * Creates the fee dialog with its own style and layout, then sets its window width and height
     * to the full display size so it covers the screen.
     */
    private void initDialog() {
        dialog = new Dialog(PaySuccessActivity.this, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.dialog_fee_detail);
        initDialogView(dialog);

        WindowManager manager = getWindowManager();
        Display  display = manager.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = display.getWidth(); //设置宽度
        layoutParams.height = display.getHeight(); //设置高度
        dialog.getWindow().setAttributes(layoutParams);

    }

    /**
     * Looks up children through dialog.findViewById, because these ids live in dialog_fee_detail
     * and not in the activity's content.
     */
    private void initDialogView(Dialog dialog) {

        tvDialogTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        tvDialogMonth = (TextView) dialog.findViewById(R.id.tv_dialog_month);
        tvDialogType = (TextView) dialog.findViewById(R.id.tv_dialog_type);
        tvDialogYa = (TextView) dialog.findViewById(R.id.tv_dialog_ya);
        tvDialogYaH = (TextView) dialog.findViewById(R.id.tv_dialog_ya_);
        tvDialogFu = (TextView) dialog.findViewById(R.id.tv_dialog_fu);
        tvDialogFuH = (TextView) dialog.findViewById(R.id.tv_dialog_fu_);
        tvDialogAgentFee = (TextView) dialog.findViewById(R.id.tv_dialog_agent_fee);
        llDialogZhagenCoupon = (LinearLayout) dialog.findViewById(R.id.ll_dialog_zhagen_coupon);
        tvDialogZhagenCoupon = (TextView) dialog.findViewById(R.id.tv_dialog_zhagen_coupon_);
        llJingjiCoupon = (LinearLayout) dialog.findViewById(R.id.ll_jingji_coupon);
        tvDialogJingjiCoupon = (TextView) dialog.findViewById(R.id.tv_dialog_jingji_coupon_);
        tvDialogDialogSumPrice = (TextView) dialog.findViewById(R.id.tv_dialog_dialog_sum_price);
        tvDialogCutPrice = (TextView) dialog.findViewById(R.id.tv_dialog__cut_price);
        ivShutDown = (ImageView) dialog.findViewById(R.id.iv_shut_down);
        tvType = (TextView) dialog.findViewById(R.id.tv_type);
    }

    /**
     * All four handlers route to onClick. ivShutDown belongs to the dialog, so this must run after
     * initDialog.
     */
    private void setListener() {
        btnToHome.setOnClickListener(this);
        btnAskForMoneyBack.setOnClickListener(this);
        tvFeeDetail.setOnClickListener(this);
        ivShutDown.setOnClickListener(this);
    }

    /**
     * 获取支付成功后的订单详情
     */
    private void getPaySuccess(String id) {

        // The request is asynchronous. onStart shows the loading view and onFinish hides it, so it
        // clears after both success and failure.
        APIClient.getPaySuccess(id, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("支付成功后", "onSuccess: " + content);
                // Any exception here, including a non-numeric coupon string in setDetail, ends the
                // block with a toast. The setters run in this order, so a failure in setDetail also
                // leaves the house and order fields unfilled.
                try {
                    // If val, detail, house or order is null, the next lines throw a
                    // NullPointerException, which the catch turns into the toast.
                    PaySuccessResponse payResponse = new Gson().fromJson(content, PaySuccessResponse.class);
                    PaySuccessResponse.ValBean val = payResponse.getVal();
                    setDetail(val.getDetail());
                    setHouse(val.getHouse());
                    setOrder(val.getOrder());
                } catch (Exception e) {
                    showToast("网络请求异常！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed request shows no message; the only visible effect is the loading view
                // hiding in onFinish.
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
     * Fills the transaction rows and stores the refund flag. The consumer and agent rows join name
     * and phone with two spaces, so name "A" and phone "1" read "A  1".
     */
    private void setOrder(PaySuccessResponse.ValBean.OrderBean order) {
        tvOrderId.setText(order.getOrder_num());
        tvAgent.setText(order.getOverAgent());
        tvDealTime.setText(TimeUtil.getFormatTimeSec(order.getPay_time()));
        tvConsumer.setText(order.getUsername() + "  " + order.getUtel());
        tvSecretary.setText(order.getAgentname() + "  " + order.getTel());
        // Assigned whatever the server sent, null included. onClick reads it later.
        refund = order.getRefund();
        // 是否可退款
        if ("0".equals(refund)) {
            // Only "0" greys the button text and hides the reminder. Other values leave the
            // button's look unchanged.
            tvBackReminder.setVisibility(View.INVISIBLE);
            btnAskForMoneyBack.setTextColor(getResources().getColor(R.color.btn_white_pressed));
        }
    }

    /**
     * The title goes to both the page and the dialog. Areas get an "m²" suffix and rent gets
     * "元/月", so area 80 reads "80m²" and rent 3000 reads "3000元/月".
     */
    private void setHouse(PaySuccessResponse.ValBean.HouseBean house) {
        ImageLoader.getInstance().displayImage(house.getCover_picture(), ivPaySuccessHouseImg);
        tvDialogTitle.setText(house.getTitle());
        tvPaySuccessHouseTitle.setText(house.getTitle());
        tvPaySuccessHouseType.setText(house.getHouseroom());
        tvPaySuccessHouseArea.setText(house.getStruction_area() + "m²");
        tvPaySuccessHouseAddress.setText("地址:" + house.getAddress());
        tvPaySuccessRentType.setText(house.getType());
        tvPaySuccessRentArea.setText(house.getArea() + "m²");
        tvPaySuccessRentPrice.setText(house.getRent() + "元/月");
        tvType.setText(house.getType());
    }

    /**
     * Fills the dialog's fee breakdown and the paid total. It adds the two discount amounts into
     * one total, and they count only when their strings parse as integers.
     */
    private void setDetail(PaySuccessResponse.ValBean.DetailBean detail) {

        // When the response has no service line, telNum keeps its earlier value, which starts
        // empty. The call dialog and the dialed number then use that value.
        if (detail.getService_line() != null) {
            telNum = detail.getService_line();
        }
        tvDialogMonth.setText(detail.getRent_month());
        tvDialogType.setText(detail.getRent_pay());
        /**
         * 押x....
         */
        tvDialogYa.setText("押" + detail.getPledge());
        // The deposit line reads count*¥amount, so pledge 1 and pledge_cash 3000 give "1*¥3000".
        // The pay line below does the same with pay and rent.
        tvDialogYaH.setText(detail.getPledge() + "*¥" + detail.getPledge_cash());
        tvDialogFu.setText("付" + detail.getPay());
        tvDialogFuH.setText(detail.getPay() + "*¥" + detail.getRent());
        tvTrueRentMoney.setText(detail.getRent() + "元");
        tvDialogAgentFee.setText("¥" + detail.getAgent_fee());
        /**
         * 扎根房币抵扣
         */
        if (detail.getCoupon() != null) {
            // The label is set before parsing. A coupon of "20" gives "-¥20" and zhagen 20, while
            // "20.5" leaves the label showing and throws before zhagen changes.
            tvDialogZhagenCoupon.setText("-¥" + detail.getCoupon());
            zhagen = Integer.parseInt(detail.getCoupon());
        } else {
            tvDialogZhagenCoupon.setText("暂无");
        }
        if (detail.getCom_reduce_money() != null) {
            // Shows the threshold and the reduction together, so full 500 and reduce 50 give
            // "满500减50". Only the reduction is added to the total.
            tvDialogJingjiCoupon.setText("满" + detail.getFull_money() + "减" + detail.getCom_reduce_money());
            jingji = Integer.parseInt(detail.getCom_reduce_money());
        } else {
            tvDialogJingjiCoupon.setText("暂无");
        }
        tvPaySuccessMoney.setText(detail.getPrice() + "元");
        tvDialogDialogSumPrice.setText("¥" + detail.getPrice());
        /**
         * 优惠总额
         */
        int zong = zhagen + jingji;
        // Worked case: coupon 20 and reduction 50 give 70, shown as "¥70". When both are null, the
        // fields keep 0 and the label reads "暂无". A coupon of "0" alone also gives 0 here, while
        // its own line shows "-¥0".
        if (zong > 0) {
            tvDialogCutPrice.setText("¥" + zong);
        }else {
            tvDialogCutPrice.setText("暂无");
        }
    }

    /**
     * This no-argument method only overloads the framework's findViewById(int), so each call
     * inside it reaches the framework lookup on the activity layout.
     */
    private void findViewById() {
        tvAgentConfirm = (TextView) findViewById(R.id.tv_agent_confirm);
        tvAgentConfirmReminder = (TextView) findViewById(R.id.tv_agent_confirm_reminder);
        tvPaySuccessPayType = (TextView) findViewById(R.id.tv_pay_success_pay_type);
        tvPaySuccessMoney = (TextView) findViewById(R.id.tv_pay_success_money);
        tvPaySuccessState = (TextView) findViewById(R.id.tv_pay_success_state);
        btnAskForMoneyBack = (Button) findViewById(R.id.btn_ask_for_money_back);
        ivPaySuccessHouseImg = (ImageView) findViewById(R.id.iv_pay_success_house_img);
        tvPaySuccessHouseTitle = (TextView) findViewById(R.id.tv_pay_success_house_title);
        tvPaySuccessHouseType = (TextView) findViewById(R.id.tv_pay_success_house_type);
        tvPaySuccessHouseArea = (TextView) findViewById(R.id.tv_pay_success_house_area);
        tvPaySuccessHouseAddress = (TextView) findViewById(R.id.tv_pay_success_house_address);
        tvPaySuccessRentType = (TextView) findViewById(R.id.tv_pay_success_rent_type);
        tvPaySuccessRentArea = (TextView) findViewById(R.id.tv_pay_success_rent_area);
        tvPaySuccessRentPrice = (TextView) findViewById(R.id.tv_pay_success_rent_price);

        tvOrderId = (TextView) findViewById(R.id.tv_order_id);
        tvAgent = (TextView) findViewById(R.id.tv_agent);
        tvDealTime = (TextView) findViewById(R.id.tv_deal_time);
        tvConsumer = (TextView) findViewById(R.id.tv_consumer);
        tvSecretary = (TextView) findViewById(R.id.tv_secretary);
        btnToHome = (Button) findViewById(R.id.btn_to_home);
        tvFeeDetail = (TextView) findViewById(R.id.tv_fee_detail);
        rlBackHome = (RelativeLayout) findViewById(R.id.rl_back_home);
        llApplyBack = (LinearLayout) findViewById(R.id.ll_apply_back);
        tvWhatTime = (TextView) findViewById(R.id.tv_what_time);
        tvBackReminder = (TextView) findViewById(R.id.tv_back_reminder);
        tvTrueRentMoney = (TextView) findViewById(R.id.tv_true_rent_money);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fee_detail:
                // The dialog is filled by the response. If it is opened before the response, it
                // shows only the layout's static text.
                dialog.show();
                break;
            case R.id.btn_ask_for_money_back:
                // Only an explicit "1" opens the refund screen. Request code 1 is what
                // onActivityResult matches to close this page.
                if ("1".equals(refund)) {
                    Intent intent = new Intent(context, AskForMoneyBackActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivityForResult(intent, 1);
                }
                break;
            // In status "9" the button asks for confirmation with telNum and then dials. In every
            // other status it opens MainActivity.
            case R.id.btn_to_home:
                // 拒绝退款时拨打客服电话，否则回首页
                if ("9".equals(orderStatus)) {

                    //二次确认窗口
                    DialogUtil.alertDialog(context, telNum, "呼叫", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The call starts only when CALL_PHONE is already granted. If it is
                            // not granted, or any exception occurs, the tap does nothing and no
                            // permission is requested.
                            try {
                                //用intent启动拨打电话
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNum));
                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    startActivity(intent);
                                }
                            } catch (Exception e) {

                            }

                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                } else {
                    startActivity(new Intent(context, MainActivity.class));
                }
                break;
            case R.id.iv_shut_down:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The six listed statuses pass the back key to the base class. For null or any other
        // status, it returns false without calling super, so the base class never receives that
        // back press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("4".equals(orderStatus)) {
                return super.onKeyDown(keyCode, event);
            } else if ("5".equals(orderStatus)) {
                return super.onKeyDown(keyCode, event);
            } else if ("7".equals(orderStatus)) {
                return super.onKeyDown(keyCode, event);
            } else if ("9".equals(orderStatus)) {
                return super.onKeyDown(keyCode, event);
            } else if ("10".equals(orderStatus)) {
                return super.onKeyDown(keyCode, event);
            }else if ("11".equals(orderStatus)) {
                return super.onKeyDown(keyCode, event);
            } else {
                return false;
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This page closes only when the refund screen returns RESULT_OK with non-null data. A
        // cancelled or data-less return leaves it open.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
