/*
 * Shows the signed-in user's feedback thread and lets them submit new feedback. Submitting posts
 * the trimmed text, and on success the history is reloaded from the first page. The history list
 * supports pull-to-refresh and auto load-more. Both go through getHistoryFeedback, which shares
 * the paging fields (startIndex, nowIndex, pageCount) and the adapter. A Handler shows or hides
 * the history section depending on whether any items came back. Each request type keeps its latest
 * response handler in a field so a newer request cancels the older one and onDestroy can cancel
 * both.
 */
package com.galveto.zhagen.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.FeedBackResponse;
import com.galveto.zhagen.http.net.SubmitFeedRequest;
import com.galveto.zhagen.modle.FeedBackBean;
import com.galveto.zhagen.util.EmptyUtil;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.view.EditTextChangeListenerd;
import com.galveto.zhagen.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class FeedActivity extends HFBaseActivity {
	private MyListView lv_feed_history;
	private EditText et_write_feed;
	private TextView tv_word_count;
	private FeedAdapter adapter;
	private LinearLayout layout_his_feed;
	private TextView tv_myfeed_history;
	/**
	 * Holds only the most recent page received; it is replaced on every successful history
	 * response, not accumulated.
	 */
	List<FeedBackBean> list = new ArrayList<FeedBackBean>();
	/**
	 * Page number used by every refresh, so refreshes always reload from the first page.
	 */
	private int startIndex = 1;
	/**
	 * Next page to request on load-more. It is reset to 2 after each non-empty refresh and
	 * incremented after each appended page, so refresh supplies page 1 and load-more supplies 2,
	 * 3, and so on.
	 */
	private int nowIndex = 2;
	/**
	 * Total reported by the last non-empty refresh. It stays 0 until one arrives, which lets the
	 * empty-page branch tell "no history at all" apart from "past the last page".
	 */
	private int pageCount = 0;

	@Override
	public int layoutResID() {
		return R.layout.activity_feed;
	}

	@Override
	public void initView() {
		initNavigationBar(getString(R.string.tv_mine_feedback));
		lv_feed_history = (MyListView) findViewById(R.id.lv_feed_history);
		et_write_feed = (EditText) findViewById(R.id.et_write_feed);
		tv_word_count = (TextView) findViewById(R.id.tv_word_count);
		tv_myfeed_history = (TextView) findViewById(R.id.tv_myfeed_history);
		layout_his_feed = (LinearLayout) findViewById(R.id.layout_his_feed);

		// Binds the input to the counter view with a limit argument of 100; the submit success
		// path resets the counter text to "0" itself.
		EditTextChangeListenerd textListen = new EditTextChangeListenerd(
				FeedActivity.this, tv_word_count, 100);
		et_write_feed.addTextChangedListener(textListen);
		adapter = new FeedAdapter(context);
		lv_feed_history.setAdapter(adapter);

		// Submit action. The keyboard is hidden first so the result dialog is not covered by it.
		getRightTvLin(getString(R.string.tv_feed_submit)).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 隐藏键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								et_write_feed.getWindowToken(), 0);

						// Trimming makes whitespace-only input count as empty, which shows the
						// prompt dialog instead of sending a request.
						String text = et_write_feed.getText().toString().trim();
						if (!EmptyUtil.isEmpty(text)) {
							SubmitFeedRequest request = new SubmitFeedRequest();
							request.setOpinion(text);
							request.setUid(MyPerference.getUserId());
							getSubmitFeedback(request);
						} else {
							showDialogs("壕，请给我提出宝贵意见");
						}
					}
				});
		// The first load is treated as a refresh so page 1 replaces the adapter content and paging
		// state is initialised.
		getHistoryFeedback(MyPerference.getUserId(), startIndex, true);

		onRefreshAndLoad();
	}

	/**
	 * 刷新和加载更多
	 */
	private void onRefreshAndLoad() {
		// 设置开启刷新功能
		lv_feed_history.setCanRefresh(true);

		lv_feed_history.setAutoLoadMore(true);
		lv_feed_history.setCanLoadMore(true);

		lv_feed_history.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getHistoryFeedback(MyPerference.getUserId(), startIndex, true);
			}
		});

		lv_feed_history.setOnLoadListener(new MyListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Load-more asks for nowIndex; onSuccess advances it only when a non-empty page is
				// appended.
				getHistoryFeedback(MyPerference.getUserId(), nowIndex, false);
			}
		});

	}

	AsyncHttpResponseHandler getAsynHandlerSubmitFeed;
	/**
	 * Posts the feedback and, when the response has error 0, clears the input and reloads history
	 * so the new entry appears.
	 */
	public void getSubmitFeedback(final SubmitFeedRequest request) {

		APIClient.getSubmitFeedback(request, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingView(true);
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						// Cancels any earlier submit still tracked and records this one, so only
						// the newest submit is tracked and onDestroy cancels it.
						if (getAsynHandlerSubmitFeed != null) {
							getAsynHandlerSubmitFeed.cancle();
						}
						getAsynHandlerSubmitFeed = this;
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						BaseResponse response = null;
						try {
							Gson gson = new Gson();
							response = gson.fromJson(content,BaseResponse.class);
						} catch (Exception e) {
						}
						// An unparsable body leaves response null and nothing is shown. A non-zero
						// error shows the server message.
						if (response != null && response.getError() == 0) {
							showDialogs("提交成功");
							et_write_feed.setText(null);
							tv_word_count.setText("0");
							getHistoryFeedback(MyPerference.getUserId(),
									startIndex, true);

						} else if (response != null) {
							showDialogs(response.getMsg());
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

	AsyncHttpResponseHandler getAsynHandlerHistoryFeed;

	/**
	 * Loads one page of history. isRefresh decides whether the page replaces the list and resets
	 * paging, or is appended. It also decides which list indicator onFinish stops.
	 */
	public void getHistoryFeedback(final int uid , final int pageIndex , final boolean isRefresh) {

		APIClient.getHistoryFeedback(uid,pageIndex,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showLoadingView(true);
					}
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						if (getAsynHandlerHistoryFeed != null) {
							getAsynHandlerHistoryFeed.cancle();
						}
						getAsynHandlerHistoryFeed = this;
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						FeedBackResponse response = null;
						try {
							Gson gson = new Gson();
							response = gson.fromJson(content,FeedBackResponse.class);
						} catch (Exception e) {
						}
						if (response != null) {
							if (response.getError() == 0) {
								list = response.getFeedbacklist();

								if (list.size() != 0) {
									// Any non-empty page makes the history section visible.
									handler.sendEmptyMessage(1);
									if (isRefresh) {
										nowIndex = 2;
										pageCount = response.getTotalnum();
										
										adapter.setList(list);
										lv_feed_history.setSelection(0);
										lv_feed_history.setCanLoadMore(true);
									} else {
										// Example: totalnum 3 and nowIndex 2 or 3 appends the page
										// and advances nowIndex. Once nowIndex is 4, a further
										// non-empty page is not appended, and load-more is
										// switched off.
										if (nowIndex <= response.getTotalnum()) {
											nowIndex++;
											adapter.addAllDataAndNorify(list);
										} else {
											lv_feed_history.setCanLoadMore(false);
											showToast("已经是最后一页了~~");
										}
									}

								} else {
									// Example: pageCount 3 and nowIndex 4 means an empty page past
									// the end, so the section stays visible. With pageCount 0 (no
									// successful refresh yet), an empty page hides the section.
									if (nowIndex > pageCount && pageCount > 0) {
										showToast("已经是最后一页了~~");
										lv_feed_history.setCanLoadMore(false);
										handler.sendEmptyMessage(1);
									} else {
										handler.sendEmptyMessage(0);
									}
								}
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
						// Whatever the outcome, the matching indicator is stopped so the list can
						// accept the next gesture.
						if (isRefresh) {
							lv_feed_history.onRefreshComplete();
						} else {
							lv_feed_history.onLoadMoreComplete();
						}
					}

				});
	}

	/**
	 * Created with the activity. Message 1 shows the history title and list container, and message
	 * 0 hides both.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				tv_myfeed_history.setVisibility(View.VISIBLE);
				layout_his_feed.setVisibility(View.VISIBLE);
			} else if (msg.what == 0) {
				tv_myfeed_history.setVisibility(View.GONE);
				layout_his_feed.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Each row can show the user's opinion bubble and the reply bubble. Either, both or neither
	 * may be visible.
	 */
	public static class FeedAdapter extends BaseAdapter<FeedBackBean> {

		public FeedAdapter(Context context) {
			super(context);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			HolderView holder;
			// Views are inflated once per recycled row and cached in the tag, so later binds skip
			// findViewById.
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(mContext,
						R.layout.item_feed_history, null);
				holder.tv_feed_name_me = (TextView) convertView
						.findViewById(R.id.tv_feed_name_me);
				holder.tv_feed_info_me = (TextView) convertView
						.findViewById(R.id.tv_feed_info_me);
				holder.layout_chat_me = (LinearLayout) convertView
						.findViewById(R.id.layout_chat_me);

				holder.tv_feed_name = (TextView) convertView
						.findViewById(R.id.tv_feed_name);
				holder.tv_feed_info = (TextView) convertView
						.findViewById(R.id.tv_feed_info);
				holder.layout_chat = (LinearLayout) convertView
						.findViewById(R.id.layout_chat);

				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			// Both bubbles are hidden first because a recycled row may still be visible from
			// another item; an empty opinion or feedback then keeps its bubble hidden.
			holder.layout_chat_me.setVisibility(View.GONE);
			holder.layout_chat.setVisibility(View.GONE);
			if (!EmptyUtil.isEmpty(mList.get(position).getOpinion())) {
				String text = mList.get(position).getOpinion();
				holder.layout_chat_me.setVisibility(View.VISIBLE);
				holder.tv_feed_info_me.setText(text);
			}

			if (!EmptyUtil.isEmpty(mList.get(position).getFeedback())) {
				String text = mList.get(position).getFeedback();
				holder.layout_chat.setVisibility(View.VISIBLE);
				holder.tv_feed_info.setText(text);
			}
			return convertView;
		}

		/**
		 * The name views are looked up but never set in getView.
		 */
		static class HolderView {
			private TextView tv_feed_name_me;
			private TextView tv_feed_info_me;
			private LinearLayout layout_chat_me;

			private TextView tv_feed_name;
			private TextView tv_feed_info;
			private LinearLayout layout_chat;

		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any in-flight requests so their callbacks do not touch this destroyed activity's
		// views.
		if (getAsynHandlerHistoryFeed != null) {
			getAsynHandlerHistoryFeed.cancle();
			getAsynHandlerHistoryFeed = null;
		}
		if (getAsynHandlerSubmitFeed != null) {
			getAsynHandlerSubmitFeed.cancle();
			getAsynHandlerSubmitFeed = null;
		}
	}
}
