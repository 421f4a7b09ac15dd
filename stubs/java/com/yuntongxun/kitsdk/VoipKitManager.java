// Stand-in for the vendor IM kit (not available here): starts the (simulated) voice and video call screens.
package com.yuntongxun.kitsdk;

import android.content.Context;
import android.content.Intent;

import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.ui.voip.VideoActivity;
import com.yuntongxun.kitsdk.ui.voip.VoIPCallActivity;

public class VoipKitManager {
    VoipKitManager() {
    }

    public static void makeVoiceCall(String nickname, String account) {
        start(VoIPCallActivity.class, nickname, account);
    }

    public static void makeVideoCall(String nickname, String account) {
        start(VideoActivity.class, nickname, account);
    }

    private static void start(Class<?> screen, String nickname, String account) {
        Context c = CCPAppManager.getContext();
        Intent intent = new Intent(c, screen);
        intent.putExtra(VoIPCallActivity.EXTRA_NAME, nickname);
        intent.putExtra(VoIPCallActivity.EXTRA_ACCOUNT, account);
        intent.putExtra(VoIPCallActivity.EXTRA_INCOMING, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }
}
