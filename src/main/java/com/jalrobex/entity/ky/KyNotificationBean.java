/*
 * Research notice, Serializable and read-only. No code in this class assigns its fields, and the
 * date fbrq stays a plain string.
 */
package com.jalrobex.entity.ky;

import java.io.Serializable;

/**
 * 科研通知公告：标题、发布人、发布日期、内容
 */
public class KyNotificationBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ggbt;
	private String fbr;
	private String fbrq;
	private String ggnr;

	public String getGgbt() {
		return ggbt;
	}

	public String getFbr() {
		return fbr;
	}

	public String getFbrq() {
		return fbrq;
	}

	public String getGgnr() {
		return ggnr;
	}
}
