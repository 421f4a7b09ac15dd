// Stand-in for the vendor IM kit (not available here): toasts from any thread, shown on the main looper.
package com.yuntongxun.kitsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yuntongxun.kitsdk.core.CCPAppManager;

public class ToastUtil {
    public static void showMessage(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context c = CCPAppManager.getContext();
                if (c != null && msg != null) {
                    Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void showMessage(final int resId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context c = CCPAppManager.getContext();
                if (c != null) {
                    Toast.makeText(c, resId, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
