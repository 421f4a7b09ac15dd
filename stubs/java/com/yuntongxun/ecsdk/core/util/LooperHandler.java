// Stand-in for the vendor IM SDK (not available here): Handler with task removal.
package com.yuntongxun.ecsdk.core.util;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }

    public void removeTask(Runnable task) {
        removeCallbacks(task);
    }
}
