// Stand-in for the vendor IM kit (not available here): called after joining a group from ApplyGroupActivity.
package com.yuntongxun.kitsdk.custom.provider.group;

import com.yuntongxun.ecsdk.im.ECGroup;

public interface ECCustomGroupApplyProvider {
    void applyGroupSuccess(ECGroup group);
}
