/*
 * Contact card for one user: plain fields with getters and setters, plus getPinyin, which derives
 * a sort-and-group letter from remarkName or firstName through HanyuPinyinHelper. The no-argument
 * constructor leaves every field at its default for filling through setters. The long constructor
 * copies every argument except extra and genderCode.
 */
package com.jalrobex.entity;

import java.io.Serializable;

import com.jalrobex.util.HanyuPinyinHelper;

/**
 * 用户名片（联系人信息）
 */
public class VCard implements Serializable {

	/**
	 * Fixed serialization version. Changing it makes cards serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/** 用户ID（即 IM 账号） */
	private String id;
	private String email;
	/** 工作电话 */
	private String phone;
	/** 性别，"男"/"1" 为男 */
	private String gender;
	/** 姓名 */
	private String firstName;
	/** 本地头像文件路径 */
	private String photo;
	/** 头像版本 */
	private int iconversion;
	/** 用户类型：1 教师，2 学生 */
	private int userType;
	private String classname;
	private String classnumber;
	private String departmentnumber;
	/** 手机 */
	private String mobile;
	/** 备注名 */
	private String remarkName;

	/**
	 * Leaves the strings null and iconversion and userType at 0, which is outside the documented
	 * types 1 and 2.
	 */
	public VCard() {
	}

	/**
	 * 按字段逐一构造。extra 和 genderCode 没有对应的字段，不保存（调用处给的 genderCode 与 gender 相同）。
	 */
	public VCard(String id, String email, String phone, String gender,
			String firstName, String photo, int iconversion, int userType,
			String classname, String classnumber, String departmentnumber,
			String mobile, String extra, String remarkName, int genderCode) {
		// Straight copies only: no argument is checked or normalised, so null or "null" strings
		// are stored as given.
		this.id = id;
		this.email = email;
		this.phone = phone;
		this.gender = gender;
		this.firstName = firstName;
		this.photo = photo;
		this.iconversion = iconversion;
		this.userType = userType;
		this.classname = classname;
		this.classnumber = classnumber;
		this.departmentnumber = departmentnumber;
		this.mobile = mobile;
		this.remarkName = remarkName;
	}

	/**
	 * 显示名（备注名优先，其次姓名）的拼音首字母，大写 A-Z；其他情况为 "#"。
	 * 用于联系人列表的排序和分组。
	 */
	public String getPinyin() {
		// The remark name wins only when it has visible text. Null, whitespace and the literal
		// string "null" fall back to firstName; for example, remark "  " with firstName "Li" uses
		// "Li".
		String name = remarkName;
		if (name == null || name.trim().length() == 0 || name.equals("null")) {
			name = firstName;
		}
		// Any exception thrown by the helper is caught, so one bad name cannot break list sorting;
		// that card then lands under "#".
		try {
			String letter = HanyuPinyinHelper.getPinyin(name);
			if (letter != null && letter.length() > 0) {
				// Only the first character counts, upper-cased: a result starting with "w" gives
				// "W", while an empty result or one starting with a digit gives "#".
				char c = Character.toUpperCase(letter.charAt(0));
				if (c >= 'A' && c <= 'Z') {
					return String.valueOf(c);
				}
			}
		} catch (Exception e) {
			// 取不到拼音时归入 "#"
		}
		return "#";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getIconversion() {
		return iconversion;
	}

	public void setIconversion(int iconversion) {
		this.iconversion = iconversion;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getClassnumber() {
		return classnumber;
	}

	public void setClassnumber(String classnumber) {
		this.classnumber = classnumber;
	}

	public String getDepartmentnumber() {
		return departmentnumber;
	}

	public void setDepartmentnumber(String departmentnumber) {
		this.departmentnumber = departmentnumber;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}
}
