/*
 * Drives login in two ways and reports the outcome to a single LoginListener. Password login
 * stores the account and a Base64 form of the password in shared preferences and POSTs the
 * credentials. On a success flag it saves the returned token fields and calls checkLogin, which
 * marks the user as logged in and calls loginSuccess. Auto-login needs a stored access token, asks
 * TokenUtils to validate it, and then reaches the same checkLogin. Failures reported through
 * loginFailed clear the logged-in flag and build a message from a resource prefix plus a bracketed
 * reason.
 */
package com.jalrobex.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.jalrobex.R;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.jalrobex.util.net.NetUtils;
import com.jalrobex.util.token.TokenUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录的工具类
 */
public class LoginUtil {

	private final String LOG_TAG = LoginUtil.class.getName();
	
	/**
	 * 内部实例
	 */
	private static LoginUtil loginUtil;
	
	/**
	 * 登录监听接口
	 */
	public interface LoginListener{
		
		/**
		 * 登录成功
		 */
		public void loginSuccess();
		
		/**
		 * 登录失败
		 * @param msg 错误信息
		 */
		public void loginFailed(String msg);
	}
	
	/**
	 * 监听器
	 */
	private LoginListener loginListener;

	/**
	 * 资源
	 */
	private Context mContext;
	
	/**
	 * 令牌验证
	 */
	private TokenUtils tokenUtils = new TokenUtils();
	
	/**
	 * 用户名
	 */
	private String account;
	
	/**
	 * 默认构造
	 */
	public LoginUtil(){
		
	}
	
	/**
	 * 初始化
	 * @param context 资源
	 */
	public LoginUtil(Context context){
		this.mContext = context;
		tokenUtils = new TokenUtils();
	}

	/**
	 * 构造
	 * @param context 资源
	 * @param loginListener 登录的监听器
	 */
	public LoginUtil(Context context, LoginListener loginListener){
		this.mContext = context;
		this.loginListener = loginListener;
		tokenUtils = new TokenUtils();
	}
	
	/**
	 * 获得实例
	 * @return
	 */
	public static LoginUtil getInstance(){
		// The shared instance comes from the no-argument constructor, so setResources and
		// setLoginListener must be called before login; otherwise mContext is null when
		// preferences are read.
		if(loginUtil == null){
			synchronized(LoginUtil.class){
				if(loginUtil == null){
					loginUtil = new LoginUtil();
				}
			}
		}
		return loginUtil;
	}
	
	/**
	 * 设置资源
	 * @param context 资源
	 */
	public void setResources(Context context){
		this.mContext = context;
	}
	
	/**
	 * 设置登录监听器
	 * @param loginListener
	 */
	public void setLoginListener(LoginListener loginListener){
		this.loginListener = loginListener;
	}
	
	/**
	 * 登录
	 * @param account 用户名
	 * @param password 用户密码
	 */
	public void login(String account, final String password){
		// checkLogin later writes this typed value to "account", replacing the uid the server
		// response stored just before.
		this.account = account;
		httpLogin(account, password);
	}
	
	/**
	 * 进行自动登录
	 */
	public void login(final String account){
		try {
			String accessToken = SharedPreferencesUtils.getInstances(mContext).getString("access_token");
			// Only null counts as missing here; any other stored value, even an empty one, goes on
			// to validation.
			if(accessToken == null){
				loginFailed(null);
			}else{
				tokenUtils.validateToken(mContext, new TokenUtils.TokenValidateHttpRequestListener() {
					
					@Override
					public void tokenValidateRespone(boolean success) {
						if(success){
							// The account is recorded only once validation succeeds. On failure,
							// the token_expires_out text is passed on, and loginFailed shows it in
							// brackets.
							LoginUtil.this.account = account;
							checkLogin();
						}else{
							loginFailed(mContext.getString(R.string.token_expires_out));
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过http请求登录
	 * @param account 账号
	 * @param password 密码
	 */
	private void httpLogin(final String account, final String password){
		final SharedPreferencesUtils sharePre = SharedPreferencesUtils.getInstances(mContext);
		
		// The logged-in flag and account are written before the request is sent; loginFailed sets
		// the flag back to false if the attempt fails.
		sharePre.putBoolean("is_success_login_key", true);
		sharePre.putString("account", account);
		try {
			// If encoding throws, the password is simply not stored and login continues.
			String miwen = Base64Utils.encryptBASE64(password.getBytes());
			sharePre.putString("password", miwen);
		} catch (Exception e1) {
		}
		
		try {
			// Both fields are escaped with Uri.encode, and the logged URL carries only the user
			// id.
			String loginUrl = "https://apps.server.example/AppServer/rest/oauth/login2?userid="+Uri.encode(account)+"&password="+Uri.encode(password);  
	        Log.i("url", "https://apps.server.example/AppServer/rest/oauth/login2?userid="+account);  
			AsyncHttp.ClientPost(loginUrl, new NetForJsonDataCallBack("login", new HttpRequestCallBack() {
				
				@Override
				public void onHttpSuccess(String tag, JSONArray jsonArray) {
				}
				
				@Override
				public void onHttpSuccess(String tag, JSONObject jsonObject) {
					try {
						// A missing field in the response or in obj throws JSONException, which is
						// reported with a null message, so the network-based reason is shown.
						boolean is = jsonObject.getBoolean("success");
						if(is){
							JSONObject obj = jsonObject.getJSONObject("obj");
							String tokenType = obj.getString("token_type");
							long expiresIn = obj.getLong("expires_in");
							String refreshToken = obj.getString("refresh_token");
							String accessToken = obj.getString("access_token");
							String userId = obj.getString("uid");
							int userType = obj.getInt("user_type");
							SharedPreferencesUtils sharePre = SharedPreferencesUtils.getInstances(mContext);
							sharePre.putString("access_token", accessToken);
							sharePre.putString("refresh_token", refreshToken);
							sharePre.putString("token_type", tokenType);
							sharePre.putLong("expires_in", expiresIn);
							sharePre.putString("account", userId);
							sharePre.putInt("user_type", userType);
							// Runs only after every token field is saved, so listeners see a
							// complete token set.
							checkLogin();
						}else{
							String msg = jsonObject.getString("msg");
							loginFailed(msg);
							Log.i(LOG_TAG, "http login success["+is+"] msg["+msg+"]");
						}
					} catch (JSONException e) {
						loginFailed(null);
						e.printStackTrace();
					}
				}
				
				@Override
				public void onHttpFailure(String tag, Throwable throwable) {
					loginFailed(null);
					Log.e(LOG_TAG, "http login failed", throwable);
				}
			}));
		} catch (Exception e) {
			// Catches errors raised while building or posting the request itself, as opposed to
			// errors in the response.
			loginFailed(null);
			e.printStackTrace();
		} 
	}
	
	
	/**
	 * 检测是否登录成功,并进行相关操作
	 */
	private void checkLogin(){
		//登录成功
		SharedPreferencesUtils sharePre = SharedPreferencesUtils.getInstances(mContext);
		// For auto-login this is the first time the flag and account are written; for password
		// login they are written again.
		sharePre.putBoolean("is_success_login_key", true);
		sharePre.putString("account", account);
		if(loginListener != null){
			loginListener.loginSuccess();
		}
	}	
	
	private void loginFailed(String msg){
		// The flag is cleared first, even when no listener is set.
		SharedPreferencesUtils.getInstances(mContext).putBoolean("is_success_login_key", false);
		//登录失败
		String failedMsg = mContext.getString(R.string.login_failed);
		if(msg != null && msg.length() > 0){
			// Example: msg "bad password" yields the login_failed text plus the fixed
			// wrong-credentials text in brackets. Only a msg equal to token_expires_out is shown
			// itself, as "[msg]". With no listener, this branch notifies nobody.
			failedMsg += msg.equals(mContext.getString(R.string.token_expires_out)) ? "[" + msg + "]" : "[用户名或密码错误!]";
			if(loginListener != null){
				loginListener.loginFailed(failedMsg);
			}
		}else if(loginListener != null){
			// A null or empty msg gets its reason from connectivity: the no-network text when
			// NetUtils reports no network, otherwise the cannot-reach-server text.
			if(!NetUtils.isNetworkAvailable(mContext)){
				failedMsg += "[网络连接不可用,请稍后重试!]";
			}else{
				failedMsg += "[暂时无法连接服务器,请稍后重试!]";
			}
			loginListener.loginFailed(failedMsg);
		}
	}
	
	
}
