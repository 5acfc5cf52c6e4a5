/*
 * Loads one order by the id passed in the launching Intent and fills a detail screen with its
 * status, amount, house and contact data. initView reads the id, finds the views, starts the
 * asynchronous request and sets the click handlers. The response callback parses the JSON with
 * Gson into OrderDetailResponse and hands its order, detail and house parts to three setters that
 * write into the views. A loading view is shown when the request starts and hidden when it
 * finishes. The refund button opens AskForMoneyBackActivity with the same order id.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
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
import com.galveto.zhagen.http.net.OrderDetailResponse;
import com.galveto.zhagen.util.TimeUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderDetailActivity extends HFBaseActivity implements OnClickListener {
	private TextView tvAgentConfirm;
	private TextView tvAgentConfirmReminder;
	private TextView tvPaySuccessPayType;
	private TextView tvPaySuccessMoney;
	private TextView tvPaySuccessState;
	private TextView tvFeeDetail;
	private Button btnAskForMoneyBack;
	private ImageView ivPaySuccessHouseImg;
	private TextView tvPaySuccessHouseTitle;
	private TextView tvPaySuccessHouseType;
	private TextView tvPaySuccessHouseArea;
	private TextView tvPaySuccessHouseAddress;
	private TextView tvPaySuccessRentType;
	private TextView tvPaySuccessRentArea;
	private TextView tvPaySuccessRentPrice;
	private TextView tvOrderId;
	private TextView tvAgent;
	private TextView tvDealTime;
	private TextView tvConsumer;
	private TextView tvSecretary;
	/**
	 * Read from the "orderId" extra. It is used both for the detail request and for the refund
	 * screen.
	 */
	private String orderId;

	@Override
	public int layoutResID() {
		return R.layout.activity_order_detail;
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		initNavigationBar("订单详情");
		// The views are looked up before the request starts so that the response callbacks can
		// write into them.
		findViewById();
		getOrderDetail();
		setListener();
	}

	private void setListener() {
		btnAskForMoneyBack.setOnClickListener(this);
		tvFeeDetail.setOnClickListener(this);
	}

	private void getOrderDetail() {
		APIClient.getOrderDetail(orderId,new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("订单详情", "onSuccess: "+content);
				// Parsing and all three setters run inside one try. A malformed body or a missing
				// part throws into the catch, which shows a network-error toast. Because setOrder
				// runs first, a failure in setDetail or setHouse leaves the order section already
				// filled.
				try {
					Gson gson = new Gson();
					OrderDetailResponse orderDetailResponse = gson.fromJson(content,OrderDetailResponse.class);
					OrderDetailResponse.ValBean val = orderDetailResponse.getVal();
					setOrder(val.getOrder());
					setDetail(val.getDetail());
					setHouse(val.getHouse());
				}catch (Exception e){
					showToast("网络请求异常！");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A failure only defers to the superclass and shows the user nothing; onFinish
				// still hides the loading view.
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure, so the loading view is removed in either
				// case.
				hideLoadingView();
			}
		});
	}

	private void setHouse(OrderDetailResponse.ValBean.HouseBean house) {
		ImageLoader.getInstance().displayImage(house.getCover_picture(),ivPaySuccessHouseImg);
		tvPaySuccessHouseTitle.setText(house.getTitle());
		tvPaySuccessHouseType.setText(house.getHouseroom());
		// The unit suffixes are appended as text, so an area of 80 shows "80m²". Rent is handled
		// the same way, so 2000 shows "2000元/月".
		tvPaySuccessHouseArea.setText(house.getStruction_area()+"m²");
		tvPaySuccessHouseAddress.setText("地址:"+house.getAreaname());
		tvPaySuccessRentType.setText(house.getType());
		tvPaySuccessRentArea.setText(house.getArea()+"m²");
		tvPaySuccessRentPrice.setText(house.getRent()+"元/月");
	}

	private void setDetail(OrderDetailResponse.ValBean.DetailBean detail) {
		// The price is prefixed with the yuan sign, so 1200 shows "¥1200".
		tvPaySuccessMoney.setText("¥"+detail.getPrice());
	}

	private void setOrder(OrderDetailResponse.ValBean.OrderBean order) {
		// The status is compared as a string. "5" shows the paid texts, "7" shows the refund-done
		// texts and hides the state label, and "4" shows the refund-in-progress texts. Any other
		// value leaves these four views unchanged.
		String status = order.getStatus();
		//支付成功
		if("5".equals(status)){
			tvAgentConfirm.setText("经纪人已确认");
			tvAgentConfirmReminder.setText("此房");
			tvPaySuccessPayType.setText("在线支付");
			tvPaySuccessState.setVisibility(View.VISIBLE);
			//退款成功
		}else if ("7".equals(status)){
			tvAgentConfirm.setText("退款成功");
			tvAgentConfirmReminder.setText("支付的金额,已返还至您的账户账户中,请注意查收");
			tvPaySuccessPayType.setText("退款金额");
			tvPaySuccessState.setVisibility(View.INVISIBLE);
		}else if ("4".equals(status)){
			tvAgentConfirm.setText("退款中");
			tvAgentConfirmReminder.setText("已申请退款,待经纪人确认后,1-2个工作日内返还至您的账户中");
			tvPaySuccessPayType.setText("在线支付");
			tvPaySuccessState.setVisibility(View.VISIBLE);

		}
		// These fields are written whatever the status is. The pay time goes through
		// TimeUtil.getFormatEssenceTime. The customer and agent lines join name and phone with two
		// spaces.
		tvOrderId.setText(order.getOrder_num());
		tvAgent.setText(order.getOverAgent());
		tvDealTime.setText(TimeUtil.getFormatEssenceTime(order.getPay_time()));
		tvConsumer.setText(order.getUsername()+"  "+order.getUtel());
		tvSecretary.setText(order.getAgentname()+"  "+order.getTel());
	}

	private void findViewById() {
		tvAgentConfirm = (TextView) findViewById(R.id.tv_agent_confirm);
		tvAgentConfirmReminder = (TextView) findViewById(R.id.tv_agent_confirm_reminder);
		tvPaySuccessPayType = (TextView) findViewById(R.id.tv_pay_success_pay_type);
		tvPaySuccessMoney = (TextView) findViewById(R.id.tv_pay_success_money);
		tvPaySuccessState = (TextView) findViewById(R.id.tv_pay_success_state);
		tvFeeDetail = (TextView) findViewById(R.id.tv_fee_detail);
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Passes the current order id on, so the refund screen works on the same order.
			case R.id.btn_ask_for_money_back:
				Intent intent = new Intent(context, AskForMoneyBackActivity.class);
				intent.putExtra("orderId",orderId);
				startActivity(intent);
				break;
		}
	}
}
