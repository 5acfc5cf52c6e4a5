/*
 * Lets the user pick one or more room types for a rental listing and returns them to the calling
 * screen. initView wires the submit button and the list, then getRentingRooms fills two parallel
 * lists from the server. mList holds the display names, and item clicks toggle the selection flag
 * on each NeedBean. roomsIdList holds the matching ids at the same indexes. On submit, the
 * selected names and their ids are joined into two comma-separated strings and sent back with
 * RESULT_OK.
 */
package com.galveto.zhagen.activity;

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

// 出租页面 房间

public class RentHouseHasRoomsActivity extends HFBaseActivity {

	private ListView lvRentingSelectRooms;
	private SelectNeedAdapter mAdapter;
	private List<NeedBean> mList =new ArrayList<NeedBean>();
	private StringBuffer dataString;
	/**
	 * Ids wrapped as NeedBean text at the same index as their name in mList; only mList's
	 * selection flag is ever read.
	 */
	private List<NeedBean> roomsIdList =new ArrayList<NeedBean>();
	private StringBuffer roomsIdString;

	@Override
	public int layoutResID() {
		return R.layout.activity_rent_house_has_rooms;
	}

	@Override
	public void initView() {
		initNavigationBar("房间");
		lvRentingSelectRooms = (ListView) findViewById(R.id.lv_renting_select_rooms);

		getRightTvLin("提交").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Walks mList and takes the id at the same index from roomsIdList; e.g. selected
				// names A and C at indexes 0 and 2 with ids 1 and 3 give "A,C" and "1,3".
				for(int i=0;i<mList.size();i++){
					if(mList.get(i).isOnclickStatus()){
						// The first selected entry creates both buffers, so later entries get a
						// leading comma and the result has none at the start.
						if(dataString==null){
							dataString=new StringBuffer();
							dataString.append(mList.get(i).getNeed());
							roomsIdString=new StringBuffer();
							roomsIdString.append(roomsIdList.get(i).getNeed());
						}else{
							dataString.append(","+mList.get(i).getNeed());
							roomsIdString.append(","+roomsIdList.get(i).getNeed());
						}
					}
				}
				// Still null only when no item was selected, because the buffers are created
				// solely inside the selected branch above.
				if(dataString==null){
					showDialogs("您还没有选择条件");
				}else{
					Intent intent=new Intent();
					intent.putExtra("rentingrooms", dataString.toString());
					intent.putExtra("rentingroomsid",roomsIdString.toString());
					setResult(RESULT_OK,intent);
					finish();
				}
			}
		});
		mAdapter = new SelectNeedAdapter(context);
		lvRentingSelectRooms.setAdapter(mAdapter);
		getRentingRooms();
		lvRentingSelectRooms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The flag lives on the bean itself, so the selection survives the redraw that
				// notifyDataSetChanged triggers.
				if(mList.get(position).isOnclickStatus()){
					mList.get(position).setOnclickStatus(false);
				}else{
					mList.get(position).setOnclickStatus(true);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	private void getRentingRooms() {
		APIClient.getRentingRooms(new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				hideLoadingView();
				Log.i("租房居室", "onSuccess: "+content);
				BaseResponse response = null;
				try {
					response = new Gson().fromJson(content ,
							BaseResponse.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// If Gson cannot parse the body, or the body reports failure, both lists stay
				// empty; onFinish still hides the loading view.
				if (response != null && response.isSuccess()) {
					try {
						JSONObject jsonObject=new JSONObject(content);
						JSONArray ja= jsonObject.getJSONArray("name");
						for(int i=0;i<ja.length();i++){
							// Each array element is read as text and parsed again, so it must hold
							// an object with "name" and "id" fields.
							JSONObject jb=new JSONObject(ja.getString(i));
							mList.add(new NeedBean(jb.getString("name")));
							roomsIdList.add(new NeedBean(jb.getString("id")));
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
