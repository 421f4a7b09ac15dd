/*
 * Fetches and saves one student's Kycg record over HTTP. getKycg requests the record for the
 * stored "account" value. When the status is OK, it parses the "result" field into a KycgResult.
 * submitKycg serializes a SaveKycg and PUTs it as UTF-8 JSON. Errors are written with Log.e under
 * the class-name tag. Both methods answer only through their listener, and a JSON array response
 * calls neither listener method.
 */
package com.jalrobex.util.studentwork.zhcp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.zhcp.kycg.KycgResult;
import com.jalrobex.entity.zhcp.kycg.SaveKycg;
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
public class ScientificResearchAchievementUtils {

	/**
	 * A per-instance field holding the fully qualified class name, used as the log tag by both
	 * methods.
	 */
	private String LOG_TAG = ScientificResearchAchievementUtils.class.getName();

	private Context mContext;

	public interface KycgRequestListener {
		public void getKycgSuccess(KycgResult kycgResult);
		public void getKycgFailed();
	}
	
	public interface SubmitKycgRequestListener {
		public void submitKycg(boolean isSuccess);
	}
	
	public ScientificResearchAchievementUtils(Context context) {
		mContext = context;
	}
	
	/**
	 * Appends the stored account as the URL's final segment; the result arrives only through the
	 * listener.
	 */
	public void getKycg(final KycgRequestListener kycgRequestListener) {
		String xh = SharedPreferencesUtils.getInstances(mContext).getString("account");
		String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findKycg/" + xh;
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					String status = response.getString("status");
					// Case-insensitive: "ok" becomes "OK". A missing status key throws inside the
					// try, is logged and ends in getKycgFailed.
					if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
						String result = response.getString("result");
						TypeToken<KycgResult> t = new TypeToken<KycgResult>() {};
						KycgResult kycgResult = new Gson().fromJson(result, t.getType());
						kycgRequestListener.getKycgSuccess(kycgResult);
						// If getKycgSuccess throws, the catch logs it and getKycgFailed also runs.
						return;
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "getKycg error", e);
				}
				kycgRequestListener.getKycgFailed();
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONArray response) {
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				kycgRequestListener.getKycgFailed();
				Log.e(LOG_TAG, "getKycg failed", throwable);
			}
		};
		NetForJsonDataCallBack netForJsonDataCallBack = new NetForJsonDataCallBack("get", httpRequestCallBack);
		AsyncHttp.ClientGet(url, netForJsonDataCallBack);
	}
	
	/**
	 * Exceptions from serialization, entity creation or starting the request report false
	 * synchronously from this outer catch.
	 */
	public void submitKycg(SaveKycg saveKycg, final SubmitKycgRequestListener submitKycgRequestListener) {
		try {
			String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/saveKycg";
			String json = new Gson().toJson(saveKycg);
			StringEntity stringEntity = new StringEntity(json, "UTF-8");

			HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack() {

				@Override
				public void onHttpSuccess(String tag, JSONObject response) {
					try {
						String status = response.getString("status");
						// Only a case-insensitive "OK" reports true; an empty or other status
						// reports false.
						if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
							submitKycgRequestListener.submitKycg(true);
							return;
						}
					} catch (Exception e) {
						Log.e(LOG_TAG, "submitKycg error", e);
					}
					submitKycgRequestListener.submitKycg(false);
				}

				@Override
				public void onHttpSuccess(String tag, JSONArray response) {
				}

				@Override
				public void onHttpFailure(String tag, Throwable throwable) {
					submitKycgRequestListener.submitKycg(false);
					Log.e(LOG_TAG, "submitKycg failed", throwable);
				}
			};
			NetForJsonDataCallBack netForJsonDataCallBack = new NetForJsonDataCallBack("put", httpRequestCallBack);
			AsyncHttp.ClientPut(mContext, url, stringEntity, "application/json;charset=UTF-8", netForJsonDataCallBack);
		} catch (Exception e) {
			submitKycgRequestListener.submitKycg(false);
			Log.e(LOG_TAG, "submitKycg error", e);
		}
	}
}
