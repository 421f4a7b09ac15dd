// Stand-in for the vendor IM kit (not available here): kit logging, written to android.util.Log.
package com.yuntongxun.kitsdk.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "ECKit";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static String getLogUtilsTag(Class<?> c) {
        return TAG + "." + c.getSimpleName();
    }
}
