/*
 * Fetches funding records for one account and hands them to a listener as FundingBean objects. The
 * GET reply must carry status "OK" in any letter case. Each element of its "result" array is
 * mapped by Gson into a FundingBean, and the element's "spxxList" field is parsed separately into
 * SpxxBean objects and attached. A status other than OK, a JSON or Gson syntax error, or a network
 * error leads to onGetFundingInfoFailed instead.
 */
package com.jalrobex.util.jf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.jf.FundingBean;
import com.jalrobex.entity.jf.SpxxBean;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundingManagerUtils {
	private Context context;
	private final String LOG_TAG = FundingManagerUtils.class.getName();
	
	/**
	 * Receives either the parsed list or a failure signal from getFundingInfo.
	 */
	public interface OnGetFundingInfoListener{
		public void onGetFundingInfoSuccess(List<FundingBean> list);
		public void onGetFundingInfoFailed();
	}
	
	public FundingManagerUtils(Context context) {
		this.context = context;
	}
	
	public void getFundingInfo(String account,final OnGetFundingInfoListener listener){
		try {
			String url = "https://10.17.1.214:7001/JfxtRest/resources/jfsbcx/queryjfsbxx/"+account;
			AsyncHttp.ClientGet(url,
					new NetForJsonDataCallBack("getFundingInfo",new HttpRequestCallBack() {
						
						@Override
						public void onHttpSuccess(String tag, JSONArray object) {
							
						}
						
						@SuppressLint("DefaultLocale") 
                                                @Override
						public void onHttpSuccess(String tag, JSONObject object) {
							try {
								String status = object.getString("status");
								// toUpperCase makes the match case-insensitive, so "ok" also
								// passes; a missing status key throws and ends in the failure call
								// below.
								if(!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")){
									try {
										JSONArray infoArray = object.getJSONArray("result");
										List<FundingBean> list = new ArrayList<FundingBean>();
										for (int i = 0; i < infoArray.length(); i++) {
											FundingBean fundingBean = new FundingBean();
											JSONObject subObject = infoArray.getJSONObject(i);
											String subStr = subObject.toString();
											// The instance created just above is replaced by the
											// one Gson builds from this element's JSON text.
											fundingBean = new Gson().fromJson(subStr, FundingBean.class);
											List<SpxxBean> spxxlist = null;
											// A missing or malformed "spxxList" only leaves that
											// record's list null; the record is still added.
											try {
												String spxxliststr = subObject.getString("spxxList");
												TypeToken<List<SpxxBean>> typeToken = new TypeToken<List<SpxxBean>>() {};
												spxxlist = new Gson().fromJson(spxxliststr, typeToken.getType());
											} catch (Exception e) {
												e.printStackTrace();
											}
											fundingBean.setSpxxLists(spxxlist);
											list.add(fundingBean);
										}
										listener.onGetFundingInfoSuccess(list);
										// The return skips the failure call below; an empty
										// "result" array still succeeds with an empty list.
										return;
									} catch (JsonSyntaxException e) {
										e.printStackTrace();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Reached when the status is not OK or parsing threw a JSON or Gson
							// syntax error.
							if (listener != null) {
								listener.onGetFundingInfoFailed();
							}
						}
						
						@Override
						public void onHttpFailure(String tag, Throwable error) {
							if (listener != null) {
								listener.onGetFundingInfoFailed();
							}
							Log.e(LOG_TAG, "get funding info failed", error);
						}
					}
			));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
