/*
 * Shows an invitation screen with two QR-code cards and a slide-up share panel, so the signed-in
 * user can invite either of two audiences. initView wires the listeners and calls
 * getCodeImageFang(0), which fetches both QR URLs, stores them in MyPerference and paints both
 * thumbnails. Tapping a thumbnail zooms its code into code_big, or fetches first while its URL is
 * still empty. Tapping a card sets flag to 1 or 2 and slides up the panel, whose buttons pick the
 * register URL and texts by flag. The dark overlay `black` serves both the zoomed code and the
 * panel, and isShard tells its touch handler which one to close.
 */
package com.galveto.zhagen.activity;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.easemob.chatuidemo.App;
import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.CodeImageResponse;
import com.galveto.zhagen.http.net.CodeRequest;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.ShareUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 邀请界面
 * 
 */
public class RequestActivity extends HFBaseActivity implements View.OnClickListener {
	/**
	 * Tapping layout_zhagen sets flag 1 and tapping layout_houseman sets flag 2 before the share
	 * panel slides up.
	 */
	private RelativeLayout layout_zhagen, layout_houseman;
	private ImageView code_zhagen, code_houseman, code_big;
	private MyPerference mp;
	/**
	 * code_url_fang comes from getAqrcodeurl and code_url_zha from getUqrcodeurl; both stay null
	 * until the first successful fetch, and a thumbnail tap zooms only when its URL is non-empty.
	 */
	private String code_url_fang, code_url_zha;
	/**
	 * Share buttons test only flag == 1; any other value, including the initial 0, takes the F_
	 * texts and the agent.php register URL.
	 */
	private int flag;
	/**
	 * Holds the most recent code-image handler; each new request calls cancle on the previous one
	 * before taking its place.
	 */
	private AsyncHttpResponseHandler getAsynHandlerCodeImage;
	private Dialog mProgressDialog;
	private LinearLayout llShare;

	private View black;

	/**
	 * True while the share panel is the open overlay, false while the zoomed code is shown; read
	 * by the touch listener on black.
	 */
	private boolean isShard;

	/**
	 * The share cases cut sharingContent to its first 250 characters plus "..." once it is longer
	 * than 250; uid is appended to every register URL.
	 */
	private String sharingContent = "", uid = null;

	/**
	 * S_title and S_content go with the user.php register URL when flag is 1; F_title and
	 * F_content are used otherwise.
	 */
	private String S_title = "厉害了我的房，扎根绿色租房季，靠谱租房，您还等什么呢？";

	private String S_content = "厉害了我的房，扎根绿色租房季，靠谱租房，您还等什么呢？";

	private String F_title = "免费发房端口，最酷炫的“上户神器”，和万千经纪人一起加入吧！";
	private String F_content = "免费发房端口，最酷炫的“上户神器”，和万千经纪人一起加入吧！";

	@Override
	public int layoutResID() {
		return R.layout.activity_request;
	}

	@Override
	public void initView() {
		initNavigationBar("邀请");
		// ShareSDK is initialised here so the ShareUtil calls made later from the share panel have
		// it ready.
		ShareSDK.initSDK(this);
		mp = MyPerference.getInstance(this);
		// String concatenation yields text even when getUserId returns a numeric value, so uid is
		// set from here on.
		uid = mp.getUserId() + "";
		Log.i("gg", "uid=" + uid);
		layout_zhagen = (RelativeLayout) findViewById(R.id.layout_request_zhagen);
		layout_houseman = (RelativeLayout) findViewById(R.id.layout_request_houseman);
		code_zhagen = (ImageView) findViewById(R.id.act_request_zhagen_code);
		code_houseman = (ImageView) findViewById(R.id.act_request_houseman_code);
		code_big = (ImageView) findViewById(R.id.code_image_big);
		layout_zhagen.setOnClickListener(this);
		layout_houseman.setOnClickListener(this);
		code_zhagen.setOnClickListener(this);
		code_houseman.setOnClickListener(this);
		// code_big consumes every touch by returning true, and ACTION_DOWN alone shrinks and hides
		// it.
		code_big.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// 响应事件
					scaleAnimationEnd();
					break;
				default:
					break;
				}
				return true;
			}
		});

		// 初始化分享面板的控件
		llShare = (LinearLayout) findViewById(R.id.request_share);
		findViewById(R.id.request_share_sinaweibo).setOnClickListener(this);
		findViewById(R.id.request_share_wechat).setOnClickListener(this);
		findViewById(R.id.request_share_wechatmoments).setOnClickListener(this);
		findViewById(R.id.request_share_qq).setOnClickListener(this);
		findViewById(R.id.request_share_qq_space).setOnClickListener(this);
		findViewById(R.id.request_share_cencle).setOnClickListener(this);
		black = findViewById(R.id.request_black);
		black.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 如果分享面板是打开的则执行分享面板向下的动画并把黑色背景设为不可见
					// 否则执行二维码缩小动画
					if (isShard) {
						startEndAnimation();
					} else {
						scaleAnimationEnd();
					}
					break;

				default:
					break;
				}
				return true;
			}
		});
		// ishave 0 only fills the two thumbnails after the fetch; nothing is zoomed.
		getCodeImageFang(0);
	}

	@Override
	public void onClick(View v) {
		if (uid != null) {
			switch (v.getId()) {
			case R.id.layout_request_zhagen:
				isShard = true;
				flag = 1;
				// Moves the panel from one own-height below its place up to rest in 300 ms; it is
				// made visible right after starting, so it appears while sliding.
				TranslateAnimation animation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
				animation.setDuration(300);
				llShare.startAnimation(animation);
				llShare.setVisibility(View.VISIBLE);
				black.setVisibility(View.VISIBLE);
				break;
			case R.id.layout_request_houseman:
				isShard = true;
				flag = 2;
				TranslateAnimation animation1 = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
				animation1.setDuration(300);
				llShare.startAnimation(animation1);
				llShare.setVisibility(View.VISIBLE);
				black.setVisibility(View.VISIBLE);
				break;
			case R.id.act_request_zhagen_code:
				isShard = false;
				// The image shown comes from the "codeURLzha" preference, which getCodeImageFang
				// saves with the same value as code_url_zha; with no URL yet it fetches with
				// ishave 1, which zooms once the reply arrives.
				if (!TextUtils.isEmpty(code_url_zha)) {
					ImageLoader.getInstance().displayImage(mp.getString("codeURLzha", null), code_big);
					startAnmation();
				} else {
					getCodeImageFang(1);
				}
				break;
			case R.id.act_request_houseman_code:
				isShard = false;
				if (!TextUtils.isEmpty(code_url_fang)) {
					ImageLoader.getInstance().displayImage(mp.getString("codeURLfang", null), code_big);
					startAnmation();
				} else {
					getCodeImageFang(2);
				}
				break;
			case R.id.request_share_sinaweibo:
				// 新浪分享
				if (flag == 1) {
					// Sina receives the title and register URL joined by ":" as one text, with an
					// empty second argument.
					ShareUtil.shareToSina(S_title + ":" + "http://www.rental-share.example/user.php?s=/Download/register/uid/" + uid, "",
							new MyPlatformActionListener());
				} else {
					ShareUtil.shareToSina(F_title + ":" + "http://www.rental-share.example/agent.php?s=/Download/register/uid/" + uid, "",
							new MyPlatformActionListener());
				}
				// The panel closes as soon as the share is handed off; the outcome is reported
				// later through MyPlatformActionListener.
				startEndAnimation();
				break;
			case R.id.request_share_wechat:
				// 微信好友分享
				if (sharingContent.length() > 250) {
					sharingContent = sharingContent.substring(0, 250) + "...";
				}
				Log.e("gg", "shareToWeiChat:::" + code_url_zha + "---");
				if (flag == 1) {
					ShareUtil.shareToWeiChat("http://www.rental-share.example/user.php?s=/Download/register/uid/" + uid, S_title, S_content, "",
							BitmapFactory.decodeResource(getResources(), R.drawable.zhagen_logo), Wechat.NAME, new MyPlatformActionListener());
				} else {
					ShareUtil.shareToWeiChat("http://www.rental-share.example/agent.php?s=/Download/register/uid/" + uid, F_title, F_content, "",
							BitmapFactory.decodeResource(getResources(), R.drawable.zhagen_logo), Wechat.NAME, new MyPlatformActionListener());

				}
				startEndAnimation();
				// Runs after the share call and only shows a hint when no matching WeChat app is
				// found.
				ShowWXDialog();
				break;
			case R.id.request_share_wechatmoments:
				// 微信朋友圈分享
				if (sharingContent.length() > 250) {
					sharingContent = sharingContent.substring(0, 250) + "...";
				}
				if (flag == 1) {
					ShareUtil.shareToWeiChat("http://www.rental-share.example/user.php?s=/Download/register/uid/" + uid, S_title, S_content, "",
							BitmapFactory.decodeResource(getResources(), R.drawable.zhagen_logo), WechatMoments.NAME, new MyPlatformActionListener());
				} else {
					ShareUtil.shareToWeiChat("http://www.rental-share.example/agent.php?s=/Download/register/uid/" + uid, F_title, F_content, "",
							BitmapFactory.decodeResource(getResources(), R.drawable.zhagen_logo), WechatMoments.NAME, new MyPlatformActionListener());
				}
				startEndAnimation();
				ShowWXDialog();
				break;
			case R.id.request_share_qq:
				// QQ好友分享
				if (sharingContent.length() > 250) {
					sharingContent = sharingContent.substring(0, 250) + "...";
				}
				if (flag == 1) {
					ShareUtil.shareToQQ("http://www.rental-share.example/user.php?s=/Download/register/uid/" + uid, S_title, S_content, "",
							BitmapFactory.decodeResource(getResources(), R.drawable.zhagen_logo), QQ.NAME, new MyPlatformActionListener());
				} else {
					ShareUtil.shareToQQ("http://www.rental-share.example/agent.php?s=/Download/register/uid/" + uid, F_title, F_content, "",
							BitmapFactory.decodeResource(getResources(), R.drawable.zhagen_logo), QQ.NAME, new MyPlatformActionListener());
				}
				// The QQ cases do not call startEndAnimation, so the panel stays open until
				// cancel, the back key or an overlay tap.
				ShowQQDialog();
				break;
			case R.id.request_share_qq_space:
				// QQ空间分享
				if (sharingContent.length() > 250) {
					sharingContent = sharingContent.substring(0, 250) + "...";
				}
				if (flag == 1) {
					ShareUtil.shareToQQSpace("http://www.rental-share.example/user.php?s=/Download/register/uid/" + uid, S_title, S_content, "",
							BitmapFactory.decodeResource(getResources(), R.drawable.zhagen_logo), QZone.NAME, new MyPlatformActionListener());
				} else {
					ShareUtil.shareToQQSpace("http://www.rental-share.example/agent.php?s=/Download/register/uid/" + uid, F_title, F_content, "",
							BitmapFactory.decodeResource(getResources(), R.drawable.zhagen_logo), QZone.NAME, new MyPlatformActionListener());
				}
				ShowQQDialog();
				break;
			case R.id.request_share_cencle:
				// 取消分享
				startEndAnimation();
				break;
			}
		}

	}

	/**
	 * Grows code_big from zero to full size around its centre in 300 ms and shows the overlay;
	 * callers set isShard to false first so an overlay tap shrinks it again.
	 */
	private void startAnmation() {
		ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		code_big.startAnimation(animation);
		code_big.setVisibility(View.VISIBLE);
		black.setVisibility(View.VISIBLE);
	}

	/**
	 * Lists installed apps sorted by display name, skips those flagged FLAG_SYSTEM and returns
	 * silently at the first whose label equals "微信"; otherwise it shows the hint dialog. Matching
	 * is by exact label text, not package name.
	 */
	private void ShowWXDialog() {
		final PackageManager pm = getPackageManager();
		List<ApplicationInfo> listAppcations = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		Collections.sort(listAppcations, new ApplicationInfo.DisplayNameComparator(pm));
		boolean state = false;
		for (ApplicationInfo app : listAppcations) {
			// 非系统应用
			if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				if (app.loadLabel(pm).equals("微信")) {
					Log.e("gg", "装微信了");
					return;
				}
			}
		}
		if (!state) {
			showDialogsTitle("温馨提示", "您的设备没有安装微信");
		}

	}

	/**
	 * Same scan as ShowWXDialog, matching the label "QQ" and showing the QQ hint when none is
	 * found.
	 */
	private void ShowQQDialog() {
		final PackageManager pm = getPackageManager();
		List<ApplicationInfo> listAppcations = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		Collections.sort(listAppcations, new ApplicationInfo.DisplayNameComparator(pm));
		boolean state = false;
		for (ApplicationInfo app : listAppcations) {
			// 非系统应用
			if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				if (app.loadLabel(pm).equals("QQ")) {
					Log.e("gg", "装QQ了");
					return;
				}
			}
		}
		if (!state) {
			showDialogsTitle("温馨提示", "您的设备没有安装QQ");
		}

	}

	/**
	 * @function 获取二维码
	 */
	public void getCodeImageFang(final int ishave) {
		CodeRequest request = new CodeRequest();
		request.setState("2");
		request.setId(mp.getUserId() + "");
		APIClient.getCodeImageFang(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				Log.i("gg", "start");
				showLoadingView(true);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Log.i("gg", "............");
				if (getAsynHandlerCodeImage != null) {
					getAsynHandlerCodeImage.cancle();
				}
				getAsynHandlerCodeImage = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.i("gg", "res==" + content);
				CodeImageResponse response = null;
				try {
					// 校验返回内容是否为合法 JSON
					new JSONObject(content);
					Gson gson = new Gson();
					response = gson.fromJson(content, CodeImageResponse.class);
				} catch (Exception e) {
					showToast("数据错误");
					Log.e("gg", "数据错误" + e.getMessage());
				}
				if (response != null) {
					// An error value of 0 means success; any other value shows the server's msg in
					// a dialog.
					if (response.getError() == 0) {
						code_url_fang = response.getAqrcodeurl();
						code_url_zha = response.getUqrcodeurl();
						Log.i("gg", "url===" + code_url_fang);
						// Saved so thumbnail taps can later read the same URLs from MyPerference.
						mp.saveString("codeURLfang", code_url_fang);
						mp.saveString("codeURLzha", code_url_zha);
						if (ishave == 1) {
							ImageLoader.getInstance().displayImage(mp.getString("codeURLfang", null), code_houseman);
							ImageLoader.getInstance().displayImage(mp.getString("codeURLzha", null), code_big);
							startAnmation();
						} else if (ishave == 2) {
							ImageLoader.getInstance().displayImage(mp.getString("codeURLzha", null), code_zhagen);
							ImageLoader.getInstance().displayImage(mp.getString("codeURLfang", null), code_big);
							startAnmation();
						}
						// Runs for every ishave value, so both thumbnails always show the newly
						// fetched URLs.
						ImageLoader.getInstance().displayImage(mp.getString("codeURLzha", null), code_zhagen);
						ImageLoader.getInstance().displayImage(mp.getString("codeURLfang", null), code_houseman);
					} else {
						showDialogs(response.getMsg());
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Log.i("gg", "cuowu==" + content);
				hideLoadingView();
			};

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish hides the loading view whatever the outcome, so the success path needs
				// no call of its own.
				hideLoadingView();
			}
		});
	}

	/**
	 * 分享面板收起动画
	 */
	private void startEndAnimation() {
		// Slides the panel from rest down by its own height in 300 ms; both views are set GONE
		// right after the start.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setDuration(300);
		llShare.startAnimation(animation);
		black.setVisibility(View.GONE);
		llShare.setVisibility(View.GONE);
	}

	/**
	 * 二维码缩小动画
	 */
	private void scaleAnimationEnd() {
		// Reverses startAnmation, shrinking code_big to its centre before hiding it and the
		// overlay.
		ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		code_big.startAnimation(animation);
		code_big.setVisibility(View.GONE);
		black.setVisibility(View.GONE);
	}

	/**
	 * Each callback posts its toast through App.getInstance().runOnUiThread, so the toast is shown
	 * on the UI thread whichever thread calls it.
	 */
	class MyPlatformActionListener implements PlatformActionListener {
		@Override
		public void onError(Platform platform, int action, final Throwable throwable) {
			App.getInstance().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.i("shareSdk", throwable.toString());
					showToast("分享失败");
				}
			});

		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
			App.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast("分享成功");
				}
			});
		}

		@Override
		public void onCancel(Platform platform, int action) {
			App.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast("分享取消");
				}
			});
		}
	}

	/**
	 * 实体键监听，修改返回键响应事件，分享面板关闭
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes an open panel and consumes the key; a zoomed code is not checked here,
			// so back then goes to the superclass.
			if (llShare.getVisibility() == View.VISIBLE) {
				startEndAnimation();
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
};
