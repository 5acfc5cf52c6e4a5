/*
 * Loads one order, by the orderId passed in the starting intent together with the current user id,
 * and fills a read-only summary screen from the reply. initView binds every view first, because
 * the request callbacks write into those fields. The reply is parsed with Gson into order, house
 * and detail parts, and each part goes to its own setter. A loading view covers the screen from
 * the start of the request until it finishes, whether it succeeded or failed.
 */
package com.galveto.zhagen.activity;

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
import com.galveto.zhagen.http.net.CancelOrderResponse;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.TimeUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 取消成交界面
 *
 */
public class CancelOrderActivity extends HFBaseActivity {

    private ScrollView svOrderForm;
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
    private RelativeLayout rlOrderInfoAgentFee;
    private TextView tvAgentFee;
    private RelativeLayout rlZhagenCoupon;
    private TextView tvZhangenCutPrice;
    private TextView tvZhagenCutNum;
    private RelativeLayout rlAgentCutBlank;
    private LinearLayout llAgentCompanyCoupon;
    private TextView tvAgentCutPrice;
    private TextView tvRentSumPrice;
    private Button btnCancelOrder;
    private TextView tvAgentName;
    private TextView tvAgentTelNum;
    private TextView tvTrueRentMoney;
    /**
     * Read from the "orderId" intent extra. getStringExtra gives null when the caller did not put
     * that extra.
     */
    private String orderId;

    @Override
    public int layoutResID() {
        return R.layout.activity_cancel_order;
    }

    @Override
    public void initView() {

        // The id must be read before getCancelOrder runs, because the request sends it.
        orderId = getIntent().getStringExtra("orderId");
        initNavigationBar("取消成交");
        findViewById();
        // Runs after findViewById, so the view fields are already set when the reply arrives.
        getCancelOrder();
    }

    private void getCancelOrder() {
        // The numeric user id is turned into text by string concatenation before it is sent.
        APIClient.getCancelOrder(orderId, "" + MyPerference.getUserId(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("拒绝订单", "onSuccess: " + content);
                // Order, house and detail are filled in that order. An exception in any step, such
                // as a missing val or a null field, stops the later steps, and a toast tells of it.
                try {
                    Gson gson = new Gson();
                    CancelOrderResponse response = gson.fromJson(content, CancelOrderResponse.class);
                    CancelOrderResponse.ValBean valBean = response.getVal();
                    setOrderData(valBean.getOrder());
                    setHouseData(valBean.getHouse());
                    setDetailData(valBean.getDetail());

                } catch (Exception e) {
                    showToast("网络请求异常！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Only the base handler runs on failure. The loading view is still removed in
                // onFinish.
                super.onFailure(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }
        });
    }

    private void setDetailData(CancelOrderResponse.ValBean.DetailBean detailBean) {
        // The agent coupon row and its blank spacer appear only when the coupon is non-null and
        // non-empty. Otherwise both are hidden, so no empty row remains.
        if (detailBean.getCoupon() != null && !"".equals(detailBean.getCoupon())) {
            rlAgentCutBlank.setVisibility(View.VISIBLE);
            llAgentCompanyCoupon.setVisibility(View.VISIBLE);
            // An end_time of 0 means the label gets no expiry suffix. Otherwise, for a coupon of
            // "50", the label reads 50元( followed by the date from TimeUtil.getFormatDotTime and
            // then 到期).
            if (detailBean.getEnd_time() != 0) {
                tvAgentCutPrice.setText(detailBean.getCoupon() + "元(" + TimeUtil.getFormatDotTime(detailBean.getEnd_time()) + "到期)");
            } else {
                tvAgentCutPrice.setText(detailBean.getCoupon() + "元");
            }
        } else {
            rlAgentCutBlank.setVisibility(View.GONE);
            llAgentCompanyCoupon.setVisibility(View.GONE);
        }
        // These five texts are set whatever the coupon state is.
        tvTrueRentMoney.setText(detailBean.getRent_money());
        tvOrderInfoDuringTime.setText(detailBean.getRent_month());
        tvOrderInfoType.setText(detailBean.getRent_pay());
        etInputDeposit.setText(detailBean.getPledge_cash());
        tvAgentFee.setText(detailBean.getAgent_fee());
    }

    private void setHouseData(CancelOrderResponse.ValBean.HouseBean houseBean) {
        // ImageLoader loads the cover picture into the image view asynchronously.
        ImageLoader.getInstance().displayImage(houseBean.getCover_picture(), ivOrderFormHouseImg);
        tvOrderFormHouseTitle.setText(houseBean.getTitle());
        tvOrterFormHouseType.setText(houseBean.getHouseroom());
        // Both area values get the m² unit appended, and the rent price gets 元/月.
        tvOrderFormHouseArea.setText(houseBean.getStruction_area() + "m²");
        tvOrderFormHouseAddress.setText("地址:" + houseBean.getAddress());
        tvOrderFormRentType.setText(houseBean.getType());
        tvOrderFormRentArea.setText(houseBean.getArea() + "m²");
        tvOrderFormRentPrice.setText(houseBean.getRent() + "元/月");
        tvAgentName.setText(houseBean.getAgentname());
        String tel = houseBean.getTel();
        // Numbers of 11 or more characters are masked, keeping the first three characters and
        // characters 7 to 10. For example, 13812345678 becomes 138****5678. Shorter numbers are
        // shown unchanged, and any characters past the eleventh are dropped.
        if (tel.length() > 10) {
            tel = tel.substring(0, 3) + "****" + tel.substring(7, 11);
        }
        tvAgentTelNum.setText(tel);
    }

    private void setOrderData(CancelOrderResponse.ValBean.OrderBean orderBean) {
        // Only the total price is taken from the order part, shown after its label.
        tvRentSumPrice.setText("租房总金额:" + orderBean.getPrice());
    }

    /**
     * This no-argument method only shares its name with Activity.findViewById. The calls inside
     * pass an id, so they reach the framework method, not this one.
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
        btnCancelOrder = (Button) findViewById(R.id.btn_cancel_order);
        tvAgentName = (TextView) findViewById(R.id.tv_agent_name);
        tvAgentTelNum = (TextView) findViewById(R.id.tv_agent_tel_num);
        tvTrueRentMoney = (TextView) findViewById(R.id.tv_true_rent_money);
    }
}
