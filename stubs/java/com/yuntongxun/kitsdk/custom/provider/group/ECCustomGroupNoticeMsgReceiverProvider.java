// Stand-in for the vendor IM kit (not available here): incoming group notices.
package com.yuntongxun.kitsdk.custom.provider.group;

public interface ECCustomGroupNoticeMsgReceiverProvider {
    String getGroupMemberDisplayName(String account);

    void receiveGroupAcceptMsg(String groupId);
}
