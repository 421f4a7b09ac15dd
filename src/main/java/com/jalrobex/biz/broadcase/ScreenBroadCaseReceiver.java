/*
 * Listens for screen-on, screen-off and unlock broadcasts for as long as the given activity
 * registers it, and only logs each action it receives. A flag makes register and unregister
 * idempotent, so repeated calls from activity lifecycle methods do nothing extra.
 */
package com.jalrobex.biz.broadcase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * 系统亮屏/锁屏/解锁广播的接收器（在代码中注册）。
 */
public class ScreenBroadCaseReceiver extends BroadcastReceiver {

	private static final String LOG_TAG = ScreenBroadCaseReceiver.class.getName();

	private final Activity mActivity;
	/**
	 * True between a successful register call and the next unregister call.
	 */
	private boolean registered = false;

	public ScreenBroadCaseReceiver(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 注册对亮屏、锁屏、解锁广播的监听
	 */
	public void registerScreenBroadCaseReceiver() {
		if (registered) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// Screen on and off broadcasts are only delivered to receivers registered from code, which
		// is why this goes through the activity.
		mActivity.registerReceiver(this, filter);
		registered = true;
	}

	/**
	 * 取消监听
	 */
	public void unRegisterScreenBroadCaseReceiver() {
		if (!registered) {
			return;
		}
		// Cleared before unregistering, so even if the system rejects the call the receiver is
		// treated as unregistered.
		registered = false;
		try {
			mActivity.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
			Log.w(LOG_TAG, "receiver not registered", e);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without an action are ignored.
		if (intent == null || intent.getAction() == null) {
			return;
		}
		Log.i(LOG_TAG, intent.getAction());
	}
}
