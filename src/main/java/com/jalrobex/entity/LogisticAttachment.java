package com.jalrobex.entity;

/**
 * 后勤报修附件，以 Gson 按字段名发出
 */
public class LogisticAttachment {

	private String binaryContent;
	private String fjlx;
	private String fjmc;

	public void setBinaryContent(String binaryContent) {
		this.binaryContent = binaryContent;
	}

	public void setFjlx(String fjlx) {
		this.fjlx = fjlx;
	}

	public void setFjmc(String fjmc) {
		this.fjmc = fjmc;
	}
}
