/*
 * One department group in user selection. The user list can be replaced through setList, while
 * deptName is read-only.
 */
package com.jalrobex.entity.oa.todo;

import java.io.Serializable;
import java.util.List;

/**
 * 一个部门及其用户（选择用户界面的一组）
 */
public class SchoolUserBean implements Serializable{
	private String deptName;
	private List<UserListBean> list;

	public String getDeptName() {
		return deptName;
	}
	public List<UserListBean> getList() {
		return list;
	}
	public void setList(List<UserListBean> list) {
		this.list = list;
	}
}
