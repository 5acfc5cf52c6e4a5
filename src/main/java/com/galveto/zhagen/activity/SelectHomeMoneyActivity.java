/*
 * Shows price options from the server, with the first in a separate label and the rest in a grid,
 * and returns the tapped one under the "money" extra. getHouseprice fills list, and the label
 * stays invisible until data arrives. The label's click handler and the grid's item handler both
 * map their view to an index in that one list. Each then sets the result and closes the screen at
 * once, so a single tap makes the choice.
 */
package com.galveto.zhagen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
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

public class SelectHomeMoneyActivity extends HFBaseActivity implements View.OnClickListener {

	/**
	 * Holds the chosen price only until it is put in the result intent.
	 */
	private String dataString;

	private SelectGridViewAdapter mAdapter;

	private GridView mGridView;

	TextView tv0;

	List<String> list;

	@Override
	public int layoutResID() {
		return R.layout.activity_select_gridview;
	}

	@Override
	public void initView() {
		initNavigationBar("价位");
		tv0 = (TextView) findViewById(R.id.textview_left);
		tv0.setVisibility(View.INVISIBLE);
		tv0.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.select_gv);
		mAdapter = new SelectGridViewAdapter(context);
		mGridView.setAdapter(mAdapter);
		getHouseprice();
		// Example: with prices P0, P1, P2 the grid shows P1 and P2, so tapping grid position 1
		// selects list index 2, which is P2.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the grid shows the list without its first entry
				dataString = list.get(position + 1);
				// Marks the tapped cell in the adapter just before the screen closes.
				mAdapter.setClick(position);
				Intent intent = new Intent();
				intent.putExtra("money", dataString);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_left:
			// tv0 is the only view given this listener in this class, so the result here is list
			// entry 0, the price shown in the label.
			tv0.setBackgroundResource(R.color.onclick_background_pressed);
			dataString = list.get(0);
			break;

		default:
			break;
		}
		// Every click that reaches this method sets the result and closes the screen.
		Intent intent = new Intent();
		intent.putExtra("money", dataString);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void getHouseprice() {
		APIClient.getHouseprice(new AsyncHttpResponseHandler() {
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
					// Each successful response builds a new list, replacing the previous one
					// instead of appending to it.
					list = new ArrayList<String>();
					try {
						JSONObject ja = new JSONObject(content);
						JSONArray jb = ja.getJSONArray("name");
						for (int i = 0; i < jb.length(); i++) {
							JSONObject jc = new JSONObject(jb.getString(i));
							// Each element is re-parsed as an object and its "price" field is kept
							// as plain text.
							list.add(jc.getString("price"));
						}
						// An empty array shows no price. Otherwise index 0 feeds the label and the
						// sublist from index 1 feeds the grid.
						if (list.isEmpty()) return;
						mAdapter.setList(list.subList(1, list.size()));
						tv0.setText(list.get(0));
						tv0.setVisibility(View.VISIBLE);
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
				// Runs after success or failure, so the loading view always goes away.
				hideLoadingView();
			}
		});
	}
}
