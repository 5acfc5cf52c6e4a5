/*
 * Shows the user's saved items in a MyListView through CollectionAdapter and opens
 * HouseDetailsActivity for a tapped row. getCollectList fetches one page from APIClient, parses it
 * with Gson into CollectResponse and, on error code 0, merges it into the shared list field and
 * updates the empty-state layout and the adapter. Every onResume and every pull-down refresh fetch
 * page startIndex again, while pull-up only switches load more off, so the rows shown are always
 * the refreshed page.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.adapter.CollectionAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.CollectResponse;
import com.galveto.zhagen.modle.CollectBean;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class MineCollectionActivity extends HFBaseActivity implements AdapterView.OnItemClickListener {
	//收藏适配器
	private CollectionAdapter adpater;
	//定义控件上拉刷新下拉加载
	private MyListView lv_mine_collection;
	//无收藏信息时的提示布局
	private LinearLayout layout_not_info;
	/**
	 * Refresh requests page 0 here; nowIndex is the follow-up page number, set to 2 after a
	 * refresh that reports a positive totalnum.
	 */
	private int startIndex = 0;
	private int nowIndex = 1;
	/**
	 * Shared across requests: a refresh clears it before adding, other responses add to it, and
	 * this same list object is what setList and addAllDataAndNorify receive.
	 */
	List<CollectBean> list = new ArrayList<>();

	@Override
	public int layoutResID() {
		return R.layout.activity_collection;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getCollectList(MyPerference.getUserId(),startIndex,true);
	}

	@Override
	public void initView() {
		initNavigationBar(getString(R.string.tv_mine_collection));
		lv_mine_collection = (MyListView) findViewById(R.id.lv_mine_collection);
		layout_not_info = (LinearLayout) findViewById(R.id.layout_not_info);
		adpater = new CollectionAdapter(this);
		lv_mine_collection.setAdapter(adpater);
		lv_mine_collection.setOnItemClickListener(this);
		list = new ArrayList<>();

		//下拉刷新上拉加载
		onRefreshAndLoad();

		//默认显示无收藏信息提示，请求到数据后再隐藏
		layout_not_info.setVisibility(View.VISIBLE);

	}
	//定义下拉刷新上拉加载
	private void onRefreshAndLoad() {
		lv_mine_collection.setCanRefresh(true);
		lv_mine_collection.setAutoLoadMore(true);
		lv_mine_collection.setCanLoadMore(true);

		//下拉刷新监听
		lv_mine_collection.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getCollectList(MyPerference.getUserId(),startIndex,true);
			}
		});

		lv_mine_collection.setOnLoadListener(new MyListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Pull-up never fetches: it disables load more and closes the footer at once, so
				// every getCollectList call in this activity passes isRefresh true.
				lv_mine_collection.setCanLoadMore(false);
				lv_mine_collection.onLoadMoreComplete();
			}
		});
	}

	//定义网络请求监听对象
	AsyncHttpResponseHandler getAsynHandlerCollect;
	//定义商品或楼盘点击item处理
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions are shifted down by one before indexing the adapter, so list position 1
		// maps to item 0; flags 1 and the item's htype, aid and hid go to the detail screen.
		Intent intent = new Intent(this, HouseDetailsActivity.class);
		intent.putExtra("flags",1);
		intent.putExtra("htype",adpater.getItem(position - 1).getHtype());
		intent.putExtra("aid",adpater.getItem(position - 1).getAid());
		intent.putExtra("hid",adpater.getItem(position - 1).getHid());
		startActivity(intent);
	}
	//网络请求商家获取收藏
	public void getCollectList(int uid,int p , final boolean isRefresh){
		APIClient.getCollectList(uid,p, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				//网络请求商家获取收藏提示提示框
				showLoadingView(true);
			}

			/**
			 * 交互前处理
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				//进行网络交互的状态判断
				if(getAsynHandlerCollect!=null){
					// Only one handler stays recorded: the earlier one is given cancle and this
					// one takes its place in getAsynHandlerCollect.
					getAsynHandlerCollect.cancle();
				}
				getAsynHandlerCollect = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CollectResponse response = null;
				try {
					Gson gson = new Gson();
					response = gson.fromJson(content, CollectResponse.class);
				} catch (Exception e) {
					showToast("网络请求异常！");
				}
				//服务器错误吗，0表示成功，其他表示异常错误，需要使用户知晓。
				if (response != null && response.getError() == 0) {
					// Clearing first makes the page replace earlier rows; without it each onResume
					// would append the same rows again.
					if (isRefresh) {
						list.clear();
					}
					list.addAll(response.getCollectlist());
					// The empty-state layout follows the merged list's size, not just this
					// response's.
					if(list.size() != 0){
						layout_not_info.setVisibility(View.GONE);
					}else{
						layout_not_info.setVisibility(View.VISIBLE);
					}
					if (isRefresh) {
						adpater.setList(list);
						// A positive totalnum re-enables load more, undoing the pull-up listener's
						// switch-off, and sets nowIndex to 2.
						if (response.getTotalnum()>0) {
							nowIndex = 2;
							lv_mine_collection.setCanLoadMore(true);
						}
					}else {
						// While nowIndex has not passed totalnum it advances by one and the merged
						// list goes to addAllDataAndNorify; past it, load more is switched off.
						if (nowIndex <= response.getTotalnum()) {
							nowIndex++;
							adpater.addAllDataAndNorify(list);
							lv_mine_collection.setCanLoadMore(true);
						} else {
							//如果是最后一页就取消加载更多
							lv_mine_collection.setCanLoadMore(false);
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				//网络请求失败给用户提示
				showToast("网络请求失败！");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success or failure, clearing the loading view and ending whichever
				// pull indicator matches isRefresh.
				hideLoadingView();
				//拉动刷新结束
				if (isRefresh) {
					lv_mine_collection.onRefreshComplete();
				}else {
					lv_mine_collection.onLoadMoreComplete();
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On teardown the recorded handler is given cancle and the reference dropped.
		if (getAsynHandlerCollect != null) {
			getAsynHandlerCollect.cancle();
			getAsynHandlerCollect = null;
		}
	}
}
