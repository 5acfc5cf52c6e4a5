/*
 * Lets the user pick a location from three linked lists: districts, the areas of the chosen
 * district, and the business circles of the chosen area. getDistrict loads the whole tree once and
 * shows the first district and its first area. Taps on the first two lists refill the lists to
 * their right and reset the deeper indexes. A tap on a circle that is not marked hidden returns it
 * as the activity result and closes the screen.
 */
package com.galveto.zhagen.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galveto.zhagen.adapter.SecretaryAddressAdapter;
import com.galveto.zhagen.adapter.SecretaryAddressReghtAdapter;
import com.galveto.zhagen.adapter.SecretaryBusinessAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.DistrictResponse;
import com.galveto.zhagen.util.GetVersionName;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

/**
 * 选择地址
 */
public class SelectHomeAddressActivity extends HFBaseActivity {
	private final String TAG = SelectHomeAddressActivity.class.getSimpleName();
	private ListView listView1;// 区
	private ListView mListView2;//片区
	private ListView businessCircleList;// 商圈
	private SecretaryAddressAdapter mSA;
	private SecretaryAddressReghtAdapter adapter;
	/**
	 * The full tree from the last successful load. areaList and businessList hold the lists under
	 * the current district and area.
	 */
	private List<DistrictResponse.ValBean> mList;//数据
	private List<DistrictResponse.ValBean.AreaBean> areaList;//片区
	private List<DistrictResponse.ValBean.AreaBean.DistrictBean> businessList;//商圈
	private SecretaryBusinessAdapter mBusinessAdapter;

	@Override
	public int layoutResID() {
		return R.layout.listview_address;
	}

	@Override
	public void initView() {
		initNavigationBar("地点");
		listView1 = (ListView) findViewById(R.id.listview_address1);
		// 区适配器
		mSA = new SecretaryAddressAdapter(context);
		listView1.setAdapter(mSA);

		mListView2 = (ListView) findViewById(R.id.listview_address2);
		// 片区适配器
		adapter = new SecretaryAddressReghtAdapter(context);
		mListView2.setAdapter(adapter);

		businessCircleList = (ListView) findViewById(R.id.listview_businesscircle);
		// 商圈适配器
		mBusinessAdapter = new SecretaryBusinessAdapter(context);
		businessCircleList.setAdapter(mBusinessAdapter);

		getDistrict();

		listView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Index 0 starts as the shown district, so tapping it first does nothing until
				// another district is chosen.
				if (provinceIndex != position) {
					provinceIndex = position;
					areaIndex = 0;
					businessIndex = -1;
					mSA.setClick(position);
					areaList = mList.get(position).getArea();
					adapter.setList(areaList);
					adapter.setClick(0);
					mBusinessAdapter.setClick(0);
					// Each district must have at least one area, since the first one is selected
					// at once.
					businessList = areaList.get(0).getDistrict();
					mBusinessAdapter.setList(businessList);
				}
			}
		});
		mListView2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (areaIndex != position) {
					areaIndex = position;
					businessIndex = -1;
					adapter.setClick(position);
					businessList = areaList.get(areaIndex).getDistrict();
					mBusinessAdapter.setList(businessList);
				}
			}
		});
		businessCircleList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// businessIndex starts at -1 and goes back to it when the district or area
				// changes, so the first tap on any circle of the list is handled. Tapping the same
				// circle again is ignored, even if it was hidden and the screen stayed open.
				if (businessIndex != position) {
					businessIndex = position;
					mBusinessAdapter.setClick(position);
					Intent intent = new Intent();
					intent.putExtra("address", businessList.get(businessIndex));
					// addressName joins the three names with dashes. For example, district A, area
					// B and circle C give A-B-C.
					intent.putExtra("addressName",
							mList.get(provinceIndex).getName() + "-" + areaList.get(areaIndex).getName() + "-"
									+ businessList.get(businessIndex).getName());

					// A circle whose hide value is "yes" is highlighted but leaves the screen open
					// with no result. getHide must not return null here, because equals is called
					// on it.
					if (!businessList.get(businessIndex).getHide().equals("yes")) {
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			}
		});
	}
	/**
	 * 省份索引
	 */
	private int provinceIndex = 0;
	/**
	 * 区域索引
	 */
	private int areaIndex = 0;
	/**
	 * 商圈索引
	 */
	private int businessIndex = -1;

	/**
	 * 获取城市
	 */
	private void getDistrict() {
		// Sends the app version name with the request. The three lists are filled only when
		// isSuccess holds.
		APIClient.getDistrict(GetVersionName.getVersionName(context),new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e(TAG,"getDistrict:"+content);
				Log.i("1521","你到底是个什么东西===？？？"+content);
				try {
					// Only a JsonSyntaxException is caught here. On an unsuccessful response the
					// adapters are left untouched.
					DistrictResponse response = new Gson().fromJson(content, DistrictResponse.class);
					if (response.isSuccess()) {
						mList = response.getVal();
						mSA.setList(mList);
						mSA.setClick(0);
						// Assumes at least one district, and at least one area in the first
						// district, since the first entries are taken directly.
						areaList = mList.get(0).getArea();
						adapter.setList(areaList);
						adapter.setClick(0);
						businessList = areaList.get(0).getDistrict();
						mBusinessAdapter.setList(businessList);
					}
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.data_format_error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingView();
			}
		});
	}
}
