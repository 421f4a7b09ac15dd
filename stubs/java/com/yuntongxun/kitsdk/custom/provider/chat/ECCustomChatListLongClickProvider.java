// Stand-in for the vendor IM kit (not available here): "recognise QR code" item of an image's long-press menu.
package com.yuntongxun.kitsdk.custom.provider.chat;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage;

public interface ECCustomChatListLongClickProvider {
    void chattingItemLongClickQrCode(Context context, ECMessage message);
}
