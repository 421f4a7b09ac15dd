/*
 * Holds one record from the repair list request, with every value stored as a String. It is
 * Serializable so that RepairsRecordActivity can put an instance into an Intent extra for the
 * detail screen. Of the shown code, RepairRecordAdapter reads only sqdh, sqdzt and gzms.
 */
package com.jalrobex.view.discover.logistics.entity;

import java.io.Serializable;

/**
 * 
 * @desc 报修记录实体
 *
 */
public class RepairApplyBean implements Serializable{

	/**
	 * Java serialization checks this id when reading. If the fields change, data written by one
	 * version of the class and read by another can fail to load unless the id is handled.
	 */
	private static final long serialVersionUID = 1L;
	private String sqdh;//申请单号	
	private String bxrbh;//报修人编号
	private String bxr;//报修人
	private String bxrdh;//报修人电话	
	private String flbh;//分类编号	
	private String gzdd;//故障地点	
	private String gzms;//故障描述	
	/**
	 * RepairRecordAdapter maps the codes "0" to "7" to labels and shows "null" for any other
	 * value.
	 */
	private String sqdzt;//申请单状态	
	private String rybh;//人员编号	
	private String shrbh;//审核人编号	
	private String xqbh;//校区编号	
	private String sjwt;//实际问题	
	private String wxzpr;//维修组配人	
	/**
	 * ksrq and jsrq are kept as plain strings, and nothing here parses or checks them as dates.
	 */
	private String ksrq;//开始日期	
	private String jsrq;//结束日期	
	/**
	 * Carried like the other fields, and no shown code reads it.
	 */
	private String sfzdxm;
	private String shr;//审核人
	private String spyj;//审批意见
	private String clfs;//处理方式
	
	public String getSqdh() {
		return sqdh;
	}
	public void setSqdh(String sqdh) {
		this.sqdh = sqdh;
	}
	public String getBxrbh() {
		return bxrbh;
	}
	public void setBxrbh(String bxrbh) {
		this.bxrbh = bxrbh;
	}
	public String getBxr() {
		return bxr;
	}
	public void setBxr(String bxr) {
		this.bxr = bxr;
	}
	public String getBxrdh() {
		return bxrdh;
	}
	public void setBxrdh(String bxrdh) {
		this.bxrdh = bxrdh;
	}
	public String getFlbh() {
		return flbh;
	}
	public void setFlbh(String flbh) {
		this.flbh = flbh;
	}
	public String getGzdd() {
		return gzdd;
	}
	public void setGzdd(String gzdd) {
		this.gzdd = gzdd;
	}
	public String getGzms() {
		return gzms;
	}
	public void setGzms(String gzms) {
		this.gzms = gzms;
	}
	public String getSqdzt() {
		return sqdzt;
	}
	public void setSqdzt(String sqdzt) {
		this.sqdzt = sqdzt;
	}
	public String getRybh() {
		return rybh;
	}
	public void setRybh(String rybh) {
		this.rybh = rybh;
	}
	public String getShrbh() {
		return shrbh;
	}
	public void setShrbh(String shrbh) {
		this.shrbh = shrbh;
	}
	public String getXqbh() {
		return xqbh;
	}
	public void setXqbh(String xqbh) {
		this.xqbh = xqbh;
	}
	public String getSjwt() {
		return sjwt;
	}
	public void setSjwt(String sjwt) {
		this.sjwt = sjwt;
	}
	public String getWxzpr() {
		return wxzpr;
	}
	public void setWxzpr(String wxzpr) {
		this.wxzpr = wxzpr;
	}
	public String getKsrq() {
		return ksrq;
	}
	public void setKsrq(String ksrq) {
		this.ksrq = ksrq;
	}
	public String getJsrq() {
		return jsrq;
	}
	public void setJsrq(String jsrq) {
		this.jsrq = jsrq;
	}
	public String getSfzdxm() {
		return sfzdxm;
	}
	public void setSfzdxm(String sfzdxm) {
		this.sfzdxm = sfzdxm;
	}
	public String getShr() {
		return shr;
	}
	public void setShr(String shr) {
		this.shr = shr;
	}
	public String getSpyj() {
		return spyj;
	}
	public void setSpyj(String spyj) {
		this.spyj = spyj;
	}
	public String getClfs() {
		return clfs;
	}
	public void setClfs(String clfs) {
		this.clfs = clfs;
	}
	/**
	 * This is static, so it returns the class constant and does not describe any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
