/*
 * Fetches the school-leaving procedure records for a given student number and hands them to a
 * listener. Unlike the other helpers here it needs no Context, and the caller supplies the student
 * number instead of it being read from shared preferences.
 */
package com.jalrobex.util.studentwork;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.lxgl.SchoolLeavingManagementBean;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class SchoolLeavingManagementUtils {

	private static final String LOG_TAG = SchoolLeavingManagementUtils.class.getName();
	
	public void getSchoolLeavingManagementData(String xh, 
			final SchoolLeavingManagementDataRequestListener schoolLeavingManagementDataRequestListener) {
		String url = "https://10.17.1.214:7001/xgxtrest/resources/lxgl/sxblcx//" + xh;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONArray array) {
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONObject json) {
				try {
					String status = json.getString("status");
					
					// A non-OK status is not treated as failure: control falls out of the try and
					// the listener receives a null list.
					if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
						String result = json.getString("result");
						TypeToken<List<SchoolLeavingManagementBean>> tt = 
								new TypeToken<List<SchoolLeavingManagementBean>>(){};
						List<SchoolLeavingManagementBean> schoolLeavingManagementBeans = 
								new Gson().fromJson(result, tt.getType());
						schoolLeavingManagementDataRequestListener.
								schoolLeavingManagementData(schoolLeavingManagementBeans);
						return;
					}
				} catch (Exception e) {
					// Parse errors and missing keys report failure and return at once, so the
					// listener gets exactly one call.
					schoolLeavingManagementDataRequestListener.
							requestSchoolLeavingManagementDataFailed();
					Log.e(LOG_TAG, "getSchoolLeavingManagementData error", e);
					return;
				}
				// Callers must therefore handle a null list separately from
				// requestSchoolLeavingManagementDataFailed.
				schoolLeavingManagementDataRequestListener.schoolLeavingManagementData(null);
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable arg0) {
				schoolLeavingManagementDataRequestListener.
						requestSchoolLeavingManagementDataFailed();
				Log.e(LOG_TAG, "getSchoolLeavingManagementData failed", arg0);
			}
		}));
	}
	
	public interface SchoolLeavingManagementDataRequestListener {
		void schoolLeavingManagementData(List<SchoolLeavingManagementBean> list);
		void requestSchoolLeavingManagementDataFailed();
	}
}
