/*
 * Writes warning-level logs under one fixed tag, logging the text "null" for a null message.
 */
package com.jalrobex.util;

import android.util.Log;

/**
 * 应用日志输出
 */
public class LogUtil {

	public static final String TAG = "gaca";

	public static void w(String msg) {
		Log.w(TAG, msg == null ? "null" : msg);
	}
}
