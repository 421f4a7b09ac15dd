/*
 * Reads a student's grant information and submits new grant applications over a REST service,
 * reporting results through two listener interfaces. getZxjInfo sends a GET keyed by the account
 * saved in SharedPreferences and parses the result into a ZxjResult. submitZxj serializes a
 * SaveZxjBean to JSON and sends it with a PUT. A reply counts as successful only when its status
 * field reads OK, ignoring case.
 */
package com.jalrobex.util.jzxj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.zxj.SaveZxjBean;
import com.jalrobex.entity.zxj.ZxjResult;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class ZxjUtils {
	
	private Context mContext;
	private String LOG_TAG = ZxjUtils.class.getName();
	public ZxjUtils(Context context){
		this.mContext = context;
	}
	
	/**
	 * 获取助学金相关信息
	 */
	public void getZxjInfo(final ZxjInfoRequestListener zxjInfoRequestListener){
		// The stored account is the only path parameter, so it must be saved before this is
		// called.
		String xh = SharedPreferencesUtils.getInstances(mContext).getString("account");
		String url = "https://10.17.1.214:7001/xgxtrest/resources/jzxj/gjzxj/"+xh;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONArray jsonArray) {
				
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONObject jsonObject) {
				try {
					String status = jsonObject.getString("status");
					if(!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")){
						String result = jsonObject.getString("result");
						TypeToken<ZxjResult> typeToken = new TypeToken<ZxjResult>(){};
						// The TypeToken carries a plain class type here, so Gson maps the result
						// text straight onto one ZxjResult.
						ZxjResult resultBean = new Gson().fromJson(result, typeToken.getType());
						
						zxjInfoRequestListener.getZxjInfoSuccess(resultBean);
						return;
					}
				} catch (Exception e) {
					// Any exception, including one thrown by the success callback, is reported as
					// a failure and returns, so the null-success call below is not reached.
					zxjInfoRequestListener.getZxjInfoFailed();
					Log.e(LOG_TAG, "getZxjInfo failed", e);
					return;
				}
				// A reply whose status is not OK is reported as success with a null result rather
				// than as failure, so listeners must handle null.
				zxjInfoRequestListener.getZxjInfoSuccess(null);
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable err) {
				zxjInfoRequestListener.getZxjInfoFailed();
				Log.e(LOG_TAG, "getZxjInfo failed", err);
			}
		}));
	}

	/**
	 * 提交新的助学金申请
	 * @param bean
	 */
	public void submitZxj(SaveZxjBean bean, final ZxjSubmitRequestListener zxjSubmitRequestListener){
		try {
			String jsonStr = new Gson().toJson(bean);
			String url = "https://10.17.1.214:7001/xgxtrest/resources/jzxj/saveSq";
			// The entity carries the JSON as UTF-8 bytes, matching the charset in the content type
			// passed to ClientPut.
			StringEntity entity = new StringEntity(jsonStr, "UTF-8");
			AsyncHttp.ClientPut(mContext, url, entity, "application/json;charset=UTF-8",
					new NetForJsonDataCallBack("put", new HttpRequestCallBack() {
				
				
				@Override
				public void onHttpSuccess(String tag, JSONArray jsonArray) {
				}
				
				@Override
				public void onHttpSuccess(String tag, JSONObject jsonObject) {
					try {
						String status = jsonObject.getString("status");
						if(!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")){
							zxjSubmitRequestListener.submitZxj(true);
							return;
						}
					} catch (Exception e) {
						Log.e(LOG_TAG, "submitZxj failed", e);
					}
					// Reached on a non-OK status or after a caught exception, and reports false.
					zxjSubmitRequestListener.submitZxj(false);
				}
				@Override
				public void onHttpFailure(String tag, Throwable err) {
					zxjSubmitRequestListener.submitZxj(false);
					Log.e(LOG_TAG, "submitZxj failed", err);
				}
			}));
		} catch (Exception e) {
			// Covers errors raised before the request is sent, such as during serialization or
			// building the entity, and reports them as false.
			zxjSubmitRequestListener.submitZxj(false);
			Log.e(LOG_TAG, "submitZxj failed", e);
		}
	}
	
	// 查询获取助学金相关信息回调
	public interface ZxjInfoRequestListener {
		public void getZxjInfoSuccess(ZxjResult result);

		public void getZxjInfoFailed();
	}
	// 助学金提交回调
	public interface ZxjSubmitRequestListener {
		/**
		 * @param status
		 *            true：成功 false：失败
		 */
		public void submitZxj(boolean status);
	}
}
