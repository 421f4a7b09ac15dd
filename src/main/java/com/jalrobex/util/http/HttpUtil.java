/*
 * Performs blocking GET requests with HttpURLConnection and returns the body as text or as a
 * decoded Bitmap. Every request goes through open(), which routes the URL via ServerUrl.of and
 * sets 10-second connect and read timeouts. The text path takes the charset from Content-Type and
 * reads the whole stream. getJSONByUrl and getJSONByUrl2 share get() and differ only in whether a
 * non-2xx body is returned. Failures are logged and come back as null, and each call closes its
 * stream and disconnects in finally.
 */
package com.jalrobex.util.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步 HTTP 请求（在工作线程中调用）
 */
public class HttpUtil {

	private static final String LOG_TAG = HttpUtil.class.getName();
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 10 * 1000;

	/**
	 * GET 请求，返回响应正文；失败（网络错误或非 2xx 状态）时返回 null
	 */
	public static String getJSONByUrl(String url) {
		return get(url, false);
	}

	/**
	 * GET 请求，返回响应正文；服务器返回错误状态时也返回其正文（如错误说明的 JSON），只有网络错误时返回 null
	 */
	public static String getJSONByUrl2(String url) {
		return get(url, true);
	}

	/**
	 * 下载图片，失败时返回 null
	 */
	public static Bitmap getBitmapByUrl(String url) {
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = open(url);
			int code = conn.getResponseCode();
			// Any status outside 200–299 counts as no image. Redirects have already been followed
			// inside the connection.
			if (code < 200 || code >= 300) {
				Log.w(LOG_TAG, "GET " + url + " status " + code);
				return null;
			}
			is = conn.getInputStream();
			// decodeStream returns null when the data is not a decodable image, and that null is
			// returned as is.
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			Log.e(LOG_TAG, "GET " + url + " failed", e);
			return null;
		} finally {
			close(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String get(String url, boolean acceptErrorBody) {
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = open(url);
			// Set before getResponseCode, because that call sends the request and headers can't be
			// changed afterwards.
			conn.setRequestProperty("Accept", "application/json, text/plain, */*");
			int code = conn.getResponseCode();
			if (code >= 200 && code < 300) {
				is = conn.getInputStream();
			} else {
				Log.w(LOG_TAG, "GET " + url + " status " + code);
				if (!acceptErrorBody) {
					return null;
				}
				is = conn.getErrorStream();
				// getErrorStream gives null when the server sent no error body, and the result is
				// then null even with acceptErrorBody.
				if (is == null) {
					return null;
				}
			}
			// The response's charset is used, e.g. "application/json; charset=GBK" is read as GBK,
			// and UTF-8 when none is given.
			return readText(is, charsetOf(conn.getContentType()));
		} catch (Exception e) {
			Log.e(LOG_TAG, "GET " + url + " failed", e);
			return null;
		} finally {
			close(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 所有请求都经 ServerUrl.of 转换地址 */
	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrl.of(url)).openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(true);
		return conn;
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			// Checks each ';'-separated part and returns the first non-empty charset= value,
			// matched case-insensitively with quotes removed. For example text/html;
			// Charset="utf-8" yields utf-8.
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					String charset = part.substring("charset=".length()).trim().replace("\"", "");
					if (charset.length() > 0) {
						return charset;
					}
				}
			}
		}
		// UTF-8 is used when there is no Content-Type or no usable charset parameter.
		return "UTF-8";
	}

	private static String readText(InputStream is, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		try {
			// A charset name the runtime doesn't support falls back to UTF-8 instead of failing
			// the request.
			return out.toString(charset);
		} catch (java.io.UnsupportedEncodingException e) {
			return out.toString("UTF-8");
		}
	}

	/**
	 * Closes quietly, so a close error inside a finally block can't replace the method's result.
	 */
	private static void close(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
