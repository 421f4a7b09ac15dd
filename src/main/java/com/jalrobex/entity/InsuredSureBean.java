/*
 * Plain holder of twenty-one fields mixing Strings, ints, floats and a long, each with a plain
 * getter and setter. Numbers default to 0 and Strings to null, and no field is derived from or
 * checked against another.
 */
package com.jalrobex.entity;

/**
 * 申请参保确认bean
 *
 */
public class InsuredSureBean {
	//不保原因
	private String bhyy;
	//班级名称
	private String bjmc;
	/**
	 * Float fields keep about seven significant digits: 123456.78f is stored as 123456.78125, so
	 * sums of these values can drift by small amounts.
	 */
	private float  jz;
	//基本医疗费
	private float jbylf;
	/**
	 * jzrq and lrrq are Strings, so any dates they hold are neither parsed nor validated.
	 */
	private String jzrq;
	private String jzyy;
	//录入日期
	private String lrrq;
	private float  sb;
	private String sbyy;
	/**
	 * sfbh is an int here and in InsuredBean but a String in FreeInsuredSQBBean.
	 */
	private int sfbh;
	//是否确认
	private int sfqr;
	//身份证件号
	private String sfzjh;
	//学号
	private String xh;
	//姓名
	private String xm;
	/**
	 * yb is a long while the nearby sb and jz are floats; converting yb to float loses exact
	 * values above 2^24 (16,777,216).
	 */
	private long   yb;
	//医保卡号
	private String ybkh;
	private String zd;
	//自费 
	private float  zf;
	//自费药
	private float zfy;
	private float zfz;
	private String zj;
	
	
	public String getBhyy() {
		return bhyy;
	}
	
	public void setBhyy(String bhyy) {
		this.bhyy = bhyy;
	}
	
	public String getBjmc() {
		return bjmc;
	}
	
	public void setBjmc(String bjmc) {
		this.bjmc = bjmc;
	}
	
	public float getJz() {
		return jz;
	}
	
	public void setJz(float jz) {
		this.jz = jz;
	}
	
	public float getJbylf() {
		return jbylf;
	}
	
	public void setJbylf(float jbylf) {
		this.jbylf = jbylf;
	}
	
	public String getJzrq() {
		return jzrq;
	}
	
	public void setJzrq(String jzrq) {
		this.jzrq = jzrq;
	}
	
	public String getJzyy() {
		return jzyy;
	}
	
	public void setJzyy(String jzyy) {
		this.jzyy = jzyy;
	}
	
	public String getLrrq() {
		return lrrq;
	}
	
	public void setLrrq(String lrrq) {
		this.lrrq = lrrq;
	}
	
	public float getSb() {
		return sb;
	}
	
	public void setSb(float sb) {
		this.sb = sb;
	}
	
	public String getSbyy() {
		return sbyy;
	}
	
	public void setSbyy(String sbyy) {
		this.sbyy = sbyy;
	}
	
	public int getSfbh() {
		return sfbh;
	}
	
	public void setSfbh(int sfbh) {
		this.sfbh = sfbh;
	}
	
	public int getSfqr() {
		return sfqr;
	}
	
	public void setSfqr(int sfqr) {
		this.sfqr = sfqr;
	}
	
	public String getSfzjh() {
		return sfzjh;
	}
	
	public void setSfzjh(String sfzjh) {
		this.sfzjh = sfzjh;
	}
	
	public String getXh() {
		return xh;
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
	
	public long getYb() {
		return yb;
	}
	
	public void setYb(long yb) {
		this.yb = yb;
	}
	
	public String getYbkh() {
		return ybkh;
	}
	
	public void setYbkh(String ybkh) {
		this.ybkh = ybkh;
	}
	
	public String getZd() {
		return zd;
	}
	
	public void setZd(String zd) {
		this.zd = zd;
	}
	
	public float getZf() {
		return zf;
	}
	
	public void setZf(float zf) {
		this.zf = zf;
	}
	
	public float getZfy() {
		return zfy;
	}
	
	public void setZfy(float zfy) {
		this.zfy = zfy;
	}
	
	public float getZfz() {
		return zfz;
	}
	
	public void setZfz(float zfz) {
		this.zfz = zfz;
	}
	
	public String getZj() {
		return zj;
	}
	
	public void setZj(String zj) {
		this.zj = zj;
	}
	
	
	
	
}
