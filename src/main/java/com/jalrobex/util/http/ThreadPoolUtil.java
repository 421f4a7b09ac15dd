/*
 * Runs work either on the shared pool from ThreadPoolFactory, or through one static Handler on the
 * Looper of the thread that first initializes this class.
 */
package com.jalrobex.util.http;

import android.os.Handler;

/**
 * <p>异步线程管理</p>
 */
public class ThreadPoolUtil {

    public static Handler handler = new Handler();

    /**
     * 在线程池中执行任务
     */
    public static void runTaskInThread(Runnable runnable) {
        ThreadPoolFactory.getCommonThreadPool().excute(runnable);
    }

    /**
     * 在UI线程中执行任务
     */
    public static void runTaskInUIThread(Runnable runnable) {
        handler.post(runnable);
    }
}
