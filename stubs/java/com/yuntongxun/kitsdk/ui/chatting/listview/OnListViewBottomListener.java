// Stand-in for the vendor IM kit (not available here): asks whether the list is scrolled to its bottom.
package com.yuntongxun.kitsdk.ui.chatting.listview;

public interface OnListViewBottomListener {
    boolean getIsListViewToBottom();
}
