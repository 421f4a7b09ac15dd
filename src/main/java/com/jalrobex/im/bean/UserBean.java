/*
 * Plain serializable data holder for one organization user, with a getter and setter per field and
 * no validation, so String fields stay null and iconversion stays zero until set.
 */
package com.jalrobex.im.bean;

import java.io.Serializable;

/**
 * 组织架构中的用户（departStruct 接口 userList 的一项，保存在 im_user 表）
 */
public class UserBean implements Serializable {
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String tid;
	private String firstname;
	private String gender;
	/** 所属单位代码 */
	private String ssdwdm;
	/** 所属单位名称 */
	private String ssdwmc;
	private int iconversion;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getSsdwdm() {
		return ssdwdm;
	}

	public void setSsdwdm(String ssdwdm) {
		this.ssdwdm = ssdwdm;
	}

	public String getSsdwmc() {
		return ssdwmc;
	}

	public void setSsdwmc(String ssdwmc) {
		this.ssdwmc = ssdwmc;
	}

	public int getIconversion() {
		return iconversion;
	}

	public void setIconversion(int iconversion) {
		this.iconversion = iconversion;
	}
}
