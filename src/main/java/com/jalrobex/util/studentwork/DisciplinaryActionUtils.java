/*
 * Wraps the disciplinary-record server calls as asynchronous requests: four GETs keyed by a
 * student number or a record key cfzj, and two POSTs that send a Gson-serialized request object.
 * Each call builds its URL or UTF-8 JSON body and hands it to AsyncHttp wrapped in a
 * NetForJsonDataCallBack. The JSON-object callback checks the reply's status field before turning
 * the result into beans for one of the four listener interfaces. Submissions report FAILED,
 * SUCCESS or NOT_REPAET as ints, while fetches report a bean or a failure. The stored Context is
 * used only by the two POST calls.
 */
package com.jalrobex.util.studentwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.wjcf.DisciplinaryActionBean;
import com.jalrobex.entity.wjcf.DisciplinaryActionInfosBean;
import com.jalrobex.entity.wjcf.DisciplinaryActionStudentBean;
import com.jalrobex.entity.wjcf.InsertWjcfjc;
import com.jalrobex.entity.wjcf.InsertWjcfss;
import com.jalrobex.entity.wjcf.WjFjResultBean;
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
 * 违纪处分提交异步方法工具类 
 *
 */
@SuppressLint("DefaultLocale")
public class DisciplinaryActionUtils {
	/**
	 * 违纪申诉结果码，提交失败
	 */
	public final static int FAILED=0;
	/**
	 * 违纪申诉结果码，提交成功
	 */
	public final static int SUCCESS=1;
	/**
	 * 结果码，重复提交
	 */
	public final static int NOT_REPAET = 2;
	/**
	 * 日志打印
	 */
	private static final String LOG_TAG = DisciplinaryActionUtils.class.getName();
	
	/**
	 * 上下文环境
	 */
	private Context mContext;
	
	/**
	 * 学生违纪请求回调接口
	 */
	public interface DisciplinaryActionDataRequestListener{
		/**
		 * Receives the Gson-decoded bean from getDisciplinaryActionData, or null when that reply's
		 * status is not OK. getLiftingSanctionsApply also uses this listener but always passes a
		 * newly built bean.
		 */
		void disciplinaryActionDataRequestSuccess(DisciplinaryActionBean disciplinaryActionBean);
		/**
		 * Called on transport failure or when the reply cannot be read. Both GET methods that take
		 * this listener use it.
		 */
		void disciplinaryActionDataRequestFailed();
	}
	
	/**
	 * 违纪申诉请求接口
	 */
	public interface DisciplinaryActionSsRequestListener{
		/**
		 * 
		 * @param result 状态码
		 */
		void disciplinaryActionSs(int result);
	}
	
	/**
	 * Shared by getWjssFj and getJcWjFjLy, which differ only in one path segment of the URL.
	 */
	public interface WjcfFjRequestListener{
		void getFlLySuccess(WjFjResultBean wjFjResultBean);
		void getFlLyFailed();
	}
	
	
	/**
	 * 违纪撤销请求接口 
	 */
	public interface LiftingSanctionsApplySumbitRequest{
		/**
		 * 
		 * @param result 状态码
		 */
		void sumbitLiftingSanctionsApply(int result);
	}

	/**
	 * 构造函数 
	 * @param context 上下文环境
	 */
	public DisciplinaryActionUtils(Context context){
		this.mContext = context;
	}
	
	
	/**
	 * 获取违纪处分数据 
	 * @param xh 学号
	 * @param disciplinaryActionDataRequestListener 违纪处分数据请求回调接口
	 */
	public void getDisciplinaryActionData(String xh , final DisciplinaryActionDataRequestListener disciplinaryActionDataRequestListener){
		// The student number is appended to the path unencoded, so it must already be URL-safe;
		// for example, a slash in it would add a path segment.
		String url = "https://10.17.1.214:7001/xgxtrest/resources/wjcf/getWjcf/sq/"+xh;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String flag, JSONArray resposne) {
				
			}
			
			@Override
			public void onHttpSuccess(String flag, JSONObject response) {
				try {
					// The status must be non-empty and equal "OK" ignoring case. The result field
					// is then read as a JSON string and mapped by Gson into
					// DisciplinaryActionBean, with the TypeToken supplying the target type.
					if (!TextUtils.isEmpty(response.getString("status")) && response.getString("status").toUpperCase().equals("OK")) {
						String result = response.getString("result");
						TypeToken<DisciplinaryActionBean> tt = new TypeToken<DisciplinaryActionBean>(){};
						Gson gson = new Gson();
						DisciplinaryActionBean disciplinaryActionBean = gson.fromJson(result, tt.getType());
						disciplinaryActionDataRequestListener.disciplinaryActionDataRequestSuccess(disciplinaryActionBean);
					}else{
						//回调空的违纪处分数据
						disciplinaryActionDataRequestListener.disciplinaryActionDataRequestSuccess(null);
					}
				} catch (Exception e) {
					// Reached when status or result is missing or Gson cannot map the JSON. An
					// exception thrown inside the listener's own success callback also lands here,
					// so the listener can see failure right after success.
					disciplinaryActionDataRequestListener.disciplinaryActionDataRequestFailed();
					Log.e(LOG_TAG, "getDisciplinaryActionData error",e);
				}
			}
			
			@Override
			public void onHttpFailure(String flag, Throwable error) {
				disciplinaryActionDataRequestListener.disciplinaryActionDataRequestFailed();
				Log.e(LOG_TAG, "getDisciplinaryActionData failed",error);
			}
		}));
		
	}
	
	/**
	 * 提交违纪申诉数据 
	 * @param insertWjcfss 违纪申诉数据
	 * @param disciplinaryActionSsRequestListener 违纪申诉请求接口
	 */
	public void submitWjss(InsertWjcfss insertWjcfss , final DisciplinaryActionSsRequestListener disciplinaryActionSsRequestListener){
		try {
			String url = "https://10.17.1.214:7001/xgxtrest/resources/wjcf/insertWjcfss";
			Gson gson = new Gson();
			// Gson writes the request bean's fields as JSON. The body is encoded as UTF-8 to match
			// the charset in the content type passed below.
			String jsonData = gson.toJson(insertWjcfss);
			StringEntity stringEntity = new StringEntity(jsonData,"UTF-8");
			// The context is needed only by this POST helper. The "put" string is just the flag
			// given to the callback wrapper, while the request itself is sent through ClientPost.
			AsyncHttp.ClientPost(mContext, url, stringEntity, "application/json;charset=UTF-8", 
					new NetForJsonDataCallBack("put", new HttpRequestCallBack() {
				
				@Override
				public void onHttpSuccess(String flag, JSONArray resposne) {
					
				}
				
				@Override
				public void onHttpSuccess(String flag, JSONObject response) {
					//结果码
					try {
						// There are three outcomes. "OK" in any case gives SUCCESS, and the exact
						// lowercase "notrepeat" gives NOT_REPAET. Anything else, such as
						// "NotRepeat", "error" or a missing status, falls through to FAILED below.
						if (!TextUtils.isEmpty(response.getString("status")) && 
								response.getString("status").toUpperCase().equals("OK")) {
								//监听到提交成功
							disciplinaryActionSsRequestListener.disciplinaryActionSs(SUCCESS);
							// Returning here keeps the FAILED callback at the end from also
							// firing.
							return;		
						}else if(!TextUtils.isEmpty(response.getString("status")) &&
								 response.getString("status").equals("notrepeat")){
							//回调提交结果为：已经申诉过了
							 disciplinaryActionSsRequestListener.disciplinaryActionSs(NOT_REPAET);
							 return;
						}
					} catch (Exception e) {
						// Parsing errors are only printed, and control then continues to the
						// FAILED callback.
						e.printStackTrace();
					}
					//返回失败
					disciplinaryActionSsRequestListener.disciplinaryActionSs(FAILED);
				}
				
				@Override
				public void onHttpFailure(String flag, Throwable error) {
					// Transport failures map to FAILED, the same code as a rejected status, so
					// callers cannot tell the two apart from the int alone.
					disciplinaryActionSsRequestListener.disciplinaryActionSs(FAILED);
					Log.e(LOG_TAG, "submitWjss failed",error);
				}
			}));
		} catch (Exception e) {
			// Covers errors raised before the request is sent, such as serialization or entity
			// creation, so the listener still hears FAILED.
			disciplinaryActionSsRequestListener.disciplinaryActionSs(FAILED);
			Log.e(LOG_TAG, "submitWjss error",e);
		}
	}
	
	
	/**
	 * 提交解除违纪处分申请 
	 * @param insertWjcfjc 解除违纪处分申请数据
	 * @param liftingSanctionsApplySumbitRequest 违纪撤销请求接口
	 */
	public void sumbitLiftingSanctionsApply(InsertWjcfjc insertWjcfjc , final LiftingSanctionsApplySumbitRequest liftingSanctionsApplySumbitRequest){
		try {
			// This follows the same flow as submitWjss, but sends InsertWjcfjc to a different
			// endpoint and routes results to LiftingSanctionsApplySumbitRequest.
			String url = "https://10.17.1.214:7001/xgxtrest/resources/wjcf/insertWjcfjc";
			Gson gson = new Gson();
			String jsonData = gson.toJson(insertWjcfjc);
			StringEntity stringEntity = new StringEntity(jsonData,"UTF-8");
			AsyncHttp.ClientPost(mContext, url, stringEntity, "application/json;charset=UTF-8", 
					new NetForJsonDataCallBack("put", new HttpRequestCallBack() {
				
				@Override
				public void onHttpSuccess(String flag, JSONArray resposne) {
					
				}
				
				@Override
				public void onHttpSuccess(String flag, JSONObject response) {
					//结果码
					try {
						// Same three-way mapping as submitWjss: "OK" ignoring case gives SUCCESS,
						// the exact "notrepeat" gives NOT_REPAET, and every other value gives
						// FAILED.
						if (!TextUtils.isEmpty(response.getString("status")) && 
								response.getString("status").toUpperCase().equals("OK")) {
								//监听到提交成功
							liftingSanctionsApplySumbitRequest.sumbitLiftingSanctionsApply(SUCCESS);
							return;		
						}else if(!TextUtils.isEmpty(response.getString("status")) &&
								 response.getString("status").equals("notrepeat")){
							//回调提交结果为：已经申请过了
							 liftingSanctionsApplySumbitRequest.sumbitLiftingSanctionsApply(NOT_REPAET);
							 return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					//返回失败
					liftingSanctionsApplySumbitRequest.sumbitLiftingSanctionsApply(FAILED);
				}
				
				@Override
				public void onHttpFailure(String flag, Throwable error) {
					liftingSanctionsApplySumbitRequest.sumbitLiftingSanctionsApply(FAILED);
					Log.e(LOG_TAG, "sumbitLiftingSanctionsApply failed",error);
				}
			}));
		} catch (Exception e) {
			liftingSanctionsApplySumbitRequest.sumbitLiftingSanctionsApply(FAILED);
			Log.e(LOG_TAG, "sumbitLiftingSanctionsApply error",e);
		}
	}
	
	
	/**
	 * 获取解除违纪处分申请 
	 * @param xh 学号
	 * @param disciplinaryActionDataRequestListener 解除违纪处分申请回调接口
	 */
	public void getLiftingSanctionsApply(String xh , final DisciplinaryActionDataRequestListener disciplinaryActionDataRequestListener){
		// This shares its listener with getDisciplinaryActionData, but builds the bean by hand
		// from the JSON instead of through Gson. It also reports a non-OK status as a failure
		// rather than as a null success.
		String url = "https://10.17.1.214:7001/xgxtrest/resources/wjcf/getWjcf/jc/"+xh;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String flag, JSONArray resposne) {
				
			}
			
			@Override
			public void onHttpSuccess(String flag, JSONObject response) {
				try {
					if (!TextUtils.isEmpty(response.getString("status")) && response.getString("status").toUpperCase().equals("OK")) {
						DisciplinaryActionBean disciplinaryActionBean = new DisciplinaryActionBean();
						// The result must be a JSON object that holds both the jccfsqxx and xsxx
						// arrays. If either is absent, getJSONArray throws and the whole call
						// reports failure.
						JSONObject resulJsonObject = response.getJSONObject("result");
						JSONArray jccfsqxxJsonArray = resulJsonObject.getJSONArray("jccfsqxx");
						JSONArray xsxxJsonArray = resulJsonObject.getJSONArray("xsxx");
						List<DisciplinaryActionInfosBean> wjcfsssqxx = new ArrayList<DisciplinaryActionInfosBean>();
						List<DisciplinaryActionStudentBean> xsxx = new ArrayList<DisciplinaryActionStudentBean>();
						//封装解除处分申请列表
						for(int i =0 ; i<jccfsqxxJsonArray.length() ; i++){
							// Every key is read with getString, which throws when the key is
							// missing. One incomplete record therefore fails the whole response
							// instead of being skipped. List order follows the array order.
							JSONObject jsonObject = jccfsqxxJsonArray.getJSONObject(i);
							DisciplinaryActionInfosBean disciplinaryActionInfosBean = new DisciplinaryActionInfosBean();
							disciplinaryActionInfosBean.setCfjd(jsonObject.getString("cfjd"));
							disciplinaryActionInfosBean.setCfly(jsonObject.getString("cfly"));
							disciplinaryActionInfosBean.setCfrq(jsonObject.getString("cfrq"));
							disciplinaryActionInfosBean.setCfyj(jsonObject.getString("cfyj"));
							disciplinaryActionInfosBean.setCfzj(jsonObject.getString("cfzj"));
							disciplinaryActionInfosBean.setFcjd(jsonObject.getString("fcjd"));
							disciplinaryActionInfosBean.setJdsm(jsonObject.getString("jdsm"));
							disciplinaryActionInfosBean.setSffc(jsonObject.getString("sffc"));
							disciplinaryActionInfosBean.setSfspqbtg(jsonObject.getString("sfspqbtg"));
							disciplinaryActionInfosBean.setShzt(jsonObject.getString("shzt"));
							disciplinaryActionInfosBean.setWjrq(jsonObject.getString("wjrq"));
							disciplinaryActionInfosBean.setWjss(jsonObject.getString("wjss"));
							disciplinaryActionInfosBean.setXh(jsonObject.getString("xh"));
							disciplinaryActionInfosBean.setXn(jsonObject.getString("xn"));
							wjcfsssqxx.add(disciplinaryActionInfosBean);
						}
						
						//封装学生信息列表
						for(int i =0 ; i<xsxxJsonArray.length() ; i++){
							// Student rows are read the same way, and each of the seven keys must
							// be present in every row.
							JSONObject jsonObject = xsxxJsonArray.getJSONObject(i);
							DisciplinaryActionStudentBean disciplinaryActionStudentBean = new DisciplinaryActionStudentBean();
							disciplinaryActionStudentBean.setBjmc(jsonObject.getString("bjmc"));
							disciplinaryActionStudentBean.setDwmc(jsonObject.getString("dwmc"));
							disciplinaryActionStudentBean.setXbm(jsonObject.getString("xbm"));
							disciplinaryActionStudentBean.setXh(jsonObject.getString("xh"));
							disciplinaryActionStudentBean.setXm(jsonObject.getString("xm"));
							disciplinaryActionStudentBean.setXznj(jsonObject.getString("xznj"));
							disciplinaryActionStudentBean.setZymc(jsonObject.getString("zymc"));
							xsxx.add(disciplinaryActionStudentBean);
						}
						//封装JavaBean
						disciplinaryActionBean.setWjcfsssqxx(wjcfsssqxx);
						// Both lists are set even when empty, so an OK reply with two empty arrays
						// yields a bean holding empty lists, not null.
						disciplinaryActionBean.setXsxx(xsxx);
						//回调实体Bean
						disciplinaryActionDataRequestListener.disciplinaryActionDataRequestSuccess(disciplinaryActionBean);
					}else {
						disciplinaryActionDataRequestListener.disciplinaryActionDataRequestFailed();
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "getLiftingSanctionsApply error",e);
					disciplinaryActionDataRequestListener.disciplinaryActionDataRequestFailed();
				}
			}
			
			@Override
			public void onHttpFailure(String flag, Throwable error) {
				disciplinaryActionDataRequestListener.disciplinaryActionDataRequestFailed();
				Log.e(LOG_TAG, "getLiftingSanctionsApply failed",error);
			}
		}));
	}
	
	/**
	 * Fetches data for one record key from the sq path and maps the result string with Gson into
	 * WjFjResultBean. A non-OK status, a missing field or a Gson error each end in getFlLyFailed.
	 */
	public void getWjssFj(String cfzj , final WjcfFjRequestListener wjcfFjRequestListener){
		String url = "https://10.17.1.214:7001/xgxtrest/resources/wjcf/getWjcfLy/sq/"+cfzj;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String flag, JSONArray resposne) {
				
			}
			
			@Override
			public void onHttpSuccess(String flag, JSONObject response) {
				try {
					if (!TextUtils.isEmpty(response.getString("status")) && response.getString("status").toUpperCase().equals("OK")) {
						String result = response.getString("result");
						TypeToken<WjFjResultBean> tt = new TypeToken<WjFjResultBean>(){};
						Gson gson = new Gson();
						WjFjResultBean wjFjResultBean = gson.fromJson(result, tt.getType());
						wjcfFjRequestListener.getFlLySuccess(wjFjResultBean);
					}else {
						// Any status other than "OK", including "notrepeat", counts as failure for
						// this fetch.
						wjcfFjRequestListener.getFlLyFailed();
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "getWjssFj error",e);
					wjcfFjRequestListener.getFlLyFailed();
				}
			}
			
			@Override
			public void onHttpFailure(String flag, Throwable error) {
				wjcfFjRequestListener.getFlLyFailed();
				Log.e(LOG_TAG, "getWjssFj failed",error);
			}
		}));
	}
	
	/**
	 * Identical to getWjssFj except that the URL uses the jc path segment, so both methods share
	 * the listener and the bean type.
	 */
	public void getJcWjFjLy(String cfzj , final WjcfFjRequestListener wjcfFjRequestListener){
		// The cfzj value goes into the path unencoded, as in the other GET methods.
		String url = "https://10.17.1.214:7001/xgxtrest/resources/wjcf/getWjcfLy/jc/"+cfzj;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String flag, JSONArray resposne) {
				
			}
			
			@Override
			public void onHttpSuccess(String flag, JSONObject response) {
				try {
					if (!TextUtils.isEmpty(response.getString("status")) && response.getString("status").toUpperCase().equals("OK")) {
						String result = response.getString("result");
						TypeToken<WjFjResultBean> tt = new TypeToken<WjFjResultBean>(){};
						Gson gson = new Gson();
						WjFjResultBean wjFjResultBean = gson.fromJson(result, tt.getType());
						wjcfFjRequestListener.getFlLySuccess(wjFjResultBean);
					}else {
						wjcfFjRequestListener.getFlLyFailed();
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "getJcWjFjLy error",e);
					wjcfFjRequestListener.getFlLyFailed();
				}
			}
			
			@Override
			public void onHttpFailure(String flag, Throwable error) {
				wjcfFjRequestListener.getFlLyFailed();
				Log.e(LOG_TAG, "getJcWjFjLy failed",error);
			}
		}));
	}
	
	
}
