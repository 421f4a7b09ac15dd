/*
 * Holds one record as plain mutable state: 16 String fields and 5 int fields. Each field has a
 * matching getter and setter that store or return the value unchanged, with no validation, copying
 * or checks between fields. The class is Serializable but declares no serialVersionUID, so the JVM
 * derives one from the class shape. Adding, removing or retyping a field therefore makes earlier
 * serialized instances unreadable.
 */
package com.jalrobex.entity;

import java.io.Serializable;

/**
 * @Filename PostBean.java
 * <p>
 * 岗位类
 */
public class PostBean implements Serializable{
	private String gwsqzj;
	private String yrdwzj;
	private String gwlb;
	private String jcfs;
	private String bcbz;
	private String gwyq;
	private String gwzt;
	private String yrdwmc;
	private String xqmc;
	private String ssdw;
	private String gzsj;
	private String ryyq;
	private String gwmc;
	private String lxr;
	private String lxdh;
	/**
	 * The int fields start at 0 rather than null, so a reader cannot tell a value that was never
	 * set from an explicit 0.
	 */
	private int xqrs;
	private int zgrs;
	private int qgrs;
	private int sfty;
	/**
	 * This field is an int here and in ResignApplyResultBean but a String in
	 * ComprehensiveEvaluationResultsBean, so copying it between those beans needs a conversion.
	 */
	private int sfspqbtg;
	/**
	 * This field is declared after the ints, yet its accessors sit between getGzsj and getRyyq.
	 * Declaration order does not change the accessors or the property names that JavaBeans tools
	 * derive from them.
	 */
	private String gznr;

	public String getGwsqzj() {
		return gwsqzj;
	}

	public void setGwsqzj(String gwsqzj) {
		this.gwsqzj = gwsqzj;
	}

	public String getYrdwzj() {
		return yrdwzj;
	}

	public void setYrdwzj(String yrdwzj) {
		this.yrdwzj = yrdwzj;
	}

	public String getGwlb() {
		return gwlb;
	}
	public void setGwlb(String gwlb) {
		this.gwlb = gwlb;
	}
	public String getJcfs() {
		return jcfs;
	}
	public void setJcfs(String jcfs) {
		this.jcfs = jcfs;
	}
	public String getBcbz() {
		return bcbz;
	}
	public void setBcbz(String bcbz) {
		this.bcbz = bcbz;
	}
	public String getGwyq() {
		return gwyq;
	}
	public void setGwyq(String gwyq) {
		this.gwyq = gwyq;
	}
	public String getGwzt() {
		return gwzt;
	}
	public void setGwzt(String gwzt) {
		this.gwzt = gwzt;
	}
	public String getYrdwmc() {
		return yrdwmc;
	}
	public void setYrdwmc(String yrdwmc) {
		this.yrdwmc = yrdwmc;
	}
	public String getXqmc() {
		return xqmc;
	}
	public void setXqmc(String xqmc) {
		this.xqmc = xqmc;
	}
	public String getSsdw() {
		return ssdw;
	}
	public void setSsdw(String ssdw) {
		this.ssdw = ssdw;
	}
	public String getGzsj() {
		return gzsj;
	}
	public void setGzsj(String gzsj) {
		this.gzsj = gzsj;
	}
	public String getGznr() {
		return gznr;
	}
	public void setGznr(String gznr) {
		this.gznr = gznr;
	}
	public String getRyyq() {
		return ryyq;
	}
	public void setRyyq(String ryyq) {
		this.ryyq = ryyq;
	}
	public String getGwmc() {
		return gwmc;
	}
	public void setGwmc(String gwmc) {
		this.gwmc = gwmc;
	}
	
	public String getLxr() {
		return lxr;
	}
	public void setLxr(String lxr) {
		this.lxr = lxr;
	}
	public String getLxdh() {
		return lxdh;
	}
	public void setLxdh(String lxdh) {
		this.lxdh = lxdh;
	}
	public int getXqrs() {
		return xqrs;
	}
	public void setXqrs(int xqrs) {
		this.xqrs = xqrs;
	}
	public int getZgrs() {
		return zgrs;
	}
	public void setZgrs(int zgrs) {
		this.zgrs = zgrs;
	}
	public int getQgrs() {
		return qgrs;
	}
	public void setQgrs(int qgrs) {
		this.qgrs = qgrs;
	}
	public int getSfty() {
		return sfty;
	}
	public void setSfty(int sfty) {
		this.sfty = sfty;
	}
	public int getSfspqbtg() {
		return sfspqbtg;
	}
	public void setSfspqbtg(int sfspqbtg) {
		this.sfspqbtg = sfspqbtg;
	}
}
