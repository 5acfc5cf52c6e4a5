/*
 * Shows the stored user's viewing bookings in six paged lists, one per state filter, with only one
 * list or the empty view visible at a time. The selector popup or the two header buttons set flag
 * and start a request. getLookData fills the all list, while getLookTypeData picks the list to
 * fill from flag as it stands when the response arrives. Each list keeps its own next-page index,
 * which a refresh resets to 2 and each appended page advances. Row actions (accept, cancel,
 * confirm) change the row bean's state in place and notify the adapter chosen by flag, and a
 * successful cancel also sends a chat message to the booking's contact.
 */
package com.galveto.zhagen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.galveto.zhagen.activity.LoginAndRegisterActivity;
import com.galveto.zhagen.activity.LookAskActivity;
import com.galveto.zhagen.activity.LookDetailsActivity;
import com.galveto.zhagen.adapter.LookAdapter;
import com.galveto.zhagen.base.BaseFragment;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.CancelResponse;
import com.galveto.zhagen.modle.GsonLookBean;
import com.galveto.zhagen.modle.LookListBean;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.RepeatClickUtils;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.view.AlertDialog;
import com.galveto.zhagen.view.MyListView;
import com.galveto.zhagen.view.SelectListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

/**
 * Acts as the click, item-click and touch listener for its own views, and is handed to every
 * LookAdapter; setonclick returns it as a click listener for a row's button.
 */
public class LookFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,View.OnTouchListener{
	private TextView leftButton,rightButton;
	/**
	 * Latest page returned for each filter; the matching adapter receives it through setList on
	 * refresh or addAllDataAndNorify on load-more.
	 */
	private List<LookListBean> allData;
	private List<LookListBean> dengdaiData;
	private List<LookListBean> daiquerenData;
	private List<LookListBean> yidaikanData;
	private List<LookListBean> yiquxiaoData;
	private List<LookListBean> yiguoqiData;
	private LookAdapter allAdapter;
	private LookAdapter dengdaiAdapter;
	private LookAdapter daiquerenAdapter;
	private LookAdapter yidaikanAdapter;
	private LookAdapter yiquxiaoAdapter;
	private LookAdapter yiguoqiAdapter;
	private MyListView allList;
	private MyListView dengdaiList;
	private MyListView daiquerenList;
	private MyListView yidaikanList;
	private MyListView yiquxiaoList;
	private MyListView yiguoqiList;
	private RelativeLayout  empty_layout;
	private ImageView empty_image;
	private TextView empty_textView;
	private View mView = null;
	private int uid;
	private SelectListView mSelectListview;
	
	/**
	 * Current filter: 0 all, 1 states "5", 2 "1,4", 3 "6", 4 "2,3", 5 "-1". It picks the list a
	 * getLookTypeData response fills, the adapter adapterRefresh notifies, and the tab reloaded
	 * after a server 500.
	 */
	private int flag = 0; 
	/**
	 * Passed to the selector popup by onClick; the listener in initlistview treats positions 0 to
	 * 5 in this same order.
	 */
	private String[] mStateList = { "全部带看","待确认带看", "等待带看", "已带看", "已取消带看", "已过期带看"};

	/**
	 * Next page each list requests on load-more. A refresh sets the list's index to 2 and each
	 * appended page adds 1; once the index passes the response's totalnum, load-more is switched
	 * off for that list.
	 */
	private int allIndex = 1;
	private int daiquerenIndex = 1;
	private int dengdaiIndex = 1;
	private int yidaikanIndex = 1;
	private int yiquxiaoIndex = 1;
	private int yiguoqiIndex = 1;
	/**
	 * Page sent on every refresh; nothing reassigns it.
	 */
	private int startIndex = 0;
	
	/**
	 * Handler of the most recent request of any kind; each new request's onPreExecute calls cancle
	 * on it and then takes its place.
	 */
	AsyncHttpResponseHandler getAsynHandlerLook;
	/**
	 * Row bean last chosen by an item click or by setonclick; the tv_look_button_say branch of
	 * onClick opens details for it.
	 */
	public LookListBean lookbean;
	
	/*----------------------IM消息发送------------------------*/
	private int mbid;
	/**
	 * Filled from a successful cancel response and the cancelled row just before sendIMDaikan
	 * reads them.
	 */
	private long bookingtime;
	private String coverimg;
	private String username;
	private String title;
	private String address;
	private String hxuserName;
	private EMConversation conversation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The cached view is reused across view re-creation. Android refuses to attach a view that
		// still has a parent, so it is detached from its old container, if any, before being returned.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null)
				parent.removeView(mView);
		} else {
			// Because inflate is given a root, it attaches the layout to topContentView and, when
			// that root is non-null, returns the root, so mView is that container; the title is
			// set only on this first inflation.
			mView = inflater.inflate(R.layout.activity_look, topContentView);
			setTitleText("我的带看");
		}
		
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// With no stored user id, uid stays 0 and the login screen is started, but the views are
		// still set up and the first load of the all list still runs.
		if(MyPerference.getUserId() != 0){
			uid = MyPerference.getUserId();
		}else{
			Intent intent = new Intent(getActivity(),LoginAndRegisterActivity.class);
			startActivity(intent);
		}
		// initview has to run before the first load because the response callbacks use the lists,
		// adapters and empty views it binds.
		initview();
		getLookData(uid, startIndex, true);
		
	}
	
	private void initview(){
		leftButton = (TextView) mView.findViewById(R.id.act_look_all);
		rightButton = (TextView) mView.findViewById(R.id.act_look_wait);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		initlistview();
	}
	
	private void initlistview(){
		
		allList = (MyListView) mView.findViewById(R.id.act_look_all_listview);
		daiquerenList = (MyListView) mView.findViewById(R.id.act_look_daiqueren);
		dengdaiList = (MyListView) mView.findViewById(R.id.act_look_dengdai);
		yidaikanList = (MyListView) mView.findViewById(R.id.act_look_yidaikan);
		yiquxiaoList = (MyListView) mView.findViewById(R.id.act_look_yiquxiao);
		yiguoqiList = (MyListView) mView.findViewById(R.id.act_look_yiguoqi);
		
		// The empty view shares the screen with the six lists; setListVisibility switches between
		// all seven.
		empty_layout = (RelativeLayout) findviewbyMyid(R.id.bg_empty);
		empty_image = (ImageView) findviewbyMyid(R.id.bg_empty_image);
		empty_textView = (TextView) findviewbyMyid(R.id.bg_empty_textview);
		
		initMyListView(allList);
		initMyListView(daiquerenList);
		initMyListView(dengdaiList);
		initMyListView(yidaikanList);
		initMyListView(yiquxiaoList);
		initMyListView(yiguoqiList);
		
		// One adapter per list keeps each filter's rows apart; every adapter is handed this
		// fragment.
		allAdapter = new LookAdapter(getActivity(),this);
		daiquerenAdapter = new LookAdapter(getActivity(),this);
		dengdaiAdapter = new LookAdapter(getActivity(),this);
		yidaikanAdapter = new LookAdapter(getActivity(),this);
		yiquxiaoAdapter = new LookAdapter(getActivity(),this);
		yiguoqiAdapter = new LookAdapter(getActivity(),this);
		
		allList.setAdapter(allAdapter);
		daiquerenList.setAdapter(daiquerenAdapter);
		dengdaiList.setAdapter(dengdaiAdapter);
		yidaikanList.setAdapter(yidaikanAdapter);
		yiquxiaoList.setAdapter(yiquxiaoAdapter);
		yiguoqiList.setAdapter(yiguoqiAdapter);
		
		allList.setOnItemClickListener(this);
		daiquerenList.setOnItemClickListener(this);
		dengdaiList.setOnItemClickListener(this);
		yidaikanList.setOnItemClickListener(this);
		yiquxiaoList.setOnItemClickListener(this);
		yiguoqiList.setOnItemClickListener(this);
		
		// Wires pull-to-refresh and load-more for all six lists before the selector is set up.
		refAndLoad();
		
		mSelectListview = (SelectListView) findviewbyMyid(R.id.secretary_selectlistview);
		mSelectListview.setIsLook(true);
		
		/****************************条目点击*******************************/
		mSelectListview.setOnSelectListener(new SelectListView.OnSelectListener() {
			@Override
			public void onClick(String name,int position) {
				// The label "等待带看" is not copied onto the left button; position 2, which sends the
				// same "1,4" filter as the right button, highlights that button instead.
				if(!name.equals("等待带看")){
					leftButton.setText(name);
				}
				
				// Each position sets flag before its request, since getLookTypeData reads flag
				// when the response arrives; for example position 4 sets flag 4, requests "2,3"
				// and fills yiquxiaoList.
				if(position == 0){
					flag = 0;
					getLookData(uid, startIndex, true);
				}else if(position == 1){
					flag = 1;
					getLookTypeData(uid,"5", startIndex,true);
				}else if(position == 2){
					flag = 2;
					rightButton.setBackgroundResource(R.color.onclick_background_pressed);
					leftButton.setBackgroundResource(R.color.transparent);
					getLookTypeData(uid,"1,4", startIndex,true);
				}else if(position == 3){
					flag = 3;
					getLookTypeData(uid,"6", startIndex,true);
				}else if(position == 4){
					flag = 4;
					getLookTypeData(uid,"2,3", startIndex,true);
				}else if(position == 5){
					flag = 5;
					getLookTypeData(uid,"-1", startIndex,true);
				}
			}
		});
	}
	
	/**
	 * 下拉刷新 上拉加载
	 */
	private void refAndLoad(){
		// A refresh always asks for startIndex and replaces a list's rows; a load-more asks for
		// that list's own index and appends. The type-filter callbacks still route their responses
		// through flag.
		allList.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getLookData(uid, startIndex, true);
			}
		});
		
		allList.setOnLoadListener(new MyListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getLookData(uid, allIndex, false);
			}
		});
		
		daiquerenList.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getLookTypeData(uid, "5", startIndex, true);
			}
		});
		daiquerenList.setOnLoadListener(new MyListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getLookTypeData(uid, "5", daiquerenIndex, false);
			}
		});

		dengdaiList.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getLookTypeData(uid, "1,4", startIndex, true);
			}
		});
		dengdaiList.setOnLoadListener(new MyListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				getLookTypeData(uid, "1,4", dengdaiIndex, false);
			}
		});

		yidaikanList.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getLookTypeData(uid, "6", startIndex, true);
			}
		});
		yidaikanList.setOnLoadListener(new MyListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getLookTypeData(uid, "6", yidaikanIndex, false);
			}
		});

		yiquxiaoList.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getLookTypeData(uid, "2,3", startIndex, true);
			}
		});
		yiquxiaoList.setOnLoadListener(new MyListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				getLookTypeData(uid, "2,3", yiquxiaoIndex, false);
			}
		});

		yiguoqiList.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getLookTypeData(uid, "-1", startIndex, true);
			}
		});
		yiguoqiList.setOnLoadListener(new MyListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getLookTypeData(uid, "-1", yiguoqiIndex, false);
			}
		});
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_look_all:
			// The left button highlights itself and opens the selector; the chosen filter is
			// applied later in OnSelectListener.
			leftButton.setBackgroundResource(R.color.onclick_background_pressed);
			rightButton.setBackgroundResource(R.color.transparent);
			mSelectListview.showView(mStateList);
			mSelectListview.setIsLook(true);
			break;
		case R.id.act_look_wait:
			// The right button is a shortcut for the "1,4" filter: flag 2 makes the response fill
			// dengdaiList, and isRefresh true resets dengdaiIndex to 2 even though page 1 is
			// requested here rather than startIndex.
			mSelectListview.hideView();
			rightButton.setBackgroundResource(R.color.onclick_background_pressed);
			leftButton.setBackgroundResource(R.color.transparent);
			flag = 2;
			getLookTypeData(uid, "1,4", 1, true);
			break;
		case R.id.tv_look_button_say:
			// A second tap that comes too quickly is ignored, so one tap opens one details screen,
			// with request code 1.
			if (!RepeatClickUtils.isFastDoubleClick()) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),LookDetailsActivity.class);
				intent.putExtra("lookbean", lookbean);
				startActivityForResult(intent,1);
			}
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the all list on each resume when a user is stored; on success that list becomes
		// the visible one, whatever flag holds.
		if(MyPerference.getUserId() != 0){
			uid = MyPerference.getUserId();
			getLookData(uid, startIndex, true);
		}
	}
	
	/**
	 * Stores the row's bean and returns the given fragment as a click listener, so a later
	 * tv_look_button_say click opens details for that bean; the last call wins.
	 */
	public View.OnClickListener setonclick(LookListBean lookbean,LookFragment mfragment){
		this.lookbean = lookbean;
		return mfragment;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			onDestroyView();
		}
	}
	
	
	private void initMyListView(MyListView myListView) {
		// Every list starts with pull-to-refresh, load-more and automatic load-more on; the fetch
		// callbacks switch load-more off once paging passes totalnum.
		myListView.setCanRefresh(true);
		myListView.setAutoLoadMore(true);
		myListView.setCanLoadMore(true);
	}
	/**
	 * 设置listview的隐藏功能
	 */
	private void setListVisibility(View view) {
		// All seven views are hidden before the given one is shown, so exactly one list or the
		// empty view is visible afterwards.
		allList.setVisibility(View.GONE);
		daiquerenList.setVisibility(View.GONE);
		dengdaiList.setVisibility(View.GONE);
		yidaikanList.setVisibility(View.GONE);
		yiguoqiList.setVisibility(View.GONE);
		yiquxiaoList.setVisibility(View.GONE);
		empty_layout.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}
	
	public void adapterRefresh(){
		// Notifies the adapter of the list chosen by flag; a flag outside 0 to 5 notifies nothing.
		switch (flag) {
		case 0:
			allAdapter.notifyDataSetChanged();
			break;
		case 1:
			daiquerenAdapter.notifyDataSetChanged();
			break;
		case 2:
			dengdaiAdapter.notifyDataSetChanged();
			break;
		case 3:
			yidaikanAdapter.notifyDataSetChanged();
			break;
		case 4:
			yiquxiaoAdapter.notifyDataSetChanged();
			break;
		case 5:
			yiguoqiAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch closes the selector popup; returning false lets the view go on handling the
		// event.
		mSelectListview.hideView();
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row view's tag is a LookAdapter.ViewHolder carrying that row's bean, so the bean
		// comes from the tapped view rather than from position.
		LookAdapter.ViewHolder vh = (LookAdapter.ViewHolder) view.getTag();
		lookbean = vh.lookbean;
		Intent intent = new Intent();
		// Rows in state "1" or "5" open LookAskActivity with the booking id and datatype 1; any
		// other state opens LookDetailsActivity with the whole bean.
		if(lookbean.getState().equals("1") || lookbean.getState().equals("5")){
			intent.putExtra("allid", lookbean.getId());
			intent.putExtra("datatype", 1);
			intent.setClass(getActivity(),LookAskActivity.class);
		}else{
			intent.putExtra("lookbean", lookbean);
			intent.setClass(getActivity(),LookDetailsActivity.class);
		}
		startActivity(intent);
	}
	
	/**
	 * 我的带看数据获取
	 * @param uid
	 */
	public void getLookData(int uid,int page,final boolean isRefresh){
		APIClient.getLookData(uid, page, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Calls cancle on whatever request was recorded last, then records this handler;
				// the assignment runs whether or not there was a previous one.
				if (getAsynHandlerLook != null)
					getAsynHandlerLook.cancle();
					getAsynHandlerLook = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					Gson gson = new Gson();
					// A body that does not parse, or parses to null, throws here or at the log
					// line and lands in the catch below.
					GsonLookBean gsonbean = gson.fromJson(content, new TypeToken<GsonLookBean>() {}.getType());
					Log.i("gg", gsonbean.toString());
					// A non-zero error leaves every list and the empty view as they were.
					if (gsonbean.getError() == 0) {
						allData = gsonbean.getBookinglist();
						// Only an empty refresh hides the list and shows the empty view; an empty
						// load-more page keeps the rows already loaded.
						if (isRefresh && allData.size() == 0) {
							setListVisibility(empty_layout);
							empty_image.setImageResource(R.drawable.no_background);
							empty_textView.setText(R.string.no_look);
						} else {
							setListVisibility(allList);
						}
						// Example: refresh replaces the rows and sets allIndex to 2. With totalnum
						// 3, load-more asks for page 2 (2 <= 3, rows appended, index 3), then page
						// 3 (appended, index 4), then page 4: 4 > 3, so its rows are not appended,
						// load-more is turned off and a last-page toast appears.
						if (isRefresh) {
							allIndex = 2;
							allAdapter.setList(allData);
							allList.setCanLoadMore(true);
						} else {
							if (allIndex <= gsonbean.getTotalnum()) {
								allIndex++;
								allAdapter.addAllDataAndNorify(allData);
								allList.setCanLoadMore(true);
							} else {
								allList.setCanLoadMore(false);
								showToast("已经是最后一页了~~");
							}
							adapterRefresh();
						}
					}
				} catch (Exception e) {
					// Any exception while parsing or updating views shows the empty view with the
					// no-network image and text, even though the request itself succeeded.
					setListVisibility(empty_layout);
					empty_image.setImageResource(R.drawable.wf_background);
					empty_textView.setText(R.string.no_wifi);
					Log.e("gg", "数据格式异常:" + e.getMessage());
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ends whichever indicator the request started, the refresh header or the
				// load-more footer, after success or failure alike.
				if (isRefresh)
					allList.onRefreshComplete();
				else
					allList.onLoadMoreComplete();
			}
		});
	}
	
	/**
	 * 我的带看数据获取
	 * @param uid
	 */
	public void getLookTypeData(int uid,String states,int page,final boolean isRefresh){
		// Same flow as getLookData for a comma-separated state filter; the page is sent as given
		// and the target list comes from flag.
		APIClient.getLookTypeData(uid, states, page, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Log.i("gg", "error===="+error);
				Log.i("gg", "失败===="+content);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (getAsynHandlerLook != null)
					getAsynHandlerLook.cancle();
					getAsynHandlerLook = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					Gson gson = new Gson();
					GsonLookBean gsonbean = gson.fromJson(content, new TypeToken<GsonLookBean>() {}.getType());
					if (gsonbean.getError() == 0) {
						// The branch follows flag at the time the response arrives; flag 0 has no
						// branch here, so a response in that state changes nothing.
						if(flag == 1){
							daiquerenData = gsonbean.getBookinglist();
							if (isRefresh && daiquerenData.size() == 0) {
								setListVisibility(empty_layout);
								empty_image.setImageResource(R.drawable.no_background);
								empty_textView.setText(R.string.no_look);
							} else {
								setListVisibility(daiquerenList);
							}
							if (isRefresh) {
								daiquerenIndex = 2;
								daiquerenAdapter.setList(daiquerenData);
								daiquerenList.setCanLoadMore(true);
							} else {
								// Unlike the all list, passing totalnum here only turns load-more
								// off, without a toast or an adapterRefresh call.
								if (daiquerenIndex <= gsonbean.getTotalnum()) {
									daiquerenIndex++;
									daiquerenAdapter.addAllDataAndNorify(daiquerenData);
									daiquerenList.setCanLoadMore(true);
								} else {
									daiquerenList.setCanLoadMore(false);
								}
							}
						}else if(flag == 2){
							dengdaiData = gsonbean.getBookinglist();
							if (isRefresh && dengdaiData.size() == 0) {
								setListVisibility(empty_layout);
								empty_image.setImageResource(R.drawable.no_background);
								empty_textView.setText(R.string.no_look);
							} else {
								setListVisibility(dengdaiList);
							}
							if (isRefresh) {
								dengdaiIndex = 2;
								dengdaiAdapter.setList(dengdaiData);
								dengdaiList.setCanLoadMore(true);
							} else {
								if (dengdaiIndex <= gsonbean.getTotalnum()) {
									dengdaiIndex++;
									dengdaiAdapter.addAllDataAndNorify(dengdaiData);
									dengdaiList.setCanLoadMore(true);
								} else {
									dengdaiList.setCanLoadMore(false);
								}
							}
						}else if(flag == 3){
							yidaikanData = gsonbean.getBookinglist();
							if (isRefresh && yidaikanData.size() == 0) {
								setListVisibility(empty_layout);
								empty_image.setImageResource(R.drawable.no_background);
								empty_textView.setText(R.string.no_look);
							} else {
								setListVisibility(yidaikanList);
							}
							if (isRefresh) {
								yidaikanIndex = 2;
								yidaikanAdapter.setList(yidaikanData);
								yidaikanList.setCanLoadMore(true);
							} else {
								if (yidaikanIndex <= gsonbean.getTotalnum()) {
									yidaikanIndex++;
									yidaikanAdapter.addAllDataAndNorify(yidaikanData);
									yidaikanList.setCanLoadMore(true);
								} else {
									yidaikanList.setCanLoadMore(false);
								}
							}
						}else if(flag == 4){
							yiquxiaoData = gsonbean.getBookinglist();
							if (isRefresh && yiquxiaoData.size() == 0) {
								setListVisibility(empty_layout);
								empty_image.setImageResource(R.drawable.no_background);
								empty_textView.setText(R.string.no_look);
							} else {
								setListVisibility(yiquxiaoList);
							}
							if (isRefresh) {
								yiquxiaoIndex = 2;
								yiquxiaoAdapter.setList(yiquxiaoData);
								yiquxiaoList.setCanLoadMore(true);
							} else {
								if (yiquxiaoIndex <= gsonbean.getTotalnum()) {
									yiquxiaoIndex++;
									yiquxiaoAdapter.addAllDataAndNorify(yiquxiaoData);
									yiquxiaoList.setCanLoadMore(true);
								} else {
									yiquxiaoList.setCanLoadMore(false);
								}
							}
						}else if(flag == 5){
							yiguoqiData = gsonbean.getBookinglist();
							if (isRefresh && yiguoqiData.size() == 0) {
								setListVisibility(empty_layout);
								empty_image.setImageResource(R.drawable.no_background);
								empty_textView.setText(R.string.no_look);
							} else {
								setListVisibility(yiguoqiList);
							}
							if (isRefresh) {
								yiguoqiIndex = 2;
								yiguoqiAdapter.setList(yiguoqiData);
								yiguoqiList.setCanLoadMore(true);
							} else {
								if (yiguoqiIndex <= gsonbean.getTotalnum()) {
									yiguoqiIndex++;
									yiguoqiAdapter.addAllDataAndNorify(yiguoqiData);
									yiguoqiList.setCanLoadMore(true);
								} else {
									yiguoqiList.setCanLoadMore(false);
								}
							}
						}
					}
				} catch (Exception e) {
					setListVisibility(empty_layout);
					empty_image.setImageResource(R.drawable.wf_background);
					empty_textView.setText(R.string.no_wifi);
					Log.e("gg", "数据格式异常:" + e.getMessage());
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Stops the indicator of the list chosen by flag; with flag 0 no list is
				// completed.
				switch (flag) {
				case 1:
					if (isRefresh)
						daiquerenList.onRefreshComplete();
					else
						daiquerenList.onLoadMoreComplete();
					break;
				case 2:
					if (isRefresh)
						dengdaiList.onRefreshComplete();
					else
						dengdaiList.onLoadMoreComplete();
					break;
				case 3:
					if (isRefresh)
						yidaikanList.onRefreshComplete();
					else
						yidaikanList.onLoadMoreComplete();
					break;
				case 4:
					if (isRefresh)
						yiquxiaoList.onRefreshComplete();
					else
						yiquxiaoList.onLoadMoreComplete();
					break;
				case 5:
					if (isRefresh)
						yiguoqiList.onRefreshComplete();
					else
						yiguoqiList.onLoadMoreComplete();
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 带看确认
	 */
	public void getIsLookWait(int bid,String state,final LookListBean lookbean) {
		// Sends an accept for booking bid; on error 0 the bean passed in is set to "4" in place
		// and the current tab's adapter is notified.
		APIClient.getIsLookWait(bid, state, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (getAsynHandlerLook != null)
					getAsynHandlerLook.cancle();
					getAsynHandlerLook = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					Gson gson = new Gson();
					BaseResponse br = gson.fromJson(content, BaseResponse.class);
					Log.i("gg", "同意带看---"+br.toString());
					if (br != null) {
						if (br.getError() == 0) {
							lookbean.setState("4");
							adapterRefresh();
						}else if(br.getError() == 500){
							new AlertDialog(getActivity()).builder()
								.setMsg(br.getMsg())
								.setPositiveButton("确定", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if(flag == 0){
											getLookData(uid, startIndex, true);
										}else if(flag == 1){
											getLookTypeData(uid,"5", startIndex,true);
										}else if(flag == 2){
											getLookTypeData(uid,"1,4", startIndex,true);
										}else if(flag == 3){
											getLookTypeData(uid,"6", startIndex,true);
										}else if(flag == 4){
											getLookTypeData(uid,"2,3", startIndex,true);
										}else if(flag == 5){
											getLookTypeData(uid,"-1", startIndex,true);
										}
									}
								}).show();
						}
					}
				} catch (Exception e) {
					Log.e("gg", "数据格式异常:" + e.getMessage());
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * 带看取消
	 * @param bid 带看ID
	 * @param state 带看状态
	 */
	public void getLookCancel(int bid,String state,final LookListBean lookbean) {
		APIClient.getLookCancel(bid, state, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (getAsynHandlerLook != null)
					getAsynHandlerLook.cancle();
					getAsynHandlerLook = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					Gson gson = new Gson();
					CancelResponse br = gson.fromJson(content, CancelResponse.class);
					if (br != null) {
						if (br.getError() == 0) {
							// The bean is marked cancelled locally, and the waiting tab ("1,4") is
							// reloaded when it is the tab showing.
							lookbean.setState("2");
							if (flag == 2)
								getLookTypeData(uid,"1,4", startIndex,true);
							adapterRefresh();
							//带看取消的IM推送
							bookingtime = br.getInfo().getBookingtime();
							coverimg = br.getInfo().getCoverimg();
							username = br.getInfo().getUsername();
							title = br.getInfo().getTitle();
							mbid = br.getInfo().getBid();
							address = lookbean.getHouse();
							hxuserName = lookbean.getHxusername();
							conversation = EMClient.getInstance().chatManager().getConversation(hxuserName,EMConversation.EMConversationType.Chat);
							sendIMDaikan(lookbean);
						}
					}
				} catch (Exception e) {
					Log.e("gg", "数据格式异常:" + e.getMessage());
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * 发送IM消息，带看取消
	 */
	private void sendIMDaikan(LookListBean lookbean) {
		Log.i("gg", lookbean.toString());
		// Builds a text message naming the current user, adds attributes describing the booking
		// and sends it to hxuserName. Visit id, time, house and agent details come from the bean;
		// title, cover image and the info suffix come from the fields set by getLookCancel.
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		EMTextMessageBody txtBody = new EMTextMessageBody(MyPerference.getUserName()+"客户取消了本次带看");
		message.addBody(txtBody);
		
		// The stored icon URL becomes headImageUrl, with a fixed default when none is saved.
		message.setAttribute("headImageUrl", new MyPerference(getActivity()).getString("uIconUrl", "http://203.0.113.10/app/Public/Home/images/users.png"));
		message.setAttribute("dataType", "105");// 105表示带看的IM
		message.setAttribute("fromId", MyPerference.getUserId() + "");
		message.setAttribute("userType", "user");
		message.setAttribute("nickName", MyPerference.getUserName());
		message.setAttribute("houseResouceTitle", title); // 房源标题
		message.setAttribute("houseImageUrl", coverimg); // 封面图
		// Formats the bean's bookingtime with TimeUtil.getFormatTime, not the bookingtime field
		// taken from the response.
		message.setAttribute("onsiteVisitTime",TimeUtil.getFormatTime(lookbean.getBookingtime()));
		message.setAttribute("onsiteVisitId", lookbean.getId() + ""); // 带看唯一标识id
		// The user's name followed directly by the response's username, with no separator.
		message.setAttribute("info", MyPerference.getUserName() + username);

		message.setAttribute("onsiteVisitAddress", address);
		message.setAttribute("houseId", lookbean.getHid() + ""); // 房源ID
		message.setAttribute("houseType", lookbean.getHtype()+""); // 房源类型
		message.setAttribute("secretaryName", lookbean.getAgentname()); // 经纪人名
		message.setAttribute("secretaryImg", lookbean.getHeaderimg()); // 经纪人头像

		// 合伙人人或经纪人 ID
		message.setAttribute("secretaryId", String.valueOf(lookbean.getAid()));
		// Names the recipient, so hxuserName must be set before this runs; sendMessage then passes
		// the message to the chat client.
		message.setReceipt(hxuserName);
		EMClient.getInstance().chatManager().sendMessage(message);
	}
	
	
	/**
	 * 带看确认完成
	 * @param bid 带看ID
	 * @param state 带看状态
	 */
	public void getLookConfirm(int bid,String state,final LookListBean lookbean) {
		// Confirms a finished visit; on error 0 the bean's state becomes "6" and statu "1" in
		// place before the current adapter is notified, while other codes and parse failures leave
		// the row unchanged.
		APIClient.getLookConfirm(bid, state, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (getAsynHandlerLook != null)
					getAsynHandlerLook.cancle();
					getAsynHandlerLook = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					Gson gson = new Gson();
					BaseResponse br = gson.fromJson(content, BaseResponse.class);
					if (br != null) {
						if (br.getError() == 0) {
							lookbean.setState("6");
							lookbean.setStatu("1");
							adapterRefresh();
						}
					}
				} catch (Exception e) {
					Log.e("gg", "数据格式异常:" + e.getMessage());
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
