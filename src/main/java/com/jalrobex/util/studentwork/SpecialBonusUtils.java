/*
 * Loads and submits the current student's special bonus points application. getSpecialBonus reads
 * the stored account, fetches the record and parses it into one TsjfResultBean. submitSpecialBonus
 * serialises a SaveTsjf with Gson and sends it by HTTP PUT. It maps the reply onto the three
 * integer result codes. Errors are printed with printStackTrace, not the Android log, and every
 * path ends in exactly one listener call.
 */
package com.jalrobex.util.studentwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.jalrobex.entity.zhcp.tsjf.SaveTsjf;
import com.jalrobex.entity.zhcp.tsjf.TsjfResultBean;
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
 * 特色加分申请功能
 */
@SuppressLint("DefaultLocale")
public class SpecialBonusUtils {

	/**
	 * Result codes for SubmitSpecialBonusRequestListener; the values match those in
	 * FreeTrainingApplicationUtils, but they are separate constants.
	 */
	public final static int FAILED = 0;
	public final static int SUCCESS = 1;
	public final static int NOT_REPAET = 2;
	
	private Context mContext;
	
	public SpecialBonusUtils(Context mContext){
		this.mContext = mContext;
	}
	
	/**
	 * 获取特色加分信息
	 * @param specialBonusRequestListener
	 */
	public void getSpecialBonus(final SpecialBonusRequestListener specialBonusRequestListener){
		
		// The "account" preference is taken as the student number for the lookup path.
		String xh = SharedPreferencesUtils.getInstances(mContext)
				.getString("account");
		String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findTsjf/" + xh;
		
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get",
				new HttpRequestCallBack() {

					@Override
					public void onHttpSuccess(String arg0, JSONArray arg1) {

					}

					@Override
					public void onHttpSuccess(String text, JSONObject json) {

						try {
							String status = json.getString("status");
							if (!TextUtils.isEmpty(status)
									&& status.toUpperCase().equals("OK")) {

								String result = json.getString("result");
								// The result is parsed as a single object, not a list, so a JSON
								// array in "result" makes Gson throw and the listener gets
								// getSpecialBonusFailed.
								TypeToken<TsjfResultBean> t = new TypeToken<TsjfResultBean>(){};
								
								TsjfResultBean tsjfResultBean = new Gson()
										.fromJson(result, t.getType());
								specialBonusRequestListener.getSpecialBonusSuccess(tsjfResultBean);
								return;
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Shared exit for a non-OK status and for parse or key errors.
						specialBonusRequestListener.getSpecialBonusFailed();
					}

					@Override
					public void onHttpFailure(String arg0, Throwable arg1) {
						
						specialBonusRequestListener.getSpecialBonusFailed();

					}
				}));
	}
	
	/**
	 * 提交特色加分的申请
	 * @param saveTsjf
	 * @param specialBonusRequestListener
	 */
	public void submitSpecialBonus(SaveTsjf saveTsjf,final SubmitSpecialBonusRequestListener specialBonusRequestListener){
		
		try {
			String url = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/saveTsjf";
			// The whole SaveTsjf object becomes the request body; its field names decide the JSON
			// keys the server sees.
			String json = new Gson().toJson(saveTsjf);

			StringEntity stringEntity = new StringEntity(json, "UTF-8");

			// Saving uses PUT, while the exemption submission in FreeTrainingApplicationUtils uses
			// POST.
			AsyncHttp.ClientPut(mContext, url, stringEntity,
					"application/json;charset=UTF-8",
					new NetForJsonDataCallBack("put",
							new HttpRequestCallBack() {

								@Override
								public void onHttpSuccess(String arg0,
										JSONArray arg1) {

								}

								@Override
								public void onHttpSuccess(String text,
										JSONObject json) {

									try {
										String status = json.getString("status");
										if (!TextUtils.isEmpty(status)
												&& status.toUpperCase()
														.equals("OK")) {
											specialBonusRequestListener.submitSpecialBonus(SUCCESS);
											return;
										}
										else if(!TextUtils.isEmpty(status) && status.equals("notrepeat")){
											specialBonusRequestListener.submitSpecialBonus(NOT_REPAET);
											return;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									specialBonusRequestListener.submitSpecialBonus(FAILED);
								}

								@Override
								public void onHttpFailure(String arg0,
										Throwable arg1) {
									specialBonusRequestListener.submitSpecialBonus(FAILED);
									arg1.printStackTrace();
								}
							}));

		} catch (Exception e) {
			// Covers errors raised before the request is queued, for example from StringEntity, so
			// the listener still hears FAILED.
			specialBonusRequestListener.submitSpecialBonus(FAILED);
			e.printStackTrace();
		}

	}
	
public interface SubmitSpecialBonusRequestListener{
		
		void submitSpecialBonus(int code);
}
	
public interface SpecialBonusRequestListener{
		
		void getSpecialBonusSuccess(TsjfResultBean tsjfResultBean);
		void getSpecialBonusFailed();
}
}
