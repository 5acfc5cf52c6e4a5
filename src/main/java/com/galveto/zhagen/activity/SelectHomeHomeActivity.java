/*
 * Lets the user pick any number of room options from a list loaded from the server and returns
 * them joined by commas. initView wires the submit link, the list and a tap handler that flips
 * each NeedBean's selected flag, then starts getHouseunits. getHouseunits fills mList, which the
 * adapter and both click handlers share, so taps and submit act on whatever has arrived. Submit
 * builds the result from the flagged items in list order and returns it under the "home" extra.
 */
package com.galveto.zhagen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galveto.zhagen.adapter.SelectNeedAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.modle.NeedBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectHomeHomeActivity extends HFBaseActivity  {
	
	private int selectedPosition = -1;
	/**
	 * Stays null until submit meets its first flagged item, and that null state is how submit
	 * tells an empty selection apart.
	 */
	private StringBuffer dataString;
	private List<NeedBean> mList = new ArrayList<NeedBean>();;
	private SelectNeedAdapter mAdapter;
	

	@Override
	public int layoutResID() {
		return R.layout.listview;
	}

	@Override
	public void initView() {
		initNavigationBar("房间");
		getRightTvLin("提交").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: items A, B, C with A and C flagged give "A,C". The first match creates
				// the buffer, so the result has no leading comma.
				for (int i = 0; i <mList.size(); i++) {
					if (mList.get(i).isOnclickStatus()) {
						if (null == dataString) {
							dataString = new StringBuffer();
							dataString.append(mList.get(i).getNeed());
						} else{
							dataString.append("," + mList.get(i).getNeed());
						}
					}
				}
				if (dataString == null) {
					showDialogs("您还没有选择条件");
				}else{
					Intent intent = new Intent();
					intent.putExtra("home", dataString.toString());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		ListView listview = (ListView) findViewById(R.id.select_listview);
		mAdapter = new SelectNeedAdapter(context);
		listview.setAdapter(mAdapter);
		getHouseunits();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A tap flips the flag, so a second tap on the same row deselects it.
				// notifyDataSetChanged then redraws the rows from the updated beans.
				if (mList.get(position).isOnclickStatus()) {
					mList.get(position).setOnclickStatus(false);
				}else{
					mList.get(position).setOnclickStatus(true);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	private void getHouseunits() {
		APIClient.getHouseunits(new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(false);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e("select:", content);
				BaseResponse response = null;
				try {
					// The body is parsed twice: Gson only checks the success flag, then org.json
					// reads the "name" array. A malformed body leaves response null and mList
					// unchanged.
					response = new Gson().fromJson(content, BaseResponse.class);
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				}
				if (response != null && response.isSuccess()) {
					try {
						JSONObject ja = new JSONObject(content);
						JSONArray jb  = ja.getJSONArray("name");
						for (int i = 0; i <jb.length(); i++) {
							// Each array element is read as text and re-parsed as an object, and
							// its "name" field becomes one option.
							JSONObject jc = new JSONObject(jb.getString(i));
							mList.add(new NeedBean(jc.getString("name")));
						}
						mAdapter.setList(mList);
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
				// onFinish runs after success or failure, so the loading view is hidden either
				// way.
				hideLoadingView();
			}
		});
	}
}
