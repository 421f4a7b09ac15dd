package com.jalrobex.entity;

import com.yuntongxun.ecsdk.ECMessage;

/**
* @ClassName: FriendAddParams 好友请求对象
 */
public class FriendAddParams {
	
	/** 目标好友ID */
	public String friendId;
	
	/** 添加好友请求方式 */
	public int methodId = 0;
	
	/**
	 * Starts at 0. The fields are public, so only callers change it.
	 */
	public int failedTimes = 0;
	
	/** 验证信息 **/
	public String content;
	
	public ECMessage msg;
	
}
