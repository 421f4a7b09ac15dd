/*
 * Fetches the research system's announcement list with an asynchronous GET, checks the status
 * field of the JSON reply, and uses Gson to turn its result array into KyNotificationBean objects.
 * The outcome goes to the caller's KyNotificationRequestListener in one of three ways: success
 * with the list, success with null when the status is not OK, or failed when the request or
 * parsing fails.
 */
package com.jalrobex.util.ky;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.ky.KyNotificationBean;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class KyNotificationUtils {
	private String LOG_TAG = KyNotificationUtils.class.getName();
	private Context mContext; 
	
	public KyNotificationUtils(Context context){
		this.mContext = context;
	}
	
	/**
	 * 获取科研系统的公告列表
	 * @param kyNotificationRequestListener
	 */
	public void getKyNotification(final KyNotificationRequestListener kyNotificationRequestListener) {
		String url = "https://10.17.1.214:7001/KyjfRest/resources/ky/querykygg";
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONArray response) {
				
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					String msg = response.getString("status");
					// The status comparison ignores case, so "ok" and "Ok" also pass, while an
					// empty status goes to the else branch. A missing status key makes getString
					// throw, which lands in the catch below.
					if(!TextUtils.isEmpty(msg) && msg.toUpperCase().equals("OK")){
						
						JSONArray jsonArray = response.getJSONArray("result");
						TypeToken<List<KyNotificationBean>> typeToken = new TypeToken<List<KyNotificationBean>>(){};
						List<KyNotificationBean> kyNotificationListData = new Gson().fromJson(jsonArray.toString(), typeToken.getType());
						kyNotificationRequestListener.getKyNotificationSuccess(kyNotificationListData);
						
					}else{
						// A non-OK status is reported as success with a null list rather than as
						// failure, so listeners must handle null.
						kyNotificationRequestListener.getKyNotificationSuccess(null);
					}
				} catch (Exception e) {
					// Any exception in this block reports failed, including a missing result key
					// or Gson failing on the array.
					kyNotificationRequestListener.getKyNotificationFailed();
					Log.e(LOG_TAG, "getKyNotification error", e);
				}
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				kyNotificationRequestListener.getKyNotificationFailed();
				Log.e(LOG_TAG, "getKyNotification failed", throwable);
			}
		}));
	}
	
	public interface KyNotificationRequestListener{
		public void getKyNotificationSuccess(List<KyNotificationBean> kyNotificationBeans);
		public void getKyNotificationFailed();
	}
	 
}
