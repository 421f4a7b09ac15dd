/*
 * Plain holder of four String fields and an int, without the Serializable marker that
 * AttachmentDown carries.
 */
package com.jalrobex.entity;

public class Attachment {
	
	private String fjmc;
	private String fjlx;
	/**
	 * Held as a String rather than bytes, so content has to be in some text form.
	 */
	private String binaryContent;
	private String fjzj;
	private int wjdx;
	
	public String getFjmc() {
		return fjmc;
	}
	public void setFjmc(String fjmc) {
		this.fjmc = fjmc;
	}
	public String getFjlx() {
		return fjlx;
	}
	public void setFjlx(String fjlx) {
		this.fjlx = fjlx;
	}
	public String getBinaryContent() {
		return binaryContent;
	}
	public void setBinaryContent(String binaryContent) {
		this.binaryContent = binaryContent;
	}
	public String getFjzj() {
		return fjzj;
	}
	public void setFjzj(String fjzj) {
		this.fjzj = fjzj;
	}
	public int getWjdx() {
		return wjdx;
	}
	public void setWjdx(int wjdx) {
		this.wjdx = wjdx;
	}
	
}
