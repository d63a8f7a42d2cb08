package com.lorrarex.util;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP calls to the server. Paths are relative to BASE_URL; each call returns the reply's body,
 * or null on any failure.
 */
public final class HttpURLConnHelper {
	/**
	 * The server's base URL: the system property lorrarex.base, by default this machine.
	 */
	public static final String BASE_URL = System.getProperty("lorrarex.base",
			"http://127.0.0.1:8080/lorrarex-user/");
	private static final String BOUNDARY = "----lorrarexboundary";

	private HttpURLConnHelper() {
	}

	public static String loadStringFromURL(String path) {
		try {
			return read(open(path));
		} catch (Exception e) {
			Log.e("HttpURLConnHelper", path + ": " + e);
			return null;
		}
	}

	/**
	 * Posts the caller's form text "k=v&..." as it is.
	 */
	public static String doPostSubmit(String path, String formBody) {
		try {
			return post(path, "application/x-www-form-urlencoded", formBody.getBytes("UTF-8"));
		} catch (Exception e) {
			Log.e("HttpURLConnHelper", path + ": " + e);
			return null;
		}
	}

	/**
	 * Posts the map as a form, or, with a file, as multipart with the file under fileKey ("file"
	 * when null).
	 */
	public static String doPostSubmitBody(Map<String, String> params, String fileName,
			byte[] fileBytes, String charset, String path, String fileKey) {
		try {
			if (fileBytes == null) {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
							.append(URLEncoder.encode(entry.getValue(), charset));
				}
				return post(path, "application/x-www-form-urlencoded", sb.toString()
						.getBytes(charset));
			}
			ByteArrayOutputStream body = textParts(params, charset);
			part(body, (fileKey == null ? "file" : fileKey) + "\"; filename=\"" + fileName,
					fileBytes, charset);
			return postMultipart(path, body, charset);
		} catch (Exception e) {
			Log.e("HttpURLConnHelper", path + ": " + e);
			return null;
		}
	}

	/**
	 * Sends the parts as multipart in the background; the caller may finish right away.
	 */
	public static void uploadMethod(final RequestParams params, final String path, Context context) {
		new Thread() {
			@Override
			public void run() {
				try {
					ByteArrayOutputStream body = textParts(params.getStringParams(), "UTF-8");
					for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
						part(body, entry.getKey() + "\"; filename=\"" + entry.getValue().getName(),
								readAll(new FileInputStream(entry.getValue())), "UTF-8");
					}
					Log.i("HttpURLConnHelper", path + ": " + postMultipart(path, body, "UTF-8"));
				} catch (IOException e) {
					Log.e("HttpURLConnHelper", path + ": " + e);
				}
			}
		}.start();
	}

	private static HttpURLConnection open(String path) throws IOException {
		// Braces are not allowed in a request line: send them percent-encoded.
		URL url = new URL(BASE_URL + path.replace("{", "%7B").replace("}", "%7D"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	private static String post(String path, String contentType, byte[] body) throws IOException {
		HttpURLConnection conn = open(path);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		return read(conn);
	}

	private static String read(HttpURLConnection conn) throws IOException {
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static ByteArrayOutputStream textParts(Map<String, String> texts, String charset)
			throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, String> entry : texts.entrySet()) {
			part(body, entry.getKey(), entry.getValue().getBytes(charset), charset);
		}
		return body;
	}

	/**
	 * One part; name may go on with the part's file name.
	 */
	private static void part(ByteArrayOutputStream body, String name, byte[] content,
			String charset) throws IOException {
		body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name
				+ "\"\r\n\r\n").getBytes(charset));
		body.write(content);
		body.write("\r\n".getBytes(charset));
	}

	private static String postMultipart(String path, ByteArrayOutputStream body, String charset)
			throws IOException {
		body.write(("--" + BOUNDARY + "--\r\n").getBytes(charset));
		return post(path, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
	}
}
