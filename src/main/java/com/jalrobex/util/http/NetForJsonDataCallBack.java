/*
 * Adapts a JSON response handler to HttpRequestCallBack. Each callback carries the string given at
 * construction, so one callback object can tell several requests apart. Both success overloads
 * pass the parsed object or array on, while all three failure overloads pass only the throwable,
 * dropping the status code and any error body.
 */
package com.jalrobex.util.http;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *<p>封装重写JsonHttpResponseHandler，方便解析jSON</p>
 */
public class NetForJsonDataCallBack extends JsonHttpResponseHandler{
    private HttpRequestCallBack callBack;
    private String tag;
    /**
     * The tag is handed back unchanged with each success and failure.
     */
    public NetForJsonDataCallBack(String tag,HttpRequestCallBack callBack){
        this.tag=tag;
        this.callBack=callBack;
    }
    @Override


    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        callBack.onHttpSuccess(tag,response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        callBack.onHttpSuccess(tag,response);
    }

    /**
     * Every failure overload is forwarded to callBack.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
       callBack.onHttpFailure(tag, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
       callBack.onHttpFailure(tag, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
       callBack.onHttpFailure(tag, throwable);
    }
    /**
     * Left empty, so nothing is forwarded when a request ends.
     */
    @Override
    public void onFinish() {
    }
}
