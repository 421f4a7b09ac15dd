/*
 * One approval step of a funding application, Serializable and read-only. Every field is a string,
 * including the time and the status.
 */
package com.jalrobex.entity.jf;

import java.io.Serializable;

/**
 * 经费申报的一条审批信息：审批人、审批时间、审批状态、审批意见
 */
public class SpxxBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String xm;
	private String spsj;
	private String spzt;
	private String spyj;

	public String getXm() {
		return xm;
	}

	public String getSpsj() {
		return spsj;
	}

	public String getSpzt() {
		return spzt;
	}

	public String getSpyj() {
		return spyj;
	}
}
