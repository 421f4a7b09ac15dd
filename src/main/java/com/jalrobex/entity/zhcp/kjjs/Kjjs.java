/*
 * Root of a two-level tree: a list of Jbdj groups, each with its own Fzdj entries, kept alongside
 * one KjjsBean and an int sfsh.
 */
package com.jalrobex.entity.zhcp.kjjs;

import java.io.Serializable;
import java.util.List;

public class Kjjs implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Jbdj> jbdjList;
	private KjjsBean kjjsBean;
	/**
	 * An unset sfsh reads 0, the same as an explicit 0, so the two cases look identical.
	 */
	private int sfsh;

	public List<Jbdj> getJbdjList() {
		return jbdjList;
	}

	public void setJbdjList(List<Jbdj> jbdjList) {
		this.jbdjList = jbdjList;
	}

	public KjjsBean getKjjsBean() {
		return kjjsBean;
	}

	public void setKjjsBean(KjjsBean kjjsBean) {
		this.kjjsBean = kjjsBean;
	}

	public int getSfsh() {
		return sfsh;
	}

	public void setSfsh(int sfsh) {
		this.sfsh = sfsh;
	}

}
