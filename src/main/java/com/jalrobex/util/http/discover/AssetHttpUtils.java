/*
 * Fetches one page of asset records for an account and hands them to an OnQueryAssetListener. The
 * access token stored in SharedPreferencesUtils goes into the URL as a query parameter. AsyncHttp
 * performs the GET, and NetForJsonDataCallBack routes the JSON object reply to the anonymous
 * HttpRequestCallBack. When the reply's status is OK, that callback parses the "result" string
 * with Gson into a list of AssetBean; otherwise it reports failure.
 */
package com.jalrobex.util.http.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.AssetBean;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetHttpUtils {
	private Context context;
	private final String LOG_TAG = AssetHttpUtils.class.getName();

	public AssetHttpUtils(Context context) {
		this.context = context;
	}

	@SuppressLint("DefaultLocale")
	public void queryAssetInfo(String account, int page, final OnQueryAssetListener listener){
		// The token is read on every call, so a value stored after construction is still picked
		// up.
		String token = SharedPreferencesUtils.getInstances(context).getString("access_token");
		String url = "https://apps.portal.example/comrestapp/resources/zcglrest/getZcxxList/"
				+ account+"/"+page+ "?token=" + token;
		// log the request without the access token
		Log.i("zczcurl", url.substring(0, url.lastIndexOf("?token=")));
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack(
				"getasset", new HttpRequestCallBack() {

					@Override
					public void onHttpSuccess(String tag, JSONArray response) {
					}

					@Override
					public void onHttpSuccess(String tag, JSONObject response) {
						if (response != null) {
							try {
								String status = response.getString("status");
								// The status check ignores case by upper-casing first, which is
								// what the DefaultLocale suppression on this method covers. A
								// missing "status" key makes getString throw, so control falls to
								// the catch and then to the failure callback.
								if (!TextUtils.isEmpty(status)
										&& status.toUpperCase().equals("OK")) {
									String result = response
											.getString("result");
									// "result" is a string holding a JSON array, and the TypeToken
									// keeps the List<AssetBean> element type that erasure would
									// otherwise lose.
									TypeToken<List<AssetBean>> token = new TypeToken<List<AssetBean>>() {
									};
									List<AssetBean> data = new Gson().fromJson(result,token.getType());
									listener.onQueryAssetSuccess(data);
									// Returning here keeps the failure callback below from also
									// firing.
									return;
								} 
							} catch (Exception e) {
								Log.e(LOG_TAG, "handle query asset respone error");
							}
							// Reached for a non-OK status or for any exception while parsing.
							listener.onQueryAssetFailed();
						}
					}

					@Override
					public void onHttpFailure(String tag, Throwable error) {
						listener.onQueryAssetFailed();
						Log.e(LOG_TAG, "查询资产信息失败", error);

					}
				}));
	}

	
	public interface OnQueryAssetListener {
		void onQueryAssetSuccess(List<AssetBean> bean);
	
		void onQueryAssetFailed();
	}

	
}
