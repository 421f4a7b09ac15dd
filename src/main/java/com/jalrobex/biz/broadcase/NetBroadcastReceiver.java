/*
 * Receives system broadcasts and tests whether each one is a connectivity change, boot completed
 * or shutdown action, but all three branches are empty, so no broadcast changes any state. A boot
 * action string and a static list of NetEventHandler callbacks are kept alongside.
 */
package com.jalrobex.biz.broadcase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 网络广播接收
 * 
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
	/** 开机广播 */
	public final static String BOOT_COMPLETED_ACTION = "cn.caac.im.net.action.BOOT_COMPLETED";

	/**
	 * Callback taking an int for a network change; instances are meant to be kept in mListeners.
	 */
	public interface NetEventHandler {
		void onNetChange(int netMobile);
	}

	/** 接口回调监听 */
	public static ArrayList<NetEventHandler> mListeners = new ArrayList<NetEventHandler>();

	/**
	 * 网络连接监听，目前各类广播均不做处理
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// 判断是否是通讯连接动作
		if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
		} else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
		}
	}

}
