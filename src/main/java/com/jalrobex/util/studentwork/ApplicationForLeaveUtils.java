/*
 * Wraps the leave-application REST endpoints: it lists the current account's leave requests,
 * submits a new request as a JSON POST, and fetches the attachments of one request. Each method
 * fires one asynchronous request and reports the outcome through its own listener interface. A
 * response counts only when it is a JSON object whose "status" equals "OK" ignoring case, with the
 * payload under "result". Array-shaped responses are ignored and trigger no listener call.
 */
package com.jalrobex.util.studentwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.AttachmentDown;
import com.jalrobex.entity.leave.InsertJxglQjsq;
import com.jalrobex.entity.leave.Jxglqjsq;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请假模块数据提供
 */
@SuppressLint("DefaultLocale")
public class ApplicationForLeaveUtils {
	
	private static final String LOG_TAG = ApplicationForLeaveUtils.class.getName();
	
	private Context mContext;
	
	public ApplicationForLeaveUtils(Context context) {
		mContext = context;
	}
	
	/**
	 * 获取请假请求
	 */
	public void getJxglqjsq(final JxglqjsqRequestListener jxglqjsqRequestListener) {
		
		// The stored account id becomes the last path segment of the URL.
		String xh = SharedPreferencesUtils.getInstances(mContext).getString("account");
		String url = "https://10.17.1.214:7001/xgxtrest/resources/Jxgl/getJxglqjsq/" + xh;
		
		AsyncHttp.ClientGet(url,
				new NetForJsonDataCallBack("get", new HttpRequestCallBack() {

					@Override
					public void onHttpFailure(String tag, Throwable error) {
						jxglqjsqRequestListener.getJxglqjsqFailed();
						Log.e(LOG_TAG, "getJxglqjsq failed", error);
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
								
								TypeToken<List<Jxglqjsq>> tt = new TypeToken<List<Jxglqjsq>>(){};
								// "result" is read as a string and parsed by Gson as a JSON list
								// of Jxglqjsq.
								List<Jxglqjsq> jxglqjsqs = new Gson().fromJson(result, tt.getType());
								jxglqjsqRequestListener.getJxglqjsqSuccess(jxglqjsqs);
								return;
							}
						} catch (Exception e) {
							// Parse errors report failure, and the return keeps the success
							// callback below from also firing.
							jxglqjsqRequestListener.getJxglqjsqFailed();
							Log.e(LOG_TAG, "getJxglqjsq error", e);
							return;
						}
						// A non-OK status is reported as success with null, so callers must treat
						// null as "no data" rather than as an error.
						jxglqjsqRequestListener.getJxglqjsqSuccess(null);
					}
				}));
	}
	
	/**
	 * 提交请假
	 * @param insertJxglQjsq
	 * @param sumbitQjxxRequestListener
	 */
	public void sumbitQjxx(InsertJxglQjsq insertJxglQjsq, final SumbitQjxxRequestListener sumbitQjxxRequestListener) {
		
		String url = "https://10.17.1.214:7001/xgxtrest/resources/Jxgl/insertJxglQjsq";
		
		try {
			Gson gson = new Gson();
			// The whole InsertJxglQjsq is serialized by Gson and encoded as UTF-8 to match the
			// declared content type.
			String json = gson.toJson(insertJxglQjsq);
			StringEntity stringEntity = new StringEntity(json, "UTF-8");
			
			AsyncHttp.ClientPost(mContext, url, stringEntity, "application/json;charset=UTF-8", new NetForJsonDataCallBack("post", new HttpRequestCallBack() {

				@Override
				public void onHttpFailure(String tag, Throwable error) {
					sumbitQjxxRequestListener.submitQjxx(false);
					Log.e(LOG_TAG, "sumbitQjxx failed", error);
				}

				@Override
				public void onHttpSuccess(String tag, JSONArray jsonArray) {
				}

				@Override
				public void onHttpSuccess(String tag, JSONObject jsonObject) {
					// Only a boolean reaches the listener: true for an "OK" status, false for any
					// other status or a parse error.
					try {
						String status = jsonObject.getString("status");
						if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
							sumbitQjxxRequestListener.submitQjxx(true);
							return;
						}
					} catch (Exception e) {
						Log.e(LOG_TAG, "sumbitQjxx error", e);
					}
					sumbitQjxxRequestListener.submitQjxx(false);
				}
			}));
			
		} catch (Exception e) {
			// Covers exceptions raised before the request goes out, such as serialization or
			// entity creation, and reports false.
			sumbitQjxxRequestListener.submitQjxx(false);
			Log.e(LOG_TAG, "sumbitQjxx error", e);
		}
	}
	
	/**
	 * 获取请假附件
	 */
	public void getQjAttachement(String qjzj, final QjAttachementRequestListener qjAttachementRequestListener) {
		String url = "https://10.17.1.214:7001/xgxtrest/resources/Jxgl/getJxglqjsqfj/" + qjzj;
		
		AsyncHttp.ClientGet(url,
				new NetForJsonDataCallBack("get", new HttpRequestCallBack() {

					@Override
					public void onHttpFailure(String tag, Throwable error) {
						qjAttachementRequestListener.getQjAttachementFailed();
						Log.e(LOG_TAG, "getQjAttachement failed", error);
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
								// Only the first element of the "result" array is read, and its
								// "fj" field is itself a JSON string that is parsed again as a
								// list. An empty array throws here and ends in
								// getQjAttachementFailed.
								String jsonFj = jsonObject.getJSONArray("result").getJSONObject(0).getString("fj");
								TypeToken<List<AttachmentDown>> tt = new TypeToken<List<AttachmentDown>>(){};
								List<AttachmentDown> attachmentDowns = new Gson().fromJson(jsonFj, tt.getType());
								List<AttachmentDown> attachmentDowns2 = new ArrayList<AttachmentDown>();
								if (attachmentDowns != null && attachmentDowns.size() > 0) {
									for (AttachmentDown attachmentDown : attachmentDowns) {
										String base64 = attachmentDown.getBinaryContent();
										// Keeps an attachment only if its content is non-empty and
										// does not contain this marker text. For example, three
										// entries where one is empty and one holds the marker
										// yield a list of one.
										if (!TextUtils.isEmpty(base64) && base64.indexOf("未找到附件") < 0) {
											attachmentDowns2.add(attachmentDown);
										}
									}
								}
								// Always a non-null list here, possibly empty.
								qjAttachementRequestListener.getQjAttachementSuccess(attachmentDowns2);
								return;
							}
						} catch (Exception e) {
							Log.e(LOG_TAG, "getQjAttachement error", e);
						}
						// Unlike getJxglqjsq, a non-OK status or a parse error is reported here as
						// failure, not as a null success.
						qjAttachementRequestListener.getQjAttachementFailed();
					}
				}));
	}

	/**
	 * 获取请假请求的异步监听
	 */
	public interface JxglqjsqRequestListener {
		void getJxglqjsqSuccess(List<Jxglqjsq> jxglqjsqs);
		void getJxglqjsqFailed();
	}
	
	/**
	 * 提交请假的异步监听
	 */
	public interface SumbitQjxxRequestListener {
		void submitQjxx(boolean isSuccess);
	}
	
	/**
	 * 获取请假附件的异步监听
	 */
	public interface QjAttachementRequestListener {
		void getQjAttachementSuccess(List<AttachmentDown> attachmentDowns);
		void getQjAttachementFailed();
	}
}
