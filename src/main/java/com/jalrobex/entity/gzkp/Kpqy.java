/*
 * Holds one entry's values as plain fields with getters and setters. fz and sfcx are ints and
 * every other field is a String, and nothing here computes or validates any of them.
 */
package com.jalrobex.entity.gzkp;

public class Kpqy {
	/**
	 * 分值
	 */
	private int fz;

	private String kpr;

	private int sfcx;

	private String kplx;

	private String xn;

	/**
	 * kpsj and createDate are kept as Strings, so no date format is parsed or enforced, and string
	 * order need not match time order.
	 */
	private String kpsj;

	private String pfzj;

	private String gh;

	private String createDate;

	/**
	 * Has the same name and type as StudentCounselorEvaluationBean's xmzj, but neither class holds
	 * a reference to the other.
	 */
	private String xmzj;
	
	public int getFz() {
		return fz;
	}

	public void setFz(int fz) {
		this.fz = fz;
	}

	public String getKpr() {
		return kpr;
	}

	public void setKpr(String kpr) {
		this.kpr = kpr;
	}

	public int getSfcx() {
		return sfcx;
	}

	public void setSfcx(int sfcx) {
		this.sfcx = sfcx;
	}

	public String getKplx() {
		return kplx;
	}

	public void setKplx(String kplx) {
		this.kplx = kplx;
	}

	public String getXn() {
		return xn;
	}

	public void setXn(String xn) {
		this.xn = xn;
	}

	public String getKpsj() {
		return kpsj;
	}

	public void setKpsj(String kpsj) {
		this.kpsj = kpsj;
	}

	public String getPfzj() {
		return pfzj;
	}

	public void setPfzj(String pfzj) {
		this.pfzj = pfzj;
	}

	public String getGh() {
		return gh;
	}

	public void setGh(String gh) {
		this.gh = gh;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getXmzj() {
		return xmzj;
	}

	public void setXmzj(String xmzj) {
		this.xmzj = xmzj;
	}
}
