/*
 * Shows one deal's details, fetched by the id passed in the "allid" extra, and lets the user
 * confirm or cancel that deal. initView checks connectivity and then calls getConfirDetail. Its
 * success handler stores the returned bean and the chat fields (aid, agentname, hxusername,
 * headerImg), which the chat button later reads and which are passed on to SuccessEndActivity. The
 * confirm and cancel buttons each open a dialog whose positive button calls getConfirmdeal or
 * getAffirmDelet. On error code 0, each of these starts SuccessEndActivity with flag 0 or 1 and
 * closes this screen. Until the detail request succeeds, those stored fields keep their defaults
 * (null or 0).
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.AffirmRequest;
import com.galveto.zhagen.http.net.AffirmResponse;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.ConfirmdealRequest;
import com.galveto.zhagen.http.net.DealDetailResponse;
import com.galveto.zhagen.modle.DealDetailBean;
import com.galveto.zhagen.util.Engine;
import com.galveto.zhagen.util.RepeatClickUtils;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.view.AlertDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class AffirmActivity extends HFBaseActivity implements OnClickListener{

	private RelativeLayout relativelayout;
	private TextView lookNum,lookTime,lookadress,lookMan,chatButton;
	private Button successButton_ok,successButton_no;
	private LinearLayout layout;
	/**
	 * Filled only by the detail response; it stays null if that response never arrives, and is
	 * forwarded unchanged to SuccessEndActivity.
	 */
	private DealDetailBean affirmbean;
	/**
	 * Deal id taken from the intent; -1 means the extra was missing.
	 */
	private int bid;
	private RelativeLayout empty_layout;               //无数据提示层
	private ImageView empty_image;
	private TextView empty_textView;
	/**
	 * Copied from the detail bean and sent to ChatActivity; it stays 0 until the detail loads.
	 */
	private int aid;
	private String agentname;
	private String hxusername;
	protected String headerImg;
	
	@Override
	public int layoutResID() {
		return R.layout.activity_affirm;
	}

	@Override
	public void initView() {
		relativelayout=(RelativeLayout) findViewById(R.id.act_affirm_relativelayout);
		lookNum=(TextView)findViewById(R.id.act_affirm_number);
		lookTime=(TextView)findViewById(R.id.act_affirm_looktime);
		lookadress=(TextView)findViewById(R.id.act_affirm_address);
		lookMan=(TextView)findViewById(R.id.act_affirm_middlename);
		chatButton = (TextView) findViewById(R.id.act_affirm_saybut);
		chatButton.setOnClickListener(this);
		layout=(LinearLayout) findViewById(R.id.act_affirm_success_submit_layout);
		successButton_ok=(Button) findViewById(R.id.act_affirm_success_ok);
		successButton_no=(Button) findViewById(R.id.act_affirm_success_no);
		successButton_ok.setClickable(true);
		successButton_no.setClickable(true);
		successButton_ok.setOnClickListener(this);
		successButton_no.setOnClickListener(this);
		empty_layout = (RelativeLayout) findViewById(R.id.bg_empty);
		empty_image = (ImageView) findViewById(R.id.bg_empty_image);
		empty_textView = (TextView) findViewById(R.id.bg_empty_textview);
		// An intent without "allid" leaves bid at -1, so no detail request is sent and only the
		// untitled navigation bar is set up.
		bid=getIntent().getIntExtra("allid", -1);	
		// When online, the navigation title is set later by the detail response according to the
		// deal state; when offline, the content is hidden and the empty layer shows the no-network
		// image and text instead.
		if (Engine.hasInternet(AffirmActivity.this)) {
			empty_layout.setVisibility(View.GONE);
			relativelayout.setVisibility(View.VISIBLE);
			if(bid!=(-1)){
				ConfirmdealRequest resquest=new ConfirmdealRequest();
				// The request carries the id as a string, so a bid of 42 is sent as "42".
				resquest.setId(bid+"");
				getConfirDetail(resquest);//进入成交确认接口
			}else{
				initNavigationBar();
				Log.i("gg", "无数据id");
			}
		}else{
			initNavigationBar();
			empty_layout.setVisibility(View.VISIBLE);
			relativelayout.setVisibility(View.GONE);
			empty_image.setImageResource(R.drawable.no_background);
			empty_textView.setText(R.string.no_wifis);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.act_affirm_saybut:
			if (Engine.hasInternet(context)) {
				// Ignores rapid repeated taps so a single tap cannot open two chat screens.
				if(!RepeatClickUtils.isFastDoubleClick()){
					Log.i("gg", "aid=="+aid);
					Intent intent = new Intent(AffirmActivity.this, ChatActivity.class);
					intent.putExtra("aid", aid);
					intent.putExtra("secretaryName", agentname);
					intent.putExtra("userId", hxusername);
					intent.putExtra("headerImg", headerImg);
					startActivity(intent);
				}
			}else{
				
				showDialogs("请检查网络");
			}
			
			break;
			//确认成交接口
		case R.id.act_affirm_success_ok:
				
				// Same double-tap guard, so only one confirmation dialog opens per tap.
				if(!RepeatClickUtils.isFastDoubleClick()){
					
					new AlertDialog(this).builder() 
					.setMsg("您是否要确认购买此房")
					.setPositiveButton("确认成交", new OnClickListener() { 
		
						@Override 
						public void onClick(View v) { 
							// A fresh request is built from bid when the dialog button is pressed,
							// mirroring the detail request.
							ConfirmdealRequest resquest=new  ConfirmdealRequest();
							resquest.setId(bid+"");
							getConfirmdeal(resquest,AffirmActivity.this);
							
						} 
					}).setNegativeButton("我再想想", new OnClickListener() { 
						@Override 
						public void onClick(View v) {
							
						} 
					}).show(); 
				}
			break;
			//成交取消接口
		case R.id.act_affirm_success_no:
			if(!RepeatClickUtils.isFastDoubleClick()){
				
				new AlertDialog(this).builder() 
				.setMsg("您是否要取消此次成交")
				.setPositiveButton("取消成交", new OnClickListener() { 
	
					@Override 
					public void onClick(View v) { 
						getAffirmDelet(bid,AffirmActivity.this);
					} 
				}).setNegativeButton("我再想想", new OnClickListener() { 
					@Override 
					public void onClick(View v) {
						
					} 
				}).show(); 
			}
			break;
		}
	
	}
	
	
	//获取成交确认接口
		public void getConfirmdeal(ConfirmdealRequest resquest, final AffirmActivity aff) {
			// On error code 0, opens SuccessEndActivity with flag 0 and the loaded bean, then
			// finishes aff. The server message is toasted whether or not the code is zero.
			APIClient.getConfirmdeal(resquest, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					// The loading view is hidden again in onFinish.
					showLoadingView(true);
				}
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
				@Override
				public void onFinish() {
					super.onFinish();
					hideLoadingView();
				}
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					BaseResponse br = null;
					try {
						Gson gson = new Gson();
						// A parse exception shows the toast and leaves br null, so nothing further
						// happens.
						br = gson.fromJson(content, BaseResponse.class);
					} catch (Exception e) {
						showToast("网络请求异常！");
					}
					if(br!=null){
						if (br.getError() == 0 ) {
							Intent intent = new Intent();
							intent.setClass(AffirmActivity.this, SuccessEndActivity.class);
							intent.putExtra("affirmbean", affirmbean);
							intent.putExtra("flag", 0);
							startActivity(intent);
							aff.finish();
						} 
						showToast(br.getMsg());
					}
				}
			});
		}
		
		
	//获取成交详情接口		
	public void getConfirDetail(final ConfirmdealRequest resquest) {
		// The response decides both the displayed fields and whether the confirm/cancel layout and
		// which title appear.
		APIClient.getConfirDetail(resquest, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				DealDetailResponse br = null;
				try {
					Gson gson = new Gson();
					br = gson.fromJson(content, DealDetailResponse.class);
				} catch (Exception e) {
					showToast("网络请求异常！");
				}
				if(br!=null){
					if (br.getError() == 0 ) {
						// These values are kept in fields because the chat button and the success
						// screen read them after this callback returns.
						affirmbean=br.getDealdetail();
						aid=affirmbean.getAid();
						agentname=affirmbean.getAgentname();
						hxusername=affirmbean.getHxusername();
						headerImg = affirmbean.getHeaderimg();
						Log.i("gg", aid+"==aid");
						lookNum.setText(affirmbean.getSeenumber());
						lookTime.setText(TimeUtil.getFormatTime(affirmbean.getBookingtime()));
						lookadress.setText(affirmbean.getHinfo());
						lookMan.setText(affirmbean.getAgentname());
						// State 7 shows the action buttons with one title, and state 8 hides them
						// with another. Any other state leaves the layout as inflated and sets no
						// navigation bar at all.
						if (affirmbean.getState()==7) {
							layout.setVisibility(View.VISIBLE);
							initNavigationBar("成交确认");
						} else if (affirmbean.getState()==8) {
							layout.setVisibility(View.GONE);
							initNavigationBar("成交详情");
						}
					} else {
						// A nonzero error code leaves the views empty and the navigation bar
						// unset.
						showToast("数据错误");
					}
				}
			};
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// This toast covers transport failures; parse failures are handled in onSuccess.
				showToast("网络请求失败！");
			}
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingView();
			}
			
		});
	}
	
	//获取确认成交取消接口
	public void getAffirmDelet(int bid,final AffirmActivity aff) {
		// The cancel request takes the numeric id directly, unlike the confirm and detail
		// requests, which use a string.
		AffirmRequest affirm=new AffirmRequest(bid);
		APIClient.getAffirmDelet(affirm, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast("请求失败");
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// The whole handling sits inside the try, so any exception here is only logged and
				// the user sees no message.
				try {
					Gson gson = new Gson();
					AffirmResponse br = gson.fromJson(content, AffirmResponse.class);
					if (br != null) {
						if (br.getError() == 0 ) {
							Intent intent = new Intent();
							intent.setClass(AffirmActivity.this, SuccessEndActivity.class);
							intent.putExtra("affirmbean", affirmbean);
							intent.putExtra("flag", 1);
							startActivity(intent);
							// Both buttons stop responding to clicks while the screen closes, so
							// no second action can be sent.
							successButton_ok.setClickable(false);
							successButton_no.setClickable(false);
							AffirmActivity.this.finish();
							aff.finish();
						} else {
							// Only a nonzero error code toasts the server message here; success
							// shows no toast.
							showToast(br.getMsg());
						}
					}
				} catch (Exception e) {
					Log.e("gg", "数据格式异常:" + e.getMessage());
				}
			}
			
			@Override
			public void onFinish() {
				// No loading view was shown for this request, so there is nothing to hide here.
				super.onFinish();
			}
		});
	}
}
