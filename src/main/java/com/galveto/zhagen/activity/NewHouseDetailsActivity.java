/*
 * Detail page for one new building. It reads the ids from the intent, requests the building, and
 * fills the screen from the parsed response. A loading dialog runs from the request's start to its
 * finish. Apartment rows are built at runtime; each carries its id in its tag, and a tap opens the
 * coupon detail for that id. The agent name and chat user name kept from the response feed the
 * message button, which opens ChatActivity.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.HttpClientConfig;
import com.galveto.zhagen.http.net.NewHouseDetailsResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one new building: cover, price, address, building facts, surroundings, its apartment
 * types (each opens its coupon detail), nearby buildings and the agent, whom the user can chat with.
 */
public class NewHouseDetailsActivity extends HFBaseActivity implements View.OnClickListener {

	private ImageView ivCover, ivAgentImage;
	private TextView tvName, tvPrice, tvAddress, tvInfo, tvDescription, tvAround, tvAgentName, tvAgentShop;
	private LinearLayout llApartment, llSurrounding;
	/**
	 * aid goes with the detail request and with every screen started from here.
	 */
	private int aid, iid;
	private String hid;
	private String headerImg;
	private String secretaryName;
	/**
	 * Chat user name from the response; ChatActivity keeps only the part before any colon.
	 */
	private String hxusername;

	@Override
	public int layoutResID() {
		return R.layout.activity_new_house_details;
	}

	@Override
	public void initView() {
		// iid uses -1 to mean "not given" and is then not forwarded to the chat screen.
		aid = getIntent().getIntExtra("aid", 0);
		hid = getIntent().getStringExtra("hid");
		iid = getIntent().getIntExtra("iid", -1);
		headerImg = getIntent().getStringExtra("headerImg");
		initNavigationBar("楼盘详情");

		ivCover = (ImageView) findViewById(R.id.new_house_details_cover);
		tvName = (TextView) findViewById(R.id.new_house_details_name);
		tvPrice = (TextView) findViewById(R.id.new_house_details_price);
		tvAddress = (TextView) findViewById(R.id.new_house_details_address);
		tvInfo = (TextView) findViewById(R.id.new_house_details_info);
		tvDescription = (TextView) findViewById(R.id.new_house_details_description);
		tvAround = (TextView) findViewById(R.id.new_house_details_around);
		llApartment = (LinearLayout) findViewById(R.id.new_house_details_apartment);
		llSurrounding = (LinearLayout) findViewById(R.id.new_house_details_surrounding);
		ivAgentImage = (ImageView) findViewById(R.id.new_house_details_agent_image);
		tvAgentName = (TextView) findViewById(R.id.new_house_details_agent_name);
		tvAgentShop = (TextView) findViewById(R.id.new_house_details_agent_shop);
		findViewById(R.id.new_house_details_agent_message).setOnClickListener(this);

		// The request is made once, when the screen is created; nothing here repeats it.
		getNewHouse();
	}

	// 楼盘详情
	private void getNewHouse() {
		// onStart shows the loading dialog and onFinish hides it, so it closes on success and on
		// failure alike.
		APIClient.getNewHouse(aid, hid, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// True lets back dismiss the dialog; that only closes the dialog and does not stop
				// the request.
				showLoadingView(true);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				NewHouseDetailsResponse res = null;
				try {
					// Malformed JSON is caught here; Gson also returns null for an empty body, so
					// both cases end in the first branch below.
					res = new Gson().fromJson(content, NewHouseDetailsResponse.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// Three outcomes: unparsable body, a response without data (the server's message
				// is shown), or data to display.
				if (res == null) {
					showToast("网络请求异常！");
				} else if (res.getData() == null) {
					showToast(res.getMessage());
				} else {
					showHouse(res.getData());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast("网络请求失败！");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingView();
			}
		});
	}

	private void showHouse(NewHouseDetailsResponse.Data data) {
		// Paths are relative to the new-house resource host.
		ImageLoader.getInstance().displayImage(HttpClientConfig.NEW_HOUSE_RES_BASE_URL + data.getCover_path(), ivCover);
		tvName.setText(data.getBuilding_name());
		// Example: a price of 12000 shows as "均价12000元/平米".
		tvPrice.setText("均价" + data.getPrice() + "元/平米");
		tvAddress.setText(data.getProject_address());
		// Fields are joined one per line; a null field shows as the text "null", since string
		// concatenation turns null into "null".
		tvInfo.setText("销售状态：" + data.getSale_status()
				+ "\n环线位置：" + data.getLoop_line_location()
				+ "\n开发商：" + data.getDeveloper_company()
				+ "\n开盘时间：" + data.getOpening_time()
				+ "\n交房时间：" + data.getLaunch_time()
				+ "\n物业类型：" + data.getProperty_type()
				+ "\n产权年限：" + data.getRight_year()
				+ "\n售楼处地址：" + data.getSales_office_address()
				+ "\n建筑类别：" + data.getBuilding_category()
				+ "\n装修状况：" + data.getRenovation_floor()
				+ "\n容积率：" + data.getVolume_ratio()
				+ "\n绿化率：" + data.getGreening_rate()
				+ "\n车位：" + data.getParking_information()
				+ "\n物业公司：" + data.getProperty_company()
				+ "\n物业费：" + data.getProperty_costs()
				+ "\n供暖：" + data.getHeating()
				+ "\n供水：" + data.getWater_supply()
				+ "\n供电：" + data.getPower_supply()
				+ "\n燃气：" + data.getNatural_gas());
		tvDescription.setText(data.getDescription());
		tvAround.setText("商业：" + data.getBusiness()
				+ "\n公园：" + data.getPark()
				+ "\n医院：" + data.getHospital()
				+ "\n幼儿园：" + data.getKindergarten()
				+ "\n小学：" + data.getPrimary_school()
				+ "\n中学：" + data.getMiddle_school()
				+ "\n大学：" + data.getUniversities()
				+ "\n地铁：" + data.getMetro()
				+ "\n自驾：" + data.getDrive()
				+ "\n公交：" + data.getTransit());

		// Cleared first, so showing the data again does not duplicate rows.
		llApartment.removeAllViews();
		if (data.getApartment_list() != null) {
			for (NewHouseDetailsResponse.Data.HouseType type : data.getApartment_list()) {
				TextView tv = new TextView(context);
				// Example row for name A, 3 rooms, 2 halls, 120 and 300: "A  3室2厅  120平米  300万元 "
				// followed by the discount name.
				tv.setText(type.getName() + "  " + type.getRoom_number() + "室" + type.getHall_number() + "厅  "
						+ type.getArea() + "平米  " + type.getUnit_price() + "万元  " + type.getDiscount_name());
				// 点击户型：打开户型优惠详情，未领取的优惠可在那里领取
				tv.setTag(type.getId());
				tv.setOnClickListener(this);
				llApartment.addView(tv);
			}
		}
		llSurrounding.removeAllViews();
		if (data.getSurrounding_list() != null) {
			// Surrounding rows get no listener, so tapping them does nothing.
			for (NewHouseDetailsResponse.Data.AroundHouse around : data.getSurrounding_list()) {
				TextView tv = new TextView(context);
				tv.setText(around.getBuilding_name() + "  " + around.getBuilding_price());
				llSurrounding.addView(tv);
			}
		}

		// Kept for the message button; until the response is shown, both are null, and a tap
		// passes them on as null extras.
		secretaryName = data.getAgent_name();
		hxusername = data.getHx_userid();
		tvAgentName.setText(secretaryName);
		tvAgentShop.setText("(" + data.getAgent_shop() + ")");
		// The agent image URL is used as given, unlike the cover, which gets the resource host in
		// front.
		ImageLoader.getInstance().displayImage(data.getAgent_headerimg(), ivAgentImage);// 头像
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_house_details_agent_message: // 点击进入聊天页面
			Intent intent = new Intent(NewHouseDetailsActivity.this, ChatActivity.class);
			intent.putExtra("aid", aid);
			if (iid != -1) {
				intent.putExtra("iid", iid);
			}
			intent.putExtra("secretaryName", secretaryName);
			intent.putExtra("userId", hxusername);
			// The avatar sent to chat is the one this screen received in its intent, not the agent
			// image from the response.
			intent.putExtra("headerImg", headerImg);
			startActivity(intent);
			break;
		default: // 户型
			Intent coupon = new Intent(NewHouseDetailsActivity.this, CouponDetailActivity.class);
			coupon.putExtra("htid", (String) v.getTag());
			coupon.putExtra("aid", aid);
			startActivity(coupon);
			break;
		}
	}
}
