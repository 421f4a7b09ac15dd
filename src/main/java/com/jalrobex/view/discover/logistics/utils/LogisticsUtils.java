/*
 * Submits a new repair form. submitHqgl converts a RepairApplyForBean to JSON with Gson, posts it
 * through AsyncHttp as UTF-8 JSON, and reports to a SubmitLogisticsListener with SUCCESS or
 * FAILED. A reply whose "status" is "ok" gives SUCCESS. The value "no", any other status, a
 * missing key, a network failure or an error while building the request all give FAILED.
 */
package com.jalrobex.view.discover.logistics.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.jalrobex.view.discover.logistics.entity.RepairApplyForBean;
import com.google.gson.Gson;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc 后勤模块数据处理
 * 
 */
public class LogisticsUtils {
     public static final int SUCCESS = 1;
     public static final int FAILED = 0;
     private static final String LOG_TAG = LogisticsUtils.class.getName();
	/**
	 * Passed to AsyncHttp.ClientPost as the request context.
	 */
	private Context mContext;

	public LogisticsUtils(Context context) {
		mContext = context;
	}

	/**
	 * 提交报修单提交
	 * 
	 * @param entity
	 *            实体
	 * @param listener
	 *            回调接口
	 */
	public void submitHqgl(RepairApplyForBean entity, final SubmitLogisticsListener listener) {
		try {
        String postUrl = "https://10.17.1.214:7001/hqglRest/resources/Bxsq/insertXybxBxsq";
		Gson gson = new Gson();
		String strEntity = gson.toJson(entity);
		// Encoding as UTF-8 matches the charset in the content-type header. An encoding failure
		// here is caught by the outer catch.
		StringEntity se = new StringEntity(strEntity, "UTF-8");
 		HttpRequestCallBack callback = new HttpRequestCallBack() {

			@Override
			public void onHttpSuccess(String method, JSONObject response) {
                try {
					// getString throws if the key is missing, and the catch below then falls
					// through to FAILED.
					String status = response.getString("status");
					if(!TextUtils.isEmpty(status)&&status.equals("ok")){
						// 提交报修单成功
						listener.submitBXSQ(SUCCESS);
						return;
					}
					if(!TextUtils.isEmpty(status)&&status.equals("no")){
						// 提交报修单失败
						listener.submitBXSQ(FAILED);
						return;
					}
				} catch (Exception e) {
					Log.d("print", "submitMxsq error");
				}
                // Reached when the status is neither "ok" nor "no", or when reading it threw an
                // exception.
                listener.submitBXSQ(FAILED);
			}

			@Override
			public void onHttpFailure(String method, Throwable error) {
				listener.submitBXSQ(FAILED);
				Log.d("print", "submitHQGL failed");
			}

			@Override
			public void onHttpSuccess(String method, JSONArray response) {
			}
		};
		// 提交报修单
		NetForJsonDataCallBack sdCallBack = new NetForJsonDataCallBack("post", callback);
		AsyncHttp.ClientPost(mContext, postUrl, se, "application/json;charset=UTF-8", sdCallBack);
		
		} catch (Exception e) {
			// Catches errors raised while building or starting the request, before any reply
			// arrives.
			listener.submitBXSQ(FAILED);
			Log.d("print", "submitHQGL error");
		}
	}

	// 提交报修单回调接口
	public interface SubmitLogisticsListener {
		public void submitBXSQ(int isSuccess);
	}
}
