/*
 * Queries a library service for the current user's loans, library summary and a page of loan
 * history. The current-loan and summary requests put the stored access_token into the URL path.
 * The history request takes its token, page size and page number from the caller. Each reply
 * carries a boolean "success": when it is true, "obj" is mapped with Gson to a list of LibraryBean
 * or to a LibraryInfoBean; when it is false, the server's "msg" is logged. Current and history
 * loans share OnQueryCurrentLibraryListener, so one listener type serves both lists.
 */
package com.jalrobex.util.http.discover;

import android.content.Context;
import android.util.Log;

import com.jalrobex.entity.library.LibraryBean;
import com.jalrobex.entity.library.LibraryInfoBean;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibraryHttpUtils {
	private Context context;
	private final String LOG_TAG = LibraryHttpUtils.class.getName();

	public LibraryHttpUtils(Context context) {
		this.context = context;
	}

	public void queryCurrentLibrary(final OnQueryCurrentLibraryListener listener){
		String access_token = SharedPreferencesUtils.getInstances(context).getString("access_token");
		// The token is sent as a path segment, not a query parameter.
		String url = "https://10.17.1.214:7001/CaacCenter/resources/oauth/center/library/booknow/" + access_token;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack(
				"querylibrary", new HttpRequestCallBack() {

					@Override
					public void onHttpSuccess(String tag, JSONArray response) {
					}

					@Override
					public void onHttpSuccess(String tag, JSONObject response) {
						Log.i("library", "当前借阅" +response.toString());
						if (response != null) {
							try {
								// getBoolean throws when "success" is missing or not boolean-like,
								// sending control to the catch and then the failure callback.
								boolean success = response.getBoolean("success");
								if (success) {

									String result = response
											.getString("obj");
									// "obj" is read as a string holding a JSON array, and the
									// TypeToken keeps LibraryBean as the element type for Gson.
									TypeToken<List<LibraryBean>> token = new TypeToken<List<LibraryBean>>() {};
									List<LibraryBean> bean = new Gson().fromJson(result,token.getType());
									listener.onQueryCurrentLibrarySuccess(bean);
									return;
								} else {
									// "msg" is read only for logging; if it is absent, getString
									// throws and the catch logs instead, and the failure callback
									// runs either way.
									String msg = response.getString("msg");
									Log.i(LOG_TAG, "query library failed, success["
											+ success + "] msg[" + msg + "]");
								}
								
							} catch (Exception e) {
								Log.e(LOG_TAG, "handle query library respone error");
							}
							// Reached when "success" is false or any exception was thrown while
							// parsing.
							listener.onQueryCurrentLibraryFailed();
						}
					}

					@Override
					public void onHttpFailure(String tag, Throwable error) {
						listener.onQueryCurrentLibraryFailed();
						Log.e(LOG_TAG, "查询当前图书借阅信息失败", error);

					}
				}));
	}

	/**
	 * Fetches the user's library summary as one LibraryInfoBean, using the stored access_token in
	 * the path.
	 */
	public void queryLibraryInfo(final OnQueryLibraryInfoListener listener){
		String access_token = SharedPreferencesUtils.getInstances(context).getString("access_token");
		String url = "https://10.17.1.214:7001/CaacCenter/resources/oauth/center/library/base/" + access_token ;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack(
				"querylibraryinfo", new HttpRequestCallBack() {

					@Override
					public void onHttpSuccess(String tag, JSONArray response) {
					}

					@Override
					public void onHttpSuccess(String tag, JSONObject response) {
						Log.i("library", response.toString());
						if (response != null) {
							try {
								boolean success = response.getBoolean("success");
								if (success) {
									// Here "obj" must be a JSON object; it is re-serialized with
									// toString for Gson, and getJSONObject throws if it has
									// another type.
									JSONObject result = response
											.getJSONObject("obj");
									LibraryInfoBean bean = new Gson().fromJson(result.toString(),LibraryInfoBean.class);
									listener.onQueryLibraryInfoSuccess(bean);
									return;
								} else {
									String msg = response.getString("msg");
									Log.i(LOG_TAG, "query library failed, success["
											+ success + "] msg[" + msg + "]");
								}
								
							} catch (Exception e) {
								Log.e(LOG_TAG, "handle query library respone error");
							}
							listener.onQueryLibraryInfoFailed();
						}
					}

					@Override
					public void onHttpFailure(String tag, Throwable error) {
						listener.onQueryLibraryInfoFailed();
						Log.e(LOG_TAG, "查询图书借阅信息失败", error);

					}
				}));
	}
	/**
	 * Path segments follow the order token, pagesinze, page; for example, pagesinze 10 and page 2
	 * give .../bookhistory/<token>/10/2.
	 */
	public void queryHistoryLibrary(String token ,int pagesinze,int page,final OnQueryCurrentLibraryListener listener){
		String url = "https://10.17.1.214:7001/CaacCenter/resources/oauth/center/library/bookhistory/" + token +"/"+pagesinze+"/"+page;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack(
				"getcount", new HttpRequestCallBack() {

					@Override
					public void onHttpSuccess(String tag, JSONArray response) {
					}

					@Override
					public void onHttpSuccess(String tag, JSONObject response) {
						Log.i("library", "历史借阅" +response.toString());
						if (response != null) {
							try {
								boolean success = response.getBoolean("success");
								if (success) {

									String result = response
											.getString("obj");
									TypeToken<List<LibraryBean>> token = new TypeToken<List<LibraryBean>>() {};
									List<LibraryBean> bean = new Gson().fromJson(result,token.getType());
									// History results go through onQueryCurrentLibrarySuccess, the
									// same callback the current-loan query uses.
									listener.onQueryCurrentLibrarySuccess(bean);
									return;
								} else {
									String msg = response.getString("msg");
									Log.i(LOG_TAG, "query library failed, success["
											+ success + "] msg[" + msg + "]");
								}

							} catch (Exception e) {
								Log.e(LOG_TAG, "handle query library respone error");
							}
							listener.onQueryCurrentLibraryFailed();
						}
					}

					@Override
					public void onHttpFailure(String tag, Throwable error) {
						listener.onQueryCurrentLibraryFailed();
						Log.e(LOG_TAG, "查询历史图书借阅信息失败", error);

					}
				}));
	}
	
	/**
	 * Shared by queryCurrentLibrary and queryHistoryLibrary, so an implementation receives both
	 * kinds of loan list through the same methods.
	 */
	public interface OnQueryCurrentLibraryListener {		
		void onQueryCurrentLibrarySuccess(List<LibraryBean> bean);
	
		void onQueryCurrentLibraryFailed();
	}

	/**
	 * Receives the outcome of queryLibraryInfo.
	 */
	public interface OnQueryLibraryInfoListener {
		void onQueryLibraryInfoSuccess(LibraryInfoBean bean);

		void onQueryLibraryInfoFailed();
	}
}
