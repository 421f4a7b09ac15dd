// Stand-in for the vendor IM kit (not available here): holds the connection state; logout ends the session.
package com.yuntongxun.kitsdk;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.core.LocalCloud;

public class ECKitSDKCoreRouteManager {
    private static final ECKitSDKCoreRouteManager INSTANCE = new ECKitSDKCoreRouteManager();

    public ECDevice.ECConnectState mConnect;

    public static ECKitSDKCoreRouteManager getInstance() {
        return INSTANCE;
    }

    /** Leaves the cloud and uninitialises the SDK. */
    public static void logout() {
        LocalCloud.logout();
        ECDevice.setInitialized(false);
        INSTANCE.mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
    }
}
