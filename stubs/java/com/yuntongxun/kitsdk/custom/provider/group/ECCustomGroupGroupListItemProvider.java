// Stand-in for the vendor IM kit (not available here): icon of the group list rows.
package com.yuntongxun.kitsdk.custom.provider.group;

import android.widget.ImageView;

import com.yuntongxun.kitsdk.ui.group.model.DemoGroup;

public interface ECCustomGroupGroupListItemProvider {
    void setGroupIcon(ImageView imgAvatar, DemoGroup group);
}
