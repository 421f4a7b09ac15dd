/*
 * Groups a list of Fzdj entries under one jbmc name and jbzj key; Kjjs holds a list of these
 * groups.
 */
package com.jalrobex.entity.zhcp.kjjs;

import java.io.Serializable;
import java.util.List;

public class Jbdj implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set. The getter returns this same list without copying it, so edits made through
	 * it change this object.
	 */
	private List<Fzdj> fzdjList;
	private String jbmc;
	private String jbzj;

	public List<Fzdj> getFzdjList() {
		return fzdjList;
	}

	public void setFzdjList(List<Fzdj> fzdjList) {
		this.fzdjList = fzdjList;
	}

	public String getJbmc() {
		return jbmc;
	}

	public void setJbmc(String jbmc) {
		this.jbmc = jbmc;
	}

	public String getJbzj() {
		return jbzj;
	}

	public void setJbzj(String jbzj) {
		this.jbzj = jbzj;
	}

}
