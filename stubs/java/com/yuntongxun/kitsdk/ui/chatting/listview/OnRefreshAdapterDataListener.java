// Stand-in for the vendor IM kit (not available here): pull-down asks for older messages.
package com.yuntongxun.kitsdk.ui.chatting.listview;

public interface OnRefreshAdapterDataListener {
    void refreshData();
}
