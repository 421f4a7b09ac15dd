/*
 * Read-only student details for a fee-exemption application: three string fields with getters, and
 * no setters or constructor arguments.
 */
package com.jalrobex.entity;

/**
 * 免缴申请学生信息bean
 *
 */
public class FreeInsuredXsxxBean {
	// 姓名
	private String xm;
	// 学号
	private String xh;
	// 身份证件号
	private String sfzjh;

	public String getXm() {
		return xm;
	}

	public String getXh() {
		return xh;
	}

	public String getSfzjh() {
		return sfzjh;
	}

}
