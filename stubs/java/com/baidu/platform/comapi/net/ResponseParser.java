package com.baidu.platform.comapi.net;

// Stand-in for the Baidu map SDK's response parser, written for this project: it parses a response
// body as a JSON object for ParserCallbackAdapter.

import com.baidu.mapapi.http.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
	public interface ResultCallback {
		void onResult(Object result);

		void onError(HttpClient.HttpStateError error);
	}

	/** The body as a JSON object, or null when it is not one. */
	Object parse(String body) {
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			return null;
		}
	}
}
