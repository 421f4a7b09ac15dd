/*
 * Client for change applications: one GET fetches the lists of change categories and reasons,
 * another fetches the change results for an account, and a PUT submits a new application as JSON.
 * Each reply counts as success only when its "status" field equals "OK" ignoring case. The two
 * queries pass their parsed lists to the listener in a map keyed by the JSON field names. Any
 * other outcome calls the failure method of the matching listener. The stored context is used only
 * by the PUT.
 */
package com.jalrobex.util.jw.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.jw.info.YdInfoBean;
import com.jalrobex.entity.jw.info.YdResultsBean;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Covers the toUpperCase calls below, which use the default locale.
 */
@SuppressLint("DefaultLocale")
public class SchoolChangeUtils {
	/**
	 * Handed to AsyncHttp.ClientPut in submit; the two GET methods do not use it.
	 */
	private Context mContext;
	
	private final String LOG_TAG = SchoolChangeUtils.class.getName();
	
	public interface OnQueryXjydlbyyListener{
		public void queryXjydlbyySuccess(Map<String, Object> map);
		public void queryXjydlbyyFailed();
	}
	
	public interface OnQueryXjydResultListener{
		public void queryXjydResultSuccess(Map<String, Object> map);
		public void queryXjydResultFailed();
	}
	
	public interface OnSubmitModifyListener{
		public void submitModifySuccess();
		public void submitModifyFailed();
	}
	
	public SchoolChangeUtils(Context context) {
		mContext = context;
	}
	
	/**
	 * 查询异动类别与异动原因
	 */
	public void queryXjydlbyy(final OnQueryXjydlbyyListener listener){
		String URL = "https://10.17.1.214:7001/jwxtrest/resources/xjyd/queryYdlbyy";
		AsyncHttp.ClientGet(URL, new NetForJsonDataCallBack("get",new HttpRequestCallBack() {
            
			@Override
			public void onHttpSuccess(String tag, JSONArray object) {
				
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONObject object) {
				try {
					String status = object.getString("status");
					if(!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")){
						JSONArray resultArray = object.getJSONArray("result");
						Map<String, Object> map = new HashMap<String, Object>();
						// One TypeToken serves both lists because categories and reasons share the
						// YdInfoBean shape.
						TypeToken<List<YdInfoBean>> typeToken = new TypeToken<List<YdInfoBean>>() {};
						//异动类别
						String ydlbs = resultArray.getJSONObject(0).getString("ydlbs");
						List<YdInfoBean> ydlbsList = new Gson().fromJson(ydlbs, typeToken.getType());
						map.put("ydlbs", ydlbsList);
						//异动原因
						String ydyys = resultArray.getJSONObject(0).getString("ydyys");
						List<YdInfoBean> ydyysList = new Gson().fromJson(ydyys, typeToken.getType());
						map.put("ydyys", ydyysList);
						// The map holds "ydlbs" for categories and "ydyys" for reasons, each a
						// List<YdInfoBean>.
						listener.queryXjydlbyySuccess(map);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached when the status is not OK or any step of parsing threw.
				listener.queryXjydlbyyFailed();
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable error) {
				listener.queryXjydlbyyFailed();
				error.printStackTrace();
			}
		}));
	}
	
	/**
	 * 查询异动结果
	 * @param account
	 */
	public void queryXjydResult(String account,final OnQueryXjydResultListener listener){
		String URL = "https://10.17.1.214:7001/jwxtrest/resources/xjyd/queryXsYdByXh/"+account;
		AsyncHttp.ClientGet(URL, new NetForJsonDataCallBack("get",new HttpRequestCallBack() {
            
			@Override
			public void onHttpSuccess(String tag, JSONArray object) {
				
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONObject object) {
				try {
					String status = object.getString("status");
					if(!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")){
						JSONArray resultArray = object.getJSONArray("result");
						Map<String, Object> map = new HashMap<String, Object>();
						TypeToken<List<YdResultsBean>> typeToken = new TypeToken<List<YdResultsBean>>() {};
						//异动结果
						String resultStr = resultArray.toString();
						List<YdResultsBean> resultList = new Gson().fromJson(resultStr, typeToken.getType());
						map.put("result", resultList);
						listener.queryXjydResultSuccess(map);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached when the status is not OK or parsing threw.
				listener.queryXjydResultFailed();
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable error) {
				listener.queryXjydResultFailed();
				error.printStackTrace();
			}
		}));
	}
	
	/**
	 * 提交异动申请
	 * @param obj
	 */
	public void submit(JSONObject obj,final OnSubmitModifyListener listener){
		try {
			// The request body is the JSON text of obj in UTF-8, sent by PUT with content type
			// application/json.
			StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
			// Only the reply's status matters here; no result payload is read.
			AsyncHttp.ClientPut(mContext, "https://10.17.1.214:7001/jwxtrest/resources/xjyd/saveXjydsq", entity,"application/json", new NetForJsonDataCallBack("submitapply",new HttpRequestCallBack() {
				
				@Override
				public void onHttpSuccess(String tag, JSONArray object) {
					
				}
				
				@Override
				public void onHttpSuccess(String tag, JSONObject object) {
					try {
						String status = object.getString("status");
						// Any status other than OK, including an empty one, reports failure at
						// once.
						if(!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")){
							listener.submitModifySuccess();
						} else {
							listener.submitModifyFailed();
						}
					} catch (JSONException e) {
						// A reply without a status key throws here and is reported as failure.
						e.printStackTrace();
						if (listener != null) {
							listener.submitModifyFailed();
						}
					}
				}
				
				@Override
				public void onHttpFailure(String tag, Throwable error) {
					if (listener != null) {
						listener.submitModifyFailed();
					}
					Log.e(LOG_TAG, "submit apply failed", error);
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
