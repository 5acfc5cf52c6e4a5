/*
 * Lets the user pick one or more payment methods and returns them to the calling screen. The
 * server list is loaded into mList, which supplies the display text and the selection flags, and
 * into howToPayIdList, which holds the ids at the same indexes. Item clicks flip the flags. The
 * submit button joins every selected name, and the matching id, into two comma-separated strings
 * and finishes with RESULT_OK.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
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

// 出租页面 付款方式

public class RentHowToPayActivity extends HFBaseActivity {

	private ListView lvRentingHowToPay;
	private SelectNeedAdapter mAdapter;
	private List<NeedBean> mList =new ArrayList<NeedBean>();
	private StringBuffer dataString;
	/**
	 * Parallel to mList by index; the selection state is read only from mList, never from these
	 * beans.
	 */
	private List<NeedBean> howToPayIdList =new ArrayList<NeedBean>();
	private StringBuffer howToPayIdString;

	@Override
	public int layoutResID() {
		return R.layout.activity_rent_how_to_pay;
	}

	@Override
	public void initView() {
		initNavigationBar("付款方式");
		lvRentingHowToPay = (ListView) findViewById(R.id.lv_renting_how_to_pay);

		getRightTvLin("提交").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collects in list order; e.g. if only indexes 1 and 3 are selected, with names P
				// and Q and ids 5 and 7, the extras are "P,Q" and "5,7".
				for(int i=0;i<mList.size();i++){
					if(mList.get(i).isOnclickStatus()){
						if(dataString==null){
							dataString=new StringBuffer();
							dataString.append(mList.get(i).getNeed());
							howToPayIdString=new StringBuffer();
							howToPayIdString.append(howToPayIdList.get(i).getNeed());
						}else{
							dataString.append(","+mList.get(i).getNeed());
							howToPayIdString.append(","+howToPayIdList.get(i).getNeed());
						}
					}
				}
				// A null buffer means the loop found no selected entry, so a dialog is shown and
				// the screen stays open.
				if(dataString==null){
					showDialogs("您还没有选择条件");
				}else{
					Intent intent=new Intent();
					intent.putExtra("renthowtopay", dataString.toString());
					intent.putExtra("renthowtopayid", howToPayIdString.toString());
					setResult(RESULT_OK,intent);
					finish();
				}

			}
		});
		mAdapter = new SelectNeedAdapter(context);
		lvRentingHowToPay.setAdapter(mAdapter);
		getRentHowToPay();
		lvRentingHowToPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Toggles the selection stored on the bean; the adapter redraws from the same list.
			if(mList.get(position).isOnclickStatus()){
				mList.get(position).setOnclickStatus(false);
			}else{
				mList.get(position).setOnclickStatus(true);
			}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void getRentHowToPay() {
		APIClient.getRentingHowToPay(new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				BaseResponse response = null;
				try {
					response = new Gson().fromJson(content ,
							BaseResponse.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// On an unparsable or unsuccessful body, nothing is added and the list stays
				// empty; the loading view is hidden in onFinish either way.
				if (response != null && response.isSuccess()) {
					try {
						JSONObject jsonObject=new JSONObject(content);
						JSONArray ja= jsonObject.getJSONArray("name");
						for(int i=0;i<ja.length();i++){
							// Every element must be an object, or text holding one, with "name"
							// and "id"; a missing key throws JSONException and stops the loop.
							JSONObject jb=new JSONObject(ja.getString(i));
							mList.add(new NeedBean(jb.getString("name")));
							howToPayIdList.add(new NeedBean(jb.getString("id")));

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
				hideLoadingView();
			}
		});
	}
}
