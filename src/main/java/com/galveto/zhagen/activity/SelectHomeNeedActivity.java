/*
 * Lets the user select several extra requirements from a server list, add typed entries of their
 * own, and return the selection under the "need" extra, joined by full-width commas. initView
 * wires the save button for typed entries, the submit link, and the list with its toggle handler,
 * then starts getHouseother. Server and typed entries go into the same mList in arrival order, and
 * both the adapter and submit read from it. A typed entry saved before the response arrives
 * therefore sits ahead of the server items.
 */
package com.galveto.zhagen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galveto.zhagen.adapter.SelectNeedAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.modle.NeedBean;
import com.galveto.zhagen.util.KeyboardUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectHomeNeedActivity extends HFBaseActivity {

	private EditText etAdd;
	private LinearLayout llButton;
	/**
	 * Null until submit finds a flagged item; the null state is how submit detects an empty
	 * selection.
	 */
	private StringBuffer dataString;
	private List<NeedBean> mList = new ArrayList<NeedBean>();
	private SelectNeedAdapter mAdapter;
	private ListView listview;

	@Override
	public int layoutResID() {
		return R.layout.activity_select_need;
	}

	@Override
	public void initView() {
		initNavigationBar("需求补充");
		llButton = (LinearLayout) findViewById(R.id.select_neet_ll_button);
		etAdd = (EditText) findViewById(R.id.select_neet_et);
		findViewById(R.id.select_neet_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Blank input, including spaces only, shows a toast. The next test is the
						// exact inverse, so only one of the two branches runs per tap.
						if (TextUtils
								.isEmpty(etAdd.getText().toString().trim())
								|| TextUtils.isEmpty(etAdd.getText())) {
							Toast.makeText(getApplicationContext(), "输入内容不能为空哦",
									Toast.LENGTH_SHORT).show();
						}
						if (!TextUtils
								.isEmpty(etAdd.getText().toString().trim())
								&& !TextUtils.isEmpty(etAdd.getText())) {
							// The trimmed text becomes a new entry at the end of mList. The button
							// row is then hidden and the keyboard closed, and nothing in this
							// class shows the row again.
							mList.add(new NeedBean(etAdd.getText().toString()
									.trim()));
							mAdapter.setList(mList);
							llButton.setVisibility(View.GONE);
							KeyboardUtil.hideSoftInput(context);
						}
					}
				});
		getRightTvLin("提交").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).isOnclickStatus()) {
						if (null == dataString) {
							dataString = new StringBuffer();
							dataString.append(mList.get(i).getNeed());
						} else {
							// Entries are joined with a full-width comma, unlike the room screen.
							// With A and C flagged the result is "A，C".
							dataString.append("，" + mList.get(i).getNeed());
						}
					}
				}
				if (dataString == null) {
					showDialogs("您还没有选择条件");
				} else {
					Intent intent = new Intent();
					intent.putExtra("need", dataString.toString());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		listview = (ListView) findViewById(R.id.select_listview);
		mAdapter = new SelectNeedAdapter(context);
		listview.setAdapter(mAdapter);
		getHouseother();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap toggles the item's flag, so a second tap clears it, and the adapter
				// redraws from the updated beans.
				if (mList.get(position).isOnclickStatus()) {
					mList.get(position).setOnclickStatus(false);
				} else {
					mList.get(position).setOnclickStatus(true);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void getHouseother() {
		APIClient.getHouseother(new AsyncHttpResponseHandler() {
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
				// Gson is used only for the success check. The items come from re-parsing the same
				// body with org.json, and each element's "other" field becomes one entry appended
				// to mList.
				if (response != null && response.isSuccess()) {
					try {
						JSONObject ja = new JSONObject(content);
						JSONArray jb = ja.getJSONArray("name");
						for (int i = 0; i < jb.length(); i++) {
							JSONObject jc = new JSONObject(jb.getString(i));
							mList.add(new NeedBean(jc.getString("other")));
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
