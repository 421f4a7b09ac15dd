/*
 * Fetches the current account's comprehensive evaluation results and hands them to a listener
 * asynchronously. The stored "account" id is appended to the query URL and a GET is issued. When
 * the response is a JSON object whose "status" is "OK" in any letter case, its "result" string is
 * parsed by Gson into a list of result beans.
 */
package com.jalrobex.util.studentwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.comprehensive.ComprehensiveEvaluationResultsBean;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 综合测评结果数据提供
 */
@SuppressLint("DefaultLocale")
public class ComprehensiveEvaluationResultsUtils {

	private static final String LOG_TAG = ComprehensiveEvaluationResultsUtils.class.getName();
	
	private Context mContext;
	
	public ComprehensiveEvaluationResultsUtils(Context context) {
		mContext = context;
	}
	
	/**
	 * 获取综合测评结果
	 * @param comprehensiveEvaluationResultsRequestListener
	 */
	public void getComprehensiveEvaluationResults(final ComprehensiveEvaluationResultsRequestListener comprehensiveEvaluationResultsRequestListener) {
		
		// Read fresh from shared preferences on each call, so a change of account is picked up
		// without building a new instance.
		String xh = SharedPreferencesUtils.getInstances(mContext).getString("account");
		String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/queryCj/" + xh;
		
		AsyncHttp.ClientGet(url,
				new NetForJsonDataCallBack("get", new HttpRequestCallBack() {

					@Override
					public void onHttpFailure(String tag, Throwable error) {
						comprehensiveEvaluationResultsRequestListener.getComprehensiveEvaluationResultsFailed();
						Log.e(LOG_TAG, "getComprehensiveEvaluationResults failed", error);
					}

					// Array-shaped responses are ignored, and no listener method is called for
					// them.
					@Override
					public void onHttpSuccess(String tag,
							JSONArray jsonArray) {
					}

					@Override
					public void onHttpSuccess(String tag,
							JSONObject jsonObject) {
						try {
							String status = jsonObject.getString("status");
							if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
								
								String jsonResult = jsonObject.getString("result");
								
								TypeToken<List<ComprehensiveEvaluationResultsBean>> tt = new TypeToken<List<ComprehensiveEvaluationResultsBean>>(){};
								// The type token carries the generic List element type, which Gson
								// cannot see from a plain class literal.
								List<ComprehensiveEvaluationResultsBean> comprehensiveEvaluationResultsBeans = new Gson().fromJson(jsonResult, tt.getType());
								
								comprehensiveEvaluationResultsRequestListener.getComprehensiveEvaluationResultsSuccess(comprehensiveEvaluationResultsBeans);
								return;
							}
						} catch (Exception e) {
							// Exceptions from reading or parsing the response report failure, and
							// the return keeps the success callback below from also firing.
							comprehensiveEvaluationResultsRequestListener.getComprehensiveEvaluationResultsFailed();
							Log.e(LOG_TAG, "getComprehensiveEvaluationResults error", e);
							return;
						}
						// A non-OK status is delivered as success with null, not as a failure.
						comprehensiveEvaluationResultsRequestListener.getComprehensiveEvaluationResultsSuccess(null);
					}
				}));
	}
	
	/**
	 * Success may carry null (a non-OK status), while a failed result means a network error or an
	 * unreadable response.
	 */
	public interface ComprehensiveEvaluationResultsRequestListener {
		void getComprehensiveEvaluationResultsSuccess(List<ComprehensiveEvaluationResultsBean> comprehensiveEvaluationResultsBeans);
		void getComprehensiveEvaluationResultsFailed();
	}
}
