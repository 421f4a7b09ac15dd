/*
 * Bundles a list of Zsjsjbdj level options, one TyjbBean and an int sfsh that reads 0 until set;
 * the level type comes from the zsjs package and is shared with ZsjsResult.
 */
package com.jalrobex.entity.zhcp.tytc;

import com.jalrobex.entity.zhcp.zsjs.Zsjsjbdj;

import java.util.List;

/**
 * 统一分级返回实体类
 * 
 */

public class TytcResultBean {
	// 等级选项
	private List<Zsjsjbdj> tyjbdj;
	private TyjbBean tyjbBean;
	private int sfsh;

	public List<Zsjsjbdj> getTyjbdj() {
		return tyjbdj;
	}

	public void setTyjbdj(List<Zsjsjbdj> tyjbdj) {
		this.tyjbdj = tyjbdj;
	}

	public TyjbBean getTyjbBean() {
		return tyjbBean;
	}

	public void setTyjbBean(TyjbBean tyjbBean) {
		this.tyjbBean = tyjbBean;
	}

	public int getSfsh() {
		return sfsh;
	}

	public void setSfsh(int sfsh) {
		this.sfsh = sfsh;
	}

}
