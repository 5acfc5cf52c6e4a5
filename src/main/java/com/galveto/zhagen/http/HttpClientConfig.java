/*
 * Holds the server base addresses and the settings for the shared AsyncHttpClient, and maps
 * relative request paths to absolute URLs for AsyncHttpManager.
 */
package com.galveto.zhagen.http;

import com.loopj.android.http.AsyncHttpClient;

public class HttpClientConfig {
	public static final String base_url = "http://www.service.example/agent.php?";
	public static final String BASE_URL = "http://www.service.example/main.php?s=";
	public static final String BASE_URL_F = "http://www.service.example/index.php?s=";

	public static final String NEW_HOUSE_BASE_URL = "http://newhouse.example";
	public static final String NEW_HOUSE_RES_BASE_URL = "http://newhouse-res.example/";
	public static final String NEW_HOUSE_SEC_RES_URL= "http://sec-res.example/";

	public static final String picUpload = "http://upload.example/upload";

	public static void initHttpClient(AsyncHttpClient client) {
		// setTimeout takes milliseconds, so requests time out after 40 seconds.
		client.setTimeout(40000);
	}

	public static void setHeader(AsyncHttpClient client) {
		// This is called before every send. cleanHeader runs first, then a single UserAgent header
		// with the value android is added.
		client.cleanHeader();
		client.addHeader("UserAgent", "android");

	}

	public static String getAbsoluteUrl(String relativeUrl) {
		// The checks run in order. Any path containing /member/ is appended to NEW_HOUSE_BASE_URL,
		// and exactly Upload/upload returns picUpload with nothing appended. Anything else, for
		// example User/info, is appended to the end of BASE_URL. A null path throws
		// NullPointerException.
		if (relativeUrl.contains("/member/")) {
			return HttpClientConfig.NEW_HOUSE_BASE_URL + relativeUrl;
		} else if (relativeUrl.equals("Upload/upload")) {
			return picUpload;
		} else {
			return HttpClientConfig.BASE_URL + relativeUrl;
		}
	}

	public static String getAbsoluteUrlF(String relativeUrl) {
		// Applies the same rule without the upload case, falling back to BASE_URL_F.
		if (relativeUrl.contains("/member/")) {
			return HttpClientConfig.NEW_HOUSE_BASE_URL + relativeUrl;
		} else {
			return HttpClientConfig.BASE_URL_F + relativeUrl;
		}
	}
}
