/*
 * Fetches campus network information for the current user. querySchoolNetWorkInfo reads the stored
 * access token, sends it as a token query parameter in a GET through AsyncHttp, and maps the JSON
 * reply into a SchoolNetWorkBean for QuerySchoolNetWorkListener. The Context is supplied per call
 * rather than kept in a field.
 */
package com.jalrobex.util.http.discover;

import android.content.Context;
import android.util.Log;

import com.jalrobex.entity.SchoolNetWorkBean;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 校园网信息相关http请求工具类
 */
public class SchoolNetWorkHttpUtils {

    private final String LOG_TAG = SchoolNetWorkHttpUtils.class.getName();

    /**
     * 查询校园网信息接口
     */
    public interface QuerySchoolNetWorkListener {
        void querySchoolNetWorkSuccess(SchoolNetWorkBean schoolNetWorkBean);

        void querySchoolNetWorkFailed();
    }

    public void querySchoolNetWorkInfo(Context context, final QuerySchoolNetWorkListener querySchoolNetWorkListener) {
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstances(context);
        // The token comes from the "access_token" preference and is appended to the query without
        // encoding.
        String tk = sharedPreferencesUtils.getString("access_token");
        String url = "https://203.0.113.20:7001/CaacAppServer/rest/portalLocal/network/?token=" + tk;
        AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("queryNetWork", new HttpRequestCallBack() {
            @Override
            public void onHttpSuccess(String tag, JSONArray result) {
            }

            @Override
            public void onHttpSuccess(String tag, JSONObject result) {
                try {
                    // "success" and "msg" are both read before branching, so a reply missing
                    // either key throws and ends in querySchoolNetWorkFailed. When success is
                    // false, msg is only logged.
                    boolean success = result.getBoolean("success");
                    String msg = result.getString("msg");
                    if (success) {
                        JSONObject objJson = result.getJSONObject("obj");
                        // Gson builds the bean from the "obj" object's text; a parse error is
                        // caught below the same way as a missing key.
                        SchoolNetWorkBean schoolNetWorkBean = new Gson().fromJson(objJson.toString(), SchoolNetWorkBean.class);
                        querySchoolNetWorkListener.querySchoolNetWorkSuccess(schoolNetWorkBean);
                        return;
                    } else {
                        Log.e(LOG_TAG, "查询校园网信息返回false, msg[" + msg + "]");
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "查询校园网信息失败", e);
                }

                // Reached on a false success flag or on any caught exception.
                querySchoolNetWorkListener.querySchoolNetWorkFailed();
            }

            @Override
            public void onHttpFailure(String tag, Throwable err) {
                querySchoolNetWorkListener.querySchoolNetWorkFailed();
                Log.e(LOG_TAG, "查询校园网信息失败", err);
            }
        }));
    }


}
