// Stand-in for the vendor IM SDK (not available here): runs work on one shared background thread.
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.HandlerThread;

public class ECHandlerHelper {
    private static HandlerThread thread;
    private final Handler handler;

    public ECHandlerHelper() {
        synchronized (ECHandlerHelper.class) {
            if (thread == null || !thread.isAlive()) {
                thread = new HandlerThread("ECHandlerHelper");
                thread.start();
            }
            handler = new Handler(thread.getLooper());
        }
    }

    public void postRunnOnThead(Runnable r) {
        handler.post(r);
    }

    public Handler getTheadHandler() {
        return handler;
    }
}
