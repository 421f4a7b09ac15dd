// Stand-in for the vendor IM kit (not available here): icon of group search results.
package com.yuntongxun.kitsdk.custom.provider.group;

import android.widget.ImageView;

import com.yuntongxun.ecsdk.im.ECGroup;

public interface ECCustomGroupSearchProvider {
    void setGroupIcon(ImageView imageView, ECGroup group);
}
