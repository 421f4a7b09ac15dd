/*
 * Plain data holder for one user's card details; every field has a matching getter and setter with
 * no checks, so String fields stay null and iconversion stays zero until a caller sets them.
 */
package com.jalrobex.im.bean;

/**
 * IM 用户名片（imapp 接口 vcard 返回的 result，保存在 im_vcard 表）
 */
public class VcardBean {
	private String tid;
	private String firstname;
	private String email;
	private String gender;
	private int iconversion;
	private String phone;
	private String mobile;
	/** 本地头像路径 */
	private String photo;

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getIconversion() {
		return iconversion;
	}

	public void setIconversion(int iconversion) {
		this.iconversion = iconversion;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhoto() {
		return photo;
	}

	/**
	 * Stores the path as given; nothing here checks that the file exists.
	 */
	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
