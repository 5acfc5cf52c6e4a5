package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * Replacement of the app's backend server, for runs and tests on this machine. The app's requests reach it
 * through the JVM proxy properties (http.proxyHost/http.proxyPort) set by {@link #startOnce()}; the request line
 * then carries the absolute URL, and the server routes on host + path + the {@code s=} route.
 * State lives in {@link Store}, seeded from data.json beside this file.
 */
public class Backend {
	public static final String API = "www.service.example/main.php?s=";
	public static final String API_F = "www.service.example/index.php?s=";
	/** The new-building host; its paths follow. */
	public static final String NEW_HOUSE = "newhouse.example";
	static final String[] IMAGE_HOSTS = {"img.example", "images.example", "newhouse-res.example", "sec-res.example"};

	/** An endpoint: reads the request, answers a JSON object built on {@link #ok}, {@link #got} or {@link #fail}. */
	public interface Handler {
		JsonObject handle(Req r);
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static Backend instance;

	public final Store store;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, String> pages = new HashMap<>();
	private HttpServer server;

	public Backend(Store store) {
		this.store = store;
		AccountApi.register(this);
		AgentApi.register(this);
		BookingApi.register(this);
		IntentApi.register(this);
		IntentOptionApi.register(this);
		RentOptionApi.register(this);
		MyIntentApi.register(this);
		NewHouseApi.register(this);
		OrderApi.register(this);
		ProfileApi.register(this);
		HouseApi.register(this);
		RentApi.register(this);
		AgreementPages.register(this);
		ViewingApi.register(this);
		DealApi.register(this);
		MessageApi.register(this);
		CouponApi.register(this);
	}

	/** Starts the server once (per class loader) and points the JVM proxy properties at it. */
	public static synchronized Backend startOnce() {
		if (instance == null) {
			instance = new Backend(Store.load());
			instance.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port()));
		return instance;
	}

	/**
	 * Lets the app's HTTP callbacks arrive: idles the main looper until {@code done} holds, at most about 5 s.
	 * Returns whether it holds.
	 */
	public static boolean await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Registers an endpoint under host + path + route, e.g. {@code API + "User/getinfo"}; returns the one it replaces. */
	public Handler on(String key, Handler h) {
		return routes.put(key, h);
	}

	/** Registers an HTML page the app shows in a WebView, under host + path + route like {@link #on}. */
	public void page(String key, String title, String body) {
		pages.put(key, "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>");
	}

	public void start() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			Req r = Req.read(ex);
			String lower = r.path.toLowerCase();
			byte[] qr = AccountApi.inviteQr(r.host + r.path);
			if (qr != null) {
				send(ex, 200, "image/png", qr);
				return;
			}
			if (isImageHost(r.host) || lower.endsWith(".png") || lower.endsWith(".jpg")
					|| lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
				send(ex, 200, "image/png", Png.PLACEHOLDER);
				return;
			}
			Handler h = routes.get(r.key());
			if (pages.containsKey(r.key())) {
				send(ex, 200, "text/html; charset=utf-8", pages.get(r.key()).getBytes(StandardCharsets.UTF_8));
			} else if (h != null) {
				JsonObject out;
				synchronized (store) {
					out = h.handle(r);
				}
				send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
			} else if (r.host.equals("www.service.example") || r.host.equals(NEW_HOUSE)
					|| r.host.equals("upload.example")) {
				System.err.println("backend: no endpoint for " + r.key());
				send(ex, 404, "application/json; charset=utf-8",
						GSON.toJson(fail(404, "no such endpoint: " + r.key())).getBytes(StandardCharsets.UTF_8));
			} else {
				// Other hosts: a web page the app shows in a WebView (the message detail page) names the URL asked for.
				String html = "<html><head><meta charset=\"utf-8\"></head><body><p>" + r.host + r.path
						+ "</p><p>" + r.params + "</p></body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8",
					GSON.toJson(fail(1, "server error: " + e)).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static boolean isImageHost(String host) {
		for (String h : IMAGE_HOSTS) {
			if (h.equals(host)) {
				return true;
			}
		}
		return false;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** Success envelope: error 0 and msg. */
	public static JsonObject ok(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("error", 0);
		o.addProperty("msg", msg);
		return o;
	}

	/** Success envelope "获取成功" carrying one field, the answer of a read. */
	public static JsonObject got(String key, JsonElement value) {
		JsonObject o = ok("获取成功");
		o.add(key, value);
		return o;
	}

	/** Failure envelope: a non-zero error and the msg the app shows. */
	public static JsonObject fail(int error, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("error", error);
		o.addProperty("msg", msg);
		return o;
	}

	/** One request: host, path, route and every parameter (query, form, multipart fields, JSON body). */
	public static class Req {
		public String method, host, path, route;
		public final Map<String, String> params = new LinkedHashMap<>();
		/** Multipart file parts: field name → file name (bytes are skipped). */
		public final Map<String, String> files = new LinkedHashMap<>();
		public JsonElement json;

		String key() {
			return host + path + (route != null ? "?s=" + route : "");
		}

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int getInt(String name, int dflt) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return dflt;
			}
		}

		static Req read(HttpExchange ex) throws IOException {
			Req r = new Req();
			URI uri = ex.getRequestURI();
			r.method = ex.getRequestMethod();
			r.host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "");
			r.path = uri.getRawPath() == null ? "/" : uri.getRawPath();
			parseForm(uri.getRawQuery(), r.params);
			byte[] body = readAll(ex.getRequestBody());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
			if (body.length > 0) {
				if (type.startsWith("multipart/form-data")) {
					parseMultipart(body, type, ex.getRequestHeaders().getFirst("Content-Type"), r);
				} else if (type.contains("json")) {
					r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
					if (r.json.isJsonObject()) {
						for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
							JsonElement v = e.getValue();
							r.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
						}
					}
				} else {
					parseForm(new String(body, StandardCharsets.ISO_8859_1), r.params);
				}
			}
			String s = r.params.remove("s");
			if (s != null) {
				r.route = s.startsWith("/") ? s.substring(1) : s;
			}
			return r;
		}

		static void parseForm(String raw, Map<String, String> into) {
			if (raw == null || raw.isEmpty()) {
				return;
			}
			for (String pair : raw.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				into.put(decode(k), decode(v));
			}
		}

		/** Percent-decodes as UTF-8; characters that came raw (as Latin-1 bytes or as text) are kept. */
		static String decode(String s) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
						&& Character.digit(s.charAt(i + 2), 16) >= 0) {
					b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
					i += 2;
				} else if (c == '+') {
					b.write(' ');
				} else if (c < 256) {
					b.write(c);
				} else {
					byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
					b.write(u, 0, u.length);
				}
			}
			return new String(b.toByteArray(), StandardCharsets.UTF_8);
		}

		static void parseMultipart(byte[] body, String lowerType, String type, Req r) {
			int bi = lowerType.indexOf("boundary=");
			String boundary = "--" + type.substring(bi + 9).replace("\"", "").replaceAll(";.*", "").trim();
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
				int sep = part.indexOf("\r\n\r\n");
				if (sep < 0) {
					continue;
				}
				String head = part.substring(0, sep);
				String value = part.substring(sep + 4);
				if (value.endsWith("\r\n")) {
					value = value.substring(0, value.length() - 2);
				}
				java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
				if (!name.find()) {
					continue;
				}
				java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
				if (file.find()) {
					r.files.put(name.group(1), file.group(1));
				} else {
					r.params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		}

		static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				b.write(buf, 0, n);
			}
			return b.toByteArray();
		}
	}
}
