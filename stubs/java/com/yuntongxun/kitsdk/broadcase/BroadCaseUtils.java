// Stand-in for the vendor IM kit (not available here): tells open chat screens that stored messages changed.
package com.yuntongxun.kitsdk.broadcase;

import android.content.Context;
import android.content.Intent;

import com.yuntongxun.kitsdk.ui.chatting.model.IMChattingHelper;

public class BroadCaseUtils {
    public static final String ACTION_IM_MESSAGE_CHANGE = "com.jalrobex.im.message.change";

    public static void sendImMessageChangeBroadCase(Context context) {
        context.sendBroadcast(new Intent(ACTION_IM_MESSAGE_CHANGE));
        IMChattingHelper.notifyConversationChanged();
    }
}
