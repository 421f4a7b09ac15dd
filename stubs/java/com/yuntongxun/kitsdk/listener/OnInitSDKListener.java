// Stand-in for the vendor IM kit (not available here): result of ECDeviceKit.init.
package com.yuntongxun.kitsdk.listener;

public interface OnInitSDKListener {
    void onInitialized();

    void onError(Exception exception);
}
