/*
 * Serializable holder of eleven String fields with plain getters and setters. Values are unparsed
 * text, default to null, and are not checked against one another.
 */
package com.jalrobex.entity;

import java.io.Serializable;

/**
 * 户口迁移登记信息
 *
 */
public class HouseholdRegistrationBean implements Serializable {

	// 去往地点
	private String qwdz;

	private String hjdh;

	private String hklx;

	private String ycbyyy;

	private String qylx;

	private String dqtgycbysm;

	private String bylx;

	private String sftj;

	/**
	 * Kept as a String, so any leading zeros survive, unlike a numeric xh such as
	 * DemocracyTestBean's long.
	 */
	private String xh;

	private String yhcl;

	/**
	 * A String, so any time it holds is stored as text and not validated.
	 */
	private String tgsj;

	/**
	 * 去往地点
	 */
	public String getQwdz() {
		return qwdz;
	}

	/**
	 * 去往地点
	 */
	public void setQwdz(String qwdz) {
		this.qwdz = qwdz;
	}

	public String getHjdh() {
		return hjdh;
	}

	public void setHjdh(String hjdh) {
		this.hjdh = hjdh;
	}

    /**
     * 学号
     */
    public String getXh() {
        return xh;
    }

    /**
     * 学号
     */
    public void setXh(String xh) {
        this.xh = xh;
    }

    /**
	 * 户籍类型
	 */
	public String getHklx() {
		return hklx;
	}

	/**
	 * 户籍类型
	 */
	public void setHklx(String hklx) {
		this.hklx = hklx;
	}
	
	public String getYhcl() {
		return yhcl;
	}
	
	public void setYhcl(String yhcl) {
		this.yhcl = yhcl;
	}

	public String getQylx() {
		return qylx;
	}

	public void setQylx(String qylx) {
		this.qylx = qylx;
	}

	public String getBylx() {
		return bylx;
	}

	public void setBylx(String bylx) {
		this.bylx = bylx;
	}

	/**
	 * sftj is a String here, as it is in FreeInsuredSQBBean.
	 */
	public String getSftj() {
		return sftj;
	}

	public void setSftj(String sftj) {
		this.sftj = sftj;
	}
	
	public String getDqtgycbysm() {
		return dqtgycbysm;
	}

	public void setDqtgycbysm(String dqtgycbysm) {
		this.dqtgycbysm = dqtgycbysm;
	}
	
	public String getYcbyyy() {
		return ycbyyy;
	}
	
	public void setYcbyyy(String ycbyyy) {
		this.ycbyyy = ycbyyy;
	}

	public String getTgsj() {
		return tgsj;
	}

	public void setTgsj(String tgsj) {
		this.tgsj = tgsj;
	}
}
