/*
 * Lets a tenant pick a room, room type, rent term, pay way and coupon for the apartment named by
 * the "cid" extra, shows the price breakdown and submits an order. initView fills the form and
 * fetches rent terms, pay ways and coupons asynchronously; the first entry of each becomes the
 * default. The room picker returns through onActivityResult with request code 1 and the coupon
 * picker with code 2, while wheel dialogs handle room type, rent term and pay way. Room, room
 * type, pay way and coupon changes each end in countFinalCost, which keeps totalCount current.
 * Submitting sends totalCount with the selected ids and, on success, opens PaymentActivity with
 * the returned order id.
 */
package com.galveto.zhagen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.RentTimeAndPayWay;
import com.galveto.zhagen.http.net.SelectByCidResponse;
import com.galveto.zhagen.http.net.SubminOderResponse;
import com.galveto.zhagen.http.net.SubmitOrderRequest;
import com.galveto.zhagen.http.net.WriteOrderResponse;
import com.galveto.zhagen.util.DialogUtil;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.ToastUtil;
import com.galveto.zhagen.view.WheelView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QrChoosePayActivity extends HFBaseActivity implements View.OnClickListener {

    /**
     * Log tag built from the fully qualified class name and used by both network failure logs.
     */
    private static final String TAG = QrChoosePayActivity.class.getName();

    @Override
    public int layoutResID() {
        return R.layout.activity_qr_choose_pay;
    }

    @Override
    public void initView() {
        setTitleText("在线付房租");
        // The apartment id from the launching intent is not read anywhere else here; it is only
        // forwarded to SelectRoomActivity when the room row is tapped.
        cid = getIntent().getStringExtra("cid");
        findViewById(R.id.rl_choose_room).setOnClickListener(this);
        findViewById(R.id.rl_choose_room_type).setOnClickListener(this);
        findViewById(R.id.rl_choose_rent_time).setOnClickListener(this);
        findViewById(R.id.rl_pay_way).setOnClickListener(this);
        ll_zg_coupon = findViewById(R.id.ll_zg_coupon);
        ll_zg_coupon.setOnClickListener(this);
        findViewById(R.id.ll_company_coupon).setOnClickListener(this);

        EditText editText = (EditText) findViewById(R.id.et_username);  //姓名
        editText.setText(MyPerference.getUserName());
        // The name is filled from stored preferences and locked, so the user cannot change it on
        // this screen.
        editText.setEnabled(false);

        // The title bar's left image goes through the same onClick dispatcher as the form rows.
        getLeftImg().setOnClickListener(this);
        bt_submit = ((Button) findViewById(R.id.bt_submit));

        ll_price_detial = findViewById(R.id.ll_price_detail);

        tv_room_select = ((TextView) findViewById(R.id.tv_select_name));
        line_room_detail = findViewById(R.id.line_room_detail);
        bt_submit.setOnClickListener(this);

        tv_rentMoney = ((TextView) findViewById(R.id.tv_rentMoney));
        tv_deposite = ((TextView) findViewById(R.id.tv_deposit));
        tv_middle_money = ((TextView) findViewById(R.id.tv_middle_money));

        rl_room_detail = findViewById(R.id.rl_room_detail);
        tv_rentTime = ((TextView) findViewById(R.id.tv_rentTime));
        tv_payway = ((TextView) findViewById(R.id.tv_pay_way));
        TextView tv_tel = ((TextView) findViewById(R.id.tv_tel));
        tv_room_type = (TextView) findViewById(R.id.tv_room_type);
        tv_deposit_mouth = ((TextView) findViewById(R.id.tv_deposit_mouth));
        tv_rent_month = ((TextView) findViewById(R.id.tv_rent_month));

        tv_total = ((TextView) findViewById(R.id.tv_total));
        tv_needPay = ((TextView) findViewById(R.id.tv_needPay));

        rent = (TextView) findViewById(R.id.rent_money);
        deposit = (TextView) findViewById(R.id.mortgage_money);
        middle_money = (TextView) findViewById(R.id.middle_money);
        tv_cp_fullcut = ((TextView) findViewById(R.id.tv_cp_discount_money));
        tv_zg_discout_money = ((TextView) findViewById(R.id.tv_zg_discount_money));

        iv_zg_coupon = (ImageView) findViewById(R.id.iv_zg_coupon);

        // Falls back to "暂无" when no "phoneNum" value has been stored.
        tv_tel.setText(MyPerference.getInstance(getApplication()).getString("phoneNum", "暂无"));

        name = (TextView) findViewById(R.id.tv_choose_room);

        iv_room = (ImageView) findViewById(R.id.iv_room_detail);
        tv_name = (TextView) findViewById(R.id.tv_room_name);
        tv_info = (TextView) findViewById(R.id.tv_room_info);
        tv_location = (TextView) findViewById(R.id.tv_room_location);
        tv_rent = (TextView) findViewById(R.id.tv_rent);

        // The callback may run before or after the user picks a room, so both this callback and
        // onActivityResult call countFinalCost, and the pickers check rentTimeAndPayWay for null.
        APIClient.getRentTimeAndPayWay(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                rentTimeAndPayWay = new Gson().fromJson(content, RentTimeAndPayWay.class);
                // The response must hold at least one pay way and one month, because the first of
                // each is taken as the default here.
                payBean = rentTimeAndPayWay.getPay().get(0);
                rent_term = rentTimeAndPayWay.getMonth().get(0);

                List<RentTimeAndPayWay.CouponBean> coupon = rentTimeAndPayWay.getCoupon();
                // Each server coupon is converted to a UserCouponBean so the list can be handed to
                // the coupon picker as is.
                for (RentTimeAndPayWay.CouponBean bean : coupon) {
                    couponList.add(new WriteOrderResponse.ValBean.InfoBean.UserCouponBean(bean.getId(), bean.getMoney(), bean.getEnd_time()));
                }
                //没有可用优惠券时禁用选择，否则默认使用第一张

                if (couponList != null && couponList.size() <= 0) {
                    // With no coupons the row stops responding to taps and its arrow icon is
                    // hidden, so the picker cannot be opened.
                    tv_zg_discout_money.setText("无可用");
                    ll_zg_coupon.setClickable(false);
                    iv_zg_coupon.setVisibility(View.GONE);
                } else {
                    // The first coupon in server order is applied by default; countFinalCost
                    // subtracts its value from the total.
                    couponBean = couponList.get(0);
                    tv_zg_discout_money.setText("- ¥" + couponBean.getUser_coupon());
                }

                // Shows the month multipliers from the default pay way; for example a pledge of
                // "1" and pay of "3" show "*1" and "*3".
                tv_deposit_mouth.setText("*" + payBean.getPledge());
                tv_rent_month.setText("*" + payBean.getPay());
                tv_payway.setText(payBean.getName());
                tv_rentTime.setText(rent_term.getMonth() + "个月");
                // A room chosen before this response arrived gets its total now.
                countFinalCost();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Log.d(TAG, "onFailure: ");
            }
        });
    }

    /**
     * List position within resultBean.getRoom() picked in the room type wheel; reset to 0 each
     * time that dialog opens.
     */
    private int roomTypeIndex;
    private TextView tv_cp_fullcut;
    private TextView tv_room_type;
    private TextView tv_zg_discout_money;
    /**
     * List position within the month list picked in the rent term wheel; reset to 0 each time that
     * dialog opens.
     */
    private int rentTimeIndex;
    private RentTimeAndPayWay.MonthBean rent_term;
    /**
     * List position within the pay way list picked in the pay way wheel; reset to 0 each time that
     * dialog opens.
     */
    private int payWayIndex;
    /**
     * Last amount computed by countFinalCost in whole yuan, sent as a string when the order is
     * submitted.
     */
    private int totalCount;
    private TextView tv_deposit_mouth;
    private TextView tv_rent_month;
    private TextView tv_needPay;
    /**
     * Selected pay way; its pledge and pay fields are the deposit and rent month counts used in
     * the total, and it stays null until the rent-time response arrives.
     */
    private RentTimeAndPayWay.PayBean payBean;
    /**
     * Labels shown by whichever wheel dialog was opened last; each dialog replaces the list when
     * it opens.
     */
    private ArrayList<String> stringList;
    private String cid;
    private TextView name;
    private TextView rent;
    private TextView deposit;
   private TextView middle_money;
    private TextView tv_total;
    private View ll_price_detial;
    private TextView tv_rentMoney;
    private TextView tv_deposite;
    private TextView tv_middle_money;
    private ImageView iv_room;
    private TextView tv_name;
    private TextView tv_info;
    private TextView tv_location;
    private TextView tv_rent;
    private View rl_room_detail;
    private View ll_zg_coupon;
    private ImageView iv_zg_coupon;
    private TextView tv_payway;
    private View line_room_detail;
    private Button bt_submit;
    /**
     * Order id returned by the submit request and passed on to PaymentActivity.
     */
    private String orderId;
    private TextView tv_rentTime;
    /**
     * Filled once from the rent-time response and passed to the coupon picker.
     */
    private List<WriteOrderResponse.ValBean.InfoBean.UserCouponBean> couponList = new ArrayList<>();
    /**
     * Coupon applied to the total, or null when none is used; set by the response default or by
     * the coupon picker result.
     */
    private WriteOrderResponse.ValBean.InfoBean.UserCouponBean couponBean;
    /**
     * Apartment returned by SelectRoomActivity; its room list feeds the room type dialog.
     */
    private SelectByCidResponse.InfoBean resultBean;
    /**
     * Room whose rent, deposit and agency fee are priced; starts as the first room of resultBean
     * and changes with the room type dialog.
     */
    private SelectByCidResponse.InfoBean.RoomBean roomBean;
    private TextView tv_room_select;
    /**
     * Null until the rent-time response arrives; the rent term, pay way and submit cases check it
     * or payBean before use.
     */
    private RentTimeAndPayWay rentTimeAndPayWay;

    /**
     * The loading view is shown in onStart and hidden in onFinish. An error code of 0 with a
     * non-empty order id opens PaymentActivity with "isback" set to "no"; any other error code
     * shows the server message.
     */
    private void submitOrder(SubmitOrderRequest request) {
        APIClient.submitOrder(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("提交订单", "onSuccess: " + content);
                // Any exception thrown while parsing or reading the response, such as malformed
                // JSON, ends in the generic network toast instead of propagating.
                try {
                    SubminOderResponse re = new Gson().fromJson(content, SubminOderResponse.class);
                    if (re.getError() == 0) {
                        orderId = re.getVal();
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
                    showToast("网络请求异常！");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.d(TAG, "onFailure: " + content);
            }

            // The handler calls onFinish after both success and failure, so the loading view shown
            // in onStart is hidden in either case.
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
        // Only the presence of result data is checked, not resultCode; if the picker returns no
        // data, such as after pressing back, the form stays as it was.
        if (requestCode == 1 && data != null) {
            // The room detail, price detail and submit button only become usable once a room is
            // known.
            rl_room_detail.setVisibility(View.VISIBLE);
            ll_price_detial.setVisibility(View.VISIBLE);
            line_room_detail.setVisibility(View.VISIBLE);
            bt_submit.setEnabled(true);
            resultBean = (SelectByCidResponse.InfoBean) data.getSerializableExtra("resultBean");

            // The apartment's room list must be non-empty, since its first room becomes the priced
            // room.
            roomBean = resultBean.getRoom().get(0);
            Picasso.with(this).load(resultBean.getCover()).into(iv_room);
            tv_name.setText(resultBean.getTitle());
            tv_room_select.setText(resultBean.getTitle());
            tv_info.setText(resultBean.getLayout());
            tv_location.setText(resultBean.getAddress());
            tv_rent.setText(resultBean.getRent() + "元/月");

            tv_rentMoney.setText(roomBean.getRent() + "元/月");
            tv_deposite.setText(roomBean.getDeposit() + "元");
            tv_middle_money.setText(roomBean.getAgency_fee() + "元");

            tv_middle_money.setTextColor(Color.parseColor("#FF5731"));
            tv_deposite.setTextColor(Color.parseColor("#FF5731"));
            tv_rentMoney.setTextColor(Color.parseColor("#FF5731"));

            // Type "1" is shown as 整租 and any other type as its houseroom text; the room type
            // dialog labels rooms by the same rule.
            tv_room_type.setText(roomBean.getType().equals("1") ? "整租" : roomBean.getHouseroom());

            rent.setText("¥ " + roomBean.getRent());
            deposit.setText("¥ " + roomBean.getDeposit());
            middle_money.setText("¥ " + roomBean.getAgency_fee());

            countFinalCost();
        } else if (requestCode == 2 && data != null) {
            // Request code 2 comes from the coupon picker started in the ll_zg_coupon case.
            String couponId = data.getStringExtra("couponId");
            String couponPrice = data.getStringExtra("couponPrice");
            data.getStringExtra("couponEndTime");

            // A coupon is kept only when a price came back and the id is non-empty; otherwise the
            // coupon is cleared and "暂不使用" is shown.
            if (couponPrice != null && !couponId.equals("")) {
                couponBean = new WriteOrderResponse.ValBean.InfoBean.UserCouponBean(couponId, couponPrice, 1000000000L);
                tv_zg_discout_money.setText("- ¥" + couponBean.getUser_coupon());
            } else {
                tv_zg_discout_money.setText("暂不使用");
                couponBean = null;
            }

            countFinalCost();
        }
    }

    /**
     * Recomputes totalCount from roomBean, payBean and couponBean and shows it twice; it does
     * nothing until a room is chosen and the rent-time response has set payBean. Every amount
     * must parse as an int or parseInt throws. Example: agency 500, rent 2000 for 3
     * months, deposit 2000 for 1 month gives 500 + 6000 + 2000 = 8500. A 5000-200 full-cut leaves
     * 8300, and a 100 coupon then leaves 8200.
     */
    public void countFinalCost() {
        if (roomBean != null && payBean != null) {
            // Missing room amounts count as 0, while pledge and pay months have no fallback and
            // must be numeric strings.
            int agency_fee = Integer.parseInt(roomBean.getAgency_fee() != null ? roomBean.getAgency_fee() : "0");
            int rent = Integer.parseInt(roomBean.getRent() != null ? roomBean.getRent() : "0");
            int deposit = Integer.parseInt(roomBean.getDeposit() != null ? roomBean.getDeposit() : "0");
            int deposit_month = Integer.parseInt(payBean.getPledge());
            int rent_month = Integer.parseInt(payBean.getPay());

            int full_money = 0;
            int reduce_money = 0;
            //满减金额为空或为0时不做满减
            if (roomBean.getReduce_money() == null || roomBean.getReduce_money().equals("0")) {
                tv_cp_fullcut.setText("暂无");
            } else {
                // Only a null or exactly "0" reduce amount skips the full-cut; any other value
                // requires both full and reduce amounts to parse as integers.
                full_money = Integer.parseInt(roomBean.getFull_money());
                reduce_money = Integer.parseInt(roomBean.getReduce_money());
                tv_cp_fullcut.setText("满" + roomBean.getFull_money() + "减" + roomBean.getReduce_money());
            }

            totalCount = agency_fee + rent * rent_month + deposit * deposit_month;
            // Without a full-cut both thresholds stay 0, so this branch runs but subtracts
            // nothing. A full-cut of 5000-200 on a total of 4000 is skipped because 4000 is below
            // 5000.
            if (totalCount >= full_money) {
                totalCount = totalCount - reduce_money;
                if (totalCount < 0) {
                    totalCount = 0;
                }
            }
            if (couponBean != null) {
                // The coupon is applied after the full-cut, and the result is clamped at 0; for
                // example, a total of 150 with a 200 coupon shows 0.
                totalCount = totalCount - Integer.parseInt(couponBean.getUser_coupon());

                if (totalCount < 0) {
                    totalCount = 0;
                }
            }

            tv_total.setText("¥ " + totalCount);
            tv_needPay.setText("支付金额  ¥" + totalCount);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches every registered view by id; views without a case here do nothing.
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            //选择房间
            case R.id.rl_choose_room:
                // The chosen apartment comes back through onActivityResult with request code 1.
                Intent intent = new Intent(this, SelectRoomActivity.class);
                intent.putExtra("cid", cid);
                startActivityForResult(intent, 1);
                break;
            //选择户型
            case R.id.rl_choose_room_type:
                // Does nothing until a room has been chosen, because the room list comes from
                // resultBean.
                if (resultBean != null) {
                    final List<SelectByCidResponse.InfoBean.RoomBean> room = resultBean.getRoom();
                    stringList = new ArrayList<>();
                    for (SelectByCidResponse.InfoBean.RoomBean roomBean : room) {
                        if (roomBean.getType().equals("1")) {
                            stringList.add("整租");
                        } else {
                            stringList.add(roomBean.getHouseroom());
                        }
                    }
                    if (room != null) {
                        // Resetting the index means confirming without scrolling picks the first
                        // room type.
                        roomTypeIndex = 0;
                        DialogUtil.wheelViewDialog(this, "户型选择", "确认", stringList, new WheelView.OnWheelViewListener() {
                            @Override
                            public void onSelected(int selectedIndex, String item) {
                                // The wheel's reported index is reduced by two to get the list
                                // position, so a reported 2 selects entry 0; the other two dialogs
                                // use the same offset.
                                roomTypeIndex = selectedIndex - 2;
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_room_type.setText(stringList.get(roomTypeIndex));
                                // Swaps the priced room, refreshes all price labels and recomputes
                                // the total.
                                roomBean = room.get(roomTypeIndex);
                                tv_rentMoney.setText(roomBean.getRent() + "元/月");
                                tv_deposite.setText(roomBean.getDeposit() + "元");
                                tv_middle_money.setText(roomBean.getAgency_fee() + "元");
                                rent.setText("¥ " + roomBean.getRent());
                                deposit.setText("¥ " + roomBean.getDeposit());
                                middle_money.setText("¥ " + roomBean.getAgency_fee());
                                tv_middle_money.setTextColor(Color.parseColor("#FF5731"));
                                tv_deposite.setTextColor(Color.parseColor("#FF5731"));
                                tv_rentMoney.setTextColor(Color.parseColor("#FF5731"));
                                countFinalCost();
                            }
                        });
                    }
                }
                break;
            //租赁期限选择
            case R.id.rl_choose_rent_time:
                // Nothing to pick until the rent-time response has arrived.
                if (rentTimeAndPayWay == null) {
                    break;
                }
                final List<RentTimeAndPayWay.MonthBean> month = rentTimeAndPayWay.getMonth();
                stringList = new ArrayList<>();
                for (RentTimeAndPayWay.MonthBean monthBean : month) {
                    stringList.add(monthBean.getMonth());
                }
                if (stringList.size() > 0) {
                    // Resetting the index means confirming without scrolling picks the first term.
                    rentTimeIndex = 0;
                    DialogUtil.wheelViewDialog(this, "租赁期限选择", "确认", stringList, new WheelView.OnWheelViewListener() {
                        @Override
                        public void onSelected(int selectedIndex, String item) {
                            rentTimeIndex = selectedIndex - 2;
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The rent term changes only its label and the term id sent on submit;
                            // countFinalCost takes its month count from payBean, not from this
                            // term.
                            rent_term = month.get(rentTimeIndex);
                            tv_rentTime.setText(rent_term.getMonth() + "个月");
                        }
                    });
                }
                break;
            //选择付款方式
            case R.id.rl_pay_way:
                if (rentTimeAndPayWay == null) {
                    break;
                }
                final List<RentTimeAndPayWay.PayBean> pay = rentTimeAndPayWay.getPay();
                stringList = new ArrayList<>();
                for (RentTimeAndPayWay.PayBean payBean : pay) {
                    stringList.add(payBean.getName());
                }
                if (stringList.size() > 0) {
                    // Resetting the index means confirming without scrolling picks the first pay
                    // way.
                    payWayIndex = 0;
                    DialogUtil.wheelViewDialog(this, "付款方式选择", "确认", stringList, new WheelView.OnWheelViewListener() {
                        @Override
                        public void onSelected(int selectedIndex, String item) {
                            payWayIndex = selectedIndex - 2;
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tv_payway.setText(pay.get(payWayIndex).getName());
                            // A new pay way changes the deposit and rent multipliers, so the
                            // labels and total are refreshed.
                            payBean = pay.get(payWayIndex);
                            tv_deposit_mouth.setText("*" + payBean.getPledge());
                            tv_rent_month.setText("*" + payBean.getPay());
                            countFinalCost();
                        }
                    });
                }
                break;
            //选择扎根优惠券
            case R.id.ll_zg_coupon:
                Intent intent2 = new Intent(context, ZhagenCouponWriteActivity.class);
                // The coupon list is passed as an extra, and the picker's choice returns with
                // request code 2.
                intent2.putExtra("zhagenCoupon", (Serializable) couponList);
                startActivityForResult(intent2, 2);
                break;
            //提交订单
            case R.id.bt_submit:
                // totalCount is whatever the last countFinalCost left, so every change to room,
                // pay way or coupon must recompute it before this point. The coupon id is sent as
                // null when no coupon is selected. Without the rent-time response there is no
                // pay way or rent term to send.
                if (payBean == null) {
                    break;
                }
                // The arguments are rent id, rent term id, pay way id, deposit, agency fee,
                // totalCount as a string and the coupon id; roomBean must already be set from a
                // room selection.
                SubmitOrderRequest request = new SubmitOrderRequest(roomBean.getRent_id(), rent_term.getId(), payBean.getId(), roomBean.getDeposit(),
                        roomBean.getAgency_fee(), totalCount + "", couponBean == null ? null : couponBean.getId());
                submitOrder(request);

                break;
        }
    }
}
