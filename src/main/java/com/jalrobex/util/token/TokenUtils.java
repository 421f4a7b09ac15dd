/*
 * Asks the app server whether the stored access token is still valid and reports a yes/no answer
 * through a listener. The token read from shared preferences is posted as a query parameter, and
 * the callback turns the JSON reply into a boolean.
 */
package com.jalrobex.util.token;

import android.content.Context;
import android.util.Log;

import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class TokenUtils {
	private final String LOG_TAG = TokenUtils.class.getName();
	
	/**
	 * Token验证
	 */
	public void validateToken(final Context context , final TokenValidateHttpRequestListener tokenValidateHttpRequestListener) {
		String access_token = SharedPreferencesUtils.getInstances(context).getString("access_token");
		
		String url = "https://app-server.example/AppServer/rest/oauth/im/validate" + "?token=" + access_token;
		
		AsyncHttp.ClientPost(url, new NetForJsonDataCallBack(
				"tokenValidate", new HttpRequestCallBack() {

					// An array reply is ignored, so the listener is not called for it.
					@Override
					public void onHttpSuccess(String httpTag,
							JSONArray jsonArray) {

					}

					@Override
					public void onHttpSuccess(String httpTag,
							JSONObject jsonObject) {
						// Starts false, so a reply whose success is false, or whose success or msg
						// key is missing, reports invalid.
						boolean isValidate = false;
						try {
							boolean success = jsonObject.getBoolean("success");
							// msg is read before success is tested, so a reply with success true
							// but no msg throws and ends as invalid.
							String respMsg = jsonObject.getString("msg");
							if (success) {
								isValidate = true;
							} else {
								Log.e(LOG_TAG, "token验证失败, msg[" + respMsg
										+ "]");
							}
						} catch (Exception e) {
							Log.e(LOG_TAG, "token验证失败!", e);
						}
						tokenValidateHttpRequestListener.tokenValidateRespone(isValidate);
					}

					@Override
					public void onHttpFailure(String httpTag,
							Throwable arg1) {
						// A transport failure also reports invalid, so the caller hears back even
						// when no reply arrives.
						tokenValidateHttpRequestListener.tokenValidateRespone(false);
						Log.e(LOG_TAG, "token验证失败!", arg1);
					}
				
			}));
	}
	
	
	public interface TokenValidateHttpRequestListener {
		void tokenValidateRespone(boolean valid);
	}
}
