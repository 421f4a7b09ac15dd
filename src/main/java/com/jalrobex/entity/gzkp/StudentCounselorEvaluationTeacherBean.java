/*
 * Read-only counselor identity for an evaluation, holding the name and staff number.
 */
package com.jalrobex.entity.gzkp;

/**
 * 被考评的辅导员
 */
public class StudentCounselorEvaluationTeacherBean {

	private String xm; // 姓名
	private String gh; // 工号

	public String getXm() {
		return xm;
	}

	public String getGh() {
		return gh;
	}

}
