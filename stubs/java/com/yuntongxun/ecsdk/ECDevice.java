// Stand-in for the vendor IM SDK (not available here): SDK state and its managers, served by the in-process LocalCloud.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.LocalCloud;

public class ECDevice {
    public enum ECConnectState { CONNECTING, CONNECT_FAILED, CONNECT_SUCCESS }

    private static boolean initialized;
    private static ECChatManager chatManager;
    private static ECGroupManager groupManager;

    public static boolean isInitialized() {
        return initialized;
    }

    /** Chat manager; null until logged in. */
    public static ECChatManager getECChatManager() {
        return LocalCloud.currentUser() == null ? null : chatManager;
    }

    /** Group manager; null until logged in. */
    public static ECGroupManager getECGroupManager() {
        return LocalCloud.currentUser() == null ? null : groupManager;
    }

    /** Called by the kit's init. */
    public static void setInitialized(boolean value) {
        initialized = value;
        if (value && chatManager == null) {
            chatManager = new ECChatManager();
            groupManager = new ECGroupManager();
        }
    }
}
