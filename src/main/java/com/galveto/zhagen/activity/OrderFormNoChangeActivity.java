/*
 * Loads the confirmation details of one order, fills the house, rent-term, coupon and price views,
 * and lets the user pick a coupon, confirm the order (which opens payment) or cancel it. The order
 * id from the launching intent is sent with the load, cancel and confirm requests. The load
 * response is applied in a fixed order: detail data first sets the discount rule and the default
 * coupon in fields, then order data reads them to draw the totals. Choosing a coupon on the coupon
 * screen returns through onActivityResult, which recomputes the totals from the stored order price
 * and the new coupon amount.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.ConfirmOrderResponse;
import com.galveto.zhagen.http.net.SubmitConfirmRequest;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

/**
 * 待确认订单（租金不变）
 */

public class OrderFormNoChangeActivity extends HFBaseActivity implements View.OnClickListener {
    Intent intent;
    private ScrollView svOrderForm;
    private RelativeLayout rlOrderInfoAgentFee;
    private ImageView ivOrderFormHouseImg;
    private TextView tvOrderFormHouseTitle;
    private TextView tvOrterFormHouseType;
    private TextView tvOrderFormHouseArea;
    private TextView tvOrderFormHouseAddress;
    private TextView tvOrderFormRentType;
    private TextView tvOrderFormRentArea;
    private TextView tvOrderFormRentPrice;
    private RelativeLayout rlOrderInfoDuring;
    private TextView tvOrderInfoDuringTime;
    private RelativeLayout rlOrderInfoGiveType;
    private TextView tvOrderInfoType;
    private RelativeLayout rlOrderInfoDeposit;
    private TextView etInputDeposit;
    private TextView tvAgentFee;
    private RelativeLayout rlZhagenCoupon;
    private TextView tvZhangenCutPrice;
    private TextView tvZhagenCutNum;
    private RelativeLayout rlAgentCutBlank;
    private LinearLayout llAgentCompanyCoupon;
    private TextView tvAgentCutPrice;
    private TextView tvRentSumPrice;
    private TextView tvHasCutPrice;
    private Button btnCancelOrder;
    private Button btnConfirmOrder;
    private TextView tv_agent_name;
    private TextView tv_agent_tel;
    private LinearLayout llJianMian;
    private TextView tvJianMian;
    private LinearLayout ll_is_no;
    private ImageView iv_choose;
    private TextView tv_jingji_no;
    private TextView tvTrueRentMoney;//实际租客支付租金

    /**
     * Read from the "orderId" intent extra in initView and sent with the load, cancel and confirm
     * requests.
     */
    private String orderId = "";
    /**
     * Coupon sent on confirm: the first coupon in the response, or the one returned by the coupon
     * screen; it stays "" when the user has none.
     */
    String couponId = "";
    private String couponPrice = "";
    private String couponEndTime = "";
    /**
     * Whole-yuan order price, rounded in setOrderData and reused on every coupon change so totals
     * never accumulate across picks.
     */
    private int sumPrice = 0;
    /**
     * Discount threshold from full_money; 0 means no rule, and getSum then hides the reduction
     * row.
     */
    private int fullPrice = 0;
    /**
     * Amount taken off once fullPrice is reached, from reduce_money.
     */
    private int jingjiCoupon = 0;
    /**
     * Amount of the selected coupon; it becomes cutPrice, the "待减" figure.
     */
    private int zhagenCoupon = 0;
    private int price = 0;
    private int cutPrice = 0;
    private List<ConfirmOrderResponse.ValBean.DetailBean.UserCouponBean> userCoupon;


    @Override
    public int layoutResID() {
        return R.layout.activity_order_form_no_change;
    }

    @Override
    public void initView() {
        orderId = getIntent().getStringExtra("orderId");
        initNavigationBar("订单确认");
        // Views must be bound before the request starts, because the response callbacks write into
        // them.
        findViewById();
        getConfirmOrder();
        setListener();
    }

    private void setListener() {
        rlZhagenCoupon.setOnClickListener(this);
        btnConfirmOrder.setOnClickListener(this);
        btnCancelOrder.setOnClickListener(this);
    }

    private void getConfirmOrder() {
        // The user id is turned into a string by appending "".
        APIClient.getConfirmOrder(orderId, MyPerference.getUserId() + "", new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("待确认订单", "onSuccess: " + content);
                // An exception in any step skips the remaining setters. Views already filled by
                // earlier steps keep their values, and a toast tells the user.
                try {
                    Gson gson = new Gson();
                    ConfirmOrderResponse confirmOrder = gson.fromJson(content, ConfirmOrderResponse.class);
                    ConfirmOrderResponse.ValBean val = confirmOrder.getVal();
                    // The order of these calls matters: setDetailData sets fullPrice, jingjiCoupon
                    // and zhagenCoupon, which setOrderData passes to getSum; swapping them would
                    // draw the totals with zeros.
                    setDetailData(val.getDetail());
                    setHouseData(val.getHouse());
                    setOrderData(val.getOrder());
                } catch (Exception e) {
                    showToast("网络请求异常！");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // No message is shown on a network failure; onFinish still hides the loading view.
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the loading view is hidden either way.
                hideLoadingView();
            }
        });
    }

    private void setDetailData(ConfirmOrderResponse.ValBean.DetailBean detail) {
        // Null or empty full_money means no discount rule; fullPrice stays 0, and the agent row is
        // still shown, reading "无可用".
        if (detail.getFull_money() == null || "".equals(detail.getFull_money())) {
            rlAgentCutBlank.setVisibility(View.VISIBLE);
            llAgentCompanyCoupon.setVisibility(View.VISIBLE);
            tvAgentCutPrice.setText("无可用");
        } else {
            // parseInt needs whole numbers; a value such as "100.5" throws, and the catch in
            // onSuccess skips the remaining setters.
            fullPrice = Integer.parseInt(detail.getFull_money());
            jingjiCoupon = Integer.parseInt(detail.getReduce_money());
            rlAgentCutBlank.setVisibility(View.VISIBLE);
            llAgentCompanyCoupon.setVisibility(View.VISIBLE);
            // An end time of 0 drops the expiry part, e.g. full 1000 and reduce 100 give
            // "满1000元减100元".
            if (detail.getEnd_time() != 0) {
                tvAgentCutPrice.setText("满" + detail.getFull_money() + "元减" + detail.getReduce_money() + "元(" + TimeUtil.getFormatDotTime(detail.getEnd_time()) + "到期)");
            } else {
                tvAgentCutPrice.setText("满" + detail.getFull_money() + "元减" + detail.getReduce_money() + "元");
            }
        }

        // With coupons present, the first one is preselected: its id goes into couponId and its
        // amount into zhagenCoupon before any user choice.
        userCoupon = detail.getUser_coupon();
        if (userCoupon == null || userCoupon.size() == 0) {
            rlZhagenCoupon.setVisibility(View.VISIBLE);
            // The row stays visible with its arrow hidden; onClick also ignores taps while the
            // list is empty.
            iv_choose.setVisibility(View.INVISIBLE);
            tvZhangenCutPrice.setText("无可用");
        } else {
            couponId = userCoupon.get(0).getId();
            rlZhagenCoupon.setVisibility(View.VISIBLE);
            zhagenCoupon = Integer.parseInt(userCoupon.get(0).getUser_coupon());
            // A coupon time of 0 shows only the amount, e.g. "¥50"; otherwise the formatted expiry
            // date is appended.
            if ("".equals(userCoupon.get(0).getUser_coupon_time()) || userCoupon.get(0).getUser_coupon_time() == 0) {
                tvZhangenCutPrice.setText("¥" + userCoupon.get(0).getUser_coupon());
            } else {
                tvZhangenCutPrice.setText("¥" + userCoupon.get(0).getUser_coupon() + "(" + TimeUtil.getFormatDotTime(userCoupon.get(0).getUser_coupon_time()) + "到期)");
            }
        }
        // These strings from the response are shown as given, without parsing.
        tvTrueRentMoney.setText(detail.getRent_money());
        tvOrderInfoDuringTime.setText(detail.getRent_month());
        tvOrderInfoType.setText(detail.getRent_pay());
        etInputDeposit.setText(detail.getPledge_cash());
        tvAgentFee.setText(detail.getAgent_fee());
    }

    private void setHouseData(ConfirmOrderResponse.ValBean.HouseBean house) {
        ImageLoader.getInstance().displayImage(house.getCover_picture(), ivOrderFormHouseImg);
        tvOrderFormHouseTitle.setText(house.getTitle());
        tvOrterFormHouseType.setText(house.getHouseroom());
        tvOrderFormHouseArea.setText(house.getStruction_area() + "m²");
        tvOrderFormHouseAddress.setText("地址:" + house.getAddress());
        tvOrderFormRentType.setText(house.getType());
        tvOrderFormRentArea.setText(house.getArea() + "m²");
        tvOrderFormRentPrice.setText(house.getRent() + "元/月");
    }

    private void setOrderData(ConfirmOrderResponse.ValBean.OrderBean order) {
        // The price string is parsed as a double and formatted with no decimals, which rounds half
        // up: "2500.5" becomes "2501", then the int 2501.
        price = Integer.valueOf(String.format("%.0f", Double.valueOf(order.getPrice())));

        sumPrice = price;

        // The pending cut is only the coupon amount; the fullPrice reduction is shown separately
        // by getSum, not added here.
        cutPrice = zhagenCoupon;

        getSum(sumPrice, cutPrice);

        tv_agent_name.setText(order.getAgentname());
        String tel = order.getTel();
        // A number of 11 or more characters keeps characters 1–3 and 8–11 around "****", so
        // "13812345678" shows "138****5678"; shorter numbers leave the view unchanged.
        if (tel.length() > 10) {
            tel = tel.substring(0, 3) + "****" + tel.substring(7, 11);
            tv_agent_tel.setText(tel);
        }
    }

    /**
     * This no-argument helper binds each field through the Activity's findViewById(int); the casts
     * must match the view types in the layout.
     */
    private void findViewById() {
        svOrderForm = (ScrollView) findViewById(R.id.sv_order_form);
        ivOrderFormHouseImg = (ImageView) findViewById(R.id.iv_order_form_house_img);
        tvOrderFormHouseTitle = (TextView) findViewById(R.id.tv_order_form_house_title);
        tvOrterFormHouseType = (TextView) findViewById(R.id.tv_orter_form_house_type);
        tvOrderFormHouseArea = (TextView) findViewById(R.id.tv_order_form_house_area);
        tvOrderFormHouseAddress = (TextView) findViewById(R.id.tv_order_form_house_address);
        tvOrderFormRentType = (TextView) findViewById(R.id.tv_order_form_rent_type);
        tvOrderFormRentArea = (TextView) findViewById(R.id.tv_order_form_rent_area);
        tvOrderFormRentPrice = (TextView) findViewById(R.id.tv_order_form_rent_price);
        rlOrderInfoDuring = (RelativeLayout) findViewById(R.id.rl_order_info_during);
        tvOrderInfoDuringTime = (TextView) findViewById(R.id.tv_order_info_during_time);
        rlOrderInfoGiveType = (RelativeLayout) findViewById(R.id.rl_order_info_give_type);
        tvOrderInfoType = (TextView) findViewById(R.id.tv_order_info_type);
        rlOrderInfoDeposit = (RelativeLayout) findViewById(R.id.rl_order_info_deposit);
        etInputDeposit = (TextView) findViewById(R.id.et_input_deposit);
        rlOrderInfoAgentFee = (RelativeLayout) findViewById(R.id.rl_order_info_agent_fee);
        tvAgentFee = (TextView) findViewById(R.id.tv_agent_fee);
        rlZhagenCoupon = (RelativeLayout) findViewById(R.id.rl_zhagen_coupon);
        tvZhangenCutPrice = (TextView) findViewById(R.id.tv_zhangen_cut_price);
        tvZhagenCutNum = (TextView) findViewById(R.id.tv_zhagen_cut_num);
        rlAgentCutBlank = (RelativeLayout) findViewById(R.id.rl_agent_cut_blank);
        llAgentCompanyCoupon = (LinearLayout) findViewById(R.id.ll_agent_company_coupon);
        tvAgentCutPrice = (TextView) findViewById(R.id.tv_agent_cut_price);
        tvRentSumPrice = (TextView) findViewById(R.id.tv_rent_sum_price);
        tvHasCutPrice = (TextView) findViewById(R.id.tv_has_cut_price);
        btnCancelOrder = (Button) findViewById(R.id.btn_cancel_order);
        btnConfirmOrder = (Button) findViewById(R.id.btn_confirm_order);
        tv_agent_name = (TextView) findViewById(R.id.tv_agent_name);
        tv_agent_tel = (TextView) findViewById(R.id.tv_agent_tel);
        llJianMian = (LinearLayout) findViewById(R.id.ll_jian_mian);
        tvJianMian = (TextView) findViewById(R.id.tv_jian_mian);
        ll_is_no = (LinearLayout) findViewById(R.id.ll_is_no);
        iv_choose = (ImageView) findViewById(R.id.iv_choose);
        tv_jingji_no = (TextView) findViewById(R.id.tv_jingji_no);
        tvTrueRentMoney = (TextView) findViewById(R.id.tv_true_rent_money);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the coupon screen with request code 1, which onActivityResult matches; the
            // list Gson builds is an ArrayList, so the Serializable cast holds.
            case R.id.rl_zhagen_coupon:
                if (userCoupon != null && userCoupon.size() != 0) {
                    intent = new Intent(context, ZhagenCouponActivity.class);
                    intent.putExtra("zhagenCoupon", (Serializable) userCoupon);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.btn_cancel_order:
                // 取消订单
                cancelConfirm();
                break;
            case R.id.btn_confirm_order:
                // 确认订单
                SubmitConfirmRequest submitConfirmRequest = new SubmitConfirmRequest(orderId, couponId);
                submitConfirm(submitConfirmRequest);
                break;
        }
    }

    // 取消订单
    private void cancelConfirm() {
        APIClient.cancelConfirm(orderId, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("取消订单", "onSuccess: " + content);
                try {
                    Gson gson = new Gson();
                    BaseResponse re = gson.fromJson(content, BaseResponse.class);
                    // An error code of 0 means the server accepted the cancel, and the screen
                    // closes; any other code shows the server's message.
                    if (re.getError() == 0) {
                        // 取消订单成功
                        finish();
                    } else {
                        // 取消订单失败
                        ToastUtil.show(context, re.getMsg());
                    }
                } catch (Exception e) {
                }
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

    // 确认订单
    private void submitConfirm(SubmitConfirmRequest submitConfirmRequest) {
        APIClient.submitConfirm(submitConfirmRequest, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("确认提交", "onSuccess: " + content);
                try {
                    Gson gson = new Gson();
                    BaseResponse response = gson.fromJson(content, BaseResponse.class);
                    // On success the payment screen opens with the same order id, and this screen
                    // finishes so Back does not return to an order that is already confirmed.
                    if (response.getError() == 0) {
                        // 提交成功
                        Intent intent = new Intent(context, PaymentActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        finish();
                    } else {
                        // A parse exception lands in the empty catch below, leaving the screen as
                        // it is with no message.
                        ToastUtil.show(context, response.getMsg());
                    }
                } catch (Exception e) {
                }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result data, e.g. when the coupon screen is closed with Back, keeps the current
        // coupon and totals.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    couponId = data.getStringExtra("couponId");
                    couponPrice = data.getStringExtra("couponPrice");
                    couponEndTime = data.getStringExtra("couponEndTime");
                    // couponPrice must be a whole-number string; a value of "0" is handled below
                    // as using no coupon.
                    zhagenCoupon = Integer.parseInt(couponPrice);
                    // Totals restart from the stored order price, so picking 50 then 30 gives a
                    // cut of 30, not 80.
                    sumPrice = price;
                    cutPrice = zhagenCoupon;
                    getSum(sumPrice, cutPrice);

                    // An empty end time shows the amount alone; otherwise it is parsed as a long
                    // timestamp and formatted as an expiry date.
                    if (!"".equals(couponEndTime)) {
                        tvZhangenCutPrice.setText("¥" + couponPrice + "(" + TimeUtil.getFormatDotTime(Long.parseLong(couponEndTime)) + "到期)");
                    } else {
                        tvZhangenCutPrice.setText("¥" + couponPrice);
                    }
                    // A zero-value choice replaces whichever text was set above; couponId keeps
                    // the id the coupon screen returned.
                    if ("0".equals(couponPrice)) {
                        tvZhangenCutPrice.setText("暂不使用优惠券");
                    }
                    break;
            }
        }
    }

    /**
     * 算总钱
     */
    private void getSum(int zong, int cut) {
        // A negative total is clamped to 0 before it is compared or displayed.
        zong = zong > 0 ? zong : 0;
        // The reduction row needs a rule (fullPrice not 0) and a total at or above it: with
        // fullPrice 2000 and jingjiCoupon 200, a total of 2500 shows "已满2000元,结算减200元", while 1500
        // hides the row.
        if (zong >= fullPrice && fullPrice != 0) {
            llJianMian.setVisibility(View.VISIBLE);
            tvJianMian.setText("已满" + fullPrice + "元,结算减" + jingjiCoupon + "元");
        } else {
            llJianMian.setVisibility(View.GONE);
        }
        // The displayed total is before any deduction; neither the coupon nor the threshold
        // reduction is subtracted from it.
        tvRentSumPrice.setText("租房总金额¥" + zong);
        tvHasCutPrice.setText("待减¥" + cut);
    }
}
