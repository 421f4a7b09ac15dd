/*
 * Fetches and saves one student's Kjjs record over HTTP. getKjjs requests the record for the
 * stored "account" value. When the status is OK, it parses the "result" field into a Kjjs.
 * submitKjjs serializes a SaveKjjs and PUTs it as UTF-8 JSON. Errors go to Log.e under the
 * class-name tag instead of printed stack traces. Outcomes reach the caller only through
 * listeners, and a JSON array response calls neither listener method.
 */
package com.jalrobex.util.studentwork.zhcp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.zhcp.kjjs.Kjjs;
import com.jalrobex.entity.zhcp.kjjs.SaveKjjs;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Silences the lint warning about the locale-dependent toUpperCase calls in the status checks.
 */
@SuppressLint("DefaultLocale")
public class ScienceTechnologyCompetitionPaperUtils {

	/**
	 * The fully qualified class name, shared by every log call in both methods.
	 */
	private static final String LOG_TAG = ScienceTechnologyCompetitionPaperUtils.class.getName();

	private Context mContext;

	public interface KjjsRequestListener {
		public void getKjjsSuccess(Kjjs kjjs);
		/**
		 * The failure callback for getKjjs, used for a non-OK status, a parse error or an HTTP
		 * failure.
		 */
		public void getgetKjjsFailed();
	}
	
	public interface SubmitKjjsRequestListener {
		public void submitKjjs(boolean isSuccess);
	}
	
	public ScienceTechnologyCompetitionPaperUtils(Context context) {
		mContext = context;
	}
	
	/**
	 * Appends the stored account as the last path segment and leaves all results to the listener.
	 */
	public void getKjjs(final KjjsRequestListener kjjsRequestListener) {
		String xh = SharedPreferencesUtils.getInstances(mContext).getString("account");
		String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findKjjs/" + xh;
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					String status = response.getString("status");
					// "ok" in any case passes. A missing status throws, is logged and leads to
					// getgetKjjsFailed.
					if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
						String result = response.getString("result");
						TypeToken<Kjjs> tt = new TypeToken<Kjjs>() {};
						Kjjs kjjs = new Gson().fromJson(result, tt.getType());
						kjjsRequestListener.getKjjsSuccess(kjjs);
						// If getKjjsSuccess throws, the catch logs it and the failure callback
						// also runs.
						return;
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "getKjjs error", e);
				}
				kjjsRequestListener.getgetKjjsFailed();
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONArray response) {
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				kjjsRequestListener.getgetKjjsFailed();
				Log.e(LOG_TAG, "getKjjs failed", throwable);
			}
		};
		NetForJsonDataCallBack netForJsonDataCallBack = new NetForJsonDataCallBack("get", httpRequestCallBack);
		AsyncHttp.ClientGet(url, netForJsonDataCallBack);
	}
	
	/**
	 * The outer catch reports false synchronously when serialization, entity creation or starting
	 * the PUT throws.
	 */
	public void submitKjjs(SaveKjjs saveKjjs, final SubmitKjjsRequestListener submitKjjsRequestListener) {
		try {
			String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/saveKjjs";
			String json = new Gson().toJson(saveKjjs);
			StringEntity stringEntity = new StringEntity(json, "UTF-8");

			HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack() {

				@Override
				public void onHttpSuccess(String tag, JSONObject response) {
					try {
						String status = response.getString("status");
						// Any status other than a case-insensitive "OK" reports false.
						if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
							submitKjjsRequestListener.submitKjjs(true);
							return;
						}
					} catch (Exception e) {
						Log.e(LOG_TAG, "submitKjjs error", e);
					}
					submitKjjsRequestListener.submitKjjs(false);
				}

				@Override
				public void onHttpSuccess(String tag, JSONArray response) {
				}

				@Override
				public void onHttpFailure(String tag, Throwable throwable) {
					submitKjjsRequestListener.submitKjjs(false);
					Log.e(LOG_TAG, "submitKjjs failed", throwable);
				}
			};
			NetForJsonDataCallBack netForJsonDataCallBack = new NetForJsonDataCallBack("put", httpRequestCallBack);
			AsyncHttp.ClientPut(mContext, url, stringEntity, "application/json;charset=UTF-8", netForJsonDataCallBack);
		} catch (Exception e) {
			submitKjjsRequestListener.submitKjjs(false);
			Log.e(LOG_TAG, "submitKjjs error", e);
		}
	}
}
