// Stand-in for the JPush push SDK (not available here): there is no push service, so the calls keep
// only the state the app sets (stopped or not, the alias) and answer each alias request with success.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    private static boolean stopped;
    private static String alias = "";
    private static CustomPushNotificationBuilder builder;

    public static void init(Context context) {
        stopped = false;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias == null ? "" : newAlias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, null));
        }
    }

    public static void clearAllNotifications(Context context) {
    }

    public static void clearLocalNotifications(Context context) {
    }

    public static void setDefaultPushNotificationBuilder(CustomPushNotificationBuilder notificationBuilder) {
        builder = notificationBuilder;
    }
}
