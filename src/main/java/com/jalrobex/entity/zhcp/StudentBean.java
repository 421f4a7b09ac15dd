/*
 * Classmate to be scored by the evaluation group. The identity fields are read-only.
 */
package com.jalrobex.entity.zhcp;

import java.io.Serializable;

/**
 * 量化考评小组评分的同学
 */
public class StudentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String xh; // 学号
	private String xm; // 姓名
	private String bjmc; // 班级名称
	private boolean sfpf; // 是否已评分

	public String getXh() {
		return xh;
	}

	public String getXm() {
		return xm;
	}

	public String getBjmc() {
		return bjmc;
	}

	public boolean isSfpf() {
		return sfpf;
	}

	/**
	 * The only setter: lets the scored flag change after loading while the identity stays fixed.
	 */
	public void setSfpf(boolean sfpf) {
		this.sfpf = sfpf;
	}

}
