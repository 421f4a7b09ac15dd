/*
 * Starts the messaging SDK and logs in the stored account, and ends the session when the server
 * rejects the account. initEc stores the context and account, then a worker thread posts INIT_EC
 * so that initECResources runs on the handler's thread. That step either initialises the SDK,
 * whose onInitialized posts LOGIN, or posts LOGIN at once. login submits force-login parameters,
 * and onConnectState records the outcome in loginIsSuccess and the route manager, then broadcasts
 * the error code. Error 175004 triggers a logout that clears login and push state, returns to
 * LoginActivity and shows a warning; the static currentActivityContext must hold a live Activity
 * by then.
 */
package com.jalrobex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalrobex.notification.ChatNotification;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.view.AccountWarnActivity;
import com.jalrobex.view.common.LoginActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.ECKitSDKCoreRouteManager;
import com.yuntongxun.kitsdk.IMKitManager;
import com.yuntongxun.kitsdk.beans.ClientUser;
import com.yuntongxun.kitsdk.beans.ECAuthParameters;
import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.listener.OnConnectSDKListener;
import com.yuntongxun.kitsdk.listener.OnInitSDKListener;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.Set;

@SuppressLint("HandlerLeak")
public class ECAuthenUtils implements OnInitSDKListener, OnConnectSDKListener {
    /**
     * Reused by every login; onConnectState reads the app key, token and auth type back from it
     * for the ClientUser.
     */
    private ECAuthParameters parameters = new ECAuthParameters();
    private Context mContext;
    /**
     * Set to true on CONNECT_SUCCESS and to false on CONNECT_FAILED; any other state keeps the
     * previous value.
     */
    public static boolean loginIsSuccess = false;
    /**
     * Always this object, assigned in the constructor and passed to the SDK init call.
     */
    private OnInitSDKListener onInitSDKListener;
    /**
     * Account given to setResources and used for SDK init and the ClientUser, while login() reads
     * the account from preferences instead.
     */
    private String account;
    /**
     * Must be an Activity when ACCOUNT_EXCEPTION is handled, because it is cast, used to start
     * screens and then finished; null or a context that is not an Activity throws there.
     */
    public static Context currentActivityContext;

    private final String ECC_APP_KEY = "YOUR_EC_APP_KEY";
    private final String ECC_APP_TOKEN = "YOUR_EC_APP_TOKEN";
    private final String LOG_TAG = ECAuthenUtils.class.getName();
    private static ECAuthenUtils ecAuthenUtils;

    private ECProgressDialog dialog;

    /**
     * Message codes for the handler; MSG_SET_ALIAS_NULL is only posted as a delayed retry of
     * clearing the push alias.
     */
    private final int ACCOUNT_EXCEPTION = 1;
    private final int LOGIN = 2;
    private final int INIT_EC = 3;
    private final int MSG_SET_ALIAS_NULL = 4;


    public void setEcdiaolog(ECProgressDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Created without a Looper argument during construction, so it binds to the Looper of the
     * thread that builds the instance. That thread must have a Looper, and all SDK init and login
     * steps then run on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_ALIAS_NULL:
                    // 清空推送别名，设置失败时一分钟后重试
                    JPushInterface.setAlias(mContext, "", new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            // Result 0 is logged as success, and 6002 schedules another attempt
                            // after 1000 * 60 = 60000 ms; any other code ends the retries without
                            // logging.
                            switch (i) {
                                case 0:
                                    Log.i("jpushsetalias", "success2");
                                    break;
                                case 6002:
                                    Log.i("jpushsetalias", "false2");
                                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS_NULL, null), 1000 * 60);
                                    break;

                            }
                        }
                    });
                    break;

                // Forced logout: LoginActivity starts first, then local login data and the SDK
                // session are cleared and push is detached, and finally the current screen is
                // finished and the warning is shown.
                case ACCOUNT_EXCEPTION:

                    Activity activity = (Activity) currentActivityContext;
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("msg", msg.getData().getString("msg"));
                    // NEW_TASK with CLEAR_TASK discards the existing task, so LoginActivity
                    // becomes its only activity and Back cannot return to logged-in screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    currentActivityContext.startActivity(intent);
                    ChatNotification.forceCancelNotification();
                    SharedPreferencesUtils.getInstances(mContext)
                            .putBoolean("is_success_login_key", false);
                    SharedPreferencesUtils.getInstances(mContext).putString(
                            "access_token", null);
                    ECKitSDKCoreRouteManager.logout();
                    JPushInterface.clearAllNotifications(mContext);
                    JPushInterface.clearLocalNotifications(mContext);
                    // Same alias-clearing call and 60-second retry as MSG_SET_ALIAS_NULL, with
                    // different log tags.
                    JPushInterface.setAlias(mContext, "", new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            switch (i) {
                                case 0:
                                    Log.i("jpushsetalias", "success1");
                                    break;
                                case 6002:
                                    Log.i("jpushsetalias", "false1");
                                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS_NULL, null), 1000 * 60);
                                    break;

                            }
                        }
                    });
                    JPushInterface.stopPush(mContext);
                    String errorMsg = msg.getData().getString("msg");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The activity is finished after its context has started LoginActivity;
                    // createWarmDialog then starts AccountWarnActivity from the same context with
                    // the same message.
                    activity.finish();
                    createWarmDialog(errorMsg);
                    break;
                case LOGIN:
                    login();
                    break;
                case INIT_EC:
                    initECResources();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Creates the shared instance on the first call, which also creates its handler; after
     * release(), the next call builds a new instance.
     */
    public static ECAuthenUtils getInstances() {
        if (ecAuthenUtils == null)
            ecAuthenUtils = new ECAuthenUtils();
        return ecAuthenUtils;
    }

    /**
     * 登入容联SDK 初始化
     */
    public void initEc(Context context) {
        // Reads the account saved under the preference key "account", the same key that login()
        // reads later.
        String account = SharedPreferencesUtils.getInstances(context).getString(
                "account");
        setResources(context, account);
        ecLogin();
    }

    public ECAuthenUtils() {
        onInitSDKListener = this;
    }

    /**
     * 赋值
     */
    public void setResources(Context context, String account) {
        mContext = context;
        this.account = account;
    }

    /**
     * 初始化并登录容联SDK
     */
    public void ecLogin() {
        initECDevice();
    }


    private void initECDevice() {
        // The thread only posts INIT_EC, so initECResources still runs on the handler's Looper
        // thread and not on this worker.
        new Thread() {
            public void run() {
                handler.sendEmptyMessage(INIT_EC);
                super.run();
            }
        }.start();
    }


    // 加载ECSdk资源,调用ECKitSdk框架中初始化sdk接口
    private void initECResources() {

        // 设置APP名称
        String appName = FilesUtils.getApplicationName(mContext);

        ECDeviceKit.setAppName(appName);
        ECDeviceKit.setmContext(mContext);
        // If the SDK is already initialised, init is skipped and login is posted directly.
        if (!ECDevice.isInitialized()) {
            // The result arrives through onInitialized, which posts LOGIN, or through onError.
            ECDeviceKit.init(account, mContext, onInitSDKListener);
        } else {
            handler.sendEmptyMessage(LOGIN);
        }
    }

    /**
     * 初始化容联SDK回调
     */
    @Override
    public void onInitialized() {
        // Posting LOGIN moves login() onto the handler thread, whatever thread the SDK calls back
        // on.
        try {
            handler.sendEmptyMessage(LOGIN);
        } catch (Exception e) {
            Log.e(LOG_TAG, "容联登录失败!", e);
        }
    }

    /**
     * 登入容联 SDK 认证
     */
    private void login() {
        String account = SharedPreferencesUtils.getInstances(mContext)
                .getString("account");
        parameters.setAppKey(ECC_APP_KEY);
        parameters.setUserId(account);
        parameters.setAppToken(ECC_APP_TOKEN);
        parameters.setLoginMode(ECInitParams.LoginMode.FORCE_LOGIN);
        parameters.setLoginType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        // The outcome comes back to this object through onConnectState, onConnect or onDisconnect.
        ECDeviceKit.login(parameters, this);
    }

    /**
     * 初始化容联SDK失败回调
     */
    @Override
    public void onError(Exception exception) {
        // An init failure is broadcast with code -3 in the "error" extra.
        sendECConnectBroadcase(-3);
        Log.e("TAG", "初始化容联SDK失败", exception);
        Log.i("TAG", "失败原因=" + exception.getMessage());
    }

    @Override
    public void onConnect() {
        Log.i(LOG_TAG, "容联SDK onConnect");
    }

    @Override
    public void onDisconnect(ECError error) {
        // A disconnect broadcasts the SDK error code and leaves loginIsSuccess unchanged.
        sendECConnectBroadcase(error.errorCode);
        Log.i(LOG_TAG, "初始化容联SDK onDisconnect [" + error.errorMsg + "]");
    }

    /**
     * 登录回调
     */
    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
        // On success, a ClientUser is built from the account field and the submitted parameters
        // and registered with CCPAppManager before success is flagged.
        if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
            // 认证成功, 初始化ClientUser，并保存到CCPAppManager
            ClientUser clientUser = new ClientUser(account);
            clientUser.setUserId(account);
            clientUser.setAppKey(parameters.getAppKey());
            clientUser.setAppToken(parameters.getAppToken());
            clientUser.setLoginAuthType(parameters.getLoginType());
            CCPAppManager.setClientUser(clientUser);
            IMKitManager.setAutoReceiverOfflineMsg(true);
            // 登录成功
            loginIsSuccess = true;

        } else if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
            // 登入失败
            loginIsSuccess = false;
            String errorMsg = error.errorMsg;

            // Only error code 175004 starts the forced-logout path; other failures are only logged
            // and broadcast.
            if (error.errorCode == 175004) {
                Message message = new Message();
                message.what = ACCOUNT_EXCEPTION;
                Bundle bundle = new Bundle();
                bundle.putString("msg", errorMsg);
                message.setData(bundle);
                handler.sendMessage(message);
            }
            Log.e(LOG_TAG, "容联登录失败  error[" + errorMsg + "]");


        }
        // These two lines run for every state: the state is stored on the route manager and
        // error.errorCode is broadcast, so error must be non-null even on success.
        ECKitSDKCoreRouteManager.getInstance().mConnect = state;
        sendECConnectBroadcase(error.errorCode);
    }

    /**
     * 发送容联连接状态广播通知
     */
    private void sendECConnectBroadcase(int Code) {
        // Receivers read the code from the "error" extra; mContext must have been set through
        // setResources before any callback reaches here.
        Intent intent = new Intent("com.yuntongxun.Intent_Action_SDK_CONNECT");
        intent.putExtra("error", Code);
        mContext.sendBroadcast(intent);
    }

    private void createWarmDialog(String msg) {
        Intent i = new Intent(currentActivityContext, AccountWarnActivity.class);
        i.putExtra("msg", msg);
        currentActivityContext.startActivity(i);
    }

    /**
     * Only drops the static reference; messages already queued on the old handler, such as a
     * scheduled alias retry, still run.
     */
    public static void release() {
        if (ecAuthenUtils != null) {
            ecAuthenUtils = null;
        }
    }

}
