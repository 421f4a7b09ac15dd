// Stand-in for the vendor IM kit (not available here): sender name above group chat rows.
package com.yuntongxun.kitsdk.custom.provider.chat;

import android.content.Context;
import android.widget.TextView;

public interface ECCustomChatListAdapterProvicer {
    void setChatUserDisplayName(TextView nameTextView, String account, Context context);
}
