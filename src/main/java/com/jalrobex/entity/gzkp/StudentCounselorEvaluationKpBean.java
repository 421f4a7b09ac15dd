/*
 * Groups fdy, the kpxm list of StudentCounselorEvaluationBean items, the kpqy list of Kpqy entries
 * and xn into one object. The setters keep the caller's lists, and any member that was never set
 * reads back as null.
 */
package com.jalrobex.entity.gzkp;

import java.util.List;

public class StudentCounselorEvaluationKpBean {

	/** 辅导员 */
	private StudentCounselorEvaluationTeacherBean fdy;
	
	/**
	 * 考评项目
	 */
	private List<StudentCounselorEvaluationBean> kpxm;
	
	/**
	 * 考评情况
	 */
	private List<Kpqy> kpqy;
	
	/**
	 * 学年
	 */
	private String xn;

	/**
	 * Each Kpqy also carries its own xn, and nothing here keeps the two values in step.
	 */
	public String getXn() {
		return xn;
	}

	public void setXn(String xn) {
		this.xn = xn;
	}

	public StudentCounselorEvaluationTeacherBean getFdy() {
		return fdy;
	}

	public void setFdy(StudentCounselorEvaluationTeacherBean fdy) {
		this.fdy = fdy;
	}

	public List<StudentCounselorEvaluationBean> getKpxm() {
		return kpxm;
	}

	public void setKpxm(List<StudentCounselorEvaluationBean> kpxm) {
		this.kpxm = kpxm;
	}

	public List<Kpqy> getKpqy() {
		return kpqy;
	}

	public void setKpqy(List<Kpqy> kpqy) {
		this.kpqy = kpqy;
	}
	
	
}
