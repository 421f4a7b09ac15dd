// Stand-in for the vendor IM SDK (not available here): SDK log calls, written to android.util.Log.
package com.yuntongxun.ecsdk.core.log;

import android.util.Log;

public class Logger {
    public static String getTag(Class<?> c) {
        return "ECSDK." + c.getSimpleName();
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String format, Object[] args) {
        Log.d(tag, String.format(format, args));
    }

    public static void info(String tag, String format, Object[] args) {
        Log.i(tag, String.format(format, args));
    }

    public static void error(String tag, Throwable t, String msg) {
        Log.e(tag, msg, t);
    }
}
