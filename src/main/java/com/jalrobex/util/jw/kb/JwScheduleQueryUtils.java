/*
 * Fetches timetable and current-term data from a REST service and hands the parsed results to
 * caller-supplied listeners. Both requests go through AsyncHttp.ClientGet, and a JSON object reply
 * is accepted only when its status field reads OK, ignoring case. Any other status, a missing
 * field or a parse error ends in the listener's failure method. queryJwSchedule builds its path
 * from its arguments plus the account stored in SharedPreferences, so that account must be saved
 * first. getCurXqzAndMaxXqz takes no arguments and passes its result object on unparsed.
 */
package com.jalrobex.util.jw.kb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.jalrobex.entity.jw.kb.JwKbBean;
import com.jalrobex.entity.jw.kb.KbBean;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class JwScheduleQueryUtils {
	private Context mContext;

	public JwScheduleQueryUtils(Context context) {
		mContext = context;
	}

	/**
	 * @Description: 查询教务课表信息
	 * @param xn
	 *            学年，如 2015-2016
	 * @param xq
	 *            学期
	 * @param xhz
	 *            周次
	 * @param jwScheduleRequestListener
	 *            课表查询回调
	 */
	public void queryJwSchedule(String xn, String xq, int xhz,
			QueryJwScheduleRequestListener jwScheduleRequestListener) {
		// The account saved in preferences fills the xh path segment, placed between xq and xhz.
		String xh = SharedPreferencesUtils.getInstances(mContext).getString(
				"account");
		String subUrl = "https://10.17.1.214:7001/jwxtrest/resources/xkgl/getXsZkb/"
				+ xn + "/" + xq + "/" + xh + "/" + xhz;
		AsyncHttp.ClientGet(subUrl, new NetForJsonDataCallBack("get",
				new HttpRequestCallBack() {

					@Override
					public void onHttpSuccess(String tag, JSONArray jsonArray) {

					}

					@Override
					public void onHttpSuccess(String tag,
							JSONObject jsonObject) {
						try {
							String status = jsonObject.getString("status");
							if (!TextUtils.isEmpty(status)
									&& status.toUpperCase().equals("OK")) {
								Map<String, Object> kbMap = new HashMap<String, Object>();
								JSONObject subJson = jsonObject
										.getJSONObject("result");
								// result 以从 "1" 开始的序号为键
								for (int i = 0; i < subJson.length(); i++) {
									// Keys are each entry's 1-based position as text, so a result
									// of length 3 is read as "1", "2", "3"; a gap in that sequence
									// makes getJSONObject throw, and the whole request then
									// reports failure.
									String index = "" + (i + 1);
									JSONObject jsonObject2 = subJson
											.getJSONObject(index);
									KbBean kb = new KbBean();
									String date = jsonObject2.getString("date");
									kb.setDate(date);
									// getString yields kbList as JSON text even when it holds an
									// array, and Gson turns that text into the typed list.
									String kbbbb = jsonObject2
											.getString("kbList");

									// The anonymous TypeToken subclass keeps the generic
									// List<JwKbBean> type, which Gson needs in order to build
									// JwKbBean elements.
									TypeToken<List<JwKbBean>> typeToken = new TypeToken<List<JwKbBean>>() {
									};

									List<JwKbBean> list = new Gson()
											.fromJson(kbbbb, typeToken.getType());
									kb.setList(list);
									// Each KbBean is stored under the same string key it was read
									// from, so callers look days up by "1", "2" and so on.
									kbMap.put(index, kb);
								}

								jwScheduleRequestListener
										.queryJwScheduleSuccess(kbMap);
								// Returning skips the failure call below, which is reached on a
								// non-OK status or on any exception in the try block, including
								// one thrown by the success callback.
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						jwScheduleRequestListener.queryJwScheduleFailed();
					}

					@Override
					public void onHttpFailure(String tag, Throwable throwable) {
						jwScheduleRequestListener.queryJwScheduleFailed();
						throwable.printStackTrace();
					}
				}));
	}

	/**
	 * 
	 * @Description()查询当前学期端
	 */

	public void getCurXqzAndMaxXqz(final GetCurXqzAndMaxXqzListener listener) {
		String subUrl = "https://10.17.1.214:7001/jwxtrest/resources/xkgl/getXqzDefault";
		AsyncHttp.ClientGet(subUrl, new NetForJsonDataCallBack("getxqz",
				new HttpRequestCallBack() {

					@Override
					public void onHttpSuccess(String tag, JSONArray jsonArray) {

					}

					@Override
					public void onHttpSuccess(String tag,
							JSONObject jsonObject) {
						try {
							String status = jsonObject.getString("status");
							if (!TextUtils.isEmpty(status)
									&& status.toUpperCase().equals("OK")) {

								JSONObject resultJson = jsonObject
										.getJSONObject("result");
								// The result object is handed over as raw JSON, so reading its
								// fields is left to the listener.
								listener.getXqzSuccess(resultJson);
							} else {
								listener.getXqzFailed();
							}
						} catch (Exception e) {
							e.printStackTrace();
							listener.getXqzFailed();
						}
					}

					@Override
					public void onHttpFailure(String tag, Throwable throwable) {
						listener.getXqzFailed();
						throwable.printStackTrace();
					}
				}));
	}

	public interface GetCurXqzAndMaxXqzListener {
		public void getXqzSuccess(JSONObject object);

		public void getXqzFailed();
	}

	public interface QueryJwScheduleRequestListener {
		public void queryJwScheduleSuccess(Map<String, Object> kbMap);

		public void queryJwScheduleFailed();
	}
}
