/*
 * Gathers one student's charge figures as Strings, together with a list of PayFee items and a list
 * of FeesPaid records, so a caller can pass the whole summary around as a single object. It can be
 * built empty and filled through setters, or filled in one call through the all-argument
 * constructor. The amounts here are Strings, while PayFee and FeesPaid keep theirs as float, so
 * any arithmetic across them needs the caller to parse the text first.
 */
package com.jalrobex.entity.sf;

import java.util.List;

public class ChargeSystemBean {
	
	private String jmfy;
	private String yjje;                //已交金额
	private String ybf;
	private String zsf;
	private String xm;                  //学生姓名
	private String qtfy;                //其他费用
	private String qf;                  //欠费
	private String xsid;               //学生id
	private String yjfy;                //应缴费用
	private String xf;
	private String sfjq;              //是否结清
	private List<PayFee> yjfyList;     //应缴费用列表
	private List<FeesPaid> jfjlList;                 //缴费记录
	
	public ChargeSystemBean() {
		super();
	}
	
	/**
	 * Takes all thirteen values by position, and eleven of them are Strings in a row, so swapping
	 * two adjacent arguments still compiles and silently stores values in the wrong fields. Both
	 * lists are kept as the references passed in, so later changes the caller makes to them show
	 * through this object.
	 */
	public ChargeSystemBean(String jmfy, String yjje, String ybf, String zsf,
			String xm, String qtfy, String qf, String xsid, String yjfy,
			String xf, String sfjq, List<PayFee> yjfyList,
			List<FeesPaid> jfjlList) {
		super();
		this.jmfy = jmfy;
		this.yjje = yjje;
		this.ybf = ybf;
		this.zsf = zsf;
		this.xm = xm;
		this.qtfy = qtfy;
		this.qf = qf;
		this.xsid = xsid;
		this.yjfy = yjfy;
		this.xf = xf;
		this.sfjq = sfjq;
		this.yjfyList = yjfyList;
		this.jfjlList = jfjlList;
	}

	public String getJmfy() {
		return jmfy;
	}
	public void setJmfy(String jmfy) {
		this.jmfy = jmfy;
	}
	public String getYjje() {
		return yjje;
	}
	public void setYjje(String yjje) {
		this.yjje = yjje;
	}
	public String getYbf() {
		return ybf;
	}
	public void setYbf(String ybf) {
		this.ybf = ybf;
	}
	public String getZsf() {
		return zsf;
	}
	public void setZsf(String zsf) {
		this.zsf = zsf;
	}
	public String getXm() {
		return xm;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	public String getQtfy() {
		return qtfy;
	}
	public void setQtfy(String qtfy) {
		this.qtfy = qtfy;
	}
	public String getQf() {
		return qf;
	}
	public void setQf(String qf) {
		this.qf = qf;
	}
	public String getXsid() {
		return xsid;
	}
	public void setXsid(String xsid) {
		this.xsid = xsid;
	}
	public String getYjfy() {
		return yjfy;
	}
	public void setYjfy(String yjfy) {
		this.yjfy = yjfy;
	}
	public String getXf() {
		return xf;
	}
	public void setXf(String xf) {
		this.xf = xf;
	}
	public String getSfjq() {
		return sfjq;
	}
	public void setSfjq(String sfjq) {
		this.sfjq = sfjq;
	}
	public List<PayFee> getYjfyList() {
		return yjfyList;
	}
	public void setYjfyList(List<PayFee> yjfyList) {
		this.yjfyList = yjfyList;
	}
	public List<FeesPaid> getJfjlList() {
		return jfjlList;
	}
	public void setJfjlList(List<FeesPaid> jfjlList) {
		this.jfjlList = jfjlList;
	}
	
}
