/*
 * Serializable bean for one item, holding its fz, pfbz, xmmc and xmzj plus a float rating. The
 * accessors only store and return values.
 */
package com.jalrobex.entity.gzkp;

import java.io.Serializable;

public class StudentCounselorEvaluationBean implements Serializable {
	
	/**
	 * Fixed at 1L, so Java treats older serialized forms as compatible after edits: adding or
	 * removing fields is tolerated, but changing a field's type makes reading old data fail.
	 */
	private static final long serialVersionUID = 1L;
	
	private float rating;
	
	/**
	 * 分值
	 */
	private int fz;

	/**
	 * 评分标准
	 */
	private String pfbz;

	/**
	 * 项目名称
	 */
	private String xmmc;

	private String xmzj;
	
	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public int getFz() {
		return fz;
	}

	public void setFz(int fz) {
		this.fz = fz;
	}

	public String getPfbz() {
		return pfbz;
	}

	public void setPfbz(String pfbz) {
		this.pfbz = pfbz;
	}

	public String getXmmc() {
		return xmmc;
	}

	public void setXmmc(String xmmc) {
		this.xmmc = xmmc;
	}

	public String getXmzj() {
		return xmzj;
	}

	public void setXmzj(String xmzj) {
		this.xmzj = xmzj;
	}
}
