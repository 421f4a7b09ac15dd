// Stand-in for the vendor IM kit (not available here): a row of the kit's group list.
package com.yuntongxun.kitsdk.ui.group.model;

import com.yuntongxun.ecsdk.im.ECGroup;

public class DemoGroup extends ECGroup {
    public DemoGroup(ECGroup g) {
        setGroupId(g.getGroupId());
        setName(g.getName());
        setOwner(g.getOwner());
        setCount(g.getCount());
        setIsNotice(g.isNotice());
        setPermission(g.getPermission());
        setGroupType(g.getGroupType());
        setDeclare(g.getDeclare());
        setDateCreated(g.getDateCreated());
    }
}
