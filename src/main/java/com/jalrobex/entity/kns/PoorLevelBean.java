/*
 * Code-and-name pair for a poverty level, Serializable and settable. dm identifies the level and
 * mc is its readable name.
 */
package com.jalrobex.entity.kns;

import java.io.Serializable;

/**
 * 贫困等级（代码 dm，名称 mc），由 Gson 从服务器数据解析
 */
public class PoorLevelBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 代码 */
	private String dm;
	/** 名称 */
	private String mc;

	public String getDm() {
		return dm;
	}

	public void setDm(String dm) {
		this.dm = dm;
	}

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}
}
