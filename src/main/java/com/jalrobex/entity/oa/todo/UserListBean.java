/*
 * Selectable user entry whose identity fields are set through setters, except deptName, which is
 * read-only.
 */
package com.jalrobex.entity.oa.todo;

import java.io.Serializable;

/**
 * 可选用户：编号、姓名、部门；isSelect 为选择用户界面中的勾选状态
 */
public class UserListBean implements Serializable{
	private String userId;
	private String userName;
	private String deptName;
	/**
	 * Public field toggled directly. It starts false, so every user begins unchecked.
	 */
	public boolean isSelect;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getDeptName() {
		return deptName;
	}
}
