/*
 * Shows the signed-in user's coupons in a pull-to-refresh, auto-loading list, and opens a coupon's
 * detail screen when a row is tapped. getCouponList does the loading for both refresh and
 * load-more. It bumps the nowIndex page counter before each request. Its callbacks then either
 * replace the adapter's rows (refresh) or append to them (load-more), and use the first item's
 * page count to decide whether more pages remain. getAsynHandlerCoupon holds the newest request's
 * handler, so a new request and onDestroy can call cancle on it.
 */
package com.galveto.zhagen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.activity.CouponDetailActivity;
import com.galveto.zhagen.adapter.CouponAdapter;
import com.galveto.zhagen.base.BaseFragment;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.CouponResponse;
import com.galveto.zhagen.http.net.CouponResponse.Coupon;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class MyHouseCouponFragemnt extends BaseFragment implements AdapterView.OnItemClickListener{

	private RelativeLayout bgEmpty;
	private TextView bgEmptyTextview;
	private ImageView bgEmptyImage;
	private MyListView mmlvOrderList;
	private CouponAdapter adapter;
	/**
	 * Holds only the latest page returned by the server and is replaced on each successful
	 * response; the adapter keeps the accumulated rows.
	 */
	private List<Coupon> list;
	private int pageIndex = 1;
	private boolean isRefresh = false;
	private int totalNum = 0;
	/**
	 * Last page number requested; 0 means nothing has been requested yet, so the next call asks
	 * for page 1.
	 */
	private int nowIndex = 0;
	/**
	 * Handler of the most recent coupon request, replaced in each onPreExecute and cleared in
	 * onDestroy.
	 */
	AsyncHttpResponseHandler getAsynHandlerCoupon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle bundle) {

		return inflater.inflate(R.layout.fragment_my_house_list, vg, false);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		bgEmpty = (RelativeLayout) view.findViewById(R.id.bg_empty);
		bgEmptyTextview = (TextView) view.findViewById(R.id.bg_empty_textview);
		bgEmptyImage = (ImageView) view.findViewById(R.id.bg_empty_image);
		mmlvOrderList = (MyListView) view.findViewById(R.id.mmlv_order_list);
		// The empty view starts visible and is hidden only once a non-empty page arrives.
		bgEmpty.setVisibility(View.VISIBLE);
		bgEmptyTextview.setText("暂无优惠券");
		adapter = new CouponAdapter(view.getContext());
		mmlvOrderList.setAdapter(adapter);
		mmlvOrderList.setOnItemClickListener(this);
		list = new ArrayList<Coupon>();
		// Must run after the adapter is set, since it triggers the first load.
		onRefreshAndLoad();

	}

	/**
	 * 刷新/加载
	 */
	private void onRefreshAndLoad() {
		mmlvOrderList.setCanRefresh(true);
		mmlvOrderList.setAutoLoadMore(true);
		mmlvOrderList.setCanLoadMore(true);
		mmlvOrderList.setOnRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting to 0 makes the pre-increment in getCouponList request page 1.
				nowIndex = 0;
				getCouponList(MyPerference.getUserId(),true);
			}
		});
		mmlvOrderList.setOnLoadListener(new MyListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				getCouponList(MyPerference.getUserId(),false);
			}
		});
		getCouponList(MyPerference.getUserId(), true);
	}

	/**
	 * 优惠券列表
	 */
	private void getCouponList(int uid, final boolean isRefresh) {
		// nowIndex is incremented before the call, so with nowIndex 2 this requests page 3; only
		// the load-more failure paths step it back.
		APIClient.getCouponList(uid, ++nowIndex, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// The previous request's handler gets cancle before this one takes its place, so
				// only the newest request stays referenced.
				if (getAsynHandlerCoupon != null) {
					getAsynHandlerCoupon.cancle();
				}
				getAsynHandlerCoupon = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CouponResponse response = null;
				try {
					Gson gson = new Gson();
					response = gson.fromJson(content, CouponResponse.class);
				} catch (Exception e) {
					showToast("网络请求异常！");
				}
				// If parsing fails, response stays null and only the toast appears. The list,
				// empty view and load-more state keep their previous values; a failed load-more
				// steps the counter back so the next one asks for the same page again.
				if (!isRefresh && (response == null || response.getError() != 0)) {
					nowIndex--;
				}
				if (response != null) {
					int errorCode = response.getError();
					if (errorCode == 0) {
						list = response.getData();
						if(list != null){
							// An empty page on refresh shows the empty view and clears the
							// adapter, while an empty load-more leaves the existing rows and the
							// load-more state as they were.
							if (list.size() != 0 ){
								bgEmpty.setVisibility(View.GONE);
							}else if (isRefresh) {
								bgEmpty.setVisibility(View.VISIBLE);
								adapter.setList(list);
							}
						}
						if (list != null && list.size() > 0) {
							// The page total is read from the first coupon. For example, with
							// page_count 3, a refresh (nowIndex 1) allows more, and the load-more
							// that reaches nowIndex 3 disables it.
							totalNum = list.get(0).getPage_count();

							if (isRefresh) {
								adapter.setList(list);
								if (nowIndex >= totalNum) {
									mmlvOrderList.setCanLoadMore(false);
								}else{
									mmlvOrderList.setCanLoadMore(true);
								}
							}else{
								adapter.addAllDataAndNorify(list);
								if (nowIndex < totalNum) {
									mmlvOrderList.setCanLoadMore(true);
								}else{
									mmlvOrderList.setCanLoadMore(false);
								}
							}
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast("网络请求失败！");
				if (!isRefresh) {
					nowIndex--;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ends whichever indicator this request started, on success and failure alike.
				if (isRefresh) {
					mmlvOrderList.onRefreshComplete();
				}else{
					mmlvOrderList.onLoadMoreComplete();
				}

			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getAsynHandlerCoupon != null) {
			getAsynHandlerCoupon.cancle();
			getAsynHandlerCoupon = null;
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context,CouponDetailActivity.class);
		// The item is taken from the AdapterView's own adapter at the clicked position.
		Coupon coupon = (Coupon)parent.getAdapter().getItem(position);
		// The detail screen receives the apartment and agent ids, plus isShowCode set to true.
		intent.putExtra("isShowCode", true);
		intent.putExtra("htid", coupon.getApartment_id());
		intent.putExtra("aid", coupon.getAgent_id());
		startActivity(intent);
	}

}
