/*
 * Shared constants for adding, deleting and remarking friends: two integer message codes, two
 * broadcast action strings, and string keys for friend data, a success message and a friend id.
 */
package com.yuntongxun.kitsdk.gaca;

/**
 * 好友添加修改备注常量类
 */
public class FriendVariable {
    /**
     * 删除好友
     */
    public static final int MSG_DELETE_FRIEND = 0x00;
    /**
     * 好友数据
     */
    public static final int MSG_FRIEND = 0x01;
    /**
     * 更新好友数据
     */
    public static final String ACTION_UPDATE_FRIEND_DATA = "gaca_action_update_friend_data";
    /**
     * 好友数据的intent
     */
    public static final String FRIEND_DATA = "data";
    /**
     * 修改好友备注
     */
    public static final String ACTION_REMARK_FRIEND = "gaca_action_remark_friend";
    /**
     * 添加或删除好友的广播显示提示信息
     */
    public static final String SUCCESS = "success";
    public static final String FRIEND_ID = "friendId";
}
