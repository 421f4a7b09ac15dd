/*
 * Fetches and saves one student's Tytc record over HTTP. getSportsSpecialty requests the record
 * for the stored "account" value. When the status is OK, it parses the "result" field into a
 * TytcResultBean. submitSportsSpecialty serializes a SaveTytc and PUTs it as UTF-8 JSON. Results
 * reach callers only through the two listener interfaces, and a JSON array response calls neither
 * listener method.
 */
package com.jalrobex.util.studentwork.zhcp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.jalrobex.entity.zhcp.tytc.SaveTytc;
import com.jalrobex.entity.zhcp.tytc.TytcResultBean;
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
 * Silences the lint warning about the locale-dependent toUpperCase calls used for status matching.
 */
@SuppressLint("DefaultLocale")
public class SportsSpecialtyUtils {
	/**
	 * Supplies the stored account and is passed to the PUT call.
	 */
	private Context mContext;
	
	public interface SportsSpecialtyRequestListener {
		public void getSportsSpecialtySuccess(TytcResultBean tytcResultBean);
		public void getSportsSpecialtyFailed();
	}
	
	public interface SubmitSportsSpecialtyRequestListener {
		public void submitSportsSpecialty(boolean isSuccess);
	}
	
	public SportsSpecialtyUtils(Context context) {
		mContext = context;
	}
	
	/**
	 * The account is appended directly as the last path segment; nothing is returned, and the
	 * listener receives the outcome.
	 */
	public void getSportsSpecialty(final SportsSpecialtyRequestListener sportsSpecialtyRequestListener) {
		String xh = SharedPreferencesUtils.getInstances(mContext).getString("account");
		String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findTytc/" + xh;
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					String status = response.getString("status");
					// The match ignores case. A missing "status" throws, is printed and ends in
					// getSportsSpecialtyFailed.
					if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
						String result = response.getString("result");
						TypeToken<TytcResultBean> t = new TypeToken<TytcResultBean>() {};
						TytcResultBean tytcResultBean = new Gson().fromJson(result, t.getType());
						sportsSpecialtyRequestListener.getSportsSpecialtySuccess(tytcResultBean);
						// If getSportsSpecialtySuccess throws, the catch runs and the failure
						// callback follows it.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				sportsSpecialtyRequestListener.getSportsSpecialtyFailed();
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONArray response) {
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				sportsSpecialtyRequestListener.getSportsSpecialtyFailed();
				throwable.printStackTrace();
			}
		};
		NetForJsonDataCallBack netForJsonDataCallBack = new NetForJsonDataCallBack("get", httpRequestCallBack);
		AsyncHttp.ClientGet(url, netForJsonDataCallBack);
	}
	
	/**
	 * The outer catch reports false synchronously when serialization, entity creation or starting
	 * the PUT throws.
	 */
	public void submitSportsSpecialty(SaveTytc saveTytc, final SubmitSportsSpecialtyRequestListener submitSportsSpecialtyRequestListener) {
		try {
			String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/saveTytc";
			String json = new Gson().toJson(saveTytc);
			StringEntity stringEntity = new StringEntity(json, "UTF-8");

			HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack() {

				@Override
				public void onHttpSuccess(String tag, JSONObject response) {
					try {
						String status = response.getString("status");
						// Any status other than a case-insensitive "OK", including empty, reports
						// false.
						if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
							submitSportsSpecialtyRequestListener.submitSportsSpecialty(true);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					submitSportsSpecialtyRequestListener.submitSportsSpecialty(false);
				}

				@Override
				public void onHttpSuccess(String tag, JSONArray response) {
				}

				@Override
				public void onHttpFailure(String tag, Throwable throwable) {
					// The failure is reported before the stack trace is printed.
					submitSportsSpecialtyRequestListener.submitSportsSpecialty(false);
					throwable.printStackTrace();
				}
			};
			NetForJsonDataCallBack netForJsonDataCallBack = new NetForJsonDataCallBack("put", httpRequestCallBack);
			AsyncHttp.ClientPut(mContext, url, stringEntity, "application/json;charset=UTF-8", netForJsonDataCallBack);
		} catch (Exception e) {
			submitSportsSpecialtyRequestListener.submitSportsSpecialty(false);
			e.printStackTrace();
		}
	}
}
