/*
 * Loads meeting arrangements with three asynchronous GETs: recent ones, all of them, and those for
 * one school year, term and week. Each request unwraps the same JSON reply, comparing its status
 * field with OK without regard to case and then passing its result value to Gson, which builds a
 * MeetingInfoBean list. All three report through OnGetRecentMeetingArrangeListener: success
 * carries the list, and failed covers a non-OK status, a JSONException and a network failure.
 */
package com.jalrobex.util.oa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.oa.hyap.MeetingInfoBean;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议安排管理工具类
 * 
 */
@SuppressLint("DefaultLocale")
public class MeetingArrangeManagerUtils {
	private final String LOG_TAG = MeetingArrangeManagerUtils.class.getName();
	private Context context;

	public MeetingArrangeManagerUtils(Context mcontext) {
		context = mcontext;
	}

	/** 获取近期会议安排 */
	public void getRecentMeetingArrange(final OnGetRecentMeetingArrangeListener listener) {
		String getRecentMeetingArrangeDataUrl = "https://10.17.1.214:7001/oarest/resources/hyap/findJqap";
		AsyncHttp.ClientGet(getRecentMeetingArrangeDataUrl, new NetForJsonDataCallBack("getRecentMeetingArrange", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONArray response) {
				
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					String msg = response.getString("status");
					// The check ignores case, so "ok" passes. An empty status ends in
					// onGetRecentMeetingArrangeFailed, and so does a missing one, through the
					// JSONException it raises.
					if(!TextUtils.isEmpty(msg) && msg.toUpperCase().equals("OK")){
						// The result is read as a string and then parsed by Gson, so it must be
						// JSON text describing an array of MeetingInfoBean.
						String result = response.getString("result");
						TypeToken<List<MeetingInfoBean>> typeToken = new TypeToken<List<MeetingInfoBean>>(){};
						List<MeetingInfoBean> recentMeetingArrangeData = new Gson().fromJson(result, typeToken.getType());
						listener.onGetRecentMeetingArrangeSuccess(recentMeetingArrangeData);
					}else{
						listener.onGetRecentMeetingArrangeFailed();
					}
				} catch (JSONException e) {
					Log.e(LOG_TAG, "queryRecentMeetingArrangeData error", e);
					listener.onGetRecentMeetingArrangeFailed();
				}
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				if(listener != null){
					listener.onGetRecentMeetingArrangeFailed();
				}
				Log.e(LOG_TAG, "获取近期会议安排失败！", throwable);
			}
		}));

	}
	
	/** 获取所有会议安排 */
	public void getAllMeetingArrange(final OnGetRecentMeetingArrangeListener listener) {
		// The envelope handling is the same as in getRecentMeetingArrange; only the endpoint, the
		// request tag and the log text differ, and results still go to
		// onGetRecentMeetingArrangeSuccess.
		String getAllMeetingArrangeUrl = "https://10.17.1.214:7001/oarest/resources/hyap/findQbap";
		AsyncHttp.ClientGet(getAllMeetingArrangeUrl, new NetForJsonDataCallBack("getAllMeetingArrange", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONArray response) {
				
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					String msg = response.getString("status");
					if(!TextUtils.isEmpty(msg) && msg.toUpperCase().equals("OK")){
						String result = response.getString("result");
						TypeToken<List<MeetingInfoBean>> typeToken = new TypeToken<List<MeetingInfoBean>>(){};
						List<MeetingInfoBean> recentMeetingArrangeData = new Gson().fromJson(result, typeToken.getType());
						listener.onGetRecentMeetingArrangeSuccess(recentMeetingArrangeData);
					}else{
						listener.onGetRecentMeetingArrangeFailed();
					}
				} catch (JSONException e) {
					Log.e(LOG_TAG, "queryAllMeetingArrangeData error", e);
					listener.onGetRecentMeetingArrangeFailed();
				}
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				if(listener != null){
					listener.onGetRecentMeetingArrangeFailed();
				}
				Log.e(LOG_TAG, "获取全部会议安排失败！", throwable);
			}
		}));

	}

	/**
	 * 获取某个会议安排的具体信息
	 * 
	 * @param xndm
	 *            学年代码
	 * @param xqdm
	 *            学期代码
	 * @param xqz
	 *            学期周
	 * @param listener
	 */
	public void getMeetingArrangeDetails(String xndm, String xqdm, int xqz, final OnGetRecentMeetingArrangeListener listener) {
		// The path is built from the three arguments in the order year, term, week. For example,
		// xndm "A", xqdm "1" and xqz 5 give the suffix /A/1/5. The values are joined without
		// encoding, so they must already be safe to use in a path.
		String getMeetingDetailsDataUrl = "https://10.17.1.214:7001/oarest/resources/hyap/findJthyap/" + xndm + "/" + xqdm + "/" + xqz;
		AsyncHttp.ClientGet(getMeetingDetailsDataUrl, new NetForJsonDataCallBack("getMeetingArrangeDetails", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONArray response) {
				
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					String msg = response.getString("status");
					// Parsing matches the other two requests: a non-OK status is reported as
					// failed, and result is handed to Gson as JSON text.
					if(!TextUtils.isEmpty(msg) && msg.toUpperCase().equals("OK")){
						String result = response.getString("result");
						TypeToken<List<MeetingInfoBean>> typeToken = new TypeToken<List<MeetingInfoBean>>(){};
						List<MeetingInfoBean> recentMeetingArrangeData = new Gson().fromJson(result, typeToken.getType());
						listener.onGetRecentMeetingArrangeSuccess(recentMeetingArrangeData);
					}else{
						listener.onGetRecentMeetingArrangeFailed();
					}
				} catch (JSONException e) {
					Log.e(LOG_TAG, "queryMeetingArrangeDetailsData error", e);
					listener.onGetRecentMeetingArrangeFailed();
				}
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				if(listener != null){
					listener.onGetRecentMeetingArrangeFailed();
				}
				Log.e(LOG_TAG, "获取会议安排具体信息失败！", throwable);
			}
		}));

	}

	/** 近期会议安排相关操作监听事件 */
	public interface OnGetRecentMeetingArrangeListener {
		/**
		 * All three request methods call this, so the list may hold recent, all or detail
		 * arrangements depending on which method was used.
		 */
		void onGetRecentMeetingArrangeSuccess(List<MeetingInfoBean> recentMeetingArrangeData);

		/**
		 * Called for a non-OK status, a JSONException or a network failure; it does not say which
		 * of these happened.
		 */
		void onGetRecentMeetingArrangeFailed();
	}

}
