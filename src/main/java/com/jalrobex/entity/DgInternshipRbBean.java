/*
 * Serializable holder of twenty-one String fields with plain getters and setters. Every value is
 * unparsed text and null until set, and nothing checks consistency between fields.
 */
package com.jalrobex.entity;

import java.io.Serializable;

/**
 * 顶岗实习日报bean
 *
 */
public class DgInternshipRbBean implements Serializable {
	 /**
	  * Same fixed version ID as DgInternshipKqBean; keeping it at 1 lets earlier serialized
	  * objects still be read after compatible field additions.
	  */
	 private static final long serialVersionUID = 1L;
	 private String bt;
	 private String bz;
	 private String cjr;
	 /**
	  * cjsj and xgsj are plain Strings, so any ordering or comparison of them is textual.
	  */
	 private String cjsj;
	 private String gznr;
	 private String gzth;
	 private String rbbh;
	 private String sfyc;
	 private String sxbh;
	 private String xgr;
	 private String xgsj;
	 /**
	  * These four xn-prefixed fields mirror the four xw-prefixed fields below, suffix for suffix;
	  * the two groups are set independently.
	  */
	 private String xnlssfsp;
	 private String xnspls;
	 private String xnspsj;
	 private String xnspyj;
	 /**
	  * xsid and sxbh match field names in DgInternshipKqBean and are the only names the two beans
	  * share.
	  */
	 private String xsid;
	 private String xwlssfsp;
	 private String xwspls;
	 private String xwspsj;
	 private String xwspyj;
	 /**
	  * zt is stored as free text; no set of allowed values is enforced here.
	  */
	 private String zt;
	public String getBt() {
		return bt;
	}
	public void setBt(String bt) {
		this.bt = bt;
	}
	public String getBz() {
		return bz;
	}
	public void setBz(String bz) {
		this.bz = bz;
	}
	public String getCjr() {
		return cjr;
	}
	public void setCjr(String cjr) {
		this.cjr = cjr;
	}
	public String getCjsj() {
		return cjsj;
	}
	public void setCjsj(String cjsj) {
		this.cjsj = cjsj;
	}
	public String getGznr() {
		return gznr;
	}
	public void setGznr(String gznr) {
		this.gznr = gznr;
	}
	public String getGzth() {
		return gzth;
	}
	public void setGzth(String gzth) {
		this.gzth = gzth;
	}
	public String getRbbh() {
		return rbbh;
	}
	public void setRbbh(String rbbh) {
		this.rbbh = rbbh;
	}
	public String getSfyc() {
		return sfyc;
	}
	public void setSfyc(String sfyc) {
		this.sfyc = sfyc;
	}
	public String getSxbh() {
		return sxbh;
	}
	public void setSxbh(String sxbh) {
		this.sxbh = sxbh;
	}
	public String getXgr() {
		return xgr;
	}
	public void setXgr(String xgr) {
		this.xgr = xgr;
	}
	public String getXgsj() {
		return xgsj;
	}
	public void setXgsj(String xgsj) {
		this.xgsj = xgsj;
	}
	public String getXnlssfsp() {
		return xnlssfsp;
	}
	public void setXnlssfsp(String xnlssfsp) {
		this.xnlssfsp = xnlssfsp;
	}
	public String getXnspls() {
		return xnspls;
	}
	public void setXnspls(String xnspls) {
		this.xnspls = xnspls;
	}
	public String getXnspsj() {
		return xnspsj;
	}
	public void setXnspsj(String xnspsj) {
		this.xnspsj = xnspsj;
	}
	public String getXnspyj() {
		return xnspyj;
	}
	public void setXnspyj(String xnspyj) {
		this.xnspyj = xnspyj;
	}
	public String getXwlssfsp() {
		return xwlssfsp;
	}
	public void setXwlssfsp(String xwlssfsp) {
		this.xwlssfsp = xwlssfsp;
	}
	public String getXwspls() {
		return xwspls;
	}
	public void setXwspls(String xwspls) {
		this.xwspls = xwspls;
	}
	public String getXsid() {
		return xsid;
	}
	public void setXsid(String xsid) {
		this.xsid = xsid;
	}
	public String getXwspsj() {
		return xwspsj;
	}
	public void setXwspsj(String xwspsj) {
		this.xwspsj = xwspsj;
	}
	public String getXwspyj() {
		return xwspyj;
	}
	public void setXwspyj(String xwspyj) {
		this.xwspyj = xwspyj;
	}
	public String getZt() {
		return zt;
	}
	public void setZt(String zt) {
		this.zt = zt;
	}
	
	
}
