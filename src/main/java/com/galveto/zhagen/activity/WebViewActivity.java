/*
 * Title and page both follow the key: the page loaded is the server base address, then
 * "Agreement/", then the key itself.
 */
package com.galveto.zhagen.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.zhagen.R;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.HttpClientConfig;

/**
 * Shows an agreement page. The "url" extra is a key, not an address: "pay" is the payment
 * agreement, "back" the refund agreement.
 */
public class WebViewActivity extends HFBaseActivity {

	@Override
	public int layoutResID() {
		return R.layout.activity_web_view;
	}

	@Override
	public void initView() {
		String url = getIntent().getStringExtra("url");
		// Any key other than "back", including a missing one, gets the payment title.
		if ("back".equals(url)) {
			initNavigationBar("退款协议");
		} else {
			initNavigationBar("支付协议");
		}
		WebView webView = (WebView) findViewById(R.id.webview_agreement);
		// Links open inside this page rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(HttpClientConfig.BASE_URL_F + "Agreement/" + url);
	}
}
