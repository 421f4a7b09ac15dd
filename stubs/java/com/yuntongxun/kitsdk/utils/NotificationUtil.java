// Stand-in for the vendor IM kit (not available here): builds the new-message notification.
package com.yuntongxun.kitsdk.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class NotificationUtil {
    private static final String CHANNEL = "ec_im_message";

    public static Notification buildNotification(Context context, int icon, int defaults, boolean onlyVibrate,
                                                 String ticker, String title, String content, Bitmap largeIcon,
                                                 PendingIntent intent) {
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(CHANNEL) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL, "IM", NotificationManager.IMPORTANCE_DEFAULT));
            }
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
        b.setSmallIcon(icon).setTicker(ticker).setContentTitle(title).setContentText(content)
                .setContentIntent(intent).setWhen(System.currentTimeMillis());
        if (largeIcon != null) {
            b.setLargeIcon(largeIcon);
        }
        if (onlyVibrate) {
            b.setDefaults(defaults & Notification.DEFAULT_VIBRATE | defaults & Notification.DEFAULT_LIGHTS);
        } else {
            b.setDefaults(defaults);
        }
        return b.build();
    }
}
