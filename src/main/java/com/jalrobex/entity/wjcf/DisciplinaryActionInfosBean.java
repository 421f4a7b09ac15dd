/*
 * Holds one disciplinary record as fourteen String fields, read and written through plain getters
 * and setters with no checks. It implements Serializable with a fixed serialVersionUID, so
 * instances can be written with Java serialization. Every field is a String, so serializing an
 * instance needs no other Serializable types. Any allowed values for fields such as shzt, sffc or
 * sfspqbtg are up to the code that fills them.
 */
package com.jalrobex.entity.wjcf;

import java.io.Serializable;

/**
 * 
 * 学生违纪信息bean
 *
 */
public class DisciplinaryActionInfosBean implements Serializable {

	/**
	 * A fixed value keeps the serialization identifier the same after the class is edited, so
	 * older serialized instances still load; a field added later is simply left null when such
	 * data is read.
	 */
	private static final long serialVersionUID = 1L;
	
	private String xh;		// 学号
	private String xn;		// 学年
	private String cfjd;
	private String cfyj;	// 处罚依据
	private String cfly;	// 处罚理由
	private String cfrq;	// 处罚日期
	private String wjss;
	private String cfzj;	// 处罚主键
	private String shzt;	// 审核状态
	private String fcjd;
	private String jdsm;
	private String sffc;
	private String sfspqbtg;
	private String wjrq;	// 违纪日期
	
	public String getXh() {
		return xh;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
	public String getWjrq() {
		return wjrq;
	}
	public void setWjrq(String wjrq) {
		this.wjrq = wjrq;
	}
	public String getXn() {
		return xn;
	}
	public void setXn(String xn) {
		this.xn = xn;
	}
	public String getCfjd() {
		return cfjd;
	}
	public void setCfjd(String cfjd) {
		this.cfjd = cfjd;
	}
	public String getCfyj() {
		return cfyj;
	}
	public void setCfyj(String cfyj) {
		this.cfyj = cfyj;
	}
	public String getCfly() {
		return cfly;
	}
	public void setCfly(String cfly) {
		this.cfly = cfly;
	}
	public String getCfrq() {
		return cfrq;
	}
	public void setCfrq(String cfrq) {
		this.cfrq = cfrq;
	}
	public String getWjss() {
		return wjss;
	}
	public void setWjss(String wjss) {
		this.wjss = wjss;
	}
	public String getCfzj() {
		return cfzj;
	}
	public void setCfzj(String cfzj) {
		this.cfzj = cfzj;
	}
	public String getShzt() {
		return shzt;
	}
	public void setShzt(String shzt) {
		this.shzt = shzt;
	}
	public String getFcjd() {
		return fcjd;
	}
	public void setFcjd(String fcjd) {
		this.fcjd = fcjd;
	}
	public String getJdsm() {
		return jdsm;
	}
	public void setJdsm(String jdsm) {
		this.jdsm = jdsm;
	}
	public String getSffc() {
		return sffc;
	}
	public void setSffc(String sffc) {
		this.sffc = sffc;
	}
	public String getSfspqbtg() {
		return sfspqbtg;
	}
	public void setSfspqbtg(String sfspqbtg) {
		this.sfspqbtg = sfspqbtg;
	}
	
}
