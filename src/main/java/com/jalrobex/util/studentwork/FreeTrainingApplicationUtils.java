/*
 * Wraps three calls to the student-affairs REST service for course exemption applications:
 * fetching the current student's applications, submitting a new one, and fetching its attachments.
 * Each method builds a URL, either appending the account number saved in shared preferences or
 * posting a Gson-serialised entity, and hands AsyncHttp a NetForJsonDataCallBack. The callback
 * reads the JSON object's "status" field and reports to the caller's listener interface. Each
 * listener is reached through the callback path, so callers must expect results later on the HTTP
 * library's callback thread, not on return.
 */
package com.jalrobex.util.studentwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.AttachmentDown;
import com.jalrobex.entity.freetraining.InsertJxglMxsq;
import com.jalrobex.entity.freetraining.Jxglmxsq;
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

@SuppressLint("DefaultLocale")
public class FreeTrainingApplicationUtils {	
	private static final String LOG_TAG = FreeTrainingApplicationUtils.class.getName();
	/**
	 * Result codes passed to SubmitMxsqRequestListener.submitMxsq; NOT_REPAET means the server
	 * refused a second application from the same student.
	 */
	public final static int FAILED = 0;
	public final static int SUCCESS = 1;
	public final static int NOT_REPAET = 2;
	
	/**
	 * Needed both to read the stored account from SharedPreferencesUtils and to issue the POST
	 * through AsyncHttp.
	 */
	private Context mContext;
	
	public FreeTrainingApplicationUtils(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * 获取免修申请
	 * @param jxglmxsqRequestListener
	 */
	public void getJxglmxsq(final JxglmxsqRequestListener jxglmxsqRequestListener) {
		// The stored "account" value is used as the student number, so a user must be logged in
		// before this is called.
		String xh = SharedPreferencesUtils.getInstances(mContext).getString("account");  //学号
		String url = "https://10.17.1.214:7001/xgxtrest/resources/Jxgl/getJxglmxsq/" + xh;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONArray array) {
			}

			@Override
			public void onHttpSuccess(String tag, JSONObject json) {
				try {
					String status = json.getString("status");
					// Upper-casing makes the check accept "ok", "Ok" or "OK"; DefaultLocale on the
					// class silences the lint warning for upper-casing without a locale.
					if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
						String result = json.getString("result");
						// An anonymous TypeToken subclass keeps the List<Jxglmxsq> generic type at
						// runtime so Gson can build typed elements.
						TypeToken<List<Jxglmxsq>> tt = new TypeToken<List<Jxglmxsq>>(){};
						List<Jxglmxsq> jxglmxsqs = new Gson().fromJson(result, tt.getType());
						jxglmxsqRequestListener.getJxglmxsqSuccess(jxglmxsqs);
						return;
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "getJxglmxsq error", e);
				}
				// Reached for a non-OK status or for any exception, such as a missing "status"
				// key, which makes org.json's getString throw.
				jxglmxsqRequestListener.getJxglmxsqFailed();
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable arg0) {
				jxglmxsqRequestListener.getJxglmxsqFailed();
				Log.e(LOG_TAG, "getJxglmxsq failed", arg0);
			}
		}));
	}
	
	public interface JxglmxsqRequestListener {
		public void getJxglmxsqSuccess(List<Jxglmxsq> jxglmxsqs);
		public void getJxglmxsqFailed();
	}
	
	/**
	 * 提交免修申请
	 * @param submitMxsqRequestListener
	 */
	public void submitMxsq(InsertJxglMxsq insertJxglMxsq, final SubmitMxsqRequestListener submitMxsqRequestListener) {
		try {
			String url = "https://10.17.1.214:7001/xgxtrest/resources/Jxgl/insertJxglMxsq";
			// The entity is sent as the JSON body; with UTF-8 given twice, in the entity and the
			// content type, Chinese field values keep their encoding.
			String json = new Gson().toJson(insertJxglMxsq);
			StringEntity stringEntity = new StringEntity(json, "UTF-8");
			AsyncHttp.ClientPost(mContext, url, stringEntity, "application/json;charset=UTF-8", 
					new NetForJsonDataCallBack("post", new HttpRequestCallBack() {
						
						@Override
						public void onHttpSuccess(String arg0, JSONArray arg1) {
						}
						
						@Override
						public void onHttpSuccess(String tag, JSONObject json) {
							try {
								String status = json.getString("status");
								if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
									submitMxsqRequestListener.submitMxsq(SUCCESS);
									return;
								} else if (!TextUtils.isEmpty(status) && status.equals("notrepeat")) {  // 不能重复申请
									submitMxsqRequestListener.submitMxsq(NOT_REPAET);
									return; 
								}
							} catch (Exception e) {
								Log.e(LOG_TAG, "submitMxsq error", e);
							}
							submitMxsqRequestListener.submitMxsq(FAILED);
						}
						
						@Override
						public void onHttpFailure(String tag, Throwable arg0) {
							submitMxsqRequestListener.submitMxsq(FAILED);
							Log.e(LOG_TAG, "submitMxsq failed", arg0);
						}
					}));
		} catch (Exception e) {
			submitMxsqRequestListener.submitMxsq(FAILED);
			Log.e(LOG_TAG, "submitMxsq error", e);
		}
	}
	
	public interface SubmitMxsqRequestListener {
		public void submitMxsq(int result);
	}
	
	/**
	 * 获取教学管理的免修附件
	 * @param jxglAttachementRequestListener
	 */
	public void getAttachement(final JxglAttachementRequestListener jxglAttachementRequestListener) {
		String xh = SharedPreferencesUtils.getInstances(mContext).getString("account");  //学号
		String url = "https://10.17.1.214:7001/xgxtrest/resources/Jxgl/getJxglmxsqfj/" + xh;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONArray array) {
			}

			@Override
			public void onHttpSuccess(String tag, JSONObject json) {
				try {
					String status = json.getString("status");
					if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
						// Only the first element of the result array is read, and its "fj" field
						// is itself a JSON string holding the attachment list; an empty array
						// makes getJSONObject(0) throw, which reports failure.
						String jsonFj = json.getJSONArray("result").getJSONObject(0).getString("fj");
						TypeToken<List<AttachmentDown>> tt = new TypeToken<List<AttachmentDown>>(){};
						List<AttachmentDown> attachments = new Gson().fromJson(jsonFj, tt.getType());
						List<AttachmentDown> attachmentsSelf = new ArrayList<AttachmentDown>();
						// Gson returns null for a null or empty "fj" string, so the guard turns
						// that case into an empty list rather than an exception.
						if (attachments != null && attachments.size() > 0) {
							for (AttachmentDown attachmentDown : attachments) {
								String fj = attachmentDown.getBinaryContent();
								// Drops entries with no content or whose content carries the
								// server's not-found text, so only real attachments reach the
								// caller.
								if (!TextUtils.isEmpty(fj) && fj.indexOf("未找到附件") < 0) {
									attachmentsSelf.add(attachmentDown);
								}
							}
						}
						// Success may deliver an empty list when every attachment was filtered
						// out.
						jxglAttachementRequestListener.getAttachementSuccess(attachmentsSelf);
						return;
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "getAttachement error", e);
				}
				jxglAttachementRequestListener.getAttachementFailed();
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable arg0) {
				jxglAttachementRequestListener.getAttachementFailed();
				Log.e(LOG_TAG, "getAttachement failed", arg0);
			}
		}));
	}
	
	public interface JxglAttachementRequestListener {
		public void getAttachementSuccess(List<AttachmentDown> attachments);
		public void getAttachementFailed();
	}
}
