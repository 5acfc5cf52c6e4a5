/*
 * Lists the signed-in user's house-buying intentions, at most five of them, and opens an
 * intention's detail screen when a row is tapped. getIntentionList always asks for page
 * startIndex, which stays 1, and it runs from onViewCreated, onResume and pull-to-refresh;
 * load-more is switched off. A tap first fetches the intention's details through
 * getIntentionDetail, and DescritionHomeActivity starts only on a successful response with a
 * non-null detail. Each of the two request kinds keeps its newest handler in its own field, so a
 * later request of the same kind, or onDestroy, can call cancle on it. BuyIntentAdapter renders
 * each intention's time, name, house type and price.
 */
package com.galveto.zhagen.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.activity.DescritionHomeActivity;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.base.BaseFragment;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.IntenDetailResponse;
import com.galveto.zhagen.http.net.IntentDetailRequest;
import com.galveto.zhagen.http.net.IntentionListResponse;
import com.galveto.zhagen.modle.BuyIntentBean;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
* @Description:我的购房意向 
*/
public class MyHouseIntentFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	
	private MyListView lv_mine_intent;
	private LinearLayout layout_not_info;
	private BuyIntentAdapter adapter;
	/**
	 * Full intention list from the last successful response.
	 */
	private List<BuyIntentBean> list = null;
	/**
	 * Holds the first five intentions when the server returns more than five.
	 */
	private List<BuyIntentBean> mList = new ArrayList<BuyIntentBean>();
	private BuyIntentBean intentInfo = new BuyIntentBean();
	/**
	 * Reused for every detail launch; each success sets its class and overwrites the same extras.
	 */
	Intent intent = new Intent();
	/**
	 * Never changed here, so every request asks for page 1.
	 */
	private int startIndex = 1;
	AsyncHttpResponseHandler getAsynHandlerBuyIntent;
	AsyncHttpResponseHandler getAsynHandlerBuyIntentDetail;
			
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vg,
			Bundle bundle) {
		return inflater.inflate(R.layout.activity_buy_intent, vg, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lv_mine_intent = (MyListView) view.findViewById(R.id.lv_mine_intent);
		layout_not_info = (LinearLayout) view.findViewById(R.id.layout_not_info);
		adapter = new BuyIntentAdapter(context);
		lv_mine_intent.setAdapter(adapter);
		lv_mine_intent.setOnItemClickListener(this);
		// On first display this request is followed by the one in onResume, whose onPreExecute
		// calls cancle on this handler.
		getIntentionList(MyPerference.getUserId(), startIndex);
		onRefreshAndLoad();

	}

	/**
	 * 刷新/加载
	 */
	private void onRefreshAndLoad() {
		lv_mine_intent.setCanRefresh(true);
		// Only refresh is enabled, because the list shows at most five rows.
		lv_mine_intent.setCanLoadMore(false);
		lv_mine_intent.setOnRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getIntentionList(MyPerference.getUserId(), startIndex);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getIntentionList(MyPerference.getUserId(), startIndex);
	}

	/**
	 * 购房意向列表
	 */
	public void getIntentionList(int uid,int p) {
		APIClient.getIntentionList(uid, p, new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				if (getAsynHandlerBuyIntent != null) {
					getAsynHandlerBuyIntent.cancle();
				}
				getAsynHandlerBuyIntent = this;
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				IntentionListResponse response = null;
				// Emptied on every successful HTTP response before parsing, so the five-item copy
				// is rebuilt each time.
				if(mList != null){
					mList.clear();
				}
				try {
					Gson gson = new Gson();
					response = gson.fromJson(content,
							IntentionListResponse.class);
				} catch (Exception e) {
					showToast("网络请求异常！");
				}
				if (response != null) {
					int errorCode = response.getError();
					if (errorCode == 0) {
						list = response.getIntentionlist();
						// only the first five intentions are shown
						if(list.size() > 5){
							layout_not_info.setVisibility(View.GONE);
							// With eight intentions, indices 0 to 4 are copied and the other three
							// are dropped.
							for (int i = 0; i < 5; i++) {
								mList.add(list.get(i));
							}
							adapter.setList(mList);
							// Scrolls back to the top after the contents are replaced.
							lv_mine_intent.setSelection(0);
						}else if(list.size() <= 5 && list.size() > 0){
							layout_not_info.setVisibility(View.GONE);
							adapter.setList(list);
							lv_mine_intent.setSelection(0);
						}else if(list.size() == 0){
							// An empty list shows the no-info layout and clears the adapter; a
							// non-zero error code changes nothing.
							layout_not_info.setVisibility(View.VISIBLE);
							adapter.setList(list);
						}
					}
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
				// Ends the pull-to-refresh indicator whether the request succeeded or failed.
				lv_mine_intent.onRefreshComplete();
			}
		});
	}

	/**
	 * 购房意向详情
	 */
	public void getIntentionDetail(IntentDetailRequest request) {
		APIClient.getIntentionDetail(request, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// Tracked separately from the list handler, so a detail request only calls cancle
				// on an earlier detail request.
				if (getAsynHandlerBuyIntentDetail != null) {
					getAsynHandlerBuyIntentDetail.cancle();
				}
				getAsynHandlerBuyIntentDetail = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				IntenDetailResponse response = null;
				try {
					Gson gson = new Gson();
					response = gson.fromJson(content,
							IntenDetailResponse.class);
				} catch (Exception e) {
					showToast("网络请求异常！");
				}
				if (response != null) {
					int errorCode = response.getError();
					if (errorCode == 0) {
						intentInfo = response.getIntentiondetail();
						if(intentInfo != null){
							// The detail bean is passed under intentInfo, together with flag 1.
							intent.setClass(context, DescritionHomeActivity.class);
							intent.putExtra("intentInfo", intentInfo);
							intent.putExtra("flag", 1);
							startActivity(intent);
						}
					}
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
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long l) {
		IntentDetailRequest request = new IntentDetailRequest();
		// The adapter index is the click position minus one, so the row at position 1 maps to the
		// adapter's first intention.
		request.setId(adapter.getItem(position - 1).getId());
		getIntentionDetail(request);

	}

	@Override
	public void onDestroy() {
		// Calls cancle on whichever list and detail handlers are still stored, then drops the
		// references.
		super.onDestroy();
		if (getAsynHandlerBuyIntent != null) {
			getAsynHandlerBuyIntent.cancle();
			getAsynHandlerBuyIntent = null;
		}
		if (getAsynHandlerBuyIntentDetail != null) {
			getAsynHandlerBuyIntentDetail .cancle();
			getAsynHandlerBuyIntentDetail = null;
		}
	}
	
	/**
	 * 购房意向适配器
	*/ 
	public static class BuyIntentAdapter extends BaseAdapter<BuyIntentBean> {

		public BuyIntentAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View conterView, ViewGroup viewGroup) {
			HolderView holder = null;
			// A recycled row reuses the TextViews cached in its tag; only a new row is inflated
			// and looked up.
			if (conterView == null) {
				holder = new HolderView();
				conterView = View.inflate(mContext, R.layout.item_buy_intent,
						null);
				holder.tv_intent_time = (TextView) conterView
						.findViewById(R.id.tv_intent_time);
				holder.tv_intent_addresss_value = (TextView) conterView
						.findViewById(R.id.tv_intent_addresss_value);
				holder.tv_intent_price_value = (TextView) conterView
						.findViewById(R.id.tv_intent_price_value);
				holder.tv_intent_type_value = (TextView) conterView
						.findViewById(R.id.tv_intent_type_value);
				conterView.setTag(holder);
			} else {
				holder = (HolderView) conterView.getTag();
			}

			// mList here is the list held by BaseAdapter, not the fragment field of the same name;
			// the creation time is formatted by TimeUtil.getFormatTimeSec.
			holder.tv_intent_time.setText(TimeUtil
					.getFormatTimeSec(mList.get(position).getCtime()));
			holder.tv_intent_addresss_value
					.setText(mList.get(position).getName());
			holder.tv_intent_type_value.setText(mList.get(position)
					.getHousetype());

			holder.tv_intent_price_value
					.setText(mList.get(position).getPrice());

			return conterView;
		}

		/**
		 * Caches one row's four TextViews so that getView does not repeat the findViewById
		 * lookups.
		 */
		static class HolderView {
			private TextView tv_intent_time;
			private TextView tv_intent_addresss_value;
			private TextView tv_intent_type_value;
			private TextView tv_intent_price_value;

		}
	}
}
