/*
 * Groups four strings, one Xsxx and a list of Jtcy through plain accessors; ZxjResult holds one
 * instance. SaveZxjBean repeats the same field names, with SaveXsxx and SaveJtcy in place of Xsxx
 * and Jtcy.
 */
package com.jalrobex.entity.zxj;

import java.util.List;

/**
 * 装在家庭信息
 * 
 */

public class ZxjBean {
	private String sqbid;
	private String pkdj;
	private String jzxjdj;
	private String sqly;

	private Xsxx xsxx;

	private List<Jtcy> jtcyList;


	public String getSqbid() {
		return sqbid;
	}

	public void setSqbid(String sqbid) {
		this.sqbid = sqbid;
	}

	public Xsxx getXsxx() {
		return xsxx;
	}

	public void setXsxx(Xsxx xsxx) {
		this.xsxx = xsxx;
	}

	public String getSqly() {
		return sqly;
	}

	public void setSqly(String sqly) {
		this.sqly = sqly;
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

	public List<Jtcy> getJtcyList() {
		return jtcyList;
	}

	public void setJtcyList(List<Jtcy> jtcyList) {
		this.jtcyList = jtcyList;
	}




}
