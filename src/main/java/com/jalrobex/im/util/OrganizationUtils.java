/*
 * Downloads the department structure with each department's users and hands it to a listener as a
 * list of OrganizationBean. getUserList sends one GET, then parses each array element twice with
 * Gson: once as a department and once for its userList field as a list of UserBean, which is
 * attached to that department. Each path, whether success, server-reported failure, parse error or
 * network error, ends by calling the listener.
 */
package com.jalrobex.im.util;

import android.content.Context;
import android.util.Log;

import com.jalrobex.im.bean.OrganizationBean;
import com.jalrobex.im.bean.UserBean;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @ClassName: OrganizationUtils
 * @Description: 组织架构操作类
 * 
 */
public class OrganizationUtils {
	/**
	 * 日志标签
	 */
	private String LOG_TAG = OrganizationUtils.class.getName();
	/**
	 * 运行环境的context
	 */
	private Context mContext;

	public OrganizationUtils(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * 
	 * @Title: getUserList
	 * @Description: 获取组织架构及各部门的用户列表
	 */
	public void getUserList(final GetUserListListener listener) {
		String url = "http://10.17.1.214:8080/imapp/rest/oauth/departStruct";
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("getUserList", new HttpRequestCallBack() {

			@Override
			public void onHttpSuccess(String tag, JSONArray response) {

			}

			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					boolean isSuccess = response.getBoolean("success");
					String msg = response.getString("msg");
					if (isSuccess) {
						JSONArray jsonArray = response.getJSONArray("result");
						List<OrganizationBean> alllist = new ArrayList<>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							// GSON处理
							OrganizationBean organizationBean = new OrganizationBean();
							organizationBean = new Gson().fromJson(jsonObject.toString(), OrganizationBean.class);
							// The nested array is taken as JSON text and parsed on its own; a
							// missing userList key throws, and the whole response is then reported
							// as failed.
							String userList = jsonObject.getString("userList");
							// The anonymous TypeToken subclass captures List<UserBean>, which a
							// plain class literal cannot express because of generic erasure.
							TypeToken<List<UserBean>> typeToken = new TypeToken<List<UserBean>>() {
							};
							List<UserBean> list = new Gson().fromJson(userList, typeToken.getType());
							organizationBean.setList(list);
							alllist.add(organizationBean);
						}

						// Departments keep the server's order; an empty result array yields an
						// empty list, which is still reported as success.
						listener.getUserListSuccess(alllist);
					} else {
						listener.getUserListFailed();
					}
					// This toast runs after both success and server-reported failure, showing the
					// server's msg after a fixed prefix.
					ToastUtil.showMessage("用户数据" + msg);
				} catch (Exception e) {
					Log.e(LOG_TAG, "getUserList error", e);
					listener.getUserListFailed();
				}

			}

			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				Log.e(LOG_TAG, "getUserList failed", throwable);
				listener.getUserListFailed();
			}
		}));
	}

	/**
	 * Implemented by callers of getUserList; getUserListFailed carries no reason, the cause only
	 * goes to the log.
	 */
	public interface GetUserListListener {
		void getUserListSuccess(List<OrganizationBean> list);

		void getUserListFailed();

	}

}
