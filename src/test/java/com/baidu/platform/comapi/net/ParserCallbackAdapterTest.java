/*
 * Checks ParserCallbackAdapter's two paths. A body passed to onSuccess goes through ResponseParser
 * and arrives at onResult as a JSONObject. A failure passed to onFailed arrives at onError as the
 * same constant. The callback only stores what it gets, so each test asserts that one field is set
 * and the other is still null.
 */
package com.baidu.platform.comapi.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baidu.mapapi.http.HttpClient;

import org.json.JSONObject;
import org.junit.Test;

public class ParserCallbackAdapterTest {
	private Object result;
	private HttpClient.HttpStateError error;

	/**
	 * JUnit makes a new instance for every test method, so each test has its own adapter and empty
	 * fields.
	 */
	private final ParserCallbackAdapter adapter = new ParserCallbackAdapter(new ResponseParser(),
			new ResponseParser.ResultCallback() {
				public void onResult(Object r) {
					result = r;
				}

				public void onError(HttpClient.HttpStateError e) {
					error = e;
				}
			});

	@Test
	public void aSuccessfulBodyReachesOnResultParsed() throws Exception {
		adapter.onSuccess("{\"status\":0,\"city\":\"北京\"}");

		assertEquals("北京", ((JSONObject) result).getString("city"));
		assertNull(error);
	}

	@Test
	public void aFailureReachesOnErrorAsItCame() {
		adapter.onFailed(HttpClient.HttpStateError.NETWORK_ERROR);

		assertSame(HttpClient.HttpStateError.NETWORK_ERROR, error);
		assertNull(result);
	}
}
