/*
 * Starts activities from any Context, optionally passing one string extra.
 */
package com.jalrobex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 界面跳转工具
 */
public class ActivityUtils {

	/**
	 * 打开界面
	 */
	public static void startAty(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// Starting an activity from a non-Activity context, such as the application or a service,
		// requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws. An Activity context keeps the
		// new screen in its own task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 打开界面并带一个字符串参数（key = value）
	 */
	public static void startNetActivity(Context context, String value, String key, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// The argument order is value before key.
		intent.putExtra(key, value);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
