package com.baidu.mapapi.http;

// Stand-in for the Baidu map SDK's HTTP client types, written for this project: only the result
// callback and its error states that ParserCallbackAdapter uses.

public class HttpClient {
	public enum HttpStateError {
		NETWORK_ERROR
	}

	public static abstract class ProtoResultCallback {
		public abstract void onSuccess(String result);

		public abstract void onFailed(HttpStateError error);
	}
}
