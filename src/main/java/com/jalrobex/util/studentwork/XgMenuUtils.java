/*
 * Fetches per-account menu permissions from a set of REST endpoints and hands them to a listener
 * as a list of single-digit integers. Each query method only chooses an endpoint. All of them
 * except queryXsgzkp delegate to menuGet, which appends the stored "account" preference as a final
 * path segment. queryXsgzkp requests its endpoint bare but parses the response the same way. A
 * success needs a JSON object whose status is "OK" in any letter case and whose result is a
 * non-empty digit string, e.g. "101" becomes [1, 0, 1]; other outcomes end in getMenuFailed.
 */
package com.jalrobex.util.studentwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class XgMenuUtils {
	/**
	 * Read only by menuGet, to fetch the stored account from shared preferences.
	 */
	private Context mContext;

	/**
	 * getMenuResult runs on a parsed success; a missing field, bad status, empty result,
	 * unparsable character or HTTP failure calls getMenuFailed instead.
	 */
	public interface XgMenuRequestListener {
		public void getMenuResult(List<Integer> menuList);

		public void getMenuFailed();
	}

	public XgMenuUtils(Context context) {
		this.mContext = context;
	}

	/**
	 * Like the other query methods apart from queryXsgzkp, this adds nothing but the endpoint; the
	 * account suffix and parsing live in menuGet.
	 */
	public void queryQgzx(XgMenuRequestListener xgMenuRequestListener) {
		String url = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/queryqgzx";
		menuGet(url, xgMenuRequestListener);
	}

	public void queryHjgl(XgMenuRequestListener xgMenuRequestListener) {
		String url = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/queryhjgl";
		menuGet(url, xgMenuRequestListener);
	}

	public void queryYbbx(XgMenuRequestListener xgMenuRequestListener) {
		String url = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/queryybbx";
		menuGet(url, xgMenuRequestListener);
	}

	public void queryWjcf(XgMenuRequestListener xgMenuRequestListener) {
		String url = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/querywjcf";
		menuGet(url, xgMenuRequestListener);
	}

	/**
	 * Unlike the other queries, no account segment is appended, and the parsing is repeated inline
	 * rather than shared with menuGet.
	 */
	public void queryXsgzkp(final XgMenuRequestListener xgMenuRequestListener) {
		String url = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/queryxsgzkp";
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get",
				new HttpRequestCallBack() {

					// Array responses are ignored, so the listener receives neither callback in
					// that case.
					@Override
					public void onHttpSuccess(String tag, JSONArray response) {

					}

					@Override
					public void onHttpSuccess(String tag, JSONObject response) {
						try {
							String status = response.getString("status");
							// Upper-casing makes the check case-insensitive, so "ok" and "Ok" also
							// pass; a missing "status" key makes getString throw, which lands in
							// the catch and then getMenuFailed.
							if (!TextUtils.isEmpty(status)
									&& status.toUpperCase().equals("OK")) {
								String result = response.getString("result");
								if (!TextUtils.isEmpty(result)) {
									int length = result.length();
									List<Integer> menuList = new ArrayList<Integer>();
									// i and index always advance together, so each character is
									// parsed alone; "1a" throws on 'a' and the partly built list
									// is dropped.
									for (int i = 0, index = 0; i < length; i++, index++) {
										String sub = result.substring(index,
												index + 1);
										int q = Integer.valueOf(sub);
										menuList.add(q);
									}
									// This call sits inside the try, so an exception thrown by the
									// listener itself is caught and followed by getMenuFailed as
									// well.
									xgMenuRequestListener.getMenuResult(menuList);
									// Returning here is what keeps a success from also reaching
									// the getMenuFailed call below.
									return;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						xgMenuRequestListener.getMenuFailed();
					}

					@Override
					public void onHttpFailure(String tag, Throwable throwable) {
						// The listener is told before the stack trace is printed.
						xgMenuRequestListener.getMenuFailed();
						throwable.printStackTrace();
					}
				}));
	}

	public void queryZhcp(XgMenuRequestListener xgMenuRequestListener) {
		String url = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/queryzhcp";
		menuGet(url, xgMenuRequestListener);
	}

	public void queryPksgl(XgMenuRequestListener xgMenuRequestListener) {
		String url = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/queryknsgl";
		menuGet(url, xgMenuRequestListener);
	}

	public void queryLxgl(XgMenuRequestListener xgMenuRequestListener) {
		String url = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/querylxgl";
		menuGet(url, xgMenuRequestListener);
	}

	public void queryJxgl(XgMenuRequestListener xgMenuRequestListener) {
		String url = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/queryjxgl";
		menuGet(url, xgMenuRequestListener);
	}

	/**
	 * 查询功能菜单
	 * 
	 * @param url 查询的接口地址
	 * @param xgMenuRequestListener 回调函数
	 */
	private void menuGet(String url,
			final XgMenuRequestListener xgMenuRequestListener) {
		// The account is sent as the last path segment, e.g. url + "/" + account.
		String xh = SharedPreferencesUtils.getInstances(mContext).getString(
				"account");//学号
		AsyncHttp.ClientGet(url+"/"+xh, new NetForJsonDataCallBack("get",
				new HttpRequestCallBack() {

					@Override
					public void onHttpSuccess(String tag, JSONArray response) {

					}

					@Override
					public void onHttpSuccess(String tag, JSONObject response) {
						// Same parse as in queryXsgzkp: the status must be "OK" in any case, and
						// each character of result becomes one integer entry.
						try {
							String status = response.getString("status");
							if (!TextUtils.isEmpty(status)
									&& status.toUpperCase().equals("OK")) {
								String result = response.getString("result");
								if (!TextUtils.isEmpty(result)) {
									int length = result.length();
										List<Integer> menuList = new ArrayList<Integer>();
									for (int i = 0, index = 0; i < length; i++, index++) {
										String sub = result.substring(index,
												index + 1);
										int q = Integer.valueOf(sub);
										menuList.add(q);
									}
									xgMenuRequestListener.getMenuResult(menuList);
									return;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						xgMenuRequestListener.getMenuFailed();
					}

					@Override
					public void onHttpFailure(String tag, Throwable throwable) {
						xgMenuRequestListener.getMenuFailed();
						throwable.printStackTrace();
					}
				}));
	}

}
