/*
 * Loads the user agreement into this screen's WebView: the server base address with
 * "Agreement/user" appended. A plain WebViewClient keeps links the user follows inside the view.
 */
package com.galveto.zhagen.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.zhagen.R;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.HttpClientConfig;

/**
 * Shows the user agreement page.
 */
public class DealAgreementActivity extends HFBaseActivity {

	@Override
	public int layoutResID() {
		return R.layout.activity_web_view;
	}

	@Override
	public void initView() {
		initNavigationBar("用户协议");
		WebView webView = (WebView) findViewById(R.id.webview_agreement);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(HttpClientConfig.BASE_URL_F + "Agreement/user");
	}
}
