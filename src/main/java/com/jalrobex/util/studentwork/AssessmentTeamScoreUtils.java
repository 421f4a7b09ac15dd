/*
 * Backs peer-evaluation scoring: it fetches the classmates to score, fetches the scoring status
 * between the current account and one classmate, and submits a list of scores with a PUT. The
 * constructor reads the stored account id and loads its VCard once. That card's user type picks
 * the "type" path segment used by both GET requests. Results reach the caller through listener
 * interfaces, and a response counts only when its "status" equals "OK" ignoring case.
 */
package com.jalrobex.util.studentwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.VCard;
import com.jalrobex.entity.zhcp.AssessmentTeamScoreResultBean;
import com.jalrobex.entity.zhcp.AssessmentTeamScoreSubmit;
import com.jalrobex.entity.zhcp.StudentBean;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 测评小组评分数据提供
 */
@SuppressLint("DefaultLocale")
public class AssessmentTeamScoreUtils {
	
	private static final String LOG_TAG = AssessmentTeamScoreUtils.class.getName();
	
	private Context mContext;
	
	/**
	 * Loaded once in the constructor. If there is no local record it is null, and getUserType()
	 * then throws inside the outer try, which reports the request as failed.
	 */
	private VCard vCard;
	
	public AssessmentTeamScoreUtils(Context context) {
		mContext = context;
		
		String userId = SharedPreferencesUtils.getInstances(mContext).getString("account");
		vCard = VCardSqlManager.getInstance().getVCard(userId);
	}
	
	/**
	 * 获取同学请求
	 * @param xh
	 * @param studentRequestListener
	 */
	public void getStudents(String xh, final StudentRequestListener studentRequestListener) {
		try {
			String type = "2";
			// User type 1 gives ".../findCpxs/<xh>/1"; any other user type gives ".../2".
			if (vCard.getUserType() == 1) {
				type = "1";
			}
			// Here xh comes from the caller, not from the stored account.
			String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findCpxs/" + xh + "/" + type;
			
			AsyncHttp.ClientGet(url,
					new NetForJsonDataCallBack("get", new HttpRequestCallBack() {

						@Override
						public void onHttpFailure(String tag, Throwable error) {
							studentRequestListener.studentRequestFailed();
							Log.e(LOG_TAG, "getStudents failed", error);
						}

						@Override
						public void onHttpSuccess(String tag,
								JSONArray jsonArray) {
						}

						@Override
						public void onHttpSuccess(String tag,
								JSONObject jsonObject) {
							try {
								String status = jsonObject.getString("status");
								if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
									
									String result = jsonObject.getString("result");
									
									TypeToken<List<StudentBean>> t = new TypeToken<List<StudentBean>>(){};
									List<StudentBean> studentBeans = new Gson().fromJson(result, t.getType());
									
									studentRequestListener.studentRequestSuccess(studentBeans);
									return;
								}
							} catch (Exception e) {
								// Parse errors report failure, and the return skips the null
								// success below.
								studentRequestListener.studentRequestFailed();
								Log.e(LOG_TAG, "getStudents error", e);
								return;
							}
							// A non-OK status yields success with a null list.
							studentRequestListener.studentRequestSuccess(null);
						}
					}));
			
		} catch (Exception e) {
			studentRequestListener.studentRequestFailed();
			Log.e(LOG_TAG, "getStudents error", e);
		}
	}
	
	/**
	 * 获取测评小组分数
	 * @param classmateXh
	 * @param assessmentTeamScoreRequestListener
	 */
	public void getAssessmentTeamScore(String classmateXh, final AssessmentTeamScoreRequestListener assessmentTeamScoreRequestListener) {
		try {
			String type = "2";
			if (vCard.getUserType() == 1) {
				type = "1";
			}
			String xh = SharedPreferencesUtils.getInstances(mContext).getString("account");
			// Path order is the classmate's id, then the current account id, then the type, e.g.
			// ".../findPfqk/<classmateXh>/<xh>/2".
			String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findPfqk/" + classmateXh + "/" + xh + "/" + type;
			AsyncHttp.ClientGet(url,
					new NetForJsonDataCallBack("get", new HttpRequestCallBack() {

						@Override
						public void onHttpFailure(String tag, Throwable error) {
							assessmentTeamScoreRequestListener.getAssessmentTeamScoreFailed();
							Log.e(LOG_TAG, "getAssessmentTeamScore failed", error);
						}

						@Override
						public void onHttpSuccess(String tag,
								JSONArray jsonArray) {
						}

						@Override
						public void onHttpSuccess(String tag,
								JSONObject jsonObject) {
							try {
								String status = jsonObject.getString("status");
								if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
									
									String result = jsonObject.getString("result");
									
									TypeToken<AssessmentTeamScoreResultBean> tt = new TypeToken<AssessmentTeamScoreResultBean>(){};
									AssessmentTeamScoreResultBean assessmentTeamScoreResultBean = new Gson().fromJson(result, tt.getType());
									
									assessmentTeamScoreRequestListener.getAssessmentTeamScoreSuccess(assessmentTeamScoreResultBean);
									return;
								}
							} catch (Exception e) {
								Log.e(LOG_TAG, "getAssessmentTeamScore error", e);
							}
							// Here a non-OK status or a parse error reports failure, unlike
							// getStudents.
							assessmentTeamScoreRequestListener.getAssessmentTeamScoreFailed();
						}
					}));
			
		} catch (Exception e) {
			assessmentTeamScoreRequestListener.getAssessmentTeamScoreFailed();
			Log.e(LOG_TAG, "getAssessmentTeamScore error", e);
		}
	}
	
	/**
	 * 小组评分提交
	 * @param assessmentTeamScoreSubmits
	 * @param assessmentTeamScoreSubmitRequestListener
	 */
	public void assessmentTeamScoreSubmit(List<AssessmentTeamScoreSubmit> assessmentTeamScoreSubmits, final AssessmentTeamScoreSubmitRequestListener assessmentTeamScoreSubmitRequestListener) {
		
		String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/savePfb";
		
		try {
			Gson gson = new Gson();
			// The whole list is serialized as one JSON array and sent as the body.
			String json = gson.toJson(assessmentTeamScoreSubmits);
			StringEntity stringEntity = new StringEntity(json, "UTF-8");
			
			// The scores are sent as a PUT, not a POST, with the tag "put".
			AsyncHttp.ClientPut(mContext, url, stringEntity, "application/json;charset=UTF-8", new NetForJsonDataCallBack("put", new HttpRequestCallBack() {

				@Override
				public void onHttpFailure(String tag, Throwable error) {
					assessmentTeamScoreSubmitRequestListener.assessmentTeamScoreSubmit(false);
					Log.e(LOG_TAG, "assessmentTeamScoreSubmit failed", error);
				}

				@Override
				public void onHttpSuccess(String tag, JSONArray jsonArray) {
				}

				@Override
				public void onHttpSuccess(String tag, JSONObject jsonObject) {
					try {
						String status = jsonObject.getString("status");
						if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
							assessmentTeamScoreSubmitRequestListener.assessmentTeamScoreSubmit(true);
							return;
						}
					} catch (Exception e) {
						Log.e(LOG_TAG, "assessmentTeamScoreSubmit error", e);
					}
					assessmentTeamScoreSubmitRequestListener.assessmentTeamScoreSubmit(false);
				}
				
			}));
		} catch (Exception e) {
			// Catches exceptions from building the body or raised while starting the request, and
			// reports false.
			assessmentTeamScoreSubmitRequestListener.assessmentTeamScoreSubmit(false);
			Log.e(LOG_TAG, "assessmentTeamScoreSubmit error", e);
		}
	}
	
	/**
	 * 获取同学的请求监听
	 */
	public interface StudentRequestListener {
		/**
		 * Receives null when the status was not "OK".
		 */
		void studentRequestSuccess(List<StudentBean> studentBeans);
		void studentRequestFailed();
	}
	
	/**
	 * 评分情况的请求监听
	 */
	public interface AssessmentTeamScoreRequestListener {
		void getAssessmentTeamScoreSuccess(AssessmentTeamScoreResultBean assessmentTeamScoreResultBean);
		void getAssessmentTeamScoreFailed();
	}
	/**
	 * 评分提交的请求监听
	 */
	public interface AssessmentTeamScoreSubmitRequestListener {
		void assessmentTeamScoreSubmit(boolean isSuccess);
	}
}
