// Stand-in for the vendor IM kit (not available here): SDK init, login and logout.
package com.yuntongxun.kitsdk;

import android.content.Context;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.core.LocalCloud;
import com.yuntongxun.kitsdk.beans.ECAuthParameters;
import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.db.AbstractSQLManager;
import com.yuntongxun.kitsdk.listener.OnConnectSDKListener;
import com.yuntongxun.kitsdk.listener.OnInitSDKListener;
import com.yuntongxun.kitsdk.listener.OnLogoutSDKListener;
import com.yuntongxun.kitsdk.ui.chatting.model.IMChattingHelper;

/**
 * SDK init, login and logout against the in-process LocalCloud. init -> onInitialized; login ->
 * onConnectState(CONNECTING) then onConnectState(CONNECT_SUCCESS, ECError 200), then the messages and group
 * notices that waited for the account are delivered. All callbacks run on the main looper.
 */
public class ECDeviceKit {
    private static final ECDeviceKit INSTANCE = new ECDeviceKit();
    private static final IMKitManager IM_KIT_MANAGER = new IMKitManager();
    private static final VoipKitManager VOIP_KIT_MANAGER = new VoipKitManager();
    private static String appName;

    public static ECDeviceKit getInstance() {
        return INSTANCE;
    }

    /** The logged-in account, null before login. */
    public String getUserId() {
        return LocalCloud.currentUser();
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static void setmContext(Context context) {
        CCPAppManager.setContext(context);
        AbstractSQLManager.setContext(context);
    }

    public static void init(String userId, Context context, final OnInitSDKListener l) {
        setmContext(context);
        ECDevice.setInitialized(true);
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onInitialized();
                }
            }
        });
    }

    public static void login(final ECAuthParameters params, final OnConnectSDKListener l) {
        final String account = params.getUserId();
        if (!ECDevice.isInitialized() || account == null || account.length() == 0) {
            final ECError e = !ECDevice.isInitialized() ? new ECError(171001, "SDK未初始化")
                    : new ECError(171003, "帐号为空");
            ECKitSDKCoreRouteManager.getInstance().mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
            LocalCloud.post(new Runnable() {
                @Override
                public void run() {
                    l.onConnectState(ECDevice.ECConnectState.CONNECT_FAILED, e);
                }
            });
            return;
        }
        ECKitSDKCoreRouteManager.getInstance().mConnect = ECDevice.ECConnectState.CONNECTING;
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                l.onConnectState(ECDevice.ECConnectState.CONNECTING, new ECError(200, "正在连接"));
            }
        });
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                ECError failed = LocalCloud.login(account, IMChattingHelper.getInstance());
                if (failed != null) {
                    ECKitSDKCoreRouteManager.getInstance().mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
                    l.onConnectState(ECDevice.ECConnectState.CONNECT_FAILED, failed);
                    return;
                }
                AbstractSQLManager.onAccountLogin(account);
                ECKitSDKCoreRouteManager.getInstance().mConnect = ECDevice.ECConnectState.CONNECT_SUCCESS;
                l.onConnect();
                l.onConnectState(ECDevice.ECConnectState.CONNECT_SUCCESS, new ECError(200, "登录成功"));
                LocalCloud.flushInbox();
                IMChattingHelper.notifyConversationChanged();
            }
        });
    }

    /** Logs out and uninitialises (a later ECDeviceKit.init logs in again); then l.onLogout(). */
    public static void logout(final OnLogoutSDKListener l) {
        ECKitSDKCoreRouteManager.logout();
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onLogout();
                }
            }
        });
    }

    public static void unInitial() {
        ECKitSDKCoreRouteManager.logout();
    }

    public static IMKitManager getIMKitManager() {
        return IM_KIT_MANAGER;
    }

    public static VoipKitManager getVoipKitManager() {
        return VOIP_KIT_MANAGER;
    }
}
