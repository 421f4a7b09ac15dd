/*
 * Queries regular and level exam scores from a REST service and delivers them as typed lists to
 * caller-supplied listeners. Each method sends one GET through AsyncHttp, with a path built from
 * its arguments. It checks the reply's status field for OK, ignoring case, and has Gson turn the
 * result field into a list of ScoreBean or LevelScoreBean. A non-OK status, a parse error or an
 * HTTP failure is logged under LOG_TAG and reported through the listener's failed method.
 */
package com.jalrobex.util.jw.kb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.jw.scores.LevelScoreBean;
import com.jalrobex.entity.jw.scores.ScoreBean;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class JwScoreManagerUtils {
	private Context context;
	/**
	 * The class's fully qualified name, used as the tag for every log call here.
	 */
	private final String LOG_TAG = JwScoreManagerUtils.class.getName();
	
	public JwScoreManagerUtils(Context context){
		this.context = context;
	}
	
	/**
	 * 查询正考成绩
	 */
	public void queryTestScores(String xn, int xq, String xh, final QueryTestScoresListener listener){
		// Path segments follow the order xn, xq, xh, with the int xq appended as its decimal text.
		String url = "https://10.17.1.214:7001/jwxtrest/resources/cjgl/getXsZkcj/"+xn+"/"+xq+"/"+xh;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("queryTestScores", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONArray jsonArray) {
				
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONObject jsonObject) {
				try {
					String status = jsonObject.getString("status");
					if(!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")){
						// getString returns the result value as JSON text even when it is an
						// array, and Gson then parses it; an empty array gives an empty list.
						String results = jsonObject.getString("result");
						// 获取成绩列表
						TypeToken<List<ScoreBean>> typeToken = new TypeToken<List<ScoreBean>>(){};
						List<ScoreBean> list = new Gson().fromJson(results, typeToken.getType());
						listener.onQueryTestScoresSuccess(list);
						// Returning skips the failure call below, which covers both a non-OK
						// status and any exception caught above.
						return;
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "queryTestScoresData error", e);
				}
				listener.onQueryTestScoresFailed();
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable err) {
				// The listener is null-checked here, so a null listener leaves only the log entry.
				if(listener != null) listener.onQueryTestScoresFailed();
				Log.e(LOG_TAG, "查询正考成绩失败", err);
			}
		}));
	}
	
	/**
	 * 查询等级考成绩
	 * @param xh
	 * @param listener
	 */
	public void queryLevelTestScores(String xh, final QueryLevelTestScoresListener listener){
		String url = "https://10.17.1.214:7001/jwxtrest/resources/cjgl/getXsDjkscj/"+xh;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("queryTestScores", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONArray jsonArray) {
				
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONObject jsonObject) {
				try {
					String status = jsonObject.getString("status");
					if(!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")){
						String results = jsonObject.getString("result");
						// 获取成绩列表
						TypeToken<List<LevelScoreBean>> typeToken = new TypeToken<List<LevelScoreBean>>(){};
						// Same parsing as in queryTestScores, but the elements are built as
						// LevelScoreBean.
						List<LevelScoreBean> list = new Gson().fromJson(results, typeToken.getType());
						listener.onQueryLevelTestScoresSuccess(list);
						return;
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "queryTestScoresData error", e);
				}
				listener.onQueryLevelTestScoresFailed();
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable err) {
				if(listener != null) listener.onQueryLevelTestScoresFailed();
				Log.e(LOG_TAG, "查询等级考成绩失败", err);
			}
		}));
	}
	
	public interface QueryTestScoresListener{
		public void onQueryTestScoresSuccess(List<ScoreBean> list);
		public void onQueryTestScoresFailed();
	}
	
	public interface QueryLevelTestScoresListener{
		public void onQueryLevelTestScoresSuccess(List<LevelScoreBean> list);
		public void onQueryLevelTestScoresFailed();
	}
}
