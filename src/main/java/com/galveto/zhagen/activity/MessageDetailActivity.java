/*
 * Shows one message as a web page and lets the user share it to QQ, QQ Zone, Weibo, WeChat or
 * WeChat Moments. initView reads the message id, title, content, type and picture from the intent,
 * builds the page URL with the stored user id and loads it in a JavaScript-enabled WebView.
 * MyWebViewClient keeps navigation inside that WebView and records the last finished URL in
 * mMessageUrl, which is the link the share buttons send. The share panel mMessageShareLl is opened
 * by the title-bar share icon and hidden after any choice or by the back key, and share results
 * come back through MessageDetailPlatformActionListener as toasts.
 */
package com.galveto.zhagen.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.easemob.chatuidemo.App;
import com.example.zhagen.R;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.ShareUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 消息详情页
 *
 */
public class MessageDetailActivity extends HFBaseActivity implements View.OnClickListener {

    private static final String TAG = MessageDetailActivity.class.getSimpleName();

    /**
     * Appended to mMessageUrl only in the WeChat Moments share branch.
     */
    private String postData = "";
    private WebView webView = null;
    private LinearLayout mMessageShareLl;
    private String title;
    private String content;
    private String picUrl;
    private String uid = null;
    private String type;
    /**
     * Starts as the built detail URL and is overwritten by onPageFinished, so a share sends the
     * page loaded last, not necessarily the first one.
     */
    private String mMessageUrl;

    @Override
    public int layoutResID() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initView() {
        initNavigationBar(getString(R.string.title_msg_detail));//****动态详情页

        // ShareSDK is initialised here, before any share button can be pressed, because every
        // onClick share branch calls into it through ShareUtil.
        ShareSDK.initSDK(this);
        getRightImg(R.drawable.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimation();
            }
        });

        // A missing allid becomes 0; a missing type is written into the URL as the text null by
        // string concatenation, and the other extras are passed on to the share calls as they are.
        int id = getIntent().getIntExtra("allid", 0);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        type = getIntent().getStringExtra("type");
        Log.i(TAG, "title = " + title);
        Log.i(TAG, "content = " + content);
        picUrl = getIntent().getStringExtra("picUrl");

        //s=Message/messagedetail&id=文章id&uidd
        uid = "" + MyPerference.getUserId();

        webView = (WebView) findViewById(R.id.webview_msg_desc);
        mMessageShareLl = (LinearLayout) findViewById(R.id.ll_message_detail_request_share);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        initListener();

        // The query carries the message id, the user id under the key uidd and the type; for id 15
        // and user 7 it contains id=15&uidd=7&type= followed by the type.
        String url = "http://www.portal.example/portal.php?s=Message/messagedetail&id="+id+"&uidd="+uid+"&type="+type;
        mMessageUrl = url;
        Log.i(TAG, "onPage url is = " +url);
        webView.loadUrl(url);

        webView.setWebViewClient(new MyWebViewClient());

    }

    /**
     * Every share-panel control, the panel itself included, routes to this activity's onClick; the
     * panel id has no case there, so a click on its background falls to default and leaves the
     * panel open.
     */
    private void initListener() {
        mMessageShareLl.setOnClickListener(this);
        findViewById(R.id.ll_message_detail_request_share_qq).setOnClickListener(this);
        findViewById(R.id.ll_message_detail_request_share_qq_space).setOnClickListener(this);
        findViewById(R.id.ll_message_detail_request_share_sinaweibo).setOnClickListener(this);
        findViewById(R.id.ll_message_detail_request_share_wechat).setOnClickListener(this);
        findViewById(R.id.ll_message_detail_request_share_wechatmoments).setOnClickListener(this);
        findViewById(R.id.ll_message_detail_request_share_cencle).setOnClickListener(this);
    }

    /**
     * The activity finishes whenever it stops, including when a share client app comes to the
     * front, so returning lands on the previous screen.
     */
    protected void onStop() {
        super.onStop();
        finish();
    }

    protected void onDestroy() {
        // Blanks the page and its history, detaches the WebView from its parent and only then
        // destroys it, since WebView.destroy is meant for a view already removed from the
        // hierarchy; the field is nulled afterwards.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 根据用户动作来执行相应的分享或者取消操作
     */
    private class MessageDetailPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            // Each callback posts its toast through App.getInstance().runOnUiThread, so the toast
            // is shown on the UI thread whichever thread ShareSDK reports from.
            App.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("分享成功");
                }
            });
        }

        @Override
        public void onError(Platform platform, int action, final Throwable throwable) {
            App.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The error detail goes only to the log; the user sees a fixed failure toast.
                    Log.i("shareSdk", throwable.toString());
                    showToast("分享失败");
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

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        /**
         * Loading the URL into the same view and returning true keeps every link inside this
         * WebView instead of handing it to another app, and each hop becomes a history entry that
         * onKeyDown's goBack can step through.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * Updates mMessageUrl with each finished page's URL, so a share after navigating sends the
         * current page rather than the first detail URL.
         */
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPage is end = " + url);
            mMessageUrl = url;
        }

        /**
         * Defers to WebViewClient's default, which cancels the load on a certificate error.
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * 不同部分被点击的逻辑
     */
    @Override
    public void onClick(View v) {
        // Every share branch hides the panel with startEndAnimation; the QQ, QQ Zone, WeChat and
        // Moments branches also check that the client app is installed, but only after the share
        // call has started, so the check warns rather than blocks.
        switch (v.getId()) {
            case R.id.ll_message_detail_request_share_wechat://微信好友
                // WeChat friends and Moments both go through shareToWeiChat and differ only in the
                // platform name and Moments' appended postData; the logo bitmap is decoded again
                // on every click.
                ShareUtil.shareToWeiChat(mMessageUrl, title, content, picUrl,
                        BitmapFactory.decodeResource(getResources(), R.drawable.zhagen_logo), Wechat.NAME,
                        new MessageDetailPlatformActionListener());
                startEndAnimation();
                ShowWXDialog();
                break;
            case R.id.ll_message_detail_request_share_qq_space://QQ空间
                ShareUtil.shareToQQSpace(mMessageUrl, title, content, picUrl,
                        BitmapFactory.decodeResource(getResources(), R.drawable.zhagen_logo), QZone.NAME,
                        new MessageDetailPlatformActionListener());
                ShowQQDialog();
                startEndAnimation();
                break;
            case R.id.ll_message_detail_request_share_wechatmoments://微信朋友圈
                ShareUtil.shareToWeiChat(mMessageUrl + postData, title, content, picUrl,
                        BitmapFactory.decodeResource(getResources(), R.drawable.zhagen_logo), WechatMoments.NAME,
                        new MessageDetailPlatformActionListener());
                startEndAnimation();
                ShowWXDialog();
                break;
            case R.id.ll_message_detail_request_share_sinaweibo://新浪微博
                // Weibo gets only the title and picture URL, with no page link or content.
                ShareUtil.shareToSina(title, picUrl, new MessageDetailPlatformActionListener());
                startEndAnimation();
                break;
            case R.id.ll_message_detail_request_share_qq://QQ
                ShareUtil.shareToQQ(mMessageUrl, title, content, picUrl, BitmapFactory
                                .decodeResource(getResources(), R.drawable.zhagen_logo), QQ.NAME,
                        new MessageDetailPlatformActionListener());
                ShowQQDialog();
                startEndAnimation();
                break;
            case R.id.ll_message_detail_request_share_cencle://取消
                startEndAnimation();
                break;
            default:break;
        }
    }

    //判断手机是否装有QQ
    private void ShowQQDialog() {
        // Lists installed packages, including ones uninstalled with data kept
        // (GET_UNINSTALLED_PACKAGES), skips system apps and compares each label exactly with QQ;
        // the first match returns without a dialog, so a QQ client under any other label still
        // gets the dialog.
        boolean state = false;
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> listAppcations = pm.getInstalledApplications(
                PackageManager.GET_UNINSTALLED_PACKAGES);
        Collections.sort(listAppcations, new ApplicationInfo.DisplayNameComparator(pm));
        for (ApplicationInfo app : listAppcations) {
            // FLAG_SYSTEM is a single bit, so the masked value is either zero or the flag; only
            // non-system apps get past this test.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                if (app.loadLabel(pm).equals("QQ")) {
                    Log.e("gg", "装微信了");
                    return;
                }
            }
        }
        if (state == false) {
            //如果手机中没装qq客户端则提示安装。
            showDialogsTitle("温馨提示", "您的设备没有安装QQ");
        }
    }

    //判断手机是否装有微信
    private void ShowWXDialog() {
        // Same scan as ShowQQDialog, matching the WeChat label string instead.
        boolean state = false;
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> listAppcations = pm.getInstalledApplications(
                PackageManager.GET_UNINSTALLED_PACKAGES);
        Collections.sort(listAppcations, new ApplicationInfo.DisplayNameComparator(pm));
        for (ApplicationInfo app : listAppcations) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                if (app.loadLabel(pm).equals("微信")) {
                    Log.e("gg", "装微信了");
                    return;
                }

            }
        }
        if (state == false) {
            //如果手机中没装微信客户端则提示安装。
            showDialogsTitle("温馨提示", "您的设备没有安装微信");
        }

    }

    //点击空白处隐藏分享
    private void startEndAnimation() {
        // Slides the panel down by its own full height (Y from 0 to 1 relative to itself) over 300
        // ms, then marks it GONE so it no longer takes clicks or space.
        Animation top = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        top.setDuration(300);
        mMessageShareLl.startAnimation(top);
        mMessageShareLl.setVisibility(View.GONE);
    }


    //显示分享的View并设置动画
    private void startAnimation() {
        Animation top = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        top.setDuration(300);
        mMessageShareLl.setVisibility(View.VISIBLE);
    }

    /**
     * 点击返回键如果有分享显示则隐藏，否则返回到主页面
     */
    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in steps: an open share panel is closed first, otherwise the WebView
        // steps back through its history, and only when neither applies does the default handler
        // run; flag stays true to report the key consumed in the first two cases.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMessageShareLl.getVisibility() == View.VISIBLE) {
                startEndAnimation();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();//返回上个页面
                } else {
                    flag = super.onKeyDown(keyCode, event);
                }
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
