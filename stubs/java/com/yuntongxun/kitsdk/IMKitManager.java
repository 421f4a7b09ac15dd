// Stand-in for the vendor IM kit (not available here): opens the kit's group list and chat screens.
package com.yuntongxun.kitsdk;

import android.content.Context;
import android.content.Intent;

import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.ui.group.GroupListActivity;

public class IMKitManager {
    IMKitManager() {
    }

    /** Offline messages are always delivered at login in this stand-in. */
    public static void setAutoReceiverOfflineMsg(boolean auto) {
    }

    public void startGroupListActivity() {
        Context c = CCPAppManager.getContext();
        Intent intent = new Intent(c, GroupListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    public void startConversationActivity(String sessionId) {
        Context c = CCPAppManager.getContext();
        Intent intent = new Intent(c, ECChattingActivity.class);
        intent.putExtra(ECChattingActivity.RECIPIENTS, sessionId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        c.startActivity(intent);
    }
}
