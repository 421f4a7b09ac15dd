/*
 * Holds a shared connectivity flag and checks with ConnectivityManager whether the active network
 * is connected and whether it is Wi-Fi. Both checks return false for a null context, a missing
 * service or any exception.
 */
package com.jalrobex.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtils {

	/**
	 * 当前是否连着网络/服务器。由主界面的广播接收器在网络变化和登录结果时改写。
	 * 初值为 true：设备上注册 CONNECTIVITY_ACTION 时系统立即补发的粘性广播在有网时也是把它置为 true，
	 * 在收到第一条失败消息之前按“已连接”处理。
	 */
	public static boolean netConnected = true;

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			}
			NetworkInfo info = cm.getActiveNetworkInfo();
			// With no active network, getActiveNetworkInfo returns null and the result is false.
			return info != null && info.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 当前连接是否为 Wi-Fi
	 */
	public static boolean isWifiConnected(Context context) {
		if (context == null) {
			return false;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			}
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Only the active network's type is checked, so mobile data as the active network
			// returns false.
			return info != null && info.isConnected()
					&& info.getType() == ConnectivityManager.TYPE_WIFI;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
