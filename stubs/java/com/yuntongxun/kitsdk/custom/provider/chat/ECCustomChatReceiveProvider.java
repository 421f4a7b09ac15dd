// Stand-in for the vendor IM kit (not available here): app hook for every incoming message.
package com.yuntongxun.kitsdk.custom.provider.chat;

import com.yuntongxun.ecsdk.ECMessage;

public interface ECCustomChatReceiveProvider {
    /** True: the app consumed the message, the kit neither stores nor shows it. */
    boolean chattingReceive(ECMessage msg);

    void showNotificationMsg(ECMessage msg);
}
