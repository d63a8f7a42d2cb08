/*
 * Stands in for the app's backend, the server behind ".../lorrarex-user/", which can't be had:
 * a small working replacement on the JDK's own HTTP server (com.sun.net.httpserver). It serves
 * the app's paths under /lorrarex-user/ (see Store) and the placeholder media under
 * /lorrarex-user/media/, with its state in memory, seeded from /backend/data.json.
 *
 * Run: java -Dlorrarex.base=http://127.0.0.1:8080/lorrarex-user/ backend.BackendServer
 * (the port comes from lorrarex.base). SMS codes are printed on the console.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {

	static final String CONTEXT = "/lorrarex-user/";

	private final InetAddress loopback = InetAddress.getLoopbackAddress();
	private final HttpServer server;
	private final ExecutorService handlers = Executors.newFixedThreadPool(4);
	private final Store store;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	/** Binds 127.0.0.1:port (0 = any free port) and seeds fresh state from data.json. */
	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(loopback, port), 50);
		store = new Store(baseUrl());
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		server.setExecutor(handlers);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** "http://127.0.0.1:<port>/lorrarex-user/" */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + CONTEXT;
	}

	/** The SMS code last sent to tel by user/smsverify, or null. */
	public String smsCode(String tel) {
		synchronized (store) {
			return store.smsCodes.get(tel);
		}
	}

	public void stop() {
		server.stop(0);
		handlers.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		URL base = new URL(System.getProperty("lorrarex.base", "http://127.0.0.1:8080/lorrarex-user/"));
		BackendServer s = start(base.getPort() < 0 ? base.getDefaultPort() : base.getPort());
		System.out.println("Backend listening on " + s.baseUrl());
		Thread.currentThread().join();
	}

	// ----- one request

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = decode(ex.getRequestURI().getRawPath(), false).replaceAll("/{2,}", "/");
			Map<String, String> params = new HashMap<String, String>();
			Map<String, Store.Upload> files = new HashMap<String, Store.Upload>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Matcher boundary = Pattern.compile("(?i)multipart/.*boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
			if (boundary.find()) {
				parseMultipart(body, boundary.group(1), params, files);
			} else {
				parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
			}
			if (!path.startsWith(CONTEXT)) {
				json(ex, Store.env("404", "接口不存在", ""));
				return;
			}
			String rel = path.substring(CONTEXT.length()).replaceAll("/$", "");
			if (rel.startsWith("media/")) {
				media(ex, rel.substring("media/".length()));
				return;
			}
			JsonElement reply;
			synchronized (store) {
				reply = store.handle(rel, params, files);
			}
			json(ex, reply);
		} catch (Exception e) {
			e.printStackTrace();
			json(ex, Store.env("500", "服务器异常", ""));
		}
	}

	private void json(HttpExchange ex, JsonElement reply) throws IOException {
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private void media(HttpExchange ex, String name) throws IOException {
		byte[] bytes;
		synchronized (store) {
			bytes = store.uploads.get(name);
		}
		if (bytes == null && !name.contains("..")) {
			InputStream in = BackendServer.class.getResourceAsStream("/backend/media/" + name);
			bytes = in == null ? null : readAll(in);
		}
		if (bytes == null) {
			send(ex, 404, "application/json;charset=utf-8",
					gson.toJson(Store.env("404", "文件不存在", "")).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String type = ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
				: ext.equals("wav") ? "audio/wav" : ext.equals("mp3") ? "audio/mpeg" : ext.equals("mp4") ? "video/mp4"
						: "application/octet-stream";
		send(ex, 200, type, bytes);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ----- parameters

	/** k=v&... as bytes in ISO-8859-1 chars, encoded or not (raw UTF-8, empty pairs, a leading &). */
	static void parseForm(String text, Map<String, String> into) {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			into.put(decode(eq < 0 ? pair : pair.substring(0, eq), true), eq < 0 ? "" : decode(pair.substring(eq + 1), true));
		}
	}

	/** Percent-decodes (leniently) chars that stand for bytes, then reads the bytes as UTF-8. */
	static String decode(String text, boolean plusIsSpace) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '%' && i + 2 < text.length() && hex(text.charAt(i + 1)) >= 0 && hex(text.charAt(i + 2)) >= 0) {
				out.write(hex(text.charAt(i + 1)) * 16 + hex(text.charAt(i + 2)));
				i += 2;
			} else if (ch == '+' && plusIsSpace) {
				out.write(' ');
			} else if (ch < 0x100) {
				out.write(ch);
			} else {
				byte[] b = String.valueOf(ch).getBytes(StandardCharsets.UTF_8);
				out.write(b, 0, b.length);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(char ch) {
		return Character.digit(ch, 16);
	}

	/** multipart/form-data: text parts into params, file parts into files. */
	static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Store.Upload> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			Matcher name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				if (file.find()) {
					files.put(name.group(1), new Store.Upload(file.group(1), content));
				} else {
					params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream i = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = i.read(buf)) >= 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
