/*
 * Settings screen that toggles push notifications through a server call, clears the image cache,
 * opens feedback and logs out. The push state arrives as the isPush extra and is kept in flag,
 * which picks the switch image in initView, the request sent by onClick and the branch taken when
 * the response from getIsPush arrives. getIsPush keeps its live handler in getAsynHandlerSwitch so
 * a newer request or onDestroy can cancel it. logout signs out of the chat client, then on success
 * resets stored user info and restarts at LoginAndRegisterActivity in a fresh task.
 */
package com.galveto.zhagen.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.App;
import com.example.zhagen.R;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.PushRequest;
import com.galveto.zhagen.service.SnatchSecretaryService;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.view.AlertDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置
 * 
 */
public class SettingActivity extends HFBaseActivity implements View.OnClickListener {
	
	private LinearLayout layout_set_clean; //清除缓存
	private LinearLayout layout_set_suggest;//意见反馈
	private ImageView img_btn_switch; //设置消息提醒 
	private Button btn_goback;
	private int flag=0;// 2表示关闭   1表示开启
	private MyPerference mp;
	private EMOptions chatOptions;
	/**
	 * Handler of the latest push request; set in onPreExecute and cancelled when it is replaced or
	 * in onDestroy.
	 */
	AsyncHttpResponseHandler getAsynHandlerSwitch;
	@Override
	public int layoutResID() {
		return R.layout.activity_setting;
	}
	

	@Override
	public void initView() {
		// A missing extra yields 0, which matches neither branch below, so the switch keeps its
		// layout image and a tap on it sends nothing.
		flag=getIntent().getIntExtra("isPush", 0);
		mp=new MyPerference(context);
		initNavigationBar(getString(R.string.tv_mine_setting));
		
		layout_set_clean=(LinearLayout)findViewById(R.id.layout_set_clean);
		layout_set_suggest=(LinearLayout)findViewById(R.id.layout_set_suggest);
		img_btn_switch=(ImageView)findViewById(R.id.img_btn_switch);
		btn_goback=(Button)findViewById(R.id.btn_goback);
		chatOptions=EMClient.getInstance().getOptions();
		if(flag==1){
			img_btn_switch.setImageResource(R.drawable.btn_switch_yes);
		}else if(flag==2){
			img_btn_switch.setImageResource(R.drawable.btn_switch_no);
		}
			
		img_btn_switch.setOnClickListener(this);
		layout_set_clean.setOnClickListener(this);
		layout_set_suggest.setOnClickListener(this);
		btn_goback.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_set_suggest: // 意见反馈
			Intent intentFeed=new Intent(SettingActivity.this,FeedActivity.class);
			startActivity(intentFeed);
			break;
		case R.id.img_btn_switch: // 消息提醒

			// Sends the opposite of the current state: flag 1 asks for 2, flag 2 asks for 1. flag
			// itself changes only after an accepted response.
			if(flag==1){
				getIsPush(new PushRequest(2), false);
			}else if(flag==2){
				getIsPush(new PushRequest(1), false);
			}
			break;
		case R.id.layout_set_clean: // 清除缓存
			// Confirmation dialog; only the positive button clears the ImageLoader memory and disc
			// caches, the negative one does nothing.
			new AlertDialog(context).builder().setTitle("\u63d0\u793a")
					.setMsg("\u60a8\u786e\u8ba4\u6e05\u9664\u6240\u6709\u7f13\u5b58\u6570\u636e\u5417").setPositiveButton("\u6e05\u9664", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageLoader.getInstance().clearMemoryCache();
							ImageLoader.getInstance().clearDiscCache();
							showToast("\u7f13\u5b58\u5df2\u6e05\u9664\uff01");
						}
					}).setNegativeButton("\u4e0d\u6e05\u9664", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
			break;
		case R.id.btn_goback: // 退出登录
			// With setCancelable(false) the dialog closes only through its buttons; confirming
			// runs logout and stops SnatchSecretaryService at once, without waiting for the logout
			// result.
			AlertDialog dialog=new AlertDialog(context).builder().setMsg("\u60a8\u786e\u5b9a\u8981\u9000\u51fa\u5417\uff1f")
					.setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							logout();
							// 退出登录停止消息提醒秘书
							Intent stopIntent = new Intent(SettingActivity.this,SnatchSecretaryService.class);
							stopService(stopIntent);
						}
					}).setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).setCancelable(false);
			dialog.show();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Posts the push setting and, on an accepted reply, flips flag, the stored HX_true preference,
	 * the chat SDK message notification setting and the switch image together. The loading view
	 * shown in onStart is hidden in onFinish.
	 */
	public void getIsPush(PushRequest request,final boolean isout) {
		 APIClient.getIsPush(request, new AsyncHttpResponseHandler() {
	             @Override
				public void onStart() {
	            	super.onStart();
	     	    	showLoadingView(true);
	            }
	             @Override
	              protected void onPreExecute() {
	            	 super.onPreExecute();
	            	// Calls cancle on the earlier request's handler before recording this one, so
	            	// only the newest handler is kept for onDestroy to cancel.
	            	if (getAsynHandlerSwitch != null) {
						getAsynHandlerSwitch.cancle();
					}
					getAsynHandlerSwitch = this;

	            }
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				BaseResponse pushResponse = null;
				try {
					Gson gson = new Gson();
					pushResponse = gson.fromJson(content, BaseResponse.class);
					Log.i("setting", content + "==content");
				} catch (Exception e) {
					showToast("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38\uff01");
				}
				// pushResponse stays null when parsing throws, so a bad body changes no state
				// beyond the toast.
				if (pushResponse != null) {
					int error = pushResponse.getError();
					// Errors 0, 1 and 2 all count as accepted. The branch follows flag at response
					// time, not the value sent: with flag 1 the switch turns off and flag becomes
					// 2; any other flag turns it on and sets 1.
					if (error == 0||error==2||error==1) {
						if(flag==1){
							mp.saveBoolean("HX_true", false);
							HXSDKHelper.getInstance().getModel().setSettingMsgNotification(false);
							img_btn_switch.setImageResource(R.drawable.btn_switch_no);
							showToast(pushResponse.getMsg());
							flag=2;
						}else{
							mp.saveBoolean("HX_true", true);
							HXSDKHelper.getInstance().getModel().setSettingMsgNotification(true);
							img_btn_switch.setImageResource(R.drawable.btn_switch_yes);
							showToast(pushResponse.getMsg());
							flag=1;
						}
					} else if (error == -200) {
						// Error -200 closes settings and opens LoginActivity; any other error code
						// changes nothing and shows no message.
						finish();
						Intent intent=new Intent(SettingActivity.this,LoginActivity.class);
						startActivity(intent);
					}
				}
			}
			
	             @Override
	            public void onFailure(Throwable error, String content) {
	            	super.onFailure(error, content);
	     			showToast("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff01");
	            }
	             
	             @Override
	            public void onFinish() {
	            	super.onFinish();
	     			hideLoadingView();
	            }
	          
		 });
	} 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
		// Cancels the last push request on teardown and clears the field so it is not cancelled
		// again.
		if (getAsynHandlerSwitch != null) {
			getAsynHandlerSwitch.cancle();
			getAsynHandlerSwitch = null;
		}
	}
	
	/** 退出登录操作 */
	public void logout() {
		// Either callback dismisses this dialog; onError leaves the user logged in on this screen.
		final ProgressDialog pd = new ProgressDialog(context);
		String st = getResources().getString(R.string.Are_logged_out);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		App.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				// The callback may arrive off the main thread, so dialog dismissal and the
				// activity start are posted to it.
				SettingActivity.this.context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						// Clears the push alias, then rewrites saved user info keeping only name,
						// phone and icon URL from preferences, with 0 and nulls for the rest.
						App.getInstance().setAlias("");
						MyPerference.setUserInfoSave(mp.getString("userName", null),
								mp.getString("phoneNum", null), 0, null,
								mp.getString("uIconUrl", null), null, null);
						Intent intent = new Intent(SettingActivity.this, LoginAndRegisterActivity.class);
						// NEW_TASK with CLEAR_TASK removes this screen and every activity beneath
						// it, so Back cannot return to the logged-in screens.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				SettingActivity.this.context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						showToast("\u9000\u51fa\u767b\u5f55\u5931\u8d25");
					}
				});
			}
		});
	}
}
