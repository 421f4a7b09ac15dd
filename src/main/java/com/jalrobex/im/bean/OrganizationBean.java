/*
 * Plain data holder with no logic; ssdwmc can only be read here, while list is the one field
 * callers can replace.
 */
package com.jalrobex.im.bean;

import java.util.List;

/**
 * 组织架构中的一个部门及其用户（departStruct 接口 result 的一项；用户列表由 userList 手动解析后设置）
 */
public class OrganizationBean {
	/** 单位名称 */
	private String ssdwmc;
	private List<UserBean> list;

	public String getSsdwmc() {
		return ssdwmc;
	}

	public List<UserBean> getList() {
		return list;
	}

	public void setList(List<UserBean> list) {
		this.list = list;
	}
}
