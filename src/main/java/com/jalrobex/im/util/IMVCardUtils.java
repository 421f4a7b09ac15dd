/*
 * Fetches the logged-in user's vcard from the server, stores it in the local vcard database and
 * reads it back from there. getVCard builds the request from the account and access token kept in
 * preferences, parses the JSON result with Gson, then inserts the card or updates the existing
 * row, carrying over the locally saved photo path, and then notifies the listener. getLoginVCard
 * reads the same account key and looks the card up locally, so it finds a card only once one has
 * been stored for that account.
 */
package com.jalrobex.im.util;

import android.content.Context;
import android.util.Log;

import com.jalrobex.im.bean.VcardBean;
import com.jalrobex.im.db.VcardSqlManager;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @ClassName: IMVCardUtils
 * @Description: 获取并保存登录用户的vcard信息
 *
 */
public class IMVCardUtils {
	private final static String LOG_TAG = IMVCardUtils.class.getName();
	private Context context;
	/**
	 * Obtained once in the constructor; getVCard reads the account and token from it on each call.
	 */
	private SharedPreferencesUtils sharedPreferencesUtils;

	public IMVCardUtils(Context context) {
		this.context = context;
		sharedPreferencesUtils = SharedPreferencesUtils.getInstances(context);
	}

	/**
	 * 重新获取一份Virtual card' 信息
	 */
	public void getVCard(final OnGetVcardListener listener) {
		String userId = sharedPreferencesUtils.getString("account");
		String accessToken = sharedPreferencesUtils.getString("access_token");
		String url = "http://10.17.1.214:8080/imapp/rest/oauth/vcard/" + accessToken + "/" + userId;

		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("getVcard", new HttpRequestCallBack() {

			@Override
			public void onHttpSuccess(String tag, JSONArray response) {

			}

			@Override
			public void onHttpSuccess(String tag, JSONObject response) {

				try {
					// getBoolean and getString throw JSONException when a key is missing, which
					// lands in the catch below and shows the generic failure toast.
					boolean success = response.getBoolean("success");
					String msg = response.getString("msg");
					if (success) {
						String newVcard = response.getString("result");
						VcardBean vcardBean = new VcardBean();
						vcardBean = new Gson().fromJson(newVcard, VcardBean.class);

						// 保留本地已保存的头像路径
						VcardBean oldVcardBean = VcardSqlManager.getInstance().getVCard(vcardBean.getTid());
						if (oldVcardBean == null) {
							VcardSqlManager.getInstance().insert(vcardBean);
						} else {
							String photoPath = oldVcardBean.getPhoto();
							vcardBean.setPhoto(photoPath);
							VcardSqlManager.getInstance().update(vcardBean.getTid(), vcardBean);
						}

						// The listener is called only after a successful save; server failure,
						// parse errors and network errors just show toasts and log, so callers get
						// no failure callback.
						if (listener != null) {
							listener.getVcardSuccess();
						}
					} else {
						// 获取登录用户信息失败
						ToastUtil.showMessage("个人信息" + msg);
					}

				} catch (Exception e) {
					ToastUtil.showMessage("个人信息获取失败");
					Log.e(LOG_TAG, "parse or save vcard info failed", e);
				}

			}

			@Override
			public void onHttpFailure(String tag, Throwable throwable) {

				ToastUtil.showMessage("网络连接有问题，请检查你的网络!");
				Log.e(LOG_TAG, "get vcard info failed", throwable);
			}
		}));
	}

	/**
	 * 
	 * @Title: getLoginVCard
	 * @Description: 获取自己的vcardBean
	 * @param context
	 * @return
	 */
	public static VcardBean getLoginVCard(Context context) {
		// If the lookup throws, this freshly built empty bean is returned; if the lookup returns
		// null, null is returned, so callers must handle both.
		VcardBean vcardBean = new VcardBean();
		try {
			String userId = SharedPreferencesUtils.getInstances(context).getString("account");
			vcardBean = VcardSqlManager.getInstance().getVCard(userId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vcardBean;
	}

	/**
	 * Callback for getVCard, fired after the local database has been written, so a listener
	 * reading the database sees the new data.
	 */
	public interface OnGetVcardListener {
		void getVcardSuccess();
	}
}
