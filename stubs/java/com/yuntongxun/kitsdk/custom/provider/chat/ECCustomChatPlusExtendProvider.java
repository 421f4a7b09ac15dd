// Stand-in for the vendor IM kit (not available here): extra items of the chat screen's "+" panel.
package com.yuntongxun.kitsdk.custom.provider.chat;

import android.content.Context;

public interface ECCustomChatPlusExtendProvider {
    String[] getCustomPlusTitleArray(Context context, String conversationAccount);

    int[] getCustomPlusDrawableArray(Context context, String conversationAccount);

    boolean onPlusExtendedItemClick(Context context, String title, int index, String contactName, String contactAccount);
}
