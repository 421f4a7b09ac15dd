/*
 * Serializable holder of twelve String fields, each with a plain getter and setter. Every value,
 * including any date or number, is kept as unparsed text and defaults to null.
 */
package com.jalrobex.entity;

import java.io.Serializable;

/**
 * 顶岗实习考勤bean
 *
 */
public class DgInternshipKqBean implements Serializable {
	 /**
	  * A fixed version ID keeps earlier serialized objects readable after compatible changes such
	  * as adding a field; changing a field's type still breaks reading them.
	  */
	 private static final long serialVersionUID = 1L;
	 private String gzrz;
	 private String jd;
	 private String jtwz;
	 private String kqbh;
	 private String kqrq;
	 private String s;
	 private String scsj;
	 private String sf;
	 /**
	  * sxbh and xsid share their names with fields of DgInternshipRbBean, but nothing in these
	  * classes links the two records.
	  */
	 private String sxbh;
	 private String wd;
	 private String xq;
	 private String xsid;
	public String getGzrz() {
		return gzrz;
	}
	public void setGzrz(String gzrz) {
		this.gzrz = gzrz;
	}
	public String getJd() {
		return jd;
	}
	public void setJd(String jd) {
		this.jd = jd;
	}
	public String getJtwz() {
		return jtwz;
	}
	public void setJtwz(String jtwz) {
		this.jtwz = jtwz;
	}
	public String getKqbh() {
		return kqbh;
	}
	public void setKqbh(String kqbh) {
		this.kqbh = kqbh;
	}
	public String getKqrq() {
		return kqrq;
	}
	public void setKqrq(String kqrq) {
		this.kqrq = kqrq;
	}
	public String getS() {
		return s;
	}
	public void setS(String s) {
		this.s = s;
	}
	public String getScsj() {
		return scsj;
	}
	public void setScsj(String scsj) {
		this.scsj = scsj;
	}
	public String getSf() {
		return sf;
	}
	public void setSf(String sf) {
		this.sf = sf;
	}
	public String getSxbh() {
		return sxbh;
	}
	public void setSxbh(String sxbh) {
		this.sxbh = sxbh;
	}
	public String getWd() {
		return wd;
	}
	public void setWd(String wd) {
		this.wd = wd;
	}
	public String getXq() {
		return xq;
	}
	public void setXq(String xq) {
		this.xq = xq;
	}
	public String getXsid() {
		return xsid;
	}
	public void setXsid(String xsid) {
		this.xsid = xsid;
	}
	
}
