/*
 * Fetches the current user's form list and submits a filled form to the server, each
 * asynchronously through AsyncHttp. getDraftForm reads the student number from
 * SharedPreferencesUtils under "account" using the stored Context, then builds the GET URL from it
 * and maps an OK result with Gson into a DraftFormList. submitDraftForm serializes an
 * InsertJxglZbbd to a UTF-8 JSON body and maps the reply status to FAILED, SUCCESS or NOT_REPAET.
 * Both methods report only through their listeners.
 */
package com.jalrobex.util.studentwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.draftform.DraftFormList;
import com.jalrobex.entity.draftform.InsertJxglZbbd;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报送表单提交异步方法工具类 
 */
@SuppressLint("DefaultLocale")
public class DraftFormUtils {
	/**
	 * 报送结果码，提交失败
	 */
	public final static int FAILED=0;
	/**
	 * 报送结果码，提交成功
	 */
	public final static int SUCCESS=1;
	/**
	 * 报送结果码，重复提交
	 */
	public final static int NOT_REPAET = 2;


	/**
	 * 日志打印
	 */
	private static final String LOG_TAG = DraftFormUtils.class.getName();

	/**
	 * 上下文环境
	 */
	private Context mContext;

	/**
	 * 报送请求回调接口
	 */
	public interface SubmitRequestListener{
		/**
		 * 
		 * @param result 状态码
		 */
		void submit(int result);
	}


	/**
	 * 报送表单请求接口
	 */
	public interface DraftFormRequestListener{
		void draftFormDataRequestSuccess(DraftFormList draftFormList);
		void draftFormDataRequestFailed();
	}

	/**
	 * 构造函数 
	 * @param context 上下文环境
	 */
	public DraftFormUtils(Context context){
		this.mContext = context;
	}


	/**
	 * 获取报送表单数据 
	 * @param draftFormRequestListener 报送表单数据请求回调接口
	 */
	public void getDraftForm(final DraftFormRequestListener draftFormRequestListener){
	    // The account value must have been saved under that key before this call. It is appended
	    // to the path without encoding.
	    String xh = SharedPreferencesUtils.getInstances(mContext).getString("account");
		String url = "https://10.17.1.214:7001/xgxtrest/resources/Jxgl/getJxgl/"+xh;		
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get", new HttpRequestCallBack() {

			@Override
			public void onHttpSuccess(String flag, JSONArray resposne) {

			}

			@Override
			public void onHttpSuccess(String flag, JSONObject response) {
				try {
					// An OK status in any case leads Gson to map the result string into
					// DraftFormList. Any other status reports failure, and so do a missing field
					// or a mapping error, which are caught below.
					if (!TextUtils.isEmpty(response.getString("status")) && response.getString("status").toUpperCase().equals("OK")) {
						String result = response.getString("result");
						TypeToken<DraftFormList> tt = new TypeToken<DraftFormList>(){};
						Gson gson = new Gson();
						DraftFormList draftFormList = gson.fromJson(result, tt.getType());
						draftFormRequestListener.draftFormDataRequestSuccess(draftFormList);
					}else{
						draftFormRequestListener.draftFormDataRequestFailed();
					}
				} catch (Exception e) {
				    Log.e(LOG_TAG, "getDraftForm error",e);
					draftFormRequestListener.draftFormDataRequestFailed();
				}
			}

			@Override
			public void onHttpFailure(String flag, Throwable error) {
				draftFormRequestListener.draftFormDataRequestFailed();
				Log.e(LOG_TAG, "getDraftForm failed",error);
			}
		}));
	}

	/**
	 * 提交报送数据 
	 * @param draftForm 报送数据
	 * @param submitRequestListener 报送提交回调接口
	 */
	public void submitDraftForm(InsertJxglZbbd draftForm , final SubmitRequestListener submitRequestListener){
		try {
			String url = "https://10.17.1.214:7001/xgxtrest/resources/Jxgl/insertJxglZbbd";
			Gson gson = new Gson();
			String jsonData = gson.toJson(draftForm);
			StringEntity stringEntity = new StringEntity(jsonData,"UTF-8");
			// The POST helper needs the stored context, and both the entity and the content type
			// declare UTF-8.
			AsyncHttp.ClientPost(mContext, url, stringEntity, "application/json;charset=UTF-8", 
					new NetForJsonDataCallBack("post", new HttpRequestCallBack() {

						@Override
						public void onHttpSuccess(String flag, JSONArray resposne) {

						}

						@Override
						public void onHttpSuccess(String flag, JSONObject response) {
							//结果码
							try {
								// "OK" ignoring case gives SUCCESS, and the exact lowercase
								// "notrepeat" gives NOT_REPAET. Each branch returns, so the
								// trailing FAILED callback fires only for other values, such as
								// "error" or a missing status.
								if (!TextUtils.isEmpty(response.getString("status")) && 
										response.getString("status").toUpperCase().equals("OK")) {
									//监听到提交成功
									submitRequestListener.submit(SUCCESS);
									return;		
								}else if(!TextUtils.isEmpty(response.getString("status")) &&
										response.getString("status").equals("notrepeat")){
									//回调提交结果为：已经提交过了
									submitRequestListener.submit(NOT_REPAET);
									return;
								}
							} catch (Exception e) {
								Log.e(LOG_TAG, "submitDraftForm error",e);    
							}
							//返回失败
							submitRequestListener.submit(FAILED);
						}

						@Override
						public void onHttpFailure(String flag, Throwable error) {
							submitRequestListener.submit(FAILED);
							Log.e(LOG_TAG, "submitDraftForm failed",error);
						}
					}));
		} catch (Exception e) {
			// Errors before sending, such as Gson serialization or entity creation failing, still
			// reach the listener as FAILED.
			submitRequestListener.submit(FAILED);
			Log.e(LOG_TAG, "submitDraftForm error",e);
		}
	}


}
