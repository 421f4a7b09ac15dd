/*
 * Sends a caller-supplied string as a UTF-8 JSON POST body and reports through a single-method
 * listener whether the reply's status field equals "OK", ignoring case. The Context given at
 * construction is passed to the HTTP helper on each submit. The result arrives later through the
 * listener, not as a return value.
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

/**
 * 民主测评提交异步方法工具类 
 */
public class DemocracySubmitUtils {
	/**
	 * 日志打印
	 */
	private static final String LOG_TAG = DemocracySubmitUtils.class.getName();
	
	/**
	 * 上下文环境
	 */
	private Context mContext;
	
	/**
	 * 民主测评提交数据监听器
	 */
	public interface DemocracyDataSubmitListener{
		void democracyDataSubmit(boolean isSuccess);
	}
	
	/**
	 * 构造函数 
	 * @param context 上下文环境
	 */
	public DemocracySubmitUtils(Context context){
		this.mContext = context;
	}
	
	/**
	 * 提交民主测评数据 
	 * @param data 要提交的数据
	 * @param listener 提交数据监听器
	 */
	public void democracySubmit(String data , final DemocracyDataSubmitListener listener){
		try {
			// The string is encoded as UTF-8 bytes. An exception here or while starting the
			// request lands in the outer catch, which only logs it and does not call the listener.
			StringEntity entity = new StringEntity(data , "UTF-8");
			//提交url
			String url= "https://10.17.1.214:7001/xgxtrest/resources/kns/mzcp/df";
			AsyncHttp.ClientPost(mContext, url, entity, "application/json", 
					new NetForJsonDataCallBack("post", new HttpRequestCallBack() {
				
				@Override
				public void onHttpSuccess(String flag, JSONArray resposne) {
					
				}
				
				@Override
				public void onHttpSuccess(String flag, JSONObject response) {
					//结果码
					try {
						// Success needs a non-empty status equal to "OK" in any case, for example
						// "ok" or "Ok". A missing status key makes getString throw; that is
						// logged, and control falls through to the false callback below.
						if (!TextUtils.isEmpty(response.getString("status")) && 
								response.getString("status").toUpperCase().equals("OK")) {
								//监听到提交成功
							listener.democracyDataSubmit(true);
							return;		
						}
					} catch (Exception e) {
						Log.e(LOG_TAG, "democracyDataSubmit failed",e);
					}
					//返回失败
					listener.democracyDataSubmit(false);
				}
				
				@Override
				public void onHttpFailure(String flag, Throwable error) {
					listener.democracyDataSubmit(false);
					Log.e(LOG_TAG, "democracyDataSubmit failed",error);
				}
			}));
		} catch (Exception e) {
			Log.e(LOG_TAG, "democracySubmit error",e);
		}
	}
	
	
}
