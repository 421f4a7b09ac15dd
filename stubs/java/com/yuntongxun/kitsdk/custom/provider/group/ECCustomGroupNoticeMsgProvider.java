// Stand-in for the vendor IM kit (not available here): group notice screen hooks.
package com.yuntongxun.kitsdk.custom.provider.group;

import android.content.Context;
import android.widget.ImageView;

import com.yuntongxun.ecsdk.im.ECAckType;

public interface ECCustomGroupNoticeMsgProvider {
    void acceptGroupInviteSuccess(String groupId, String customFilter, ECAckType ackType);

    void setGroupIcon(ImageView imageView, String groupId, Context context);
}
