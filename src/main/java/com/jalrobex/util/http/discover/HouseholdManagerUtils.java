/*
 * Reads and saves household-registration data through a REST service. queryHouseholdRegistration
 * sends a GET keyed by account and maps the "result" string of an OK reply to a single
 * HouseholdRegistrationBean. submitHouseholdRegistration sends a caller-built JSONObject as a
 * UTF-8 JSON PUT and reports success when the reply status is OK. Both go through AsyncHttp with
 * NetForJsonDataCallBack, whose JSONObject branch decides the outcome, and each has its own
 * listener interface. The constructor's context is passed to AsyncHttp only for the PUT.
 */
package com.jalrobex.util.http.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.HouseholdRegistrationBean;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The suppression is at class level because both methods upper-case the reply status with the
 * default locale.
 */
@SuppressLint("DefaultLocale")
public class HouseholdManagerUtils {
    private Context context;
    private final String LOG_TAG = HouseholdManagerUtils.class.getName();

    public HouseholdManagerUtils(Context context) {
        this.context = context;

    }

    public void queryHouseholdRegistration(String account,
                                           final QueryHouseholdRegistrationListener listener) {
        // The account is appended as the last path segment by plain concatenation.
        String url = "https://10.17.1.214:7001/xgxtrest/resources/hjgl/getAlltbxt/"
                + account;

        AsyncHttp.ClientGet(url, new NetForJsonDataCallBack(
                "queryHouseholdRegistration", new HttpRequestCallBack() {

            @Override
            public void onHttpSuccess(String tag, JSONArray response) {

            }

            @Override
            public void onHttpSuccess(String tag, JSONObject response) {
                try {
                    // getString throws JSONException when "status" is absent, which the catch
                    // below turns into the failure callback.
                    String status = response.getString("status");

                    if (!TextUtils.isEmpty(status)
                            && status.toUpperCase().equals("OK")) {
                        String result = response.getString("result");
                        // "result" holds one JSON object, so Gson maps it straight to the bean
                        // class without a TypeToken.
                        HouseholdRegistrationBean bean = new Gson()
                                .fromJson(result,
                                        HouseholdRegistrationBean.class);
                        listener.onQueryHouseholdRegistrationSuccess(bean);
                        return;
                    }


                } catch (Exception e) {
                    Log.e(LOG_TAG,
                            "queryHouseholdRegistrationData error", e);
                }
                // Reached for a non-OK status or for any exception raised in the try block.
                listener.onQueryHouseholdRegistrationFailed();

            }

            @Override
            public void onHttpFailure(String tag, Throwable error) {
                if (listener != null) {
                    listener.onQueryHouseholdRegistrationFailed();
                }
                Log.e(LOG_TAG, "查询户籍信息失败", error);

            }
        }));
    }

    public interface QueryHouseholdRegistrationListener {

        void onQueryHouseholdRegistrationSuccess(HouseholdRegistrationBean result);

        void onQueryHouseholdRegistrationFailed();
    }

    /**
     * The body is json.toString() wrapped in a StringEntity. The content type header names the
     * same UTF-8 charset, so the bytes and the declared encoding agree.
     */
    public void submitHouseholdRegistration(JSONObject json,
                                            final SubmitHouseholdRegistrationListener listener) {
        try {
            // The charset-taking StringEntity constructor declares UnsupportedEncodingException,
            // which is one reason the request setup sits inside a try.
            StringEntity se = new StringEntity(json.toString(), "UTF-8");
            String url = "https://10.17.1.214:7001/xgxtrest/resources/hjgl/saveBystb";
            AsyncHttp.ClientPut(context, url, se,
                    "application/json;charset=UTF-8",
                    new NetForJsonDataCallBack(
                            "submitHouseholdRegistration",
                            new HttpRequestCallBack() {

                                @Override
                                public void onHttpSuccess(String tag,
                                                          JSONArray response) {

                                }

                                @Override
                                public void onHttpSuccess(String tag,
                                                          JSONObject response) {
                                    // Only JSONException is caught here, so the null checks on
                                    // listener guard both callback calls.
                                    try {
                                        String status = response
                                                .getString("status");

                                        if (!TextUtils.isEmpty(status)
                                                && status.toUpperCase().equals(
                                                "OK")) {
                                            if (listener != null) {
                                                listener.submitHouseholdRegistrationSuccess();
                                            }
                                            return;

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Reached when the status is empty, not OK, or missing.
                                    if (listener != null) {
                                        listener.submitHouseholdRegistrationFailed();
                                    }

                                }

                                @Override
                                public void onHttpFailure(String tag,
                                                          Throwable error) {
                                    if (listener != null) {
                                        listener.submitHouseholdRegistrationFailed();
                                    }
                                    Log.e(LOG_TAG,
                                            "submit HouseholdRegistration failed",
                                            error);
                                }
                            }));
        } catch (Exception e) {
            // If building the entity or starting the request throws, the exception is printed and
            // neither listener method runs.
            e.printStackTrace();
        }
    }

    /**
     * Receives the outcome of submitHouseholdRegistration; neither method carries data from the
     * reply.
     */
    public interface SubmitHouseholdRegistrationListener {

        void submitHouseholdRegistrationSuccess();

        void submitHouseholdRegistrationFailed();
    }
}
