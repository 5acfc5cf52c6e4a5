/*
 * Shows one agent's profile header above two swipeable house lists: second-hand houses on page 0
 * and new houses on page 1. initView reads the agent's data from the launching intent and builds
 * the header. initViewPager then builds both list pages and calls getDetails, which sends the
 * profile/second-hand request and at once the new-house request. Their responses fill mSecList and
 * mNewList, the adapters, the header fields and the shared empty overlay. Header buttons open chat
 * or the report screen, or confirm a delete. The delete sends a removal request and a command
 * message, drops the chat conversation and closes the screen.
 */
package com.galveto.zhagen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.galveto.zhagen.adapter.HeadViewHouseAdapter;
import com.galveto.zhagen.adapter.HeadViewNewHouseAdapter;
import com.galveto.zhagen.adapter.HouseViewPagerAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.DetailsResponse;
import com.galveto.zhagen.http.net.NewHouseResponse;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.StringUtils;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.view.MyListView;
import com.galveto.zhagen.view.RatingBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the list, click and refresh listeners so one instance can serve both list pages, the
 * tabs and the header buttons. Each callback tells the pages apart by vpHouse.getCurrentItem().
 */
public class HouseActivity extends HFBaseActivity
		implements View.OnClickListener,
		MyListView.OnRefreshListener,
		MyListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener {

	/**
	 * Besides tagging logs, this string is the intent extra key under which the agent id arrives
	 * (see initView).
	 */
	public static final String TAG = HouseActivity.class.getSimpleName();
	private RatingBar ratingBar;
	private MyListView mSecListView, mNewListView;
	private HeadViewHouseAdapter secAdapter;
	private HeadViewNewHouseAdapter newAdapter;
	private TextView companyname, agentfee;
	private TextView secretartSex;
	private TextView district;
	private TextView countnum;
	private TextView time, level;
	private ImageView headimg,ivCompany;
	/**
	 * Page number for the second-hand request. onRefresh resets it to 1 when page 0 is showing.
	 */
	private int page = 1;
	/**
	 * 经纪人id
	 */
	private int aid;
	/**
	 * Holds -1 when the intent has no "iid". It is forwarded to chat and detail screens only when
	 * it differs from -1.
	 */
	private int iid;

	private String secretaryName;
	private String hxusername;
	private TextView button_del, distance;
	/**
	 * Defaults to true. When the launcher passes false, the delete button is hidden and made
	 * unclickable.
	 */
	private boolean isExit;
	/**
	 * Retry budgets for the two requests. Each failure spends one retry until the count reaches 0.
	 */
	private int downloadCount = 3, newHouseDownLoadCount = 3;

	private String headerImg;

	/**
	 * Each handler stores itself here in onPreExecute, so a newer request can cancel the older one
	 * and onDestroy can cancel whatever is still pending.
	 */
	private AsyncHttpResponseHandler getAsynHandlerDetails,getAsynHandlerNewDetails;

	/****  房源列表的ViewPager**/
	private ViewPager vpHouse;
	/**
	 * Index in this list equals ViewPager position: 0 is the second-hand page, 1 the new-house
	 * page.
	 */
	private List<View> viewList;
	/****  顶部切换控件**/
	private TextView tvSecHouse, tvNewHouse;
	private LinearLayout llHeadview;

	/**
	 * Both lists stay null until their first successful response. The empty-overlay checks treat
	 * null the same as empty.
	 */
	private List<DetailsResponse.DetailsList> mSecList;
	private List<NewHouseResponse.Data> mNewList;

	private int rightTotalHeight = 0;
	private RelativeLayout rlEmpty;
	private TextView tvEmpty;
	private int newHousePage = 1;

	@Override
	public int layoutResID() {
		return R.layout.activity_house_list;
	}

	@Override
	public void initView() {
		initNavigationBar(getIntent().getStringExtra("name"));
		showLoadingView(true);

		// Agent id, 0 when absent. It is sent with every request and forwarded to every launched
		// screen.
		aid = getIntent().getIntExtra(TAG, 0);
		iid = getIntent().getIntExtra("iid", -1);
		isExit = getIntent().getBooleanExtra("isExit", true);
		hxusername = getIntent().getStringExtra("hxusername");
		Log.v("11111", "------->>>>>>" + hxusername);
		secretaryName = getIntent().getStringExtra("name");
		headerImg = getIntent().getStringExtra("headimg");


		// Inflated without a parent, so it is attached to llHeadview further down with explicit
		// MATCH_PARENT/WRAP_CONTENT params.
		View headView = inflater.inflate(R.layout.headview_house_list, null);

		headimg = (ImageView) headView
				.findViewById(R.id.secretary_item_headview);
		TextView name = (TextView) headView
				.findViewById(R.id.secretary_item_name);
		secretartSex = (TextView) headView
				.findViewById(R.id.house_secretart_sex);
		level = (TextView) headView.findViewById(R.id.secretart_item_duan_wei);
		button_del = (TextView) headView.findViewById(R.id.button_del);
		ratingBar = (RatingBar) headView.findViewById(R.id.secretart_item_duan_wei_img);
		countnum = (TextView) headView
				.findViewById(R.id.secretart_item_home_sum);
		companyname = (TextView) headView
				.findViewById(R.id.secretart_item_company);
		district = (TextView) headView
				.findViewById(R.id.secretart_item_address);
		// 中介费
		agentfee = (TextView) headView
				.findViewById(R.id.secretart_item_Intermediary);
		time = (TextView) headView.findViewById(R.id.secretart_item_time);
		ivCompany=(ImageView)headView.findViewById(R.id.iv_company_authenticated);

		vpHouse = (ViewPager)findViewById(R.id.vp_house);

		ImageLoader imageLoader = ImageLoader.getInstance();

		// The intent's image shows at once. A successful details response later replaces it with
		// the server's header image.
		imageLoader.displayImage(headerImg, headimg);
		name.setText(secretaryName);
		if (!isExit) {
			button_del.setClickable(false);
			button_del.setVisibility(View.GONE);
		}
		llHeadview = (LinearLayout) findViewById(R.id.ll_headview);
		tvSecHouse = (TextView) findViewById(R.id.tv_sec_house);
		tvNewHouse = (TextView) findViewById(R.id.tv_new_house);
		rlEmpty = (RelativeLayout) findViewById(R.id.bg_empty);
		tvEmpty = (TextView) findViewById(R.id.bg_empty_textview);
		// Message, report and delete all route to onClick, which switches on the view id.
		headView.findViewById(R.id.secretart_item_message).setOnClickListener(this);
		headView.findViewById(R.id.secretart_item_inform).setOnClickListener(this);
		button_del.setOnClickListener(this);

		llHeadview.addView(headView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		tvSecHouse.setOnClickListener(this);
		tvNewHouse.setOnClickListener(this);
		initViewPager();
	}

	private void initViewPager() {
		// The overlay starts hidden while the first load runs. Its text is shared by both pages.
		rlEmpty.setVisibility(View.GONE);
		tvEmpty.setText("此房大秘暂无房源");

		viewList = new ArrayList<>();

		// Order matters: page 0 must be inflated before page 1 because initHouseList appends to
		// viewList.
		initHouseList(0);
		initHouseList(1);

		// The selected tab gets onclick_background_no_60 and the other gets
		// onclick_background_pressed. onPageSelected keeps the same scheme.
		tvSecHouse.setBackgroundColor(getResCoclor(R.color.onclick_background_no_60));
		tvNewHouse.setBackgroundColor(getResCoclor(R.color.onclick_background_pressed));
		vpHouse.setAdapter(new HouseViewPagerAdapter(viewList));
		vpHouse.setCurrentItem(0);

		vpHouse.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				Log.e("测试yu", "当前页是" + position);
				// On each page switch the overlay is re-evaluated for the newly shown list, e.g.
				// swiping to page 1 while mNewList is still null shows it.
				if (position == 0) {
					tvSecHouse.setBackgroundColor(getResCoclor(R.color.onclick_background_no_60));
					tvNewHouse.setBackgroundColor(getResCoclor(R.color.onclick_background_pressed));

					if (mSecList!=null&&mSecList.size()>0){
						rlEmpty.setVisibility(View.GONE);
					}else {
						rlEmpty.setVisibility(View.VISIBLE);
					}
				} else {
					tvSecHouse.setBackgroundColor(getResCoclor(R.color.onclick_background_pressed));
					tvNewHouse.setBackgroundColor(getResCoclor(R.color.onclick_background_no_60));

					if (mNewList!=null&&mNewList.size()>0){
						rlEmpty.setVisibility(View.GONE);
					}else {
						rlEmpty.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Data is requested only after the pager and both adapters exist, because the callbacks
		// touch vpHouse, the list views and the adapters.
		getDetails();
	}

	/**
	 * Both pages inflate the same layout with the same list id. Each call therefore yields an
	 * independent MyListView stored in mSecListView or mNewListView. Load-more is off and
	 * pull-to-refresh is on for both, with this activity as their listener.
	 */
	private void initHouseList(int item) {
		View view = inflater.inflate(R.layout.vp_house_list, null);

		if (item==0){
			mSecListView=(MyListView)view.findViewById(R.id.house_list_lv);
			// 二手房列表适配器
			secAdapter = new HeadViewHouseAdapter(context);

			mSecListView.setAdapter(secAdapter);
			mSecListView.setCanLoadMore(false);
			mSecListView.setAutoLoadMore(false);
			mSecListView.setCanRefresh(true);
			mSecListView.setOnRefreshListener(this);
			mSecListView.setOnItemClickListener(this);
		}else {

			mNewListView=(MyListView)view.findViewById(R.id.house_list_lv);
			// 新房列表适配器
			newAdapter = new HeadViewNewHouseAdapter(context);

			mNewListView.setAdapter(newAdapter);
			mNewListView.setCanLoadMore(false);
			mNewListView.setAutoLoadMore(false);
			mNewListView.setCanRefresh(true);
			mNewListView.setOnRefreshListener(this);
			mNewListView.setOnItemClickListener(this);
		}

		viewList.add(view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels and clears any in-flight handlers so their callbacks are not left pending for a
		// destroyed activity.
		if (getAsynHandlerDetails != null) {
			getAsynHandlerDetails.cancle();
			getAsynHandlerDetails = null;
		}

		if (getAsynHandlerNewDetails != null) {
			getAsynHandlerNewDetails.cancle();
			getAsynHandlerNewDetails = null;
		}
	}

	// 获取经纪人详情及二手房列表，随后加载新房列表
	private void getDetails() {

		// Uses aid and page. getNewHouseDetials is called right after this without waiting, so
		// both requests run at the same time.
		APIClient.getDetails(aid, page, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();

				showLoadingView(true);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// Cancels the previous details request, if any, before recording this one, so only
				// the latest stays registered.
				if (getAsynHandlerDetails != null) {
					getAsynHandlerDetails.cancle();
				}

				getAsynHandlerDetails = this;
			}

			@Override
			public void onSuccess(int statusCode, final String content) {
				super.onSuccess(statusCode, content);
				Log.v("TAG", "-------content---ccc--->" + content);
				Log.i("1351", "content====================" + aid
						+ "=======" + MyPerference.getUserId());
				Gson gson = new Gson();
				// Malformed JSON leaves response null, so nothing on screen changes. onFinish
				// still hides the loading view.
				DetailsResponse response = null;

				try {
					response = gson.fromJson(content, DetailsResponse.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (response != null && response.isSuccess()) {

					mSecList = response.getList();
					// The switch has only a default branch, so this block runs for every level
					// value.
					switch (response.getAgent().getLevel()) {
						default:
							ImageLoader.getInstance().displayImage(response.getAgent().getHeaderimg(), headimg);
							// The "临时" prefix is used only when isin is "1" and isentime is 1.
							// E.g. level 3, isin "1", isentime 1 gives "临时：三段", and any other
							// combination gives "段位：三段".
							if ("1".equals(response.getAgent().getIsin())) {
								if (!"1".equals(response.getAgent().getIsentime() + "")) {
									level.setText("段位："
											+ getLevel(response.getAgent().getLevel() + "") + "段");

								} else {
									level.setText("临时："
											+ getLevel(response.getAgent().getLevel() + "") + "段");
								}

							} else {
								level.setText("段位："
										+ getLevel(response.getAgent().getLevel() + "") + "段");
							}

							break;
					}
					ratingBar.setLeve(response.getAgent().getStar1());
					companyname.setText("所属公司："
							+ response.getAgent().getCompany());
					district.setText("商圈："
							+ response.getAgent().getGoodat());
					// 0 hides the company badge as INVISIBLE, so it still keeps its space in the
					// layout.
					if (response.getAgent().getIf_vip()==0){
						ivCompany.setVisibility(View.INVISIBLE);
					}else {
						ivCompany.setVisibility(View.VISIBLE);
					}
					if (response.getAgent().getSex() == 1) {
						secretartSex.setText("他的房源");
					} else {
						secretartSex.setText("她的房源");
					}
					// The fee line is written only when StringUtils.nullStrToEmpty returns false
					// for the fee. Otherwise the layout's own text stays.
					if (!StringUtils.nullStrToEmpty(response.getAgent()
							.getAgentfee())) {
						agentfee.setText("中介费："
								+ response.getAgent().getAgentfee() + "%");
					}
					// An agent with house "0" but newnum non-zero shows a project count instead,
					// e.g. newnum 4 gives "代理楼盘数：4套". Otherwise the total house count is shown.
					if ("0".equals(response.getAgent().getHouse())&&response.getAgent().getNewnum() != 0) {
						countnum.setText("代理楼盘数："
								+ response.getAgent().getNewnum() + "套");
					} else {
						countnum.setText("房源总数："
								+ response.getAgent().getHouse() + "套");
					}
					if(response.getAgent().getLasttime()!=null){
						time.setText("上次沟通："
								+ TimeUtil.getFormatQuestionTime(response
								.getAgent().getLasttime()));
					}


					// The overlay decision depends on the visible page. Because the new-house
					// request runs in parallel, mNewList may still be null here, and then the
					// branch falls through to GONE.
					if (mSecList != null && mSecList.size() <= 0&&vpHouse.getCurrentItem()==0) {
						rlEmpty.setVisibility(View.VISIBLE);
					}else if (mNewList != null && mNewList.size() <= 0&&vpHouse.getCurrentItem()==1){
						rlEmpty.setVisibility(View.VISIBLE);
					}else{
						rlEmpty.setVisibility(View.GONE);
					}

					secAdapter.setList(mSecList);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Turns off load-more on whichever list is showing when the failure arrives.
				if (vpHouse.getCurrentItem()==0){
					mSecListView.setCanLoadMore(false);
				}else{
					mNewListView.setCanLoadMore(false);
				}

				// A retry calls getDetails, which reissues both the details and the new-house
				// request. After three retries the user is asked to pull to refresh.
				if (downloadCount > 0) {
					getDetails();
					downloadCount--;
				} else {
					Toast.makeText(HouseActivity.this, "数据加载失败,请下拉刷新",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingView();
				// Only the visible list's refresh indicator is completed.
				if (vpHouse.getCurrentItem()==0){
					mSecListView.onRefreshComplete();
				}else{
					mNewListView.onRefreshComplete();
				}


			}
		});
		getNewHouseDetials();
	}

	private void getNewHouseDetials() {
		// Uses aid and newHousePage. onRefresh resets newHousePage to 1 when page 1 is showing.
		APIClient.getSecretNewHouseDetails(aid, newHousePage, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// Same single-request rule as the details handler: an older new-house request is
				// cancelled before this one is recorded.
				if (getAsynHandlerNewDetails != null) {
					getAsynHandlerNewDetails.cancle();
				}

				getAsynHandlerNewDetails = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Gson gson = new Gson();
				NewHouseResponse response = null;

				try {
					response = gson.fromJson(content, NewHouseResponse.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (response != null && response.isSuccess()) {

					mNewList = response.getDataList();
					// The adapter is updated only for a non-empty list, so an empty response keeps
					// any earlier rows even though mNewList becomes empty.
					if (mNewList != null && mNewList.size() > 0) {
						newAdapter.setList(mNewList);

					}

				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (vpHouse.getCurrentItem()==0){
					mSecListView.setCanLoadMore(false);
				}else{
					mNewListView.setCanLoadMore(false);
				}

				// A retry here also goes through getDetails, so both requests are sent again. No
				// toast is shown when this budget runs out.
				if (newHouseDownLoadCount > 0) {
					getDetails();
					newHouseDownLoadCount--;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingView();
				if (vpHouse.getCurrentItem()==0){
					mSecListView.onRefreshComplete();
				}else{
					mNewListView.onRefreshComplete();
				}
			}
		});
	}

	// 客户端删除经纪人
	private void delete() {
		// Sends the agent id and the current user id. A toast appears only when the JSON "error"
		// field is 0, and parse errors are only printed.
		APIClient.deletePeople(aid, MyPerference.getUserId(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.i("1323", "你是什么?" + content);
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(content);
							int error = jsonObject.getInt("error");
							if (error == 0) {
								Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Log.i("1323", "你是什么?" + error + "============" + content);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_sec_house:
				vpHouse.setCurrentItem(0);
				break;
			case R.id.tv_new_house:
				vpHouse.setCurrentItem(1);
				break;
			case R.id.secretart_item_message:
				Intent intent = new Intent(HouseActivity.this, ChatActivity.class);
				intent.putExtra("aid", aid);
				if (iid != -1) {
					intent.putExtra("iid", iid);
				}
				// Chat opens only when a name arrived in the intent. The chat user id is
				// hxusername with ":" appended.
				if (secretaryName != null) {
					intent.putExtra("secretaryName",
							secretaryName);
					intent.putExtra("userId", hxusername + ":");
					intent.putExtra("headerImg", headerImg);
					startActivity(intent);

				}

				break;
			case R.id.secretart_item_inform:
				Intent i = new Intent(HouseActivity.this, InformActivity.class);
				i.putExtra("aid", aid);
				startActivity(i);
				break;
			case R.id.button_del:
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						HouseActivity.this); // 先得到构造器
				builder.setTitle("提示"); // 设置标题
				builder.setMessage("是否确认删除?"); // 设置内容

				builder.setIcon(R.drawable.logo); // 设置图标，图片id即可

				// 设置确定按钮
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The delete request is asynchronous and the activity finishes
								// below without waiting for it. The success toast uses the
								// application context, so it can still show after this screen is
								// gone.
								delete();

								dialog.dismiss(); // 关闭dialog
								// Sends an "editType" command message to the agent's chat user.
								// The attribute "a" rides along, and the callbacks ignore every
								// outcome.
								EMMessage message = EMMessage
										.createSendMessage(EMMessage.Type.CMD);
								String action = "editType";// action可以自定义，在广播接收时可以收到
								EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
								message.setReceipt(hxusername);// 发送给某个人
								message.setAttribute("a", "a");
								message.addBody(cmdBody);
								message.setMessageStatusCallback(new EMCallBack() {
									@Override
									public void onSuccess() {

									}

									@Override
									public void onError(int i, String s) {

									}

									@Override
									public void onProgress(int i, String s) {

									}
								});
								EMClient.getInstance().chatManager().sendMessage(message);
								//删除和某个user会话，如果需要保留聊天记录，传false
								EMClient.getInstance().chatManager().deleteConversation(hxusername, true);
								// Closes this screen right after the message is queued and the
								// conversation is removed.
								finish();
							}
						});
				// 设置否定按钮
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				builder.create().show();// 显示提示框
				break;
		}
	}

	//上拉加载
	@Override
	public void onLoadMore() {
		// Reloads both lists with their current page numbers.
		getDetails();
	}

	//下拉刷新
	@Override
	public void onRefresh() {
		// Only the visible page's counter is reset, but getDetails reloads both lists anyway.
		if (vpHouse.getCurrentItem()==0) {
			page = 1;
		}else {
			newHousePage=1;
		}

		getDetails();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		if (vpHouse.getCurrentItem()==0) {
			// The item is cast according to the visible page, so each list must keep its own
			// adapter type: DetailsList on page 0 and NewHouseResponse.Data on page 1.
			DetailsResponse.DetailsList house = (DetailsResponse.DetailsList) adapterView.getAdapter().getItem(i);
			Intent intent;
			if (house != null) {
				intent = new Intent();
				intent.setClass(HouseActivity.this,
						HouseDetailsActivity.class);
				intent.putExtra("aid", aid);
				intent.putExtra("hid", house.getId());
				// The house type is passed only for second-hand houses. The new-house branch sends
				// just aid, hid and the image.
				intent.putExtra("htype", house.getHtype());
				intent.putExtra("headerImg", headerImg);
				if (iid != -1) {
					intent.putExtra("iid", iid);
				}
				startActivity(intent);
			}
		}else{
			NewHouseResponse.Data house=(NewHouseResponse.Data)adapterView.getAdapter().getItem(i);
			Intent intent;
			if (house != null) {
				intent = new Intent();
				intent.setClass(HouseActivity.this,
						NewHouseDetailsActivity.class);
				intent.putExtra("aid", aid);
				intent.putExtra("hid", house.getId());
				intent.putExtra("headerImg", headerImg);
				if (iid != -1) {
					intent.putExtra("iid", iid);
				}
				startActivity(intent);
			}
		}

	}

	/**
	 * Maps the numeric level 0–9 to its Chinese numeral, e.g. "7" gives "七". Any other integer
	 * returns null, and a non-numeric string makes Integer.parseInt throw NumberFormatException.
	 */
	public String getLevel(String level) {
		String leve = null;
		switch (Integer.parseInt(level)) {
			case 0:
				leve = "零";
				break;
			case 1:
				leve = "一";
				break;
			case 2:
				leve = "二";
				break;
			case 3:
				leve = "三";
				break;
			case 4:
				leve = "四";
				break;
			case 5:
				leve = "五";
				break;
			case 6:
				leve = "六";
				break;
			case 7:
				leve = "七";
				break;
			case 8:
				leve = "八";
				break;
			case 9:
				leve = "九";
				break;
			default:
				break;
		}
		return leve;
	}

}
