// Stand-in for the vendor IM kit (not available here): view tag of a chat row's content, naming its message.
package com.yuntongxun.kitsdk.ui.chatting.model;

import com.yuntongxun.ecsdk.ECMessage;

public class ViewHolderTag {
    public ECMessage detail;

    public ViewHolderTag(ECMessage detail) {
        this.detail = detail;
    }
}
