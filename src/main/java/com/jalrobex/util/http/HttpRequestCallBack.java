package com.jalrobex.util.http;

import org.json.JSONArray;
import org.json.JSONObject;

public interface HttpRequestCallBack {

	/**
	 * 成功回调
	 * @param url
	 * @param jsonObject
	 */
	void onHttpSuccess(String url,JSONObject jsonObject);
	
	/**
	 * Overload for responses whose body is a JSON array rather than an object.
	 */
	void onHttpSuccess(String url, JSONArray jsonArray);

	/**
	 * 处理网络请求中的错误信息
	 * @param url
	 * @param throwable
	 */
	void onHttpFailure(String url,Throwable throwable);
}
