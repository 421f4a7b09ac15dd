/*
 * Holds a new repair submission. LogisticsUtils.submitHqgl turns it into JSON with Gson, so each
 * field name becomes a JSON key and renaming a field changes what the server receives. Gson leaves
 * out null fields by default.
 */
package com.jalrobex.view.discover.logistics.entity;

import com.jalrobex.entity.LogisticAttachment;

import java.util.List;

/**
 * 
 * @desc 报修单提交实体
 *
 */
public class RepairApplyForBean {

	private String bxr;//报修人（当前用户名称）
	private String bxrbh;//报修人id
	private String bxrdh;//报修人电话
	private String xqbh;//校区编号
	private String gzdd;//故障地点
	private String gzms;//故障描述
	/**
	 * Serialized as a JSON array of attachment objects, and left out entirely when null.
	 */
	private List<LogisticAttachment> fj;//附件
	
	public String getBxr() {
		return bxr;
	}
	public void setBxr(String bxr) {
		this.bxr = bxr;
	}
	public String getBxrbh() {
		return bxrbh;
	}
	public void setBxrbh(String bxrbh) {
		this.bxrbh = bxrbh;
	}
	public String getBxrdh() {
		return bxrdh;
	}
	public void setBxrdh(String bxrdh) {
		this.bxrdh = bxrdh;
	}
	public String getXqbh() {
		return xqbh;
	}
	public void setXqbh(String xqbh) {
		this.xqbh = xqbh;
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
	public List<LogisticAttachment> getFj() {
		return fj;
	}
	public void setFj(List<LogisticAttachment> fj) {
		this.fj = fj;
	}
}
