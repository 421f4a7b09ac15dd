/*
 * Serializable level entry holding jbmc, jbzj and a nested list of FzdjList items, forming a
 * two-level tree; ZsjsResult and TytcResultBean each carry a list of these.
 */
package com.jalrobex.entity.zhcp.zsjs;

import java.io.Serializable;
import java.util.List;

/**
 * 自设基数基本等级实体类
 * 
 */

public class Zsjsjbdj implements Serializable {
	private static final long serialVersionUID = 1L;
	// 等级名称
	private String jbmc;
	// 级别证
	private String jbzj;
	// 副转等级
	private List<FzdjList> fzdjList;

	public List<FzdjList> getFzdjList() {
		return fzdjList;
	}

	public void setFzdjList(List<FzdjList> fzdjList) {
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
