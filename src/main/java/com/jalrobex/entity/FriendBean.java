/*
 * Mutable record of one friendship link: userId owns the link, friendId is the other side, and
 * remarkName is the owner's label for that friend. Each field stays null until its setter runs.
 */
package com.jalrobex.entity;

/**
 * 好友关系：用户 userId 的好友 friendId 及其备注名
 */
public class FriendBean {

	private String friendId;
	private String remarkName;
	private String userId;

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
