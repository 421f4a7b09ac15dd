package com.jalrobex.util.http;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 *<p>自定义的只包括get和post请求方式的HTTP客户端</p>
 */
public class MyHttpClient {
	private final String LOG_TAG = MyHttpClient.class.getName();

	/**
	 * Callbacks run on the worker thread started by post or get, not on the UI thread. If the
	 * listener is null, results are dropped.
	 */
	private MyHttpClientListener myHttpClientListener;

	/**
	 * 设置自定义HTTP客户端监听器
	 * 
	 * @param myHttpClientListener
	 */
	public void setMyHttpClientListener(
			MyHttpClientListener myHttpClientListener) {
		this.myHttpClientListener = myHttpClientListener;
	}

	/**
	 * POST方式请求网络
	 * 
	 * @param methodId
	 * @param url
	 * @param params
	 * @param contentType
	 */
	public void post(final int methodId, final String url,
			HashMap<String, String> params, final String contentType) {
		String paramsString = "";
		// Pairs are joined as key=value& and the trailing & is cut off. For example, {a=1, b=2}
		// gives "a=1&b=2", in HashMap iteration order. Keys and values are URL encoded, so an
		// "&", "=", "+" or "%" in them stays part of the value. A null or empty map sends an empty body.
		if (params != null && params.size() > 0) {
			Set<String> keySet = params.keySet();
			Iterator<String> iterator = keySet.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				paramsString += (Uri.encode(key) + "=" + Uri.encode(params.get(key)) + "&");
			}
			paramsString = paramsString.substring(0, paramsString.length() - 1);
		}
		post(methodId, url, paramsString, contentType);
	}

	/**
	 * POST方式请求网络
	 * 
	 * @param methodId
	 * @param url
	 * @param content
	 * @param contentType
	 */
	public void post(final int methodId, final String url,
			final String content, final String contentType) {
		// Each call starts its own thread, with no limit on how many run at once.
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection httpURLConnection = null;
				OutputStream outputStream = null;
				try {
					URL requestUrl = new URL(url);
					URLConnection connect = requestUrl.openConnection();
					httpURLConnection = (HttpURLConnection) connect;
					// This must be set before getOutputStream, or the connection will not accept a
					// request body.
					httpURLConnection.setDoOutput(true);
					httpURLConnection.setDoInput(true);
					if (contentType != null && contentType.length() > 0) {
						httpURLConnection.setRequestProperty("Content-type",
								contentType);
					}
					httpURLConnection.setUseCaches(false);
					httpURLConnection.setRequestMethod("POST");

					// The body has to be written before getResponseCode, because that call sends
					// the request and reads the status.
					outputStream = httpURLConnection
							.getOutputStream();
					if (content != null && content.length() > 0) {
						// getBytes() encodes with the platform default charset.
						outputStream.write(content.getBytes());
					}
					int code = httpURLConnection.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						InputStream inputStream = httpURLConnection
								.getInputStream();
						handleReuqestResult(methodId, inputStream);
						inputStream.close();
					} else {
						if (myHttpClientListener != null) {
							String errorMsg = httpURLConnection
									.getResponseMessage();
							myHttpClientListener.httpClientFailed(methodId,
									code, errorMsg);
						}
					}
				} catch (Exception e) {
					// Any exception, such as an unreachable host or a bad URL, is reported with
					// code 0 and the exception message.
					if (myHttpClientListener != null) {
						myHttpClientListener.httpClientFailed(methodId, 0,
								e.getMessage());
					}
					Log.e(LOG_TAG, "post " + url + " error", e);
				} finally {
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException ignored) {
						}
					}
					if (httpURLConnection != null) {
						httpURLConnection.disconnect();
					}
				}
				super.run();
			}
		}.start();
	}

	/**
	 * GET方式请求网络
	 * 
	 * @param methodId
	 * @param url
	 * @param contentType
	 */
	public void get(final int methodId, final String url,
			final String contentType) {
		new Thread() {
			@Override
			public void run() {
				try {
					URL requestUrl = new URL(url);
					URLConnection connect = requestUrl.openConnection();
					HttpURLConnection httpURLConnection = (HttpURLConnection) connect;
					httpURLConnection.setDoInput(true);

					if (contentType != null && contentType.length() > 0) {
						httpURLConnection.setRequestProperty("Content-type",
								contentType);
					}
					httpURLConnection.setUseCaches(false);
					httpURLConnection.setRequestMethod("GET");
					// For statuses of 400 and above, HttpURLConnection throws from getInputStream.
					// Those responses end in the catch block and are reported with code 0.
					InputStream inputStream = httpURLConnection
							.getInputStream();

					int code = httpURLConnection.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						handleReuqestResult(methodId, inputStream);
					} else {
						if (myHttpClientListener != null) {
							String errorMsg = httpURLConnection
									.getResponseMessage();
							myHttpClientListener.httpClientFailed(methodId,
									code, errorMsg);
						}
					}
					inputStream.close();
				} catch (Exception e) {
					// As in post, exceptions are reported with code 0 and the exception message.
					if (myHttpClientListener != null) {
						myHttpClientListener.httpClientFailed(methodId, 0,
								e.getMessage());
					}
					Log.e(LOG_TAG, "get " + url + " error!", e);
				}
				super.run();
			}
		}.start();
	}

	/**
	 * 处理请求的结果
	 * 
	 * @param inputStream
	 * @throws IOException
	 */
	private void handleReuqestResult(int methodId, InputStream inputStream)
			throws IOException {
		int readLen = 0;
		// The body is read in 10 KB chunks into a buffer that starts at 2 MB. Decoding once at the
		// end keeps a UTF-8 character that is split across chunks intact.
		byte[] buffer = new byte[1024 * 10];
		ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(1024 * 1024 * 2);
		while ((readLen = inputStream.read(buffer)) > 0) {
			byteArrayBuffer.append(buffer, 0, readLen);
		}
		inputStream.close();

		String result = new String(byteArrayBuffer.toByteArray(), "UTF-8");
		if (result != null && result.length() > 0) {
			// Only the first and last characters decide the shape, so leading or trailing
			// whitespace sends the body down the string path. Text that looks like JSON but fails
			// to parse is also delivered as a string.
			if (result.startsWith("{") && result.endsWith("}")) {
				// 返回值为json对象
				try {
					JSONObject jsonObject = new JSONObject(
							new JSONTokener(result));
					if (myHttpClientListener != null) {
						myHttpClientListener.httpClientSuccess(methodId,
								jsonObject);
					}
				} catch (Exception e) {
					isNormalString(methodId, result);
				}
			} else if (result.startsWith("[") && result.endsWith("]")) {
				// 返回值为数组
				try {
					JSONArray jsonArray = new JSONArray(new JSONTokener(result));
					if (myHttpClientListener != null) {
						myHttpClientListener.httpClientSuccess(methodId,
								jsonArray);
					}
				} catch (Exception e) {
					isNormalString(methodId, result);
				}
			} else {
				isNormalString(methodId, result);
			}
		} else {
			// An empty body still counts as success and arrives as "".
			isNormalString(methodId, result);
		}

	}

	/**
	 * 正常返回的字符串
	 * 
	 * @param methodId
	 * @param content
	 */
	private void isNormalString(int methodId, String content) {
		if (myHttpClientListener != null) {
			myHttpClientListener.httpClientSuccess(methodId, content);
		}
	}

	/**
	 * 自定义的HTTP客户端返回监听器.
	 */
	public interface MyHttpClientListener {

		/**
		 * 成功回调的内容是字符串
		 * 
		 * @param methodId
		 *            json对应的标识
		 * @param content
		 *            内容
		 */
		public void httpClientSuccess(int methodId, String content);

		/**
		 * 成功回调的内容是JSONObject
		 * 
		 * @param methodId
		 * @param jsonObject
		 */
		public void httpClientSuccess(int methodId, JSONObject jsonObject);

		/**
		 * 成功回调的内容是JSONArray
		 * 
		 * @param methodId
		 * @param jsonArray
		 */
		public void httpClientSuccess(int methodId, JSONArray jsonArray);

		/**
		 * 请求失败
		 * 
		 * @param methodId
		 *            json对应的标识
		 * @param code
		 *            错误码
		 * @param content
		 *            错误内容
		 */
		public void httpClientFailed(int methodId, int code, String content);

	}

}
