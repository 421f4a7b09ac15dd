// Stand-in for the vendor IM kit (not available here): click on a chat row.
package com.yuntongxun.kitsdk.custom.provider.chat;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage;

public interface ECCustomChatMessageItemProvider {
    void ChattingMessageItemClick(Context context, ECMessage message);
}
