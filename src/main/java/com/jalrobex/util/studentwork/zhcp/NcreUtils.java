/*
 * Fetches and saves one student's Jsjdjks record over HTTP. getNcre requests the record for the
 * stored "account" value. When the status is OK, it parses the "result" field into an NcreResult.
 * submitNcre serializes a SaveYydjks, the same body type CetFragmentUtils sends, and PUTs it to
 * the saveJsjdjks path. Both methods report only through listeners, and a JSON array response
 * calls neither method.
 */
package com.jalrobex.util.studentwork.zhcp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.jalrobex.entity.zhcp.cet.SaveYydjks;
import com.jalrobex.entity.zhcp.ncre.NcreResult;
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
public class NcreUtils {
	/**
	 * Supplies the stored account and is passed to the PUT call.
	 */
	private Context mContext;

	
	public interface NcreRequestListener {
		public void getNcreSuccess(NcreResult ncreResult);
		public void getNcreFailed();
	}
	
	public interface SubmitNcreRequestListener {
		public void submitNcre(boolean isSuccess);
	}
	
	public NcreUtils(Context context) {
		mContext = context;
	}
	
	/**
	 * The account goes directly into the URL as its last segment; nothing is returned, and the
	 * listener receives the outcome.
	 */
	public void getNcre(final NcreRequestListener ncreRequestListener) {
		String xh = SharedPreferencesUtils.getInstances(mContext).getString("account");
		String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findJsjdjks/" + xh;
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack() {

			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					String status = response.getString("status");
					// Case-insensitive status match. A missing status key throws and ends in
					// getNcreFailed.
					if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
						String result = response.getString("result");
						TypeToken<NcreResult> t = new TypeToken<NcreResult>() {};
						NcreResult ncreResult = new Gson().fromJson(result, t.getType());
						ncreRequestListener.getNcreSuccess(ncreResult);
						// If getNcreSuccess throws, the catch runs and getNcreFailed follows it.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ncreRequestListener.getNcreFailed();
			}

			@Override
			public void onHttpSuccess(String tag, JSONArray response) {
			}

			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				ncreRequestListener.getNcreFailed();
				throwable.printStackTrace();
			}
		};
		NetForJsonDataCallBack netForJsonDataCallBack = new NetForJsonDataCallBack("get", httpRequestCallBack);
		AsyncHttp.ClientGet(url, netForJsonDataCallBack);
		
	}
	
	/**
	 * The body type is SaveYydjks, not an Ncre-specific class, so its fields decide the JSON sent
	 * to saveJsjdjks.
	 */
	public void submitNcre(SaveYydjks saveYydjks, final SubmitNcreRequestListener submitNcreRequestListener) {
		try {
			String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/saveJsjdjks";
			String json = new Gson().toJson(saveYydjks);
			StringEntity stringEntity = new StringEntity(json, "UTF-8");

			HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack() {

				@Override
				public void onHttpSuccess(String tag, JSONObject response) {
					try {
						String status = response.getString("status");
						// Only a case-insensitive "OK" reports true; every other status reports
						// false.
						if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
							submitNcreRequestListener.submitNcre(true);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					submitNcreRequestListener.submitNcre(false);
				}

				@Override
				public void onHttpSuccess(String tag, JSONArray response) {
				}

				@Override
				public void onHttpFailure(String tag, Throwable throwable) {
					submitNcreRequestListener.submitNcre(false);
					throwable.printStackTrace();
				}
			};
			NetForJsonDataCallBack netForJsonDataCallBack = new NetForJsonDataCallBack("put", httpRequestCallBack);
			AsyncHttp.ClientPut(mContext, url, stringEntity, "application/json;charset=UTF-8", netForJsonDataCallBack);
		} catch (Exception e) {
			submitNcreRequestListener.submitNcre(false);
			e.printStackTrace();
		}
	}
}
