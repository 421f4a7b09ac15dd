/*
 * Wraps the support library's local broadcast manager in a process-wide singleton that only
 * forwards register and unregister calls to it.
 */
package com.jalrobex.jpushutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * 应用内广播（推送自定义消息用），交给 support-v4 的 LocalBroadcastManager 处理。
 */
public class LocalBroadcastManager {

	private static final Object LOCK = new Object();
	private static LocalBroadcastManager instance;

	private final android.support.v4.content.LocalBroadcastManager delegate;

	private LocalBroadcastManager(android.support.v4.content.LocalBroadcastManager delegate) {
		this.delegate = delegate;
	}

	public static LocalBroadcastManager getInstance(Context context) {
		// The library lookup runs outside the lock on every call; only the compare-and-replace
		// below needs to be atomic.
		android.support.v4.content.LocalBroadcastManager manager =
				android.support.v4.content.LocalBroadcastManager.getInstance(context);
		synchronized (LOCK) {
			// The wrapper is rebuilt whenever the library hands back a different delegate, so the
			// cached instance always wraps the current one.
			if (instance == null || instance.delegate != manager) {
				instance = new LocalBroadcastManager(manager);
			}
			return instance;
		}
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		delegate.registerReceiver(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		delegate.unregisterReceiver(receiver);
	}
}
