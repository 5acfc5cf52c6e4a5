/*
 * Builds the order form for one rental listing and submits it. The listing id comes from the
 * launching intent and is sent with the app version to fetch pre-filled order data. The success
 * callback fills the form with setBaseInfo, then setMineInfo, then setOtherInfo; this order
 * matters because setBaseInfo sets rentPrice, which setOtherInfo uses for the first total. The
 * fields fu, ya, rentPrice, yaPrice, agentFee and zhaGenCoupon hold the figures that drive the
 * price. Each deposit, agent-fee, payment-plan or coupon change recomputes sumPrice and redraws it
 * through setPriceText. The coupon picker returns its choice through onActivityResult under
 * request code 1, and confirming opens the payment screen with the new order id.
 */
package com.galveto.zhagen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.GetWriteOrderRequest;
import com.galveto.zhagen.http.net.SubminOderResponse;
import com.galveto.zhagen.http.net.SubmitOrderRequest;
import com.galveto.zhagen.http.net.WriteOrderResponse;
import com.galveto.zhagen.util.DialogUtil;
import com.galveto.zhagen.util.Engine;
import com.galveto.zhagen.util.StringUtils;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.util.ToastUtil;
import com.galveto.zhagen.view.WheelView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderFormActivity extends HFBaseActivity implements View.OnClickListener {

    private RelativeLayout activityOrderForm;
    private ScrollView svOrderForm;
    private ImageView ivOrderFormHouseImg;
    private TextView tvOrderFormHouseTitle;
    private TextView tvOrterFormHouseType;
    private TextView tvOrderFormHouseArea;
    private TextView tvOrderFormHouseAddress;
    private TextView tvOrderFormRentType;
    private TextView tvOrderFormRentArea;
    private TextView tvOrderFormRentPrice;
    private TextView tvOrderFormMineInfoName;
    private TextView tvOrderFormMineInfoTelNum;
    private RelativeLayout rlOrderInfoDuring;
    private TextView tvOrderInfoDuringTime;
    private RelativeLayout rlOrderInfoGiveType;
    private TextView tvOrderInfoType;
    private RelativeLayout rlOrderInfoDeposit;
    private EditText etInputDeposit;
    private RelativeLayout rlOrderInfoAgentFee;
    private TextView tvAgentFee;
    private EditText etInputAgentFee;
    private RelativeLayout rlZhagenCoupon;
    private TextView tvZhangenCutPrice;
    private TextView tvZhagenCutNum;
    private LinearLayout llAgentCompanyCoupon;
    private TextView tvAgentCutPrice;
    private TextView tvOrderFormAgentInfoName;
    private TextView tvOrderFormAgentInfoTelNum;
    private TextView tvRentSumPrice;
    private TextView tvHasCutPrice;
    private Button btnConfirmOrder;
    private RelativeLayout rlAgentCutBlank;
    private TextView tvJianMian;

    private Intent intent;
    private String rentHouseId = "";
    private String orderId = "";
    private String couponId = "";
    private String couponPrice = "";
    private String couponEndTime = "";
    List<String> renTypeList;
    List<String> rentMonthList;
    List<String> rentMonthIdList;
    List<String> rentTypeIdList;
    List<String> rentPledgeList;
    List<String> rentPayList;
    /**
     * Set by a wheel selection callback and cleared after each confirm. If the user confirms
     * without scrolling, the first list entry is used.
     */
    private boolean isTouchOne = false;
    private boolean isTouchTwo = false;
    String rentType;
    String rentMonth;
    private String typeId = "";
    private String monthId = "";
    /**
     * Multipliers from the chosen payment plan: ya multiplies the deposit amount and fu multiplies
     * the monthly rent in the total.
     */
    private int ya = 0;
    private int fu = 0;
    /**
     * Agent coupon threshold and reduction. A fullMoney of 0 means no agent coupon, and
     * setPriceText then never shows the reduction text.
     */
    private int fullMoney = 0;
    private int jingJiCoupon = 0;
    private int zhaGenCoupon = 0;
    /**
     * List positions chosen in the wheel dialogs, already shifted to match the parallel id and
     * plan lists.
     */
    private int idIndex;
    private int monthIdIndex;

    private int yaPrice = 0;
    private int rentPrice = 0;
    /**
     * Running total, sent as the order amount on submit. The coupon is not subtracted from it.
     */
    private int sumPrice;
    /**
     * Always set equal to zhaGenCoupon before each redraw. It is shown separately as the amount
     * still to deduct.
     */
    private int cutPrice = 0;
    private int agentFee = 0;
    private LinearLayout ll_is_no;
    private TextView tv_jingji_no;
    private ImageView iv_choose;
    private boolean isReduce = false;
    String versionname = "";

    private List<WriteOrderResponse.ValBean.InfoBean.UserCouponBean> userCoupon;
    private WriteOrderResponse.ValBean valBean;

    @Override
    public int layoutResID() {
        return R.layout.activity_order_form;
    }

    @Override
    public void initView() {
        initNavigationBar("订单填写");
        // This is null if the launching intent carried no "rentHouseId" extra; it is passed to the
        // request and the submit call as is.
        rentHouseId = getIntent().getStringExtra("rentHouseId");
        versionname = Engine.getVersionName(context);

        findViewById();
        // The form is requested before setListener runs, but the response is handled later on the
        // main thread, so the listeners are in place by then.
        GetWriteOrderRequest getWriteOrderRequest = new GetWriteOrderRequest(rentHouseId,versionname);
        setData(getWriteOrderRequest);
        setListener();
    }

    private void setData(GetWriteOrderRequest getWriteOrderRequest) {
        APIClient.getWriteOrder(getWriteOrderRequest, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("填写订单", "onSuccess: " + content);
                // Any exception while parsing or filling the views ends the fill where it
                // happened, leaving the rest of the form unset; nothing is shown to the user.
                try {
                    WriteOrderResponse writeOrderResponse = new Gson().fromJson(content, WriteOrderResponse.class);
                    valBean = writeOrderResponse.getVal();
                    // rentPrice must be set here before setOtherInfo computes the first total.
                    setBaseInfo(valBean.getBasic());
                    setMineInfo(valBean.getMyInfo());
                    setOtherInfo(valBean.getInfo());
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
                // Runs after both success and failure, so the loading view is always removed.
                hideLoadingView();
            }
        });

    }

    /**
     * Uses the first rent_month entry as the default term. An empty rent_month list throws here,
     * which the caller's catch absorbs.
     */
    private void setOtherInfo(WriteOrderResponse.ValBean.InfoBean info) {
        //日期
        tvOrderInfoDuringTime.setText(info.getRent_month().get(0).getMonth());
        //付款方式
        tvOrderInfoType.setText(info.getPay_name());
        //付款方式id
        typeId = info.getPay_type();
        //月份id
        monthId = info.getRent_month().get(0).getId();

        //押金输入框
        if(info.getDeposit() != null && !"".equals(info.getDeposit())){
            // The server deposit becomes yaPrice and fills the editor, with the cursor moved to
            // the end. Since the deposit watcher is already attached, this setText also triggers a
            // recompute with the figures known so far.
            yaPrice = Integer.parseInt(info.getDeposit());
            etInputDeposit.setText(info.getDeposit());
            etInputDeposit.setSelection(etInputDeposit.getText().length());
        }
        if (info.getAgency_fee() != null && !"".equals(info.getAgency_fee())) {
            agentFee = Integer.parseInt(info.getAgency_fee());
            etInputAgentFee.setText(info.getAgency_fee());
            etInputAgentFee.setSelection(etInputAgentFee.getText().length());
        }

        //付
        if (info.getPay() != null && !"".equals(info.getPay())) {
            // The plan's pay and pledge counts are parsed only when present; otherwise fu and ya
            // stay 0 and contribute nothing to the total.
            fu = Integer.valueOf(info.getPay());
        }
        //押
        if (info.getPledge() != null && !"".equals(info.getPledge())) {
            ya = Integer.valueOf(info.getPledge());
        }

        // Parallel lists: index i of rentMonthList is the label and index i of rentMonthIdList is
        // the id sent on submit. The wheel dialog picks by that same index.
        rentMonthList = new ArrayList<>();
        rentMonthIdList = new ArrayList<>();
        for (int i = 0; i < info.getRent_month().size(); i++) {
            rentMonthList.add(info.getRent_month().get(i).getMonth());
            rentMonthIdList.add(info.getRent_month().get(i).getId());
        }
        renTypeList = new ArrayList<>();
        rentTypeIdList = new ArrayList<>();
        rentPledgeList = new ArrayList<>();
        rentPayList = new ArrayList<>();
        // Four parallel lists per payment plan (name, id, pledge count, pay count), read together
        // at one index when a plan is confirmed.
        for (int i = 0; i < info.getPay_list().size(); i++) {
            renTypeList.add(info.getPay_list().get(i).getName());
            rentTypeIdList.add(info.getPay_list().get(i).getId());
            rentPledgeList.add(info.getPay_list().get(i).getPledge());
            rentPayList.add(info.getPay_list().get(i).getPay());
        }
        //经纪人优惠劵
        if (info.getFull_money() != null && !"".equals(info.getFull_money())) {
            fullMoney = Integer.parseInt(info.getFull_money());
            jingJiCoupon = Integer.parseInt(info.getReduce_money());
            //满减
            rlAgentCutBlank.setVisibility(View.VISIBLE);
            llAgentCompanyCoupon.setVisibility(View.VISIBLE);
            tvAgentCutPrice.setText("满" + info.getFull_money() + "元减" + info.getReduce_money() + "元(" + TimeUtil.getFormatDotTime(info.getEnd_time()) + "到期)");
        } else {
            rlAgentCutBlank.setVisibility(View.VISIBLE);
            llAgentCompanyCoupon.setVisibility(View.VISIBLE);
            tvAgentCutPrice.setText("无可用");
        }

        //扎根优惠劵
        userCoupon = info.getUser_coupon();
        // The first user coupon is preselected: its id goes into the submit request and its amount
        // becomes the pending deduction. A user_coupon_time of 0 shows the amount without an
        // expiry date.
        if (userCoupon != null && userCoupon.size() != 0) {
            couponId = userCoupon.get(0).getId();
            zhaGenCoupon = Integer.parseInt(userCoupon.get(0).getUser_coupon());
            rlZhagenCoupon.setVisibility(View.VISIBLE);
            if (userCoupon.get(0).getUser_coupon_time() != 0) {
                tvZhangenCutPrice.setText(userCoupon.get(0).getUser_coupon() + "元" + "(" + TimeUtil.getFormatDotTime(userCoupon.get(0).getUser_coupon_time()) + "到期)");
            } else {
                tvZhangenCutPrice.setText(userCoupon.get(0).getUser_coupon() + "元");
            }
        } else {
            // Without coupons, couponId stays "" and zhaGenCoupon stays 0, and the choose arrow is
            // hidden. The row stays clickable, but onClick ignores it when the list is empty.
            rlZhagenCoupon.setVisibility(View.VISIBLE);
            iv_choose.setVisibility(View.INVISIBLE);
            tvZhangenCutPrice.setText("无可用");
        }

        //经纪人信息
        tvOrderFormAgentInfoName.setText(info.getAgentname());
        String telNum = info.getAgenttel();
        // Masks the middle four digits: "12345678901" becomes "123****8901". Characters after
        // index 10 are dropped, and numbers of 10 characters or fewer leave the view unset.
        if (telNum.length() > 10) {
            telNum = telNum.substring(0, 3) + "****" + telNum.substring(7, 11);
            tvOrderFormAgentInfoTelNum.setText(telNum);
        }
        // Example: fu=1, rentPrice=2000, ya=1, yaPrice=2000, agentFee=500 gives 1*2000 + 1*2000 +
        // 500 = 4500.
        sumPrice = fu * rentPrice + ya * yaPrice + agentFee;
        cutPrice = zhaGenCoupon;
        setPriceText(sumPrice, cutPrice);

    }

    private void setMineInfo(WriteOrderResponse.ValBean.MyInfoBean myInfo) {
        tvOrderFormMineInfoName.setText(myInfo.getUsername());
        tvOrderFormMineInfoTelNum.setText(myInfo.getTel());
    }

    private void setBaseInfo(WriteOrderResponse.ValBean.BasicBean basicBean) {
        ImageLoader.getInstance().displayImage(basicBean.getCover_picture(), ivOrderFormHouseImg);

        if (basicBean.getRent() != null && !"".equals(basicBean.getRent())) {
            // A missing or empty rent counts as 0 in every later total. The label below still
            // shows the raw string.
            rentPrice = Integer.parseInt(basicBean.getRent());
        } else {
            rentPrice = 0;
        }

        tvOrderFormHouseTitle.setText(basicBean.getTitle());
        tvOrterFormHouseType.setText(basicBean.getHouseroom());
        tvOrderFormHouseArea.setText(basicBean.getStruction_area() + "m²");

        tvOrderFormHouseAddress.setText("地址:" + basicBean.getAddress());
        tvOrderFormRentType.setText(basicBean.getType());

        tvOrderFormRentArea.setText(basicBean.getArea() + "m²");

        tvOrderFormRentPrice.setText(basicBean.getRent() + "元/月");


    }

    /**
     * The four clickable rows share this activity's onClick, which is chosen by view id.
     */
    private void setListener() {
        rlOrderInfoDuring.setOnClickListener(this);
        btnConfirmOrder.setOnClickListener(this);
        rlOrderInfoGiveType.setOnClickListener(this);
        rlZhagenCoupon.setOnClickListener(this);

        etInputDeposit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared editor counts as 0. Otherwise the whole text is parsed as an int and
                // the total is rebuilt from the current fu, ya, rentPrice and agentFee.
                if (StringUtils.isEmpty(s.toString())) {
                    yaPrice = 0;
                } else {
                    yaPrice = Integer.parseInt(s.toString());
                }
                sumPrice = fu * rentPrice + ya * yaPrice + agentFee;
                cutPrice = zhaGenCoupon;
                setPriceText(sumPrice, cutPrice);
            }
        });
        etInputAgentFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same recompute as the deposit watcher, here driven by the agent fee.
                if (StringUtils.isEmpty(s.toString())) {
                    agentFee = 0;
                } else {
                    agentFee = Integer.parseInt(s.toString());
                }
                sumPrice = fu * rentPrice + ya * yaPrice + agentFee;
                cutPrice = zhaGenCoupon;
                setPriceText(sumPrice, cutPrice);
            }
        });
    }


    private void findViewById() {
        activityOrderForm = (RelativeLayout) findViewById(R.id.activity_order_form);
        svOrderForm = (ScrollView) findViewById(R.id.sv_order_form);
        ivOrderFormHouseImg = (ImageView) findViewById(R.id.iv_order_form_house_img);
        tvOrderFormHouseTitle = (TextView) findViewById(R.id.tv_order_form_house_title);
        tvOrterFormHouseType = (TextView) findViewById(R.id.tv_orter_form_house_type);
        tvOrderFormHouseArea = (TextView) findViewById(R.id.tv_order_form_house_area);
        tvOrderFormHouseAddress = (TextView) findViewById(R.id.tv_order_form_house_address);
        tvOrderFormRentType = (TextView) findViewById(R.id.tv_order_form_rent_type);
        tvOrderFormRentArea = (TextView) findViewById(R.id.tv_order_form_rent_area);
        tvOrderFormRentPrice = (TextView) findViewById(R.id.tv_order_form_rent_price);
        tvOrderFormMineInfoName = (TextView) findViewById(R.id.tv_order_form_mine_info_name);
        tvOrderFormMineInfoTelNum = (TextView) findViewById(R.id.tv_order_form_mine_info_tel_num);
        rlOrderInfoDuring = (RelativeLayout) findViewById(R.id.rl_order_info_during);
        tvOrderInfoDuringTime = (TextView) findViewById(R.id.tv_order_info_during_time);
        rlOrderInfoGiveType = (RelativeLayout) findViewById(R.id.rl_order_info_give_type);
        tvOrderInfoType = (TextView) findViewById(R.id.tv_order_info_type);
        rlOrderInfoDeposit = (RelativeLayout) findViewById(R.id.rl_order_info_deposit);
        etInputDeposit = (EditText) findViewById(R.id.et_input_deposit);
        rlOrderInfoAgentFee = (RelativeLayout) findViewById(R.id.rl_order_info_agent_fee);
        tvAgentFee = (TextView) findViewById(R.id.tv_agent_fee);
        etInputAgentFee = (EditText) findViewById(R.id.et_input_agent_fee);
        rlZhagenCoupon = (RelativeLayout) findViewById(R.id.rl_zhagen_coupon);
        tvZhangenCutPrice = (TextView) findViewById(R.id.tv_zhangen_cut_price);
        tvZhagenCutNum = (TextView) findViewById(R.id.tv_zhagen_cut_num);
        llAgentCompanyCoupon = (LinearLayout) findViewById(R.id.ll_agent_company_coupon);
        tvAgentCutPrice = (TextView) findViewById(R.id.tv_agent_cut_price);
        tvOrderFormAgentInfoName = (TextView) findViewById(R.id.tv_order_form_agent_info_name);
        tvOrderFormAgentInfoTelNum = (TextView) findViewById(R.id.tv_order_form_agent_info_tel_num);
        tvRentSumPrice = (TextView) findViewById(R.id.tv_rent_sum_price);
        tvHasCutPrice = (TextView) findViewById(R.id.tv_has_cut_price);
        btnConfirmOrder = (Button) findViewById(R.id.btn_confirm_order);
        rlAgentCutBlank = (RelativeLayout) findViewById(R.id.rl_agent_cut_blank);
        tvJianMian = (TextView) findViewById(R.id.tv_jian_mian);
        ll_is_no = (LinearLayout) findViewById(R.id.ll_is_no);
        iv_choose = (ImageView) findViewById(R.id.iv_choose);
        tv_jingji_no = (TextView) findViewById(R.id.tv_jingji_no);

        // Right-aligns the amounts in both editors.
        etInputDeposit.setGravity(Gravity.RIGHT);
        etInputAgentFee.setGravity(Gravity.RIGHT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_order_info_during:
                //租赁期限
                if (rentMonthList != null && rentMonthList.size() != 0) {
                    // Opens only after the form data has built rentMonthList, so taps before the
                    // response arrives do nothing.
                    DialogUtil.wheelViewDialog(context, "租赁期限", "确定", rentMonthList, new WheelView.OnWheelViewListener() {
                        @Override
                        public void onSelected(int selectedIndex, String item) {
                            isTouchOne = true;
                            rentMonth = item;
                            // The code treats the reported index as two above the list index: a
                            // reported 3 reads rentMonthIdList.get(1).
                            monthIdIndex = selectedIndex - 2;
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isTouchOne) {
                                tvOrderInfoDuringTime.setText(rentMonth);
                                // A term change updates only monthId and the label. It does not
                                // enter the price, so no recompute follows.
                                monthId = rentMonthIdList.get(monthIdIndex);
                            } else {
                                tvOrderInfoDuringTime.setText(rentMonthList.get(0));
                                monthId = rentMonthIdList.get(0);
                            }
                            // Reset so the next open falls back to the first entry unless the
                            // wheel is scrolled again.
                            isTouchOne = false;
                        }
                    });
                }
                break;
            case R.id.rl_order_info_give_type:
                //选择付款方式
                if (renTypeList != null && renTypeList.size() != 0) {
                    DialogUtil.wheelViewDialog(context, "付款方式", "确定", renTypeList, new WheelView.OnWheelViewListener() {
                        @Override
                        public void onSelected(int selectedIndex, String item) {
                            isTouchTwo = true;
                            rentType = item;
                            // Uses the same offset of two as the term wheel, applied to all four
                            // plan lists.
                            idIndex = selectedIndex - 2;
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //付款方式
                            if (isTouchTwo) {
                                tvOrderInfoType.setText(rentType);
                                //付款方式id赋值
                                typeId = rentTypeIdList.get(idIndex);
                                //付、押赋值
                                ya = Integer.parseInt(rentPledgeList.get(idIndex));
                                fu = Integer.parseInt(rentPayList.get(idIndex));
                            } else {
                                tvOrderInfoType.setText(renTypeList.get(0));
                                //付款方式id赋值
                                typeId = rentTypeIdList.get(0);
                                //付、押赋值
                                ya = Integer.parseInt(rentPledgeList.get(0));
                                fu = Integer.parseInt(rentPayList.get(0));
                            }
                            // Both branches end with the new fu and ya, so the total is recomputed
                            // whether or not the wheel moved.
                            sumPrice = fu * rentPrice + ya * yaPrice + agentFee;
                            cutPrice = zhaGenCoupon;
                            setPriceText(sumPrice, cutPrice);
                            isTouchTwo = false;
                        }
                    });
                }
                break;
            case R.id.rl_zhagen_coupon:
                //扎根优惠券
                if (userCoupon != null && userCoupon.size() != 0) {
                    // Passes the coupon list to the picker. Its reply comes back to
                    // onActivityResult under request code 1.
                    intent = new Intent(context, ZhagenCouponWriteActivity.class);
                    intent.putExtra("zhagenCoupon", (Serializable) userCoupon);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.btn_confirm_order:
                //确认下单
                if (StringUtils.isEmpty(etInputDeposit.getText().toString())) {
                    ToastUtil.show(context, "请输入押金金额");
                    return;
                }
                if (StringUtils.isEmpty(etInputAgentFee.getText().toString())) {
                    ToastUtil.show(context, "请输入中介费");
                    return;
                }

                SubmitOrderRequest submitOrderRequest = new SubmitOrderRequest(rentHouseId, monthId, typeId, etInputDeposit.getText().toString(), etInputAgentFee.getText().toString(), sumPrice + "", couponId);
                submitOrder(submitOrderRequest);
                break;
        }
    }

    private void submitOrder(SubmitOrderRequest submitOrderRequest) {
        APIClient.submitOrder(submitOrderRequest, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("提交订单", "onSuccess: " + content);
                try {
                    // An error of 0 means the order was created and val holds its id. Any other
                    // code shows the server message and keeps the form open.
                    SubminOderResponse re = new Gson().fromJson(content, SubminOderResponse.class);
                    if (re.getError() == 0) {
                        orderId = re.getVal();
                        // An empty id opens nothing. Otherwise the payment screen opens with
                        // isback "no", and this activity is not finished.
                        if (!"".equals(orderId)) {
                            Intent intent = new Intent(context, PaymentActivity.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("isback", "no");
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.show(context, re.getMsg());
                    }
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled or empty results, so the previous coupon choice stays in effect.
        if (data == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                couponId = data.getStringExtra("couponId");
                couponPrice = data.getStringExtra("couponPrice");
                couponEndTime = data.getStringExtra("couponEndTime");
                // An empty couponEndTime means no expiry; otherwise it is parsed as a long
                // timestamp for formatting.
                if (!"".equals(couponEndTime)) {
                    tvZhangenCutPrice.setText("¥" + couponPrice + "(" + TimeUtil.getFormatDotTime(Long.parseLong(couponEndTime)) + "到期)");
                } else {
                    tvZhangenCutPrice.setText("¥" + couponPrice);
                }
                // A price of "0" replaces the label with "暂不使用优惠券", and the deduction becomes 0.
                if ("0".equals(couponPrice)) {
                    tvZhangenCutPrice.setText("暂不使用优惠券");
                }
                // The returned id and amount replace the preselected coupon, then the total is
                // redrawn.
                zhaGenCoupon = Integer.parseInt(couponPrice);
                sumPrice = fu * rentPrice + ya * yaPrice + agentFee;
                cutPrice = zhaGenCoupon;
                setPriceText(sumPrice, cutPrice);
                break;
        }
    }

    /**
     * The total is clamped to 0 for display only; the sumPrice field is unchanged. With fullMoney
     * 3000, jingJiCoupon 200 and a total of 4500, the text reads "已满3000元,结算减200元". Below the
     * threshold, or with no agent coupon, a warning to check the amounts is shown instead.
     */
    private void setPriceText(int zong, int jian) {
        //总金额
        if (zong <= 0) {
            zong = 0;
        }
        if (zong >= fullMoney && fullMoney != 0) {
            tvJianMian.setText("已满" + fullMoney + "元,结算减" + jingJiCoupon + "元");
        } else {
            tvJianMian.setText("请确认输入金额是否有误,请与经纪人确认无误后再提交");
        }

        tvRentSumPrice.setText("租房总金额:¥" + zong);
        tvHasCutPrice.setText("待减:¥" + jian);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back only leaves through the confirm button. The
        // cancel handler does nothing.
        DialogUtil.alertDialog(context, "确定放弃订单?", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }


        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
