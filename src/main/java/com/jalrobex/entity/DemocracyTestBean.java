/*
 * Plain holder of six fields: two ints, a long and three Strings. The numbers read 0 and the
 * Strings null until set.
 */
package com.jalrobex.entity;

public class DemocracyTestBean {

	private int fz;
	private int sqbzj;
	private String sqyy;
	private String url;
	/**
	 * xh is a long here, while the other beans here keep their xh as a String.
	 */
	private long xh;
	private String xm;
	
	public int getFz() {
		return fz;
	}
	
	public void setFz(int fz) {
		this.fz = fz;
	}
	
	public int getSqbzj() {
		return sqbzj;
	}
	
	public void setSqbzj(int sqbzj) {
		this.sqbzj = sqbzj;
	}
	
	public String getSqyy() {
		return sqyy;
	}
	
	public void setSqyy(String sqyy) {
		this.sqyy = sqyy;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public long getXh() {
		return xh;
	}
	
	public void setXh(long xh) {
		this.xh = xh;
	}
	
	public String getXm() {
		return xm;
	}
	
	public void setXm(String xm) {
		this.xm = xm;
	}
}
