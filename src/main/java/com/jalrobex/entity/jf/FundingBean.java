/*
 * Holds one application's identity, amount, period, department and approval fields as Strings,
 * plus a list of SpxxBean entries, behind plain accessors that do no conversion or checking. Every
 * field starts null until it is set. The class implements Serializable, so serializing an instance
 * also writes spxxLists, which succeeds only if that list and its elements are serializable.
 */
package com.jalrobex.entity.jf;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Any change to
 * fields or methods alters that value and makes previously serialized instances unreadable.
 */
public class FundingBean implements Serializable{
	
   //补助申请人工号
	private String sbrgh;
	//身份证号
	private String sfzh;
	//申报金额（拟申请额度）
	private String sbje;
	//余额
	private String ye;
	private String sbsm;
	//补助名称
	private String xm;
	//项目分类
	private String xmlbmc;
	//申报来源
	private String sbly;
	private String sbfy;
	//学期名称
	private String xqmc;
	//年度名称
	private String ndmc;
	//  教师姓名
	private String xm1;
	//  部门名称
	private String bmmc;
	//  岗位名称
	private String gwmc;
	//  申报方式
	private String sbfs;
	//  项目名称
	private String xmmc1;
	//  是否申报
	private String sfsb;
    // 审批状态
	private String shzt;
	//  是否审核全部通过
	private String sfshqbtg;
	//  备注
	private String bz;
	//  审批意见
	private List<SpxxBean> spxxLists;	
	
	
	public String getSbrgh() {
		return sbrgh;
	}
	public void setSbrgh(String sbrgh) {
		this.sbrgh = sbrgh;
	}
	public String getSfzh() {
		return sfzh;
	}
	public void setSfzh(String sfzh) {
		this.sfzh = sfzh;
	}
	/**
	 * Returns the amount exactly as stored text. This class never parses it or compares it with
	 * ye, so any numeric check or sum needs a conversion first.
	 */
	public String getSbje() {
		return sbje;
	}
	public void setSbje(String sbje) {
		this.sbje = sbje;
	}
	public String getYe() {
		return ye;
	}
	public void setYe(String ye) {
		this.ye = ye;
	}
	public String getSbsm() {
		return sbsm;
	}
	public void setSbsm(String sbsm) {
		this.sbsm = sbsm;
	}
	public String getXm() {
		return xm;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	public String getXmlbmc() {
		return xmlbmc;
	}
	public void setXmlbmc(String xmlbmc) {
		this.xmlbmc = xmlbmc;
	}
	public String getSbly() {
		return sbly;
	}
	public void setSbly(String sbly) {
		this.sbly = sbly;
	}
	public String getSbfy() {
		return sbfy;
	}
	public void setSbfy(String sbfy) {
		this.sbfy = sbfy;
	}
	public String getXqmc() {
		return xqmc;
	}
	public void setXqmc(String xqmc) {
		this.xqmc = xqmc;
	}
	public String getNdmc() {
		return ndmc;
	}
	public void setNdmc(String ndmc) {
		this.ndmc = ndmc;
	}
	/**
	 * xm1 and xm are separate fields, so setting one leaves the other unchanged.
	 */
	public String getXm1() {
		return xm1;
	}
	public void setXm1(String xm1) {
		this.xm1 = xm1;
	}
	public String getBmmc() {
		return bmmc;
	}
	public void setBmmc(String bmmc) {
		this.bmmc = bmmc;
	}
	public String getGwmc() {
		return gwmc;
	}
	public void setGwmc(String gwmc) {
		this.gwmc = gwmc;
	}
	public String getSbfs() {
		return sbfs;
	}
	public void setSbfs(String sbfs) {
		this.sbfs = sbfs;
	}
	public String getXmmc1() {
		return xmmc1;
	}
	public void setXmmc1(String xmmc1) {
		this.xmmc1 = xmmc1;
	}
	public String getSfsb() {
		return sfsb;
	}
	public void setSfsb(String sfsb) {
		this.sfsb = sfsb;
	}
	public String getShzt() {
		return shzt;
	}
	public void setShzt(String shzt) {
		this.shzt = shzt;
	}

	public String getSfshqbtg() {
		return sfshqbtg;
	}
	public void setSfshqbtg(String sfshqbtg) {
		this.sfshqbtg = sfshqbtg;
	}
	public String getBz() {
		return bz;
	}
	public void setBz(String bz) {
		this.bz = bz;
	}
	/**
	 * Returns the stored list reference itself, so changes made through it are seen by this bean
	 * and by anyone else holding that list.
	 */
	public List<SpxxBean> getSpxxLists() {
		return spxxLists;
	}
	public void setSpxxLists(List<SpxxBean> spxxLists) {
		this.spxxLists = spxxLists;
	}
	
	
}
