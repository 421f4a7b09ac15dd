/*
 * Read-only notice content. xxnr holds HTML, so showing it as plain text would display the tags.
 */
package com.jalrobex.entity.oa.tzgg;

/**
 * 通知公告内容：标题与正文（HTML）
 */
public class SchoolInformNewsBean {
	private String xxbt;
	private String xxnr;

	public String getXxbt() {
		return xxbt;
	}

	public String getXxnr() {
		return xxnr;
	}
}
