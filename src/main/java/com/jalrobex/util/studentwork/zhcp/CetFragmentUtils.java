/*
 * Fetches and saves one student's Yydjks record over HTTP. getCetInfo reads the stored "account"
 * value and requests that student's record. When the status is OK, it parses the response's
 * "result" field into a CetResult. submitYydjks serializes a SaveYydjks to JSON and sends it
 * through AsyncHttp.ClientPut. Neither method returns data: outcomes reach the caller only through
 * the listener passed in, and a JSON array response calls neither listener method.
 */
package com.jalrobex.util.studentwork.zhcp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.jalrobex.entity.zhcp.cet.CetResult;
import com.jalrobex.entity.zhcp.cet.SaveYydjks;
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
 * Silences the lint warning about the locale-dependent toUpperCase calls used below to compare
 * status values.
 */
@SuppressLint("DefaultLocale")
public class CetFragmentUtils {
	/**
	 * Used to read the stored account and passed to the PUT call; it is kept for the object's
	 * whole lifetime.
	 */
	private Context mContext;
	
	public interface CetInfoRequestListener {
		public void getCetInfoSuccess(CetResult cetResult);
		public void getCetInfoFailed();
	}
	
	public interface SubmitYydjksRequestListener {
		public void submitYydjks(boolean isSuccess);
	}
	
	public CetFragmentUtils(Context context) {
		mContext = context;
	}
	
	/**
	 * Appends the stored account directly to the URL as its last path segment, then passes the
	 * parsing callback to AsyncHttp.ClientGet.
	 */
	public void getCetInfo(final CetInfoRequestListener cetInfoRequestListener) {
		String xh = SharedPreferencesUtils.getInstances(mContext).getString("account");
		String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findYydjks/" + xh;
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack() {

			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					String status = response.getString("status");
					// The match ignores case, so "ok" and "Ok" both become "OK". A missing
					// "status" key makes getString throw, which lands in the catch and ends in
					// getCetInfoFailed.
					if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
						String result = response.getString("result");
						TypeToken<CetResult> t = new TypeToken<CetResult>() {};
						// getString returns the field as text, so Gson parses that text again into
						// a CetResult.
						CetResult cetResult = new Gson().fromJson(result, t.getType());
						cetInfoRequestListener.getCetInfoSuccess(cetResult);
						// Returning here skips the shared failure call below. If the listener
						// itself throws, though, the catch runs and getCetInfoFailed is called
						// after getCetInfoSuccess.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				cetInfoRequestListener.getCetInfoFailed();
			}

			@Override
			public void onHttpSuccess(String tag, JSONArray response) {
			}

			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				cetInfoRequestListener.getCetInfoFailed();
				throwable.printStackTrace();
			}
		};
		NetForJsonDataCallBack netForJsonDataCallBack = new NetForJsonDataCallBack("get", httpRequestCallBack);
		AsyncHttp.ClientGet(url, netForJsonDataCallBack);
	}
	
	/**
	 * The outer try covers JSON serialization, building the entity and starting the request. An
	 * exception in any of these reports false at once, before any HTTP callback.
	 */
	public void submitYydjks(SaveYydjks saveYydjks, final SubmitYydjksRequestListener submitYydjksRequestListener) {
		try {
			String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/saveYydjks";
			String json = new Gson().toJson(saveYydjks);
			StringEntity stringEntity = new StringEntity(json, "UTF-8");

			HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack() {

				@Override
				public void onHttpSuccess(String tag, JSONObject response) {
					try {
						String status = response.getString("status");
						// Any status other than a case-insensitive "OK", including an empty one,
						// reports false.
						if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
							submitYydjksRequestListener.submitYydjks(true);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					submitYydjksRequestListener.submitYydjks(false);
				}

				@Override
				public void onHttpSuccess(String tag, JSONArray response) {
				}

				@Override
				public void onHttpFailure(String tag, Throwable throwable) {
					submitYydjksRequestListener.submitYydjks(false);
					throwable.printStackTrace();
				}
			};
			NetForJsonDataCallBack netForJsonDataCallBack = new NetForJsonDataCallBack("put", httpRequestCallBack);
			AsyncHttp.ClientPut(mContext, url, stringEntity, "application/json;charset=UTF-8", netForJsonDataCallBack);
		} catch (Exception e) {
			submitYydjksRequestListener.submitYydjks(false);
			e.printStackTrace();
		}
	}
}
