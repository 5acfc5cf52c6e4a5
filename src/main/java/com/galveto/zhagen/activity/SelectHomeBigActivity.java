/*
 * Loads a list of house area labels and lets the user pick one, returning it under the "big" extra
 * and closing the screen. The first label goes into the left text view and the rest fill the grid,
 * so a grid position maps to the list index one higher. The text view stays invisible until a load
 * succeeds with at least one label.
 */
package com.galveto.zhagen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

/**
 * 修改面积
 */
public class SelectHomeBigActivity extends HFBaseActivity implements OnClickListener {
	private GridView mGridView;
	private SelectGridViewAdapter mAdapter;
	private String dataString;

	@Override
	public int layoutResID() {
		return R.layout.activity_select_gridview;
	}

	TextView tv0;

	@Override
	public void initView() {
		initNavigationBar("面积");
		tv0 = (TextView) findViewById(R.id.textview_left);
		tv0.setVisibility(View.INVISIBLE);
		tv0.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.select_gv);
		mAdapter = new SelectGridViewAdapter(context);
		mGridView.setAdapter(mAdapter);

		getHousearea();

		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid shows the list from index 1, so the position is shifted. With labels A,
				// B and C, the grid holds B and C, and tapping position 1 returns C.
				dataString = list.get(position + 1);
				mAdapter.setClick(position);
				Intent intent = new Intent();
				intent.putExtra("big", dataString);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textview_left:
				// Marks the label as pressed, then returns the first entry through the shared
				// result code below.
				tv0.setBackgroundResource(R.color.onclick_background_pressed);
				dataString = list.get(0);
				break;
			default:
				break;
		}
		// Runs for any click this listener receives, and finishes the screen with whatever
		// dataString holds at that point.
		Intent intent = new Intent();
		intent.putExtra("big", dataString);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	/**
	 * Area labels in server order. Null until a successful load.
	 */
	List<String> list;
	private void getHousearea() {
		APIClient.getHousearea(new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// 在进行网络请求时显示进度条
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
				try {
					// Gson reads only the success status. The labels are then read from the same
					// text with org.json.
					BaseResponse response = new Gson().fromJson(content, BaseResponse.class);
					if (response.isSuccess()) {
						list = new ArrayList<String>();
						try {
							JSONObject jsonObject = new JSONObject(content);
							// Expects a "name" array whose entries each hold an "area" string.
							// Each entry is read as a string and parsed again as an object.
							JSONArray ja = jsonObject.getJSONArray("name");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jb = new JSONObject(ja.getString(i));
								list.add(jb.getString("area"));
							}
							// The first area goes to the left text view and the rest to the grid. An
							// empty array shows no area.
							if (list.isEmpty()) return;
							mAdapter.setList(list.subList(1, list.size()));
							tv0.setText(list.get(0));
							tv0.setVisibility(View.VISIBLE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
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

}
