/*
 * Read-only student record for the insurance application, exposing only getters over string
 * fields.
 */
package com.jalrobex.entity;

/**
 * 参保申请学生信息bean
 *
 */
public class InsuredStudentInformationBean {
	// 参保状态（"0" 未参保）
	private String cbzz;
	// 学号
	private String xh;
	// 姓名
	private String xm;
	// 身份证件号
	private String sfzjh;
	// 学院名称
	private String dwmc;
	// 专业名称
	private String zymc;
	// 班级名称
	private String bjmc;

	/**
	 * Returns the raw status text. "0" means not insured, so compare it as a string, e.g.
	 * "0".equals(getCbzz()).
	 */
	public String getCbzz() {
		return cbzz;
	}

	public String getXh() {
		return xh;
	}

	public String getXm() {
		return xm;
	}

	public String getSfzjh() {
		return sfzjh;
	}

	public String getDwmc() {
		return dwmc;
	}

	public String getZymc() {
		return zymc;
	}

	public String getBjmc() {
		return bjmc;
	}

}
