/*
 * Fetches and saves one student's Zsjs record over HTTP. getKnowledgeContest requests the record
 * for the stored "account" value. When the status is OK, it parses the "result" field into a
 * ZsjsResult. submitZsjs sends a serialized SaveZsjs. Unlike the other submit methods, it reports
 * one of three int codes rather than a boolean. All outcomes reach the caller through listeners,
 * and an array response reaches none.
 */
package com.jalrobex.util.studentwork.zhcp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.jalrobex.entity.zhcp.zsjs.SaveZsjs;
import com.jalrobex.entity.zhcp.zsjs.ZsjsResult;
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
 * Silences the lint warning about the locale-dependent toUpperCase call in the status checks.
 */
@SuppressLint("DefaultLocale")
public class KnowledgeContestUtils {
	private Context mContext;
	
	/**
	 * These are the only values submitZsjs ever passes to its listener, so a listener can switch
	 * on exactly these three.
	 */
	public static final int FAILED = 0;
	public static final int SUCCESS = 1;
	public static final int NOT_REPAET = 2;
	
	public interface KnowledgeContestRequestListener {
		public void getKnowledgeContestSuccess(ZsjsResult zsjsResult);
		public void getKnowledgeContestFailed();
	}
	
	public interface SubmitZsjsRequestListener {
		public void submitZsjs(int result);
	}
	
	public KnowledgeContestUtils(Context context) {
		mContext = context;
	}
	
	/**
	 * The account is appended as the final path segment; the parsed result or failure comes back
	 * only through the listener.
	 */
	public void getKnowledgeContest(final KnowledgeContestRequestListener knowledgeContestRequestListener) {
		String xh = SharedPreferencesUtils.getInstances(mContext).getString("account");
		String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findZsjs/" + xh;
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack() {

			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					String status = response.getString("status");
					// Case-insensitive: "ok" becomes "OK" and passes. A missing "status" throws
					// inside the try and leads to getKnowledgeContestFailed.
					if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
						String result = response.getString("result");
						TypeToken<ZsjsResult> t = new TypeToken<ZsjsResult>() {};
						ZsjsResult zsjsResult = new Gson().fromJson(result, t.getType());
						knowledgeContestRequestListener.getKnowledgeContestSuccess(zsjsResult);
						// If getKnowledgeContestSuccess throws, the catch logs it and
						// getKnowledgeContestFailed runs as well.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				knowledgeContestRequestListener.getKnowledgeContestFailed();
			}

			@Override
			public void onHttpSuccess(String tag, JSONArray response) {
			}

			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				knowledgeContestRequestListener.getKnowledgeContestFailed();
				throwable.printStackTrace();
			}
		};
		NetForJsonDataCallBack netForJsonDataCallBack = new NetForJsonDataCallBack("get", httpRequestCallBack);
		AsyncHttp.ClientGet(url, netForJsonDataCallBack);
	}
	
	/**
	 * Exceptions from serialization, entity creation or starting the PUT are caught here and
	 * reported as FAILED synchronously.
	 */
	public void submitZsjs(SaveZsjs saveZsjs, final SubmitZsjsRequestListener submitZsjsRequestListener) {
		try {
			String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/saveZsjs";
			String json = new Gson().toJson(saveZsjs);
			StringEntity stringEntity = new StringEntity(json, "UTF-8");

			HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack() {

				@Override
				public void onHttpSuccess(String tag, JSONObject response) {
					try {
						String status = response.getString("status");
						if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
							submitZsjsRequestListener.submitZsjs(SUCCESS);
							return;
						} else if (!TextUtils.isEmpty(status) && status.equals("notrepeat")) {
							submitZsjsRequestListener.submitZsjs(NOT_REPAET);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached for an empty or unmatched status, or after an exception in the try.
					submitZsjsRequestListener.submitZsjs(FAILED);
				}

				@Override
				public void onHttpSuccess(String tag, JSONArray response) {
				}

				@Override
				public void onHttpFailure(String tag, Throwable throwable) {
					submitZsjsRequestListener.submitZsjs(FAILED);
					throwable.printStackTrace();
				}
			};
			NetForJsonDataCallBack netForJsonDataCallBack = new NetForJsonDataCallBack("put", httpRequestCallBack);
			AsyncHttp.ClientPut(mContext, url, stringEntity, "application/json;charset=UTF-8", netForJsonDataCallBack);
		} catch (Exception e) {
			submitZsjsRequestListener.submitZsjs(FAILED);
			e.printStackTrace();
		}
	}
}
