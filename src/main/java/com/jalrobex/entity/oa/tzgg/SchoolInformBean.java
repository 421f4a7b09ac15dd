/*
 * Holds four String properties, each exposed by a plain getter and setter pair; values, including
 * null, are stored and returned exactly as given, with no checks or conversion.
 */
package com.jalrobex.entity.oa.tzgg;

public class SchoolInformBean {
	
	private String fbbm;
	private String fbrq;
	private String ggzj;
	private String xxbt;
	
	public String getFbbm() {
		return fbbm;
	}
	public void setFbbm(String fbbm) {
		this.fbbm = fbbm;
	}
	public String getFbrq() {
		return fbrq;
	}
	public void setFbrq(String fbrq) {
		this.fbrq = fbrq;
	}
	public String getGgzj() {
		return ggzj;
	}
	public void setGgzj(String ggzj) {
		this.ggzj = ggzj;
	}
	public String getXxbt() {
		return xxbt;
	}
	public void setXxbt(String xxbt) {
		this.xxbt = xxbt;
	}
	

}
