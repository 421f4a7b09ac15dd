/*
 * Places voice and video calls from a one-to-one chat's attachment panel under a faked network
 * type. On a mobile network the app first shows its own warning screen: confirming leads to the
 * kit's call screen, cancelling places no call. On Wi-Fi the call screen opens directly. While a
 * call runs there is an ongoing notification whose tap returns to the call screen, and hanging up
 * removes it.
 */
package com.jalrobex.ecc.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.GroupFlow;
import com.jalrobex.view.VoipNetWarnActivity;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.ui.voip.VideoActivity;
import com.yuntongxun.kitsdk.ui.voip.VoIPCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CustomVoipHelperTest {

    private static final String ME = "20990000001";

    /**
     * Makes ConnectivityManager report a connected active network of the given type, such as
     * TYPE_MOBILE or TYPE_WIFI.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    /** The chat with 王芳, its "+" panel, then the panel item. */
    private static Activity callFromChat(String item) throws Exception {
        // The chat is started directly with the friend's account as recipient, without going
        // through the main screen.
        Activity chat = AppFlow.start(new Intent(RuntimeEnvironment.getApplication(), ECChattingActivity.class)
                .putExtra(ECChattingActivity.RECIPIENTS, "20990000002"));
        chat.findViewById(com.yuntongxun.eckitsdk.R.id.chatting_attach_btn).performClick();
        // The attachment panel is a dialog; its ListView is found by searching the dialog's view
        // tree.
        ListView items = GroupFlow.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Items are matched by their label string; the last match wins, and the position stays -1
        // when no label matches.
        int position = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i))) {
                position = i;
            }
        }
        shadowOf(items).performItemClick(position);
        return chat;
    }

    private static Notification ongoing() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the first posted notification, or null when none is showing, so callers can
        // assert that hanging up cleared it.
        return shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void aVoiceCallOffWifiIsConfirmedThenRunsWithAnOngoingNotification() throws Exception {
        GroupFlow.main(ME);
        GroupFlow.friend(ME, "20990000002", "王芳", "");
        network(ConnectivityManager.TYPE_MOBILE);
        Activity chat = callFromChat("语音通话");
        Activity warn = AppFlow.waitForNext(chat);
        assertEquals(VoipNetWarnActivity.class, warn.getClass());
        assertTrue(GroupFlow.dialogText().contains("当前不是WiFi网络"));
        GroupFlow.clickInDialog("确定");
        assertTrue(warn.isFinishing());
        Activity call = AppFlow.next(warn);
        assertEquals(VoIPCallActivity.class, call.getClass());
        assertTrue(AppFlow.visibleText(call).contains("王芳"));

        Notification n = ongoing();
        // The ticker names the call type and the callee's display name in brackets.
        assertEquals("正在呼叫语音通话[王芳]", String.valueOf(n.tickerText));
        // FLAG_ONGOING_EVENT marks the notification as ongoing, so the user cannot dismiss it
        // while the call runs.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The PendingIntent is unwrapped to the intent it saved, to check that tapping the
        // notification resumes the call screen.
        Intent resume = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(VoIPCallActivity.class.getName(), resume.getComponent().getClassName());

        // Idling 3500 ms of clock lets the call move on to the in-call state shown as "通话中".
        AppFlow.idleFor(3500);
        assertTrue(AppFlow.visibleText(call).contains("通话中"));
        GroupFlow.click(call, "挂断");
        assertNull(ongoing());
        assertTrue(call.isFinishing());
    }

    @Test
    public void onWifiAVideoCallStartsAtOnceAndCancellingTheWarningPlacesNoCall() throws Exception {
        GroupFlow.main(ME);
        GroupFlow.friend(ME, "20990000002", "王芳", "");
        network(ConnectivityManager.TYPE_WIFI);
        Activity chat = callFromChat("视频通话");
        Activity video = AppFlow.waitForNext(chat);
        assertEquals(VideoActivity.class, video.getClass());
        assertEquals("正在呼叫视频通话[王芳]", String.valueOf(ongoing().tickerText));
        GroupFlow.click(video, "挂断");

        // The second call switches to mobile first, so the same video item now goes through the
        // warning screen.
        network(ConnectivityManager.TYPE_MOBILE);
        Activity warn = AppFlow.waitForNext(callFromChat("视频通话"));
        GroupFlow.clickInDialog("取消");
        assertTrue(warn.isFinishing());
        // Cancelling must finish the warning screen without starting any call activity, and no
        // notification may remain.
        assertNull(shadowOf(warn).getNextStartedActivity());
        assertNull(ongoing());
    }
}
