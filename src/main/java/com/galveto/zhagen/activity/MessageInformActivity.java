/*
 * Lists the user's messages in a pull-to-refresh MyListView backed by MsgInformAdapter. getMessage
 * asks APIClient for one page, parses the JSON with Gson into MessageResponse and, on error code
 * 0, either replaces the adapter's rows (refresh) or appends to them (load more), tracking the
 * next page in nowIndex and the page total in pageCount. A first-page refresh runs from initView,
 * from every onResume and from pull-down, while pull-up asks for page nowIndex.
 */
package com.galveto.zhagen.activity;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.adapter.MsgInformAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.MessageResponse;
import com.galveto.zhagen.modle.HouseMsgBean;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

public class MessageInformActivity extends HFBaseActivity {
	private MsgInformAdapter adapter;
	//定义上拉刷新下拉加载控件
	private MyListView lv_mine_msg;
	//定义网络请求数据集合
	private List<HouseMsgBean> list=null;
	private static final String TAG = MessageInformActivity.class.getSimpleName();
	/**
	 * Pages are 1-based: refresh always asks for page 1, and nowIndex is the next page load more
	 * will request, reset to 2 after each refresh that returns rows.
	 */
	private int startIndex = 1;
	private int nowIndex = 2;
	/**
	 * Taken from totalnum on a refresh that returns rows; stays 0 until then.
	 */
	private int pageCount = 0;
	private LinearLayout layout_not_info;
	@Override
	public int layoutResID() {
		return R.layout.activity_msginform;
	}

	@Override
	public void initView() {
		initNavigationBar(getString(R.string.tv_mine_message));
		lv_mine_msg = (MyListView) findViewById(R.id.lv_mine_msg);
		layout_not_info = (LinearLayout) findViewById(R.id.layout_not_info);
		
		// A user id of 0 shows the empty-state layout at once; the request below still goes out
		// with uid 0.
		if(MyPerference.getUserId()==0){
			layout_not_info.setVisibility(View.VISIBLE);
		}
		getMessage(MyPerference.getUserId(),startIndex,true);
		Log.i(TAG, "MyPerference.getUserId() is = " +MyPerference.getUserId());
		adapter = new MsgInformAdapter(this,this);
		//设置下拉刷新下拉加载
		onRefreshAndLoad();

		lv_mine_msg.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getMessage(MyPerference.getUserId(),startIndex,true);
	}

	//定义下拉刷新下拉加载
	private void onRefreshAndLoad() {
		lv_mine_msg.setCanRefresh(true);
		lv_mine_msg.setAutoLoadMore(true);
		lv_mine_msg.setCanLoadMore(true);

		//下拉刷新监听
		lv_mine_msg.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getMessage(MyPerference.getUserId(),startIndex,true);
			}
		});

		//下拉加载监听
		lv_mine_msg.setOnLoadListener(new MyListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getMessage(MyPerference.getUserId(), nowIndex,false);
			}
		});
	}
    //定义全局变量来判断网络请求的状态
	AsyncHttpResponseHandler getAsynHandlerMessage;
	public void getMessage(int uid,int p,final boolean isRefresh) {
		APIClient.getMessage(uid,p, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				//请开始网络请求时显示提示框
				showLoadingView(true);
			}

			/**
			 * 网络交互的处理过程
			 */
			@Override
			protected void onPreExecute() {
				// Only one handler stays recorded: the earlier one is given cancle and replaced by
				// this one, so overlapping calls such as initView followed by the first onResume
				// leave only the newest in getAsynHandlerMessage.
				super.onPreExecute();
				//网络交互判断
				if(getAsynHandlerMessage!=null){
					getAsynHandlerMessage.cancle();
				}
				getAsynHandlerMessage = this;
			}

			//请求成功方法
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.i("xiaoxiliebiao", "onSuccess: "+content.toString());
					// A parse exception leaves response null, so after the toast nothing below
					// changes the list.
					MessageResponse response = null;
					try {
						Gson gson = new Gson();
						response = gson.fromJson(content, MessageResponse.class);
					} catch (Exception e) {
						showToast("网络请求异常！");
					}
					//服务器错误吗，0表示成功，其他表示异常错误，需要使用户知晓。
					if (response != null && response.getError() == 0) {
						list = response.getMessagelist();
						Log.i(TAG, list.toString());
						if(list.size() != 0){
							layout_not_info.setVisibility(View.GONE);
							if (isRefresh) {
								nowIndex = 2;
								//得到总页码
								pageCount = response.getTotalnum();
								adapter.setList(list);
							}else {
								// Trace with totalnum 3: refresh sets nowIndex 2; loads of pages 2
								// and 3 append and raise it to 3 then 4; the next load asks for
								// page 4, and whether that returns rows (4 <= 3 fails) or none (4
								// > pageCount 3), load more is switched off.
								if (nowIndex <= response.getTotalnum()) {
									nowIndex++;
									adapter.addAllDataAndNorify(list);
								} else {
									//如果到最后一页就取消加载更多
									lv_mine_msg.setCanLoadMore(false);
									showToast("已经是最后一页了~~");
								}
							}
						}else{
							// An empty page counts as the end only when a refresh has set
							// pageCount and nowIndex has passed it; otherwise, as on a first
							// refresh with no rows, the empty-state layout is shown.
							if(nowIndex > pageCount&&pageCount>0){
								lv_mine_msg.setCanLoadMore(false);
								showToast("已经是最后一页了~~");
							}else{
								layout_not_info.setVisibility(View.VISIBLE);
							}
						}
					}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				//网络请求失败时给用户提示
				showToast("网络请求失败！");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success or failure, clearing the loading view and ending whichever
				// pull indicator matches the request kind.
				hideLoadingView();
				//刷新结束
				if (isRefresh) {
					lv_mine_msg.onRefreshComplete();
				}else {
					lv_mine_msg.onLoadMoreComplete();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On teardown the recorded handler is given cancle and the reference dropped.
		if (getAsynHandlerMessage != null) {
			getAsynHandlerMessage.cancle();
			getAsynHandlerMessage = null;
		}
	}
	
}
