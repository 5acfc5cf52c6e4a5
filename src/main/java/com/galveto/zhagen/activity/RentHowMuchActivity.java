package com.galveto.zhagen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galveto.zhagen.adapter.SelectGridViewAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 出租页面　租金

public class RentHowMuchActivity extends HFBaseActivity implements View.OnClickListener {
	private GridView gvRentingHousePrice;
	private SelectGridViewAdapter mAdapter;
	private TextView textviewLeft;
	private String dataString;
	private String rentPriceIdString;
	/**
	 * Filled only on a successful response. list holds the prices and rentPriceIdList their ids at
	 * the same indexes.
	 */
	private List<String> rentPriceIdList;
	List<String> list ;

	@Override
	public int layoutResID() {
		return R.layout.activity_rent_how_much;
	}

	@Override
	public void initView() {
		initNavigationBar("价位");
		textviewLeft = (TextView) findViewById(R.id.textview_left);
		gvRentingHousePrice = (GridView) findViewById(R.id.gv_renting_house_price);
		// Hidden until the first price arrives, so it cannot be tapped while list is still null.
		textviewLeft.setVisibility(View.INVISIBLE);
		textviewLeft.setOnClickListener(this);
		mAdapter=new SelectGridViewAdapter(context);
		gvRentingHousePrice.setAdapter(mAdapter);
		getRentingHouseprice();
		gvRentingHousePrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid shows entries from index 1 on, so grid position p is list index p + 1.
				// With prices a, b, c, tapping grid position 0 returns b and its id.
				dataString = list.get(position + 1);
				rentPriceIdString = rentPriceIdList.get(position + 1);
				mAdapter.setClick(position);
				Intent intent = new Intent();
				intent.putExtra("rentinghouseprice", dataString);
				intent.putExtra("rentinghousepriceid", rentPriceIdString);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void getRentingHouseprice() {
		APIClient.getRentingHousePrice(new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}

			@Override
			public void onSuccess(String content) {
				// The loading view is cleared in onFinish only.
				super.onSuccess(content);
				BaseResponse response = null;
				try {
					response = new Gson().fromJson(content ,
							BaseResponse.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (response != null && response.isSuccess()) {
					list = new ArrayList<String>();
					rentPriceIdList =new ArrayList<String>();
					try {
						JSONObject jsonObject=new JSONObject(content);
						JSONArray ja= jsonObject.getJSONArray("name");
						for(int i=0;i<ja.length();i++){
							JSONObject jb=new JSONObject(ja.getString(i));
							list.add(jb.getString("price"));
							rentPriceIdList.add(jb.getString("id"));
						}
						// Entry 0 goes to the left text view and the rest to the grid. This needs
						// at least one entry.
						mAdapter.setList(list.subList(1,list.size()));
						textviewLeft.setText(list.get(0));
						textviewLeft.setVisibility(View.VISIBLE);
					} catch (JSONException e) {
						e.printStackTrace();
					}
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
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.textview_left:
				textviewLeft.setBackgroundResource(R.color.onclick_background_pressed);
				dataString = list.get(0);
				rentPriceIdString = rentPriceIdList.get(0);
				break;
			default:
				break;
		}
		Intent intent = new Intent();
		intent.putExtra("rentinghouseprice", dataString);
		intent.putExtra("rentinghousepriceid", rentPriceIdString);
		setResult(RESULT_OK, intent);
		finish();
	}
}
