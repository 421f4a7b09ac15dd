// Stand-in for the vendor IM kit (not available here): extra items of a conversation's long-press menu.
package com.yuntongxun.kitsdk.custom.provider.conversation;

import android.support.v4.app.Fragment;

import com.yuntongxun.kitsdk.ui.chatting.model.ECConversation;

import java.util.List;

public interface ECCustomConversationListUIProvider {
    List<String> getCustomConversationItemLongClickMenu(Fragment fragment, ECConversation conversation);
}
