/*
 * Loads a counsellor's evaluation form for a student and submits the student's filled-in
 * evaluation. getStudentCounselorEvaluationData appends the caller's student number to the lookup
 * path and parses "result" into one StudentCounselorEvaluationKpBean.
 * studentCounselorEvaluationSubmit sends a caller-built JSON string by PUT and reports a boolean.
 * The two calls are independent; nothing is cached between them, so the form bean must be turned
 * into JSON by the caller before submitting.
 */
package com.jalrobex.util.studentwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.gzkp.StudentCounselorEvaluationKpBean;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class StudentCounselorEvaluationUtils {

	private static final String LOG_TAG = StudentCounselorEvaluationUtils.class.getName();
	
	private Context mContext;
	
	public StudentCounselorEvaluationUtils(Context context) {
		mContext = context;
	}
	
	/**
	 * xh is appended as the last path segment; the stored account is not consulted.
	 */
	public void getStudentCounselorEvaluationData(String xh, final StudentCounselorEvaluationDataRequestListener studentCounselorEvaluationDataRequestListener) {
		String url = "https://10.17.1.214:7001/xgxtrest/resources/xsgzkp/fdykp/" + xh;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONArray array) {
			}
			
			@SuppressLint("DefaultLocale")
			@Override
			public void onHttpSuccess(String tag, JSONObject json) {
				try {
					String status = json.getString("status");
					if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
						String result = json.getString("result");
						// The reply's "result" is parsed as a single bean, so an array there leads
						// to the failure callback.
						TypeToken<StudentCounselorEvaluationKpBean> tt = new TypeToken<StudentCounselorEvaluationKpBean>(){};
						StudentCounselorEvaluationKpBean studentCounselorEvaluationKpBean = new Gson().fromJson(result, tt.getType());
						studentCounselorEvaluationDataRequestListener.studentCounselorEvaluationDataRequestSuccess(studentCounselorEvaluationKpBean);
						return;
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "getStudentCounselorEvaluationData error", e);
				}
				// Shared failure exit for a non-OK status, a missing key or a Gson parse error.
				studentCounselorEvaluationDataRequestListener.studentCounselorEvaluationDataRequestFailed();
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable arg0) {
				studentCounselorEvaluationDataRequestListener.studentCounselorEvaluationDataRequestFailed();
				Log.e(LOG_TAG, "getStudentCounselorEvaluationData failed", arg0);
			}
		}));
	}
	
	public interface StudentCounselorEvaluationDataRequestListener {
		public void studentCounselorEvaluationDataRequestSuccess(StudentCounselorEvaluationKpBean studentCounselorEvaluationKpBean);
		public void studentCounselorEvaluationDataRequestFailed();
	}
	
	/**
	 * result is sent as-is as the request body, in UTF-8.
	 */
	public void studentCounselorEvaluationSubmit(String result, 
			final StudentCounselorEvaluationSubmitListener studentCounselorEvaluationSubmitListener) {
		try {
			StringEntity stringEntity = new StringEntity(result, "UTF-8");
			String url = "https://10.17.1.214:7001/xgxtrest/resources/xsgzkp/insertXskpFdy";
			// The evaluation is sent with PUT, and the content type gives no charset, unlike the
			// entity's UTF-8 encoding.
			AsyncHttp.ClientPut(mContext, url, stringEntity, "application/json", 
					new NetForJsonDataCallBack("post", new HttpRequestCallBack() {
						
						@Override
						public void onHttpSuccess(String tag, JSONArray array) {
						}
						
						@Override
						public void onHttpSuccess(String tag, JSONObject json) {
							try {
								String status = json.getString("status");
								// Any casing of "OK" yields true; all other replies and errors
								// yield false.
								if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
									studentCounselorEvaluationSubmitListener.studentCounselorEvaluationSubmit(true);
									return;
								}
							} catch (Exception e) {
								Log.e(LOG_TAG, "studentCounselorEvaluationSubmit failed", e);
							}
							studentCounselorEvaluationSubmitListener.studentCounselorEvaluationSubmit(false);
						}
						
						@Override
						public void onHttpFailure(String tag, Throwable arg0) {
							studentCounselorEvaluationSubmitListener.studentCounselorEvaluationSubmit(false);
							Log.e(LOG_TAG, "studentCounselorEvaluationSubmit failed", arg0);
						}
					}));
		} catch (Exception e) {
			Log.e(LOG_TAG, "studentCounselorEvaluationSubmit error", e);
		}
	}
	
	public interface StudentCounselorEvaluationSubmitListener {
		public void studentCounselorEvaluationSubmit(boolean result);
	}
}
