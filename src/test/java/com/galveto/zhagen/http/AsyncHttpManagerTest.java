/*
 * Checks how AsyncHttpManager forms GET, form POST, JSON POST and multipart upload requests, and
 * how replies and refused connections reach a response handler. A JDK HttpServer on a free
 * loopback port records the method, URI, Content-Type and body of the last request and answers
 * with REPLY. The JVM's http.proxyHost and http.proxyPort properties point at that server, so
 * requests for the app's absolute URLs arrive there and the recorded URI is the full URL. Each
 * test starts a request, then await pumps the main looper until the Recorder's onFinish has run.
 * After each test the server stops and both proxy properties are set back as they were.
 */
package com.galveto.zhagen.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;

import com.galveto.zhagen.http.net.TakeCouponRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;

/** Requests made through AsyncHttpManager reach a local server standing in for the app's hosts. */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpManagerTest {
	private static final String REPLY = "{\"error\":0,\"msg\":\"好\"}";
	private HttpServer server;
	/**
	 * Volatile because the server's handler thread writes these and the test thread reads them.
	 */
	private volatile String uri, method, contentType, body;
	private String oldHost, oldPort;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port; backlog 0 leaves the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				method = ex.getRequestMethod();
				uri = ex.getRequestURI().toString();
				contentType = ex.getRequestHeaders().getFirst("Content-Type");
				// The request body is read in full before the reply is sent.
				body = new String(readAll(ex.getRequestBody()), "UTF-8");
				byte[] out = REPLY.getBytes("UTF-8");
				// The reply length is sent up front, so the response is not chunked.
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		// The previous proxy settings are saved so stopServer can restore them.
		oldHost = System.getProperty("http.proxyHost");
		oldPort = System.getProperty("http.proxyPort");
		useProxyPort(server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
		restore("http.proxyHost", oldHost);
		restore("http.proxyPort", oldPort);
	}

	@Test
	public void getPutsTheParamsInTheQueryAndHandsTheBodyToTheMainThread() {
		Bundle params = new Bundle();
		params.putInt("p", 2);
		Recorder r = new Recorder();
		// The path already carries a query part, and the expected URI shows p=2 appended after
		// uid=7 with an ampersand.
		AsyncHttpManager.get("MyCoupon/couponList&uid=7", params, r);
		await(r);

		assertEquals("GET", method);
		assertEquals("http://www.service.example/main.php?s=MyCoupon/couponList&uid=7&p=2", uri);
		assertEquals(REPLY, r.content);
		// onSuccess ran on the main looper, which await idles while it waits.
		assertTrue(r.onMainThread);
	}

	@Test
	public void postSendsTheParamsAsAForm() throws Exception {
		Bundle params = new Bundle();
		params.putString("content", "房子很好");
		Recorder r = new Recorder();
		AsyncHttpManager.post("Feedback/add", params, r);
		await(r);

		assertEquals("POST", method);
		assertEquals("http://www.service.example/main.php?s=Feedback/add", uri);
		assertEquals("application/x-www-form-urlencoded", contentType);
		// The body arrives URL-encoded, so it is decoded before being compared.
		assertEquals("content=房子很好", URLDecoder.decode(body, "UTF-8"));
		assertEquals(REPLY, r.content);
	}

	@Test
	public void postJsonSendsTheRequestAsJson() throws Exception {
		Recorder r = new Recorder();
		AsyncHttpManager.postJson("RentOrder/aliPay", new TakeCouponRequest("b1", "h2", "c3", 4, 5), r);
		await(r);

		assertEquals("application/json", contentType);
		JSONObject json = new JSONObject(body);
		assertEquals("h2", json.getString("apartment_id"));
		assertEquals(4, json.getInt("agent_id"));
		assertEquals(REPLY, r.content);
	}

	@Test
	public void anUploadSendsTheFileAsAMultipartPart() throws Exception {
		File file = File.createTempFile("avatar", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write("JPEGDATA".getBytes("UTF-8"));
		out.close();
		Recorder r = new Recorder();
		AsyncHttpManager.post("Upload/upload", file, r);
		await(r);

		// An upload goes to a different host and path than the main.php requests.
		assertEquals("http://upload.example/upload", uri);
		assertTrue(contentType.startsWith("multipart/form-data; boundary="));
		assertTrue(body.contains("name=\"imgUpload\"; filename=\"" + file.getName() + "\""));
		assertTrue(body.contains("JPEGDATA"));
		file.delete();
	}

	@Test
	public void aRefusedConnectionReachesOnFailure() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int closedPort = s.getLocalPort();
		// Closing the just-bound socket leaves a port with nothing listening, so connecting to the
		// proxy is refused.
		s.close();
		useProxyPort(closedPort);
		Recorder r = new Recorder();
		AsyncHttpManager.get("MyCoupon/couponList&uid=7", new Bundle(), r);
		await(r);

		assertNotNull(r.error);
		// onSuccess never ran, so content stays null.
		assertNull(r.content);
	}

	/** Overrides the one-argument forms, as most of the app's handlers do. */
	private static class Recorder extends AsyncHttpResponseHandler {
		String content;
		Throwable error;
		boolean onMainThread;
		boolean finished;

		@Override
		public void onSuccess(String content) {
			this.content = content;
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}

		@Override
		public void onFailure(Throwable error) {
			this.error = error;
		}

		@Override
		public void onFinish() {
			finished = true;
		}
	}

	private static void await(Recorder r) {
		// Polls for up to 10 s, idling the main looper every 10 ms so callbacks posted to it get
		// to run.
		long end = System.currentTimeMillis() + 10000;
		while (!r.finished && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("no answer within 10 s", r.finished);
	}

	private static void useProxyPort(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private static void restore(String key, String value) {
		// System.setProperty rejects a null value, so a property that was unset is cleared
		// instead.
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reads until the stream reports -1 at end of input.
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
