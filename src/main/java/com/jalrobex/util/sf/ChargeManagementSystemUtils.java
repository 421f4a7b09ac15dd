/*
 * Fetches the current account's charge record from a REST endpoint and hands it to a listener
 * asynchronously. getCharge appends the stored "account" id to the URL and issues a GET. When the
 * response is a JSON object whose "status" is "OK" in any letter case, its "result" object is
 * mapped to ChargeSystemBean with Gson.
 */
package com.jalrobex.util.sf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.sf.ChargeSystemBean;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收费管理系统数据提供
 */
@SuppressLint("DefaultLocale")
public class ChargeManagementSystemUtils {
	
	private String LOG_TAG = ChargeManagementSystemUtils.class.getName();
	
	private Context mContext;
	
	public ChargeManagementSystemUtils(Context context) {
		mContext = context;
	}
	
	/**
	 * 收费请求
	 */
	public void getCharge(final ChargeRequestListener chargeRequestListener) {
		String xh = SharedPreferencesUtils.getInstances(mContext).getString("account");
		String url = "https://10.17.1.214:7001/sfxtrest/resources/jgcx/queryJgcx/" + xh;
		AsyncHttp.ClientGet(url,
				new NetForJsonDataCallBack("get", new HttpRequestCallBack() {

					@Override
					public void onHttpFailure(String tag, Throwable error) {
						chargeRequestListener.getChargeFailed();
						Log.e(LOG_TAG, "getCharge failed", error);
					}

					// Array-shaped responses are ignored, so the listener gets no callback at all
					// in that case.
					@Override
					public void onHttpSuccess(String tag,
							JSONArray jsonArray) {
					}

					@Override
					public void onHttpSuccess(String tag,
							JSONObject jsonObject) {
						// Stays null when the status is not "OK", so getCharge(null) means "no
						// data", which is separate from getChargeFailed().
						ChargeSystemBean chargeSystemBean = null;
						try {
							String status = jsonObject.getString("status");
							// toUpperCase uses the default locale (hence the lint suppression);
							// "ok" and "Ok" are both accepted.
							if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
								// org.json's getJSONObject throws when "result" is missing or not
								// an object, which sends control to the catch and reports a
								// failure.
								JSONObject jsonObject2 = jsonObject.getJSONObject("result");
								if (jsonObject2 != null) {
									TypeToken<ChargeSystemBean> token = new TypeToken<ChargeSystemBean>(){};
									chargeSystemBean = new Gson().fromJson(jsonObject2.toString(), token.getType());
								}
							}
						} catch (Exception e) {
							chargeRequestListener.getChargeFailed();
							Log.e(LOG_TAG, "getCharge error", e);
							// The return keeps getCharge from also being called after a failure
							// has been reported.
							return;
						}
						chargeRequestListener.getCharge(chargeSystemBean);
					}

				}));
	}
	
	/**
	 * 收费 网络请求完成后的监听
	 */
	public interface ChargeRequestListener {
		void getCharge(ChargeSystemBean chargeSystemBean);
		void getChargeFailed();
	}
}
