/*
 * Groups four strings, one SaveXsxx and a list of SaveJtcy. Its fields match ZxjBean by name, with
 * SaveXsxx and SaveJtcy in place of Xsxx and Jtcy.
 */
package com.jalrobex.entity.zxj;

import java.util.List;

/**
 * 保存家庭信息json
 * 
 */

public class SaveZxjBean {
	private String sqbid;
	private String sqly;
	private String pkdj;
	private String jzxjdj;
	//学生信息json
	private SaveXsxx xsxx;
	// 所有家庭成员
	private List<SaveJtcy> jtcyList;

	public String getSqbid() {
		return sqbid;
	}

	public void setSqbid(String sqbid) {
		this.sqbid = sqbid;
	}

	public SaveXsxx getXsxx() {
		return xsxx;
	}

	public void setXsxx(SaveXsxx xsxx) {
		this.xsxx = xsxx;
	}

	public List<SaveJtcy> getJtcyList() {
		return jtcyList;
	}

	public void setJtcyList(List<SaveJtcy> jtcyList) {
		this.jtcyList = jtcyList;
	}

	public String getPkdj() {
		return pkdj;
	}

	public void setPkdj(String pkdj) {
		this.pkdj = pkdj;
	}

	public String getJzxjdj() {
		return jzxjdj;
	}

	public void setJzxjdj(String jzxjdj) {
		this.jzxjdj = jzxjdj;
	}

	public String getSqly() {
		return sqly;
	}

	public void setSqly(String sqly) {
		this.sqly = sqly;
	}

}
