package com.jalrobex.ui;

/**
 * 类名: 开关监听事件
 * 功能描述： 开关监听事件
 */
public interface OnSwitchListener {
	/**
	 * Receives the new state, where true means switched on.
	 */
	void onSwitched(boolean isSwitchOn);
}
