/*
 * Serializable holder of eight String fields and one int, each with a plain getter and setter; it
 * holds the same five fields as Attachment plus four more.
 */
package com.jalrobex.entity;

import java.io.Serializable;

public class AttachmentDown implements Serializable{
	
	private String fjmc;  //附件名称
	/**
	 * Serialized together with the object, so large content makes every serialized copy large.
	 */
	private String binaryContent; //二进制值
	private String fjlx; //附件类型(jpg/png/doc...)
	private String fjzj; //附件主键
	/**
	 * An int, so an unset size reads as 0, and sizes above Integer.MAX_VALUE cannot be held.
	 */
	private int wjdx;  //文件大小 
	private String fjpath;//附件路径
	private String bz;  //备注  
	private String ywzj;// 业务主键
	private String ywlb; // 业务类别
	
	public String getFjlx() {
		return fjlx;
	}
	public void setFjlx(String fjlx) {
		this.fjlx = fjlx;
	}
	public int getWjdx() {
		return wjdx;
	}
	public void setWjdx(int wjdx) {
		this.wjdx = wjdx;
	}
	public String getFjpath() {
		return fjpath;
	}
	public void setFjpath(String fjpath) {
		this.fjpath = fjpath;
	}
	public String getBz() {
		return bz;
	}
	public void setBz(String bz) {
		this.bz = bz;
	}
	public String getFjzj() {
		return fjzj;
	}
	public void setFjzj(String fjzj) {
		this.fjzj = fjzj;
	}
	public String getFjmc() {
		return fjmc;
	}
	public void setFjmc(String fjmc) {
		this.fjmc = fjmc;
	}
	public String getBinaryContent() {
		return binaryContent;
	}
	public void setBinaryContent(String binaryContent) {
		this.binaryContent = binaryContent;
	}
	public String getYwlb() {
		return ywlb;
	}
	public void setYwlb(String ywlb) {
		this.ywlb = ywlb;
	}
	public String getYwzj() {
		return ywzj;
	}
	public void setYwzj(String ywzj) {
		this.ywzj = ywzj;
	}
	
}
