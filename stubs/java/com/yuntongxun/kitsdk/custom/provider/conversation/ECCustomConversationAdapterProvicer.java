// Stand-in for the vendor IM kit (not available here): avatar, name and background of conversation rows.
package com.yuntongxun.kitsdk.custom.provider.conversation;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.kitsdk.ui.chatting.model.ECConversation;

public interface ECCustomConversationAdapterProvicer {
    void setConversationListAvatar(String sessionId, ImageView imgAvatar);

    void setConversationListNickName(ECConversation conversation, TextView textViewNickName);

    void setConversationItemBackground(LinearLayout item, ECConversation conversation);
}
