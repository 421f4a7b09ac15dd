// Stand-in for the vendor IM kit (not available here): end of ECDeviceKit.logout.
package com.yuntongxun.kitsdk.listener;

public interface OnLogoutSDKListener {
    void onLogout();
}
