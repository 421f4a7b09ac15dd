package com.jalrobex.util.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;

/**
 * Static wrappers over one shared AsyncHttpClient. Every request shares its settings, and results
 * go to a NetForJsonDataCallBack.
 */
public class AsyncHttp {
		public static AsyncHttpClient client = new AsyncHttpClient();

	static
	{
		
		// A 10000 ms timeout, set once when the class loads, applies to every request made through
		// client.
		client.setTimeout(10000);
	}

	/**
	 * 提交get方法
	 * @param relativeUrl
	 * @param responseHandler
	 */
    public static void ClientGet(String relativeUrl, NetForJsonDataCallBack responseHandler) {
    	// relativeUrl is passed on unchanged with no base URL added, so callers must give a full
    	// URL.
    	client.get(ServerUrl.of(relativeUrl), responseHandler);
    }
    
    /**
     * 提交post方法
     * @param relativeUrl
     * @param params
     * @param responseHandler
     */
    public static void ClientPost(String relativeUrl, RequestParams params, NetForJsonDataCallBack responseHandler) {
        client.post(ServerUrl.of(relativeUrl), params, responseHandler);
    }
    
    /**
     * 提交post方法
     * @param context
     * @param relativeUrl
     * @param entity
     * @param Str
     * @param responseHandler
     */
    public static void ClientPost(Context context,String relativeUrl,HttpEntity entity,String Str, NetForJsonDataCallBack responseHandler) {
    	// Str is the content type of entity.
    	client.post(context,ServerUrl.of(relativeUrl),entity,Str, responseHandler);
    }
    
    /**
     * 提交post方法
     * @param relativeUrl
     * @param responseHandler
     */
    public static void ClientPost(String relativeUrl, NetForJsonDataCallBack responseHandler) {
    	client.post(ServerUrl.of(relativeUrl), responseHandler);
    }
    /**
     * 提交put方法
     * @param context
     * @param url
     * @param entity
     * @param contentType
     * @param responseHandler
     */
    public static void ClientPut(Context context, String url, HttpEntity entity, String contentType, NetForJsonDataCallBack
            responseHandler) {
        client.put(context,ServerUrl.of(url), entity, contentType, responseHandler);
    }


    /**
     * 提交put方法
     * @param url
     * @param params
     * @param responseHandler
     */
    public static void ClientPut(String url, RequestParams params, NetForJsonDataCallBack responseHandler) {
        client.put(ServerUrl.of(url), params, responseHandler);
    }

    /**
     * 提交put方法
     * @param url
     * @param responseHandler
     */
    public static void ClientPut(String url, NetForJsonDataCallBack responseHandler) {
        client.put(ServerUrl.of(url), responseHandler);
    }
}
