// Stand-in for the vendor IM kit (not available here): app customisation of the chat screen.
package com.yuntongxun.kitsdk.custom.provider.chat;

import android.content.Context;
import android.widget.LinearLayout;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.kitsdk.ui.chatting.holder.BaseHolder;
import com.yuntongxun.kitsdk.view.TopBarView;

public interface ECCustomChatActionProvider {
    String onCustomChatMessageItemLongClick(Context context, ECMessage message);

    boolean onMessagePortRaitClick(Context context, ECMessage message);

    boolean onRightavigationBarClick(Context context, String sessionId);

    void setChattingUserIcon(BaseHolder holder, ECMessage message);

    String getChattingActionBarTitle(String sessionId);

    void setChatBackground(LinearLayout layout, String sessionId, Context context);

    void setChattingTopBarBackground(TopBarView topBarView, String sessionId, Context context);
}
