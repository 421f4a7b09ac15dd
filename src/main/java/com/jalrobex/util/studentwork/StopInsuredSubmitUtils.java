/*
 * Posts a stop-insurance application to the service and reports success as a boolean. The caller
 * passes a ready-made JSON string, which is sent unchanged as the body, and the reply's "status"
 * field decides the result.
 */
package com.jalrobex.util.studentwork;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class StopInsuredSubmitUtils {

	private static final String LOG_TAG = DemocracySubmitUtils.class.getName();
	
	private Context mContext;
	
	public StopInsuredSubmitUtils(Context context) {
		mContext = context;
	}
	
	/**
	 * result must already be the JSON text of the application; no serialisation or checks happen
	 * here.
	 */
	public void stopInsuredSubmit(String result, 
			final StopInsuredSubmitListener stopInsuredSubmitListener) {
		try {
			StringEntity stringEntity = new StringEntity(result, "UTF-8");
			String url = "https://10.17.1.214:7001/xgxtrest/resources/ybgl/saveAllSq";
			AsyncHttp.ClientPost(mContext, url, stringEntity, "application/json", 
					new NetForJsonDataCallBack("post", new HttpRequestCallBack() {
						
						@Override
						public void onHttpSuccess(String tag, JSONArray array) {
						}
						
						@Override
						public void onHttpSuccess(String tag, JSONObject json) {
							try {
								String status = json.getString("status");
								// Any casing of "OK" counts as success; every other status, a
								// missing key or an exception leads to false.
								if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
									stopInsuredSubmitListener.stopInsuredSubmit(true);
									return;
								}
							} catch (Exception e) {
								Log.e(LOG_TAG, "democracySubmit failed", e);
							}
							stopInsuredSubmitListener.stopInsuredSubmit(false);
						}
						
						@Override
						public void onHttpFailure(String tag, Throwable arg0) {
							stopInsuredSubmitListener.stopInsuredSubmit(false);
							Log.e(LOG_TAG, "democracySubmit failed", arg0);
						}
					}));
		} catch (Exception e) {
			Log.e(LOG_TAG, "democracySubmit error", e);
		}
	}
	
	public interface StopInsuredSubmitListener {
		public void stopInsuredSubmit(boolean result);
	}
}
