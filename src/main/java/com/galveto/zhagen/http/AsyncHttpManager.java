/*
 * Sends every request through one shared AsyncHttpClient. The overloads accept a Bundle, a
 * BaseRequest, any Object, a File or a JSON body, turn it into RequestParams or a JSON string, and
 * then pass it to the RequestParams-based get, post and Fpost. Each send resets the client headers
 * through HttpClientConfig.setHeader and resolves the relative path with getAbsoluteUrl, or with
 * getAbsoluteUrlF for Fpost. It also broadcasts a MAIN_ACTION Intent that says whether the device
 * has internet. Results and errors reach the caller only through its AsyncHttpResponseHandler.
 */
package com.galveto.zhagen.http;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.easemob.chatuidemo.App;
import com.google.gson.Gson;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.http.net.BaseRequest;
import com.galveto.zhagen.util.Engine;
import com.galveto.zhagen.util.MyPerference;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Set;

/**
 * All members are static, and the class is package-private, so code outside
 * com.galveto.zhagen.http cannot call it directly.
 */
class AsyncHttpManager {
	private static final String TAG = AsyncHttpManager.class.getSimpleName();
	/**
	 * One client is shared by every call, so the headers set by setHeader for one request stay on
	 * the client until the next send resets them.
	 */
	private static AsyncHttpClient client;

	static {
		// This runs once when the class loads, so the timeout from initHttpClient applies to every
		// request made through this class.
		client = new AsyncHttpClient();
		HttpClientConfig.initHttpClient(client);
	}

	/**
	 * Bundle values are flattened to strings by getParamsFrameBundle before the RequestParams
	 * overload sends them as query parameters.
	 */
	public static void get(String url, Bundle params,
			AsyncHttpResponseHandler responseHandler) {
		get(url, getParamsFrameBundle(params), responseHandler);
	}

	public static void post(String url, Bundle params,
			AsyncHttpResponseHandler responseHandler) {
		post(url, getParamsFrameBundle(params), responseHandler);
	}

	public static void post(String url, BaseRequest params,
			AsyncHttpResponseHandler responseHandler) {
		// ModelUtil.getRequestParamsFromObject turns the request object into form parameters,
		// which are then sent as an ordinary form post.
		RequestParams p = ModelUtil.getRequestParamsFromObject(params);
		post(url, p, responseHandler);
	}

	/**
	 * Sends the request object as a JSON body instead of form fields. Gson serializes params, the
	 * string is logged under the tag params Test, and client.postJson posts it with content type
	 * application/json and a null context.
	 */
	@SuppressWarnings("deprecation")
	public static void postJson(String url, BaseRequest params,
			AsyncHttpResponseHandler responseHandler) {
		Gson gson = new Gson();
		String entity = gson.toJson(params);
		Log.i("params Test",entity);
		HttpClientConfig.setHeader(client);
		Intent intent = new Intent(Constants.MAIN_ACTION);
	     // The request is sent whether or not hasInternet reports a connection. The extra only
	     // tells MAIN_ACTION receivers which state was seen, and a real failure still comes back
	     // through the handler.
	     if (!Engine.hasInternet(App.getContext())){
    	 intent.putExtra(Constants.MAIN_BUTTON_ID,Constants.MAIN_NETWORK_FALSE);
     }else{
    	 intent.putExtra(Constants.MAIN_BUTTON_ID,Constants.MAIN_NETWORK_TRUE);
     }	 
		App.getContext().sendBroadcast(intent);
		client.postJson(null, HttpClientConfig.getAbsoluteUrl(url), entity, "application/json", responseHandler);
	}

	/**
	 * Converts the object the same way as post(String, BaseRequest, ...), but sends through Fpost,
	 * whose URL comes from getAbsoluteUrlF.
	 */
	public static void Fpost(String url, BaseRequest params,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams p = ModelUtil.getRequestParamsFromObject(params);
		Fpost(url, p, responseHandler);
	}

	public static void postUid(String url, Object params,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams p = ModelUtil.getRequestParamsFromObject(params);
		// uid is added only when the stored user id is non-zero, so with an id of 0 only the
		// object's own fields are sent.
		if (MyPerference.getUserId() != 0) {
			p.put("uid", MyPerference.getUserId() + "");
		}
		post(url, p, responseHandler);
	}

	public static void post(String url, File file,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		try {
			// The file goes under the key imgUpload. RequestParams.put throws
			// FileNotFoundException when the file cannot be found.
			params.put("imgUpload", file);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
			// For a missing file, onFailure runs directly on the calling thread and nothing is
			// sent. The return stops post from running with empty params.
			responseHandler.onFailure(e, e.getMessage());
			return;
		}
		post(url, params, responseHandler);
	}

	/**
	 * This overload catches objects that are not a BaseRequest. Java picks the more specific
	 * BaseRequest or File overload whenever the argument's static type allows it.
	 */
	public static void post(String url, Object params,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams p = ModelUtil.getRequestParamsFromObject(params);
		post(url, p, responseHandler);
	}

	public static void get(String url, BaseRequest params,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams p = ModelUtil.getRequestParamsFromObject(params);
		get(url, p, responseHandler);
	}

	/**
	 * Copies each Bundle entry as a string through String.valueOf; for example, an Integer 5
	 * becomes "5" and a Boolean true becomes "true". A null value stays null, and a null Bundle
	 * gives empty params.
	 */
	public static RequestParams getParamsFrameBundle(Bundle b) {
		RequestParams rp = new RequestParams();
		if (b != null) {
			Set<String> set = b.keySet();
			for (String s : set) {
				Object o = b.get(s);
				String value = o != null ? String.valueOf(o) : null;
				rp.put(s, value);
			}
		}
		return rp;
	}

	/**
	 * Unlike the post variants, this broadcasts after client.get has queued the request, and it
	 * logs the absolute URL instead of the relative one.
	 */
	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		HttpClientConfig.setHeader(client);
		Intent intent = new Intent(Constants.MAIN_ACTION);
     if (!Engine.hasInternet(App.getContext())){
    	 intent.putExtra(Constants.MAIN_BUTTON_ID,Constants.MAIN_NETWORK_FALSE);
     }else{
    	 intent.putExtra(Constants.MAIN_BUTTON_ID,Constants.MAIN_NETWORK_TRUE);
     }
		client.get(HttpClientConfig.getAbsoluteUrl(url), params,
				responseHandler);
		App.getContext().sendBroadcast(intent);
		Log.e(TAG, "geturl:" + HttpClientConfig.getAbsoluteUrl(url));
	}

	/**
	 * Every form-post overload ends here. It logs the relative url and the params, then broadcasts
	 * the network state before queuing the request.
	 */
	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.e(TAG, "posturl:" + url);
		Log.e(TAG, "postparams:" + params);
		HttpClientConfig.setHeader(client);
		
		Intent intent = new Intent(Constants.MAIN_ACTION);
     if (!Engine.hasInternet(App.getContext())){
    	 intent.putExtra(Constants.MAIN_BUTTON_ID,Constants.MAIN_NETWORK_FALSE);
     }else{
    	 intent.putExtra(Constants.MAIN_BUTTON_ID,Constants.MAIN_NETWORK_TRUE);
     }
		
		App.getContext().sendBroadcast(intent);
		client.post(HttpClientConfig.getAbsoluteUrl(url), params,
				responseHandler);
		
	}
	
	/**
	 * Sends the params as a prebuilt entity from params.getEntity() with the caller's contentType,
	 * instead of leaving the form encoding to the client. The context is null.
	 */
	public static void post(String url, RequestParams params, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		Log.e(TAG, "posturl:" + url);
		Log.e(TAG, "postparams:" + params);
		HttpClientConfig.setHeader(client);

		
		Intent intent = new Intent(Constants.MAIN_ACTION);
     if (!Engine.hasInternet(App.getContext())){
    	 intent.putExtra(Constants.MAIN_BUTTON_ID,Constants.MAIN_NETWORK_FALSE);
     }else{
    	 intent.putExtra(Constants.MAIN_BUTTON_ID,Constants.MAIN_NETWORK_TRUE);
     }
		
		App.getContext().sendBroadcast(intent);
		client.post(null, HttpClientConfig.getAbsoluteUrl(url),params.getEntity(), contentType,
				responseHandler);
		
	}

	public static void Fpost(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.e(TAG, "posturl:" + url);
		Log.e(TAG, "postparams:" + params);
		HttpClientConfig.setHeader(client);
		//获取网络之前发送广播
		Intent intent = new Intent(Constants.MAIN_ACTION);
     if (!Engine.hasInternet(App.getContext())){
    	 intent.putExtra(Constants.MAIN_BUTTON_ID,Constants.MAIN_NETWORK_FALSE);
     }else{
    	 intent.putExtra(Constants.MAIN_BUTTON_ID,Constants.MAIN_NETWORK_TRUE);
     }
		
		App.getContext().sendBroadcast(intent);
		// getAbsoluteUrlF sends non-member paths to BASE_URL_F rather than BASE_URL. Paths
		// containing /member/ resolve the same way as in post.
		client.post(HttpClientConfig.getAbsoluteUrlF(url), params,
				responseHandler);

	}

}
