/*
 * Holds one ZxjBean, a boolean sfpks that reads false until set, and a list of Zxjdj; isSfpks
 * follows the boolean getter form instead of get.
 */
package com.jalrobex.entity.zxj;

import java.util.List;

/**
 * 装载家庭信息
 * 
 */

public class ZxjResult {
	private ZxjBean zxjBean;
	private boolean sfpks;

	private List<Zxjdj> djList;

	public ZxjBean getZxjBean() {
		return zxjBean;
	}

	public void setZxjBean(ZxjBean zxjBean) {
		this.zxjBean = zxjBean;
	}

	public boolean isSfpks() {
		return sfpks;
	}

	public void setSfpks(boolean sfpks) {
		this.sfpks = sfpks;
	}

	public List<Zxjdj> getDjList() {
		return djList;
	}

	public void setDjList(List<Zxjdj> djList) {
		this.djList = djList;
	}

}
