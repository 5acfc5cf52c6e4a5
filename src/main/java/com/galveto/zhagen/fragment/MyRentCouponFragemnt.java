/*
 * Shows the user's rental coupons in a list that refreshes on pull and auto-loads further pages,
 * with a count banner above it and an empty view when there are none. The fragment is its own
 * refresh and load-more listener. onRefresh asks for page 1 and marks the next response to replace
 * the accumulated val list, while onLoadMore asks for the next page and appends to it. Each
 * response sets whether more pages may load, then pushes the whole val list through setItemData.
 */
package com.galveto.zhagen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.adapter.MyRentCouponAdapter;
import com.galveto.zhagen.base.BaseFragment;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.MyRentCouponResponse;
import com.galveto.zhagen.util.ToastUtil;
import com.galveto.zhagen.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的租房优惠券
 */
public class MyRentCouponFragemnt extends BaseFragment implements MyListView.OnRefreshListener, MyListView.OnLoadMoreListener{

	private RelativeLayout bgEmpty;
	private TextView bgEmptyTextview;
	private TextView tvReminder;
	private ImageView bgEmptyImage;
	private MyListView mmlvOrderList;
	/**
	 * Last page requested; load-more increments it before the request, and a failed load-more
	 * decrements it.
	 */
	private int pageIndex = 1;
	private boolean isRefresh = false;
	private MyRentCouponAdapter mAdapter;
	/**
	 * All coupons received since the last refresh; the adapter is given this same list each time.
	 */
	List<MyRentCouponResponse.ValBean> val = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle bundle) {

		return inflater.inflate(R.layout.fragment_my_rent_list, vg, false);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		bgEmpty = (RelativeLayout) view.findViewById(R.id.bg_empty);
		bgEmptyTextview = (TextView) view.findViewById(R.id.bg_empty_textview);
		bgEmptyImage = (ImageView) view.findViewById(R.id.bg_empty_image);
		mmlvOrderList = (MyListView) view.findViewById(R.id.mmlv_order_list);
		tvReminder = (TextView) view.findViewById(R.id.tv_reminder);
		bgEmpty.setVisibility(View.INVISIBLE);
		bgEmptyTextview.setText("");
		// This first request runs with isRefresh false, and onResume then triggers a refresh for
		// page 1 as well.
		getRentCoupon(pageIndex);
		mAdapter = new MyRentCouponAdapter(view.getContext());
		mmlvOrderList.setAdapter(mAdapter);
		mmlvOrderList.setCanLoadMore(true);
		mmlvOrderList.setAutoLoadMore(true);
		mmlvOrderList.setCanRefresh(true);
		mmlvOrderList.setOnRefreshListener(this);
		mmlvOrderList.setOnLoadListener(this);

	}

	private void getRentCoupon(final int pageIndex) {

		APIClient.getRentCoupon(pageIndex, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("租房优惠券", "onSuccess: " + content);
				try {
					// Any exception while parsing or applying the response is swallowed, leaving
					// the list and the load-more state as they were.
					MyRentCouponResponse mResponse = new Gson().fromJson(content, MyRentCouponResponse.class);
					// With 3 pages, the response for page 2 keeps load-more on, and the one for
					// page 3 turns it off and shows the last-page toast; a page count of 0 leaves
					// the setting unchanged.
					if (mResponse.getPages() != 0) {
						if (pageIndex < mResponse.getPages()) {
							mmlvOrderList.setCanLoadMore(true);
						} else {
							mmlvOrderList.setCanLoadMore(false);
							ToastUtil.show(context,"已经是最后一页了");
						}
					}
					// isRefresh is the fragment field as it stands when the response arrives, not
					// a value captured with the request.
					if (isRefresh) {
						val.clear();
					}
					if(mResponse.getVal() != null){
						val.addAll(mResponse.getVal());
					}
					setItemData(val);
				} catch (Exception e) {
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A failed load-more steps the counter back, so the next one asks for this page again.
				if (!isRefresh) {
					MyRentCouponFragemnt.this.pageIndex--;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Both indicators are ended, since this handler does not record which kind of
				// request it served.
				mmlvOrderList.onRefreshComplete();
				mmlvOrderList.onLoadMoreComplete();
			}
		});


	}

	private void setItemData(List<MyRentCouponResponse.ValBean> val) {
		if (val.size() > 0) {
			tvReminder.setVisibility(View.VISIBLE);
			// For example, 4 coupons give the text 有4个扎根优惠券.
			tvReminder.setText("有" + val.size() + "个扎根优惠券");
		} else {
			tvReminder.setVisibility(View.GONE);
		}
		if (val.size() != 0) {
			bgEmpty.setVisibility(View.INVISIBLE);
		} else {
			bgEmpty.setVisibility(View.VISIBLE);
			bgEmptyTextview.setText("暂无优惠券");
		}
		mAdapter.setList(val);
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		getRentCoupon(1);
		// The request already uses the literal 1, so resetting the counter after the call does not
		// affect it.
		pageIndex = 1;
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// Pre-increment: with pageIndex 1 this asks for page 2.
		getRentCoupon(++pageIndex);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes each time the fragment resumes, including its first display.
		onRefresh();
	}
}
