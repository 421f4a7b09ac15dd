/*
 * Student details for a disciplinary case, Serializable. Most fields are write-only here; only xbm
 * and xm have getters.
 */
package com.jalrobex.entity.wjcf;

import java.io.Serializable;

/**
 * 违纪处分学生信息
 */
public class DisciplinaryActionStudentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bjmc; // 班级名称
	private String dwmc; // 学院名称
	/**
	 * Holds a gender code rather than a label, so display text has to be mapped from it by the
	 * caller.
	 */
	private String xbm; // 性别码
	private String xh; // 学号
	private String xm; // 姓名
	private String xznj; // 年级
	private String zymc; // 专业名称

	public void setBjmc(String bjmc) {
		this.bjmc = bjmc;
	}

	public void setDwmc(String dwmc) {
		this.dwmc = dwmc;
	}

	public String getXbm() {
		return xbm;
	}

	public void setXbm(String xbm) {
		this.xbm = xbm;
	}

	public void setXh(String xh) {
		this.xh = xh;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public void setXznj(String xznj) {
		this.xznj = xznj;
	}

	public void setZymc(String zymc) {
		this.zymc = zymc;
	}

}
