// Stand-in for the vendor IM kit (not available here): views of one chat row the app may customise (the avatar).
package com.yuntongxun.kitsdk.ui.chatting.holder;

import android.widget.ImageView;

public class BaseHolder {
    private final ImageView chattingAvatar;

    public BaseHolder(ImageView chattingAvatar) {
        this.chattingAvatar = chattingAvatar;
    }

    public ImageView getChattingAvatar() {
        return chattingAvatar;
    }
}
