/*
 * Code-and-name pair for a status-change category or reason. A reason's ssfj equals its category's
 * dm.
 */
package com.jalrobex.entity.jw.info;

/**
 * 学籍异动类别或原因：代码、名称、所属上级代码（原因所属类别的代码）
 */
public class YdInfoBean {

	private String dm;
	private String mc;
	private String ssfj;

	public String getDm() {
		return dm;
	}

	public String getMc() {
		return mc;
	}

	public String getSsfj() {
		return ssfj;
	}
}
