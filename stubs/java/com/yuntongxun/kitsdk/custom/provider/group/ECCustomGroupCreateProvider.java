// Stand-in for the vendor IM kit (not available here): called after CreateGroupActivity created a group.
package com.yuntongxun.kitsdk.custom.provider.group;

import android.content.Context;

import com.yuntongxun.ecsdk.im.ECGroup;

public interface ECCustomGroupCreateProvider {
    void createGroupSuccess(Context context, ECGroup group);
}
