/*
 * Key names, broadcast actions, a receiver permission name and two int message codes for friend
 * data; each string must match exactly wherever it is written and read, or lookups and broadcasts
 * miss.
 */
package com.jalrobex.globalvariable;

public class FriendVariable {
	/** 好友id */
	public static final String FRIEND_ID = "friendId";
	/** 好友数据 */
	public static final String FRIEND_DATA = "data";
	/** 标志 */
	public static final String SUCCESS = "success";
	/** 已更新好友信息的广播 */
	public static final String ACTION_UPDATE_FRIEND_DATA = "gaca_action_update_friend_data";
	/** 好友广播的接收权限（签名级，只有本应用能发） */
	public static final String PERMISSION_FRIEND_DATA = "com.jalrobex.permission.FRIEND_DATA";
	/** 更改好友备注名或者对好友设置备注 */
	public static final String ACTION_REMARK_FRIEND = "gaca_action_remark_friend";
	public static final int MSG_DELETE_FRIEND = 0;
	public static final int MSG_FRIEND = 1;
}
