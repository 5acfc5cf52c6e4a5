package com.galveto.zhagen.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.CancelResponse;
import com.galveto.zhagen.http.net.EvaluDetailRequest;
import com.galveto.zhagen.http.net.LookDetailsResponse;
import com.galveto.zhagen.modle.LookListBean;
import com.galveto.zhagen.util.Engine;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.RepeatClickUtils;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.view.AlertDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Screen for one viewing appointment, loaded by id from the server. The buttons depend on the
 * booking state: "1" waiting (agree/reject), "5" awaiting confirmation (confirm/cancel), and "4"
 * agreed (only the cancel link). Other states are read-only.
 */
public class LookAskActivity extends HFBaseActivity implements OnClickListener {

	private RelativeLayout relativelayout;

	private TextView table;

	private TextView lookTime;

	private TextView lookadress;

	private TextView lookMan;

	private Button agreeButton;
    private Button rejectButton;

	private TextView chatButton;

	private int allid;

	private int datatype;

	private TextView cancel;

	private String hxuserName;

	/**
	 * Only ever assigned here. Messages are addressed through setReceipt, not through this
	 * conversation.
	 */
	private EMConversation conversation;
	private String hxusername;
	private int mbid;
	private String address;

	/**
	 * bookingtime, coverimg, username, title, mbid and address are filled from a server reply just
	 * before sendIMDaikan runs. Some of them are then copied into the outgoing message.
	 */
	private long bookingtime;
	private String coverimg;
	private String username;
	private String title;

	/**
	 * Shared by getIsLookWait, getLookConfirm and getLookDetail. Starting any of these cancels
	 * whichever one is still in flight, so at most one of them runs at a time.
	 */
	private AsyncHttpResponseHandler getAsynHandlerLook;

	private LookListBean lookbean;

	protected String headerImg;

	private AsyncHttpResponseHandler getAsynHandlerVCodeJudge;
	private RelativeLayout empty_layout;
	private ImageView empty_image;
	private TextView empty_textView;

	@Override
	public int layoutResID() {
		return R.layout.activity_look_ask;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read on every resume, not only on create, so the detail is fetched again each time the
		// screen comes back. -1 means the extra was not supplied.
		datatype=getIntent().getIntExtra("datatype",-1);
	    allid=getIntent().getIntExtra("allid",-1);
		Log.i("gg", "data="+datatype+"aid"+allid);

		if (Engine.hasInternet(this)) {
			relativelayout.setVisibility(View.VISIBLE);
			empty_layout.setVisibility(View.GONE);
			// With no id nothing is requested, lookbean stays null, and every click is ignored.
			if (allid!=-1){
				getLookDetail(allid,this);

			}else {
				Log.i("gg",allid+"=allid");

			}

		} else {
			// Offline the content is hidden. The bar gets no title because initviewtext, which
			// sets it, only runs after a successful load.
			relativelayout.setVisibility(View.GONE);
			empty_layout.setVisibility(View.VISIBLE);
			empty_image.setImageResource(R.drawable.no_background);
			empty_textView.setText(R.string.no_wifis);
			initNavigationBar();
		}

	}

	@Override
	public void initView() {
		relativelayout=(RelativeLayout)findViewById(R.id.look_ask_relativelayout);
		table = (TextView) findViewById(R.id.look_ask_table);
		lookTime = (TextView) findViewById(R.id.look_ask_looktime);
		lookadress = (TextView) findViewById(R.id.look_ask_address);
		lookMan = (TextView) findViewById(R.id.look_ask_middlename);

        chatButton = (TextView) findViewById(R.id.look_ask_saybut);
        chatButton.setOnClickListener(this);
        agreeButton = (Button) findViewById(R.id.look_ask_ok);
        rejectButton = (Button) findViewById(R.id.look_ask_no);
        agreeButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);

		empty_layout = (RelativeLayout) this.findViewById(R.id.bg_empty);
		empty_image = (ImageView) this.findViewById(R.id.bg_empty_image);
		empty_textView = (TextView) this.findViewById(R.id.bg_empty_textview);
		cancel = (TextView) findViewById(R.id.look_details_cancel);
		cancel.setOnClickListener(this);
	}

	private void initviewtext() {
		// The navigation title shows the booking's display number, not the id used in requests.
		initNavigationBar("带看编号:" + lookbean.getSeenumber());
		lookTime.setText("" + TimeUtil.getFormatTime(lookbean.getBookingtime()));
		lookadress.setText(lookbean.getHouse());
		lookMan.setText(lookbean.getAgentname());

	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until getLookDetail has stored a booking.
		if (lookbean!=null){
		switch (v.getId()) {
		//跳转到跟摘跟中的聊天界面
		case R.id.look_ask_saybut:
			if (!RepeatClickUtils.isFastDoubleClick()) {
				Intent intent = new Intent(this, ChatActivity.class);
				intent.putExtra("aid", lookbean.getAid());
				intent.putExtra("secretaryName", lookbean.getAgentname());
				intent.putExtra("userId",lookbean.getHxusername());
				intent.putExtra("headerImg",headerImg);

				startActivity(intent);
				// Opening the chat also closes this screen.
				finish();
			}
			break;
		//同意或确认带看
		case R.id.look_ask_ok:
			Log.v("TAG", "lookbean.getState()---->"+lookbean.getState());
			if (!RepeatClickUtils.isFastDoubleClick()) {
				// Agreeing to a waiting booking ("1") sends state "4". Confirming a pending one
				// ("5") sends "6". Other states send nothing.
				if(lookbean.getState().equals("1")){
					getIsLookWait(lookbean.getId(), "4",this);
				}else if(lookbean.getState().equals("5")){
					getLookConfirm(lookbean.getId(), "6",this);
				}
			}
			break;
		//拒绝带看
		case R.id.look_ask_no:
			if (!RepeatClickUtils.isFastDoubleClick()) {
				// Rejecting ("1" → "3") and cancelling ("5" → "2") both ask first. Only the
				// positive button starts the request, and the negative button does nothing more.
				if(lookbean.getState().equals("1")){
					final AlertDialog alertdialog=new com.galveto.zhagen.view.AlertDialog(this).builder().
							setMsg("您是否要拒绝本次带看").
							setPositiveButton("残忍拒绝",new OnClickListener() {
						@Override
						public void onClick(View v) {

							getIsLookWait(lookbean.getId(), "3",LookAskActivity.this);

						}
					}).
					setNegativeButton("我再想想",new OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
					alertdialog.show();
				}else if(lookbean.getState().equals("5")){
					final AlertDialog alertdialog=new com.galveto.zhagen.view.AlertDialog(this).builder().
							setMsg("您是否要取消本次带看").
							setPositiveButton("确定",new OnClickListener() {
								@Override
								public void onClick(View v) {

									getLookConfirm(lookbean.getId(), "2", LookAskActivity.this);

								}
							}).
							setNegativeButton("取消",new OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							});
					alertdialog.show();
				}
			}

			break;
		case R.id.look_details_cancel:

			final AlertDialog alertdialog=new com.galveto.zhagen.view.AlertDialog(this).builder().
                    setMsg("您是否要取消本次带看").
                    setPositiveButton("确定",new OnClickListener() {
                        @Override
                        public void onClick(View v) {

							// Goes through getLookCancel, which updates this screen in place and
							// does not navigate away.
							getLookCancel(lookbean.getId(), "2");
                        }
                    }).
                    setNegativeButton("取消",new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    alertdialog.show();

			break;

		default:
			break;
		}
		}
	}

	//同意或拒绝带看
	public void getIsLookWait(int bid, final String state,final LookAskActivity lookaskactivity) {

		// state is the target state sent to the server. On success the same value is written into
		// lookbean before it is passed on.
		APIClient.getIsLookWait(bid, state, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);

				Log.i("gg", "同意。。。。。shibai。。。。。");

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Log.i("gg", "同意。zhon。。。。。。");
				if (getAsynHandlerLook != null) {
					getAsynHandlerLook.cancle();
				}

				// Registered so a later request or onDestroy can cancel this one.
				getAsynHandlerLook = this;
			}


			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					Gson gson = new Gson();
					BaseResponse br = gson.fromJson(content, BaseResponse.class);
					Log.v("TAG", "br====="+br.getError());

					if(br!=null){
						// error 0 means the change was accepted. The local copy is updated to
						// match, the details screen opens, and this screen closes.
						if(br.getError()==0){
							hxusername=lookbean.getHxusername();

							if(state.equals("4")) {
								Log.i("gg", "lookben====="+lookbean.toString());

							    Log.i("gg", "同意。。。tongyi。。。。。。。");
								Intent intent = new Intent();
								lookbean.setState("4");
								lookbean.setStatu("1");
								intent.setClass(LookAskActivity.this, LookDetailsActivity.class);
								intent.putExtra("lookbean",lookbean);
								startActivity(intent);

							}else if(state.equals("3")){
									lookbean.setState("3");
									Intent intent = new Intent();
									intent.setClass(LookAskActivity.this, LookDetailsActivity.class);
									intent.putExtra("lookbean",lookbean);
							     	startActivity(intent);
							}
							lookaskactivity.finish();
						}else if(br.getError()==500){
							Log.i("gg","500====="+ br.getMsg());
							AlertDialog alert = new AlertDialog(LookAskActivity.this).builder()
									.setMsg(br.getMsg())
									.setPositiveButton("确定", new OnClickListener() {
										@Override
										public void onClick(View view) {
											Intent intent = new Intent();
											intent.setAction("main_action");
											intent.putExtra("main_buttion_id",Constants.MAIN_NETWORK_LOOKFRAGMENT);
											sendBroadcast(intent);
											startActivity(new Intent(LookAskActivity.this,MainActivity.class));
											finish();
										}
									});
							alert.show();
						}
					}

				} catch (Exception e) {
					Log.e("gg", "数据格式异常:" + e.getMessage());
				}

			}

			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(false);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingView();
			}
		});
	}


	/**
	 * Tells the agent's chat account that the customer cancelled. Callers must set hxuserName,
	 * title, coverimg, username and address first, because they are read here.
	 */
	private void sendIMDaikan() {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		EMTextMessageBody txtBody = new EMTextMessageBody(MyPerference
				.getUserName() + "客户取消了本次带看");
		// 设置消息body
		message.addBody(txtBody);

		message.setAttribute("headImageUrl", new MyPerference(this).getString(
				"uIconUrl",
				"http://203.0.113.10/zhagen/Public/Home/images/users.png"));

		// "105" is the dataType carried by this cancellation notice. The receiving side tells
		// message kinds apart by this attribute.
		message.setAttribute("dataType", "105");

		message.setAttribute("fromId", MyPerference.getUserId() + "");

		message.setAttribute("userType", "user");

		message.setAttribute("nickName", MyPerference.getUserName());//昵称

		message.setAttribute("houseResouceTitle", title);

		message.setAttribute("houseImageUrl", coverimg);

		message.setAttribute("onsiteVisitTime", TimeUtil.getFormatTime(lookbean.getBookingtime()));       //带看时间

		Log.v("TAG", "你你你----》"+TimeUtil.getFormatTime(System.currentTimeMillis()));

		message.setAttribute("onsiteVisitId", lookbean.getId() + "");     //mb表的Id

		// Built from the stored user name followed by the username field, with no separator.
		message.setAttribute("info", MyPerference
				.getUserName() + username);

		message.setAttribute("onsiteVisitAddress", address);

		message.setAttribute("houseId", lookbean.getHid() + "");

		message.setAttribute("houseType",lookbean.getHtype() + "");  //房屋类型

		message.setAttribute("secretaryName",lookbean.getAgentname());


		message.setAttribute("secretaryImg",lookbean.getHeaderimg());

		message.setAttribute("secretaryId",String.valueOf(lookbean.getAid()));


		// 设置要发给谁,用户username或者群聊groupid
		message.setReceipt(hxuserName);
		conversation = EMClient.getInstance().chatManager().getConversation(hxuserName, EMConversation.EMConversationType.Chat);
		// Send results are not reported. Success, progress and error callbacks all do nothing.
		message.setMessageStatusCallback(new EMCallBack() {

			@Override
			public void onSuccess() {  // 消息发送成功

			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
			}

		});
		EMClient.getInstance().chatManager().sendMessage(message);
	}

	//get确认带看
	public void getLookConfirm(int bid, final String state,final LookAskActivity lookaskactivity) {

		APIClient.getLookConfirm(bid, state, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (getAsynHandlerLook != null) {
					getAsynHandlerLook.cancle();
				}

				getAsynHandlerLook = this;
			}


			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					Gson gson = new Gson();
					CancelResponse br = gson.fromJson(content, CancelResponse.class);
					JSONObject json=new JSONObject(content);
					Log.i("gg","确认=="+json.toString());


					if(br!=null){
						if(br.getError()==0){
							if (state.equals("6")) {

								lookbean.setState("6");
								lookbean.setStatu("1");

								Intent intent = new Intent();
								intent.setClass(LookAskActivity.this, LookDetailsActivity.class);
								intent.putExtra("lookbean", lookbean);
								startActivity(intent);

							}else if(state.equals("2")){
									// On cancel ("2") the reply's info supplies the message
									// fields. They must be assigned before sendIMDaikan below,
									// which reads them.
									bookingtime=br.getInfo().getBookingtime();
									coverimg=br.getInfo().getCoverimg();
									username=br.getInfo().getUsername();
									title=br.getInfo().getTitle();
									mbid=br.getInfo().getBid();
									address=br.getInfo().getAddress();
									hxuserName=lookbean.getHxusername();

								Log.i("gg","bookingtime"+bookingtime+"coverimg"+coverimg+"username"+username+"title"+title+"hxuserName"+hxuserName);
								lookbean.setState("2");

								Intent intent = new Intent();
								intent.setClass(LookAskActivity.this, LookDetailsActivity.class);
								intent.putExtra("lookbean", lookbean);
								startActivity(intent);
								// Runs after the details screen has been started. The send itself
								// is asynchronous.
								sendIMDaikan();
							}

							lookaskactivity.finish();
						}
					}

				} catch (Exception e) {
					Log.e("gg", "数据格式异常:" + e.getMessage());
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(false);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingView();
			}
		});

	}


	//获取带看详情
	public void getLookDetail(int bid, final LookAskActivity lookaskactivity) {
		EvaluDetailRequest request = new EvaluDetailRequest(bid);

		APIClient.getLookDetail(request, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Log.i("gg","请求zhong ");
				if (getAsynHandlerLook != null) {
					getAsynHandlerLook.cancle();
				}

				getAsynHandlerLook = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.v("TAG", "您走这里了吗？-----------------》"+content.toString());

				try {
					Gson gson = new Gson();
					LookDetailsResponse br = gson.fromJson(content, LookDetailsResponse.class);
					 Log.i("gg","br==="+br.getBookinglist());

					if(br!=null){
						if(br.getError()==0){

							// On a non-zero error the booking is not replaced, yet the view is
							// still filled from lookbean; with no booking yet the message shows.
							lookbean=br.getBookinglist();
							headerImg=lookbean.getHeaderimg();
							Log.i("gg","aaaa++++"+lookbean.getAid());
							 Log.i("gg", br.getMsg());
						}else if(lookbean==null){
							showToast(br.getMsg());
							return;
						}

						initviewtext();

						// Maps the state code to a label and button texts. Only states "1" and "5"
						// keep the two action buttons.
						if(lookbean.getState().equals("1")){
							table.setText("等待带看");
							agreeButton.setText("同意");
							rejectButton.setText("拒绝");

						}else if(lookbean.getState().equals("5")){
							table.setText("待确认带看");
							agreeButton.setText("确认");
							rejectButton.setText("取消");
						}else{
							agreeButton.setVisibility(View.GONE);
							rejectButton.setVisibility(View.GONE);

							if(lookbean.getState().equals("3")){
							  table.setText("已拒绝");
							}else if(lookbean.getState().equals("6")){
								table.setText("已带看");
							}else if(lookbean.getState().equals("2")){
							  table.setText("已取消");
							}else if(lookbean.getState().equals("-1")){
								table.setText("已过期");
							}else if(lookbean.getState().equals("4")){


								Log.v("TAG", "你有没有走到这里？");

								Intent intent = new Intent();
								intent.setClass(LookAskActivity.this,LookDetailsActivity.class);
								intent.putExtra("lookbean", lookbean);
							  // In state "4" the buttons are hidden and only the cancel link is
							  // offered.
							  cancel.setVisibility(View.VISIBLE);
							}
						}

					}

				} catch (Exception e) {
					Log.e("gg", "数据格式异常:" + e.getMessage());
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(false);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				 Log.e("gg", "完成");
					hideLoadingView();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels whichever request still holds the shared slot, so its callbacks do not touch
		// this finished activity.
		if (getAsynHandlerLook != null) {
			getAsynHandlerLook.cancle();
			getAsynHandlerLook = null;
		}
		if (getAsynHandlerVCodeJudge != null) {
			getAsynHandlerVCodeJudge.cancle();
			getAsynHandlerVCodeJudge = null;
		}
	}

	//取消带看
	public void getLookCancel(int bid, String state) {

		// This handler never takes the getAsynHandlerLook slot. It neither cancels the other
		// requests nor can be cancelled by them or by onDestroy.
		APIClient.getLookCancel(bid, state, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					Gson gson = new Gson();
					CancelResponse br = gson.fromJson(content,
							CancelResponse.class);

					if(br!=null){
						Log.i("gg",br.toString());
						if(br.getError()==0){
						 // Updates this screen in place instead of opening the details screen like
						 // the other state changes do.
						 table.setText("已取消");
						 cancel.setVisibility(View.GONE);

							bookingtime=br.getInfo().getBookingtime();
							coverimg=br.getInfo().getCoverimg();
							username=br.getInfo().getUsername();
							title=br.getInfo().getTitle();
							mbid=br.getInfo().getBid();
							// Here the address comes from the booking, not from the reply's info.
							address=lookbean.getHouse();
							hxuserName=lookbean.getHxusername();
							conversation = EMClient.getInstance().chatManager().getConversation("hxuserName", EMConversation.EMConversationType.Chat);
							sendIMDaikan();

						}
					}

				} catch (Exception e) {
					Log.e("gg", "数据格式异常:" + e.getMessage());
				}

			}

			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingView();
			}
		});
	}

}
