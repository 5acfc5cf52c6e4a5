/*
 * Shows house-age options from the server and, unless the home is new, returns the tapped option
 * under the "old" extra and closes. initView reads the "secOrNew" extra: for "新房" it shows an info
 * label and registers no item listener, so the list is display-only. getHouseage replaces mList on
 * each successful response, and the item handler reads from that list by position.
 */
package com.galveto.zhagen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galveto.zhagen.adapter.SelectQNAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectHomeOldActivity extends HFBaseActivity {

	/**
	 * Last tapped position, starting at -1 so the first tap always counts as a change.
	 */
	private int selectedPosition = -1;

	private ListView listview;

	private SelectQNAdapter mAdapter;

	private ArrayList<String> mList;

	private String dataString;

	private TextView tvInfo;

	@Override
	public int layoutResID() {
		return R.layout.listview;
	}

	@Override
	public void initView() {
		initNavigationBar("房龄");
		tvInfo = (TextView) findViewById(R.id.tv_info);
		listview = (ListView) findViewById(R.id.select_listview);
		// The request starts before mAdapter is created; its success handler runs later on the UI
		// thread, by which time the adapter below has been set.
		getHouseage();
		mAdapter = new SelectQNAdapter(context);
		listview.setAdapter(mAdapter);
		if ("新房".equals(getIntent().getStringExtra("secOrNew"))) {
			tvInfo.setVisibility(View.VISIBLE);
			// No item listener is registered on this path, so tapping a row returns nothing.
			listview.setClickable(false);
		} else {
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dataString = mList.get(position);
					// A repeat tap on the same row skips the adapter update but still returns the
					// value and closes.
					if (selectedPosition != position) {
						// 记住上一次点击位置
						selectedPosition = position;
						// 更新适配器界面
						mAdapter.setClick(position);
					}
					Intent intent = new Intent();
					intent.putExtra("old", dataString);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
		}
	}

	private void getHouseage() {
		APIClient.getHouseage(new AsyncHttpResponseHandler() {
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
					response = new Gson().fromJson(content, BaseResponse.class);
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				}
				if (response != null && response.isSuccess()) {
					// A fresh list per successful response; each element is re-parsed as an object
					// and its "age" field kept.
					mList = new ArrayList<String>();
					try {
						JSONObject ja = new JSONObject(content);
						JSONArray jb = ja.getJSONArray("name");
						for (int i = 0; i < jb.length(); i++) {
							JSONObject jc = new JSONObject(jb.getString(i));
							mList.add(jc.getString("age"));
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
				// Hides the loading view after either outcome.
				hideLoadingView();
			}
		});
	}
}
