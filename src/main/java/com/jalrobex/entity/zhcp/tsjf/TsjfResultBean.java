/*
 * Bundles a list of TsjfBean records and a list of Tsjfxm items with an int sfsh. Both lists are
 * null until set, and the getters return them without copying.
 */
package com.jalrobex.entity.zhcp.tsjf;

import java.util.List;

public class TsjfResultBean {

	private List<TsjfBean> tsjfBean;
	private List<Tsjfxm> tsjfxm;
	private int sfsh;

	public List<TsjfBean> getTsjfBean() {
		return tsjfBean;
	}

	public void setTsjfBean(List<TsjfBean> tsjfBean) {
		this.tsjfBean = tsjfBean;
	}

	public List<Tsjfxm> getTsjfxm() {
		return tsjfxm;
	}

	public void setTsjfxm(List<Tsjfxm> tsjfxm) {
		this.tsjfxm = tsjfxm;
	}

	public int getSfsh() {
		return sfsh;
	}

	public void setSfsh(int sfsh) {
		this.sfsh = sfsh;
	}

}
