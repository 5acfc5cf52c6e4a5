/*
 * Shows the signed-in user's profile header (icon, phone, name) and a menu list that opens other
 * screens. The header first shows values cached in MyPerference, and every onResume re-fetches the
 * profile through APIClient. The reply overwrites both the cache and the header views when values
 * changed. Tapping the icon opens MineInfoNotityActivity with the current mineInfo under request
 * code 12, and onActivityResult reloads the icon when that screen reports a change. The last
 * server reply fills mineInfo and isPush, and getAsynHandlerMineInfo tracks the request in flight.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.adapter.MineAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseUserIdRequest;
import com.galveto.zhagen.http.net.MineInfoResponse;
import com.galveto.zhagen.modle.MineInfoBean;
import com.galveto.zhagen.util.EmptyUtil;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.view.PullToZoomListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MineHomeActivity extends HFBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout layout_setting, layout_about_zhagen, layout_request,layout_message;
	private ImageView img_back, img_mine_headview;
	private TextView tv_mine_name, tv_mine_tel;
	/**
	 * Starts as an empty bean, so tapping the icon before the first reply still passes a non-null
	 * object to the edit screen.
	 */
	private MineInfoBean mineInfo = new MineInfoBean();
	private MyPerference mp;
	private PullToZoomListView mListView;
	/**
	 * Handler of the latest profile request, kept so a newer request or onDestroy can cancel it.
	 */
	private AsyncHttpResponseHandler getAsynHandlerMineInfo;
	/**
	 * Push setting from the last server reply, forwarded to the settings screen; it stays 0 until
	 * a reply arrives.
	 */
	private int isPush=0;
	private MineAdapter adapter;

	@Override
	public int layoutResID() {
		return R.layout.activity_minehome;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so changes made in other screens appear when the user returns
		// here.
		BaseUserIdRequest getMineinfo = new BaseUserIdRequest();
		getMineInfo(getMineinfo);
	}

	@Override
	public void initView() {
		hideTitle();
		mp = new MyPerference(this);
		mListView = (PullToZoomListView) findViewById(R.id.pull_listview);
		RelativeLayout hearderViewLayout = (RelativeLayout) LayoutInflater
				.from(this).inflate(R.layout.item_headview, null);
		// The header takes list position 0, so adapter rows are reported from position 1 in
		// onItemClick.
		mListView.addHeaderView(hearderViewLayout);

		img_back = (ImageView) hearderViewLayout.findViewById(R.id.img_back);
		 tv_mine_tel= (TextView) hearderViewLayout.findViewById(R.id.tv_mine_tel);
		 tv_mine_name= (TextView) hearderViewLayout.findViewById(R.id.tv_mine_name);
		img_mine_headview = (ImageView) hearderViewLayout.findViewById(R.id.img_mine_headview);
		// Cached values show at once while the server request runs; with nothing saved, the
		// lookups return null.
		ImageLoader.getInstance().displayImage(mp.getString("uIconUrl", null),
				img_mine_headview);
		 tv_mine_tel.setText(mp.getString("phoneNum", null));
		 tv_mine_name.setText(mp.getString("userName", null));
		adapter =new MineAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		img_mine_headview.setOnClickListener(this);
		img_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// The null event is never read, because onKeyDown only uses the key code for the back
			// key.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case R.id.img_mine_headview:
			Intent intentPhone=new Intent(MineHomeActivity.this,MineInfoNotityActivity.class);
			intentPhone.putExtra("mineInfo",mineInfo);
			// Request code 12 is the value onActivityResult checks before reloading the icon.
			startActivityForResult(intentPhone,12);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, so menu rows map from 1 to 9; for example, position 9 opens
		// settings with the current isPush.
		switch (position) {
			case 1:
				Intent intent =new Intent(MineHomeActivity.this, ChenJiaoActivity.class);
				startActivity(intent);
			break;
			case 2:
				final Intent intentCollect = new Intent(MineHomeActivity.this, MineCollectionActivity.class);
				startActivity(intentCollect);
				break;
			case 3:
				Intent intentBuy=new Intent(MineHomeActivity.this, BuyIntentActivity.class);
				startActivity(intentBuy);
				break;
			case 4:
				Intent intentCoupon=new Intent(MineHomeActivity.this,MyCouponActivity.class);
				startActivity(intentCoupon);
                break;
			case 5:
				startActivity(new Intent(MineHomeActivity.this,MyOrderActivity.class));
                break;
			case 6:
				startActivity(new Intent(MineHomeActivity.this,QRScanActivity.class));

				break;
			case 7:
				startActivity(new Intent(MineHomeActivity.this, RequestActivity.class));

				break;
			case 8:
				Intent intentAbout = new Intent(MineHomeActivity.this,
						AboutAppActivity.class);
				startActivity(intentAbout);
				break;
			case 9:
				Intent intentSet = new Intent(MineHomeActivity.this,
						SettingActivity.class);
				intentSet.putExtra("isPush",isPush);
				startActivity(intentSet);
				break;
		}
	}
	/**
	 * 获取我的信息接口
	 *
	 * @param request
	 */
	public void getMineInfo(final BaseUserIdRequest request) {
		APIClient.getMineInfo(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Cancels any earlier request still running, so only the newest reply updates the
				// views.
				if (getAsynHandlerMineInfo != null) {
					getAsynHandlerMineInfo.cancle();
				}
				getAsynHandlerMineInfo = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.i("dayingduoshao", "onSuccess: " + content.toString());
				MineInfoResponse response = null;
				try {
					Gson gson = new Gson();
					response = gson.fromJson(content,
							MineInfoResponse.class);
				} catch (Exception e) {
					Toast.makeText(MineHomeActivity.this, "网络请求异常！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Only an error code of 0 counts as success; a null or nonzero response is ignored
				// without any message.
				if (response != null && response.getError() == 0) {
					mineInfo=response.getUservo();
					try{
						if(!EmptyUtil.isEmpty(mineInfo.getTel())){
							// Preferences are written only when the server phone differs from the
							// stored one; an empty server value leaves the shown phone unchanged.
							if(!mineInfo.getTel().equals(MyPerference.getUserTel())){
								mp.saveString("phoneNum",mineInfo.getTel());
								MyPerference.setUserTel(mineInfo.getTel());
							}
						  tv_mine_tel.setText(MyPerference.getUserTel());
						}
						if(!EmptyUtil.isEmpty(mineInfo.getUsername())){
							if(!mineInfo.getUsername().equals(MyPerference.getUserName())){
								mp.saveString("userName",mineInfo.getUsername());
								MyPerference.setUserName(mineInfo.getUsername());
							}
							tv_mine_name.setText(MyPerference.getUserName());
						}
						isPush=mineInfo.getIspush();
						//获取头像
						if(mineInfo.getUserheaderimg().equals(mp.getString("uIconUrl",null))){
							ImageLoader.getInstance().displayImage(mineInfo.getUserheaderimg(),img_mine_headview);
                        }else{
							MyPerference.setIconUrl(mineInfo.getUserheaderimg());
							mp.saveString("uIconUrl",mineInfo.getUserheaderimg());
							ImageLoader.getInstance().displayImage(mineInfo.getUserheaderimg(),img_mine_headview);
						}
					}catch (Exception e){

					}
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(MineHomeActivity.this, "网络请求失败！",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps a late reply from updating views of a destroyed screen.
		if (getAsynHandlerMineInfo != null) {
			getAsynHandlerMineInfo.cancle();
			getAsynHandlerMineInfo = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			// Returning false after onBackPressed lets the header's back button and the hardware
			// back key share one path.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		// The icon is read from preferences rather than from data, so the edit screen must have
		// saved the new URL under uIconUrl first.
		if(requestCode==12&&resultCode==MineInfoNotityActivity.FLAG_NOTIFY_MINEINFO){
			ImageLoader.getInstance().displayImage(mp.getString("uIconUrl",null),img_mine_headview);
		}
		super.onActivityResult(requestCode,resultCode,data);
	}
}
