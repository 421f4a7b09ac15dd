/*
 * Serializable holder for seven String fields, each with a plain getter and setter and no
 * validation; all start as null.
 */
package com.jalrobex.entity;

import java.io.Serializable;

public class AssetBean implements Serializable{

	private String syr;//使用人
	private String cfdd;//存放地点
	private String sybm;//使用部门
	private String zcbh;//资产编号
	private String zcflzlmc;//资产分类名称
	private String flag;//资产标记
	private String zcmc;//资产名称
	
	public String getSyr() {
		return syr;
	}
	public void setSyr(String syr) {
		this.syr = syr;
	}
	public String getCfdd() {
		return cfdd;
	}
	public void setCfdd(String cfdd) {
		this.cfdd = cfdd;
	}
	public String getSybm() {
		return sybm;
	}
	public void setSybm(String sybm) {
		this.sybm = sybm;
	}
	public String getZcbh() {
		return zcbh;
	}
	public void setZcbh(String zcbh) {
		this.zcbh = zcbh;
	}
	/**
	 * The accessors are named zcflmc while the field is zcflzlmc, so accessor-based mappers see a
	 * property zcflmc and field-based ones see zcflzlmc.
	 */
	public String getZcflmc() {
		return zcflzlmc;
	}
	public void setZcflmc(String zcflzlmc) {
		this.zcflzlmc = zcflzlmc;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getZcmc() {
		return zcmc;
	}
	public void setZcmc(String zcmc) {
		this.zcmc = zcmc;
	}
	
	
}
