/*
 * Reuses the cet package's YyzydjBean and Yyzydj types, holding one bean, a list under jsjzydj,
 * and an int sfsh.
 */
package com.jalrobex.entity.zhcp.ncre;

import com.jalrobex.entity.zhcp.cet.Yyzydj;
import com.jalrobex.entity.zhcp.cet.YyzydjBean;

import java.util.List;

public class NcreResult {
	private YyzydjBean yyzydjBean;
	/**
	 * Null until set; the getter returns this same list without copying it.
	 */
	private List<Yyzydj> jsjzydj;
	/**
	 * Reads 0 when never set.
	 */
	private int sfsh;

	public YyzydjBean getYyzydjBean() {
		return yyzydjBean;
	}

	public void setYyzydjBean(YyzydjBean yyzydjBean) {
		this.yyzydjBean = yyzydjBean;
	}

	public List<Yyzydj> getJsjzydj() {
		return jsjzydj;
	}

	public void setJsjzydj(List<Yyzydj> jsjzydj) {
		this.jsjzydj = jsjzydj;
	}

	public int getSfsh() {
		return sfsh;
	}

	public void setSfsh(int sfsh) {
		this.sfsh = sfsh;
	}

}
