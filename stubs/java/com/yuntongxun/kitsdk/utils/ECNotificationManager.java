// Stand-in for the vendor IM kit (not available here): cancels the new-message notification.
package com.yuntongxun.kitsdk.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.yuntongxun.kitsdk.core.CCPAppManager;

public class ECNotificationManager {
    /** Id of the new-message notification (the app's ChatNotification uses the same). */
    private static final int NEW_MESSAGE_ID = 0x23;
    private static final ECNotificationManager INSTANCE = new ECNotificationManager();

    public static ECNotificationManager getInstance() {
        return INSTANCE;
    }

    public void forceCancelNotification() {
        Context c = CCPAppManager.getContext();
        if (c != null) {
            NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(NEW_MESSAGE_ID);
            }
        }
    }
}
