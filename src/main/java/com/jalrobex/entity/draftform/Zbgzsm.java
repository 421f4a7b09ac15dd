/*
 * Holds the four String fields ywb, nb, gzsmzj and zzsg with plain accessors. Nothing is derived
 * or checked, and each field stays null until its setter is called.
 */
package com.jalrobex.entity.draftform;

public class Zbgzsm {
	private String ywb;
	private String nb;
	private String gzsmzj;
	private String zzsg;
	
	public String getYwb() {
		return ywb;
	}
	public void setYwb(String ywb) {
		this.ywb = ywb;
	}
	public String getNb() {
		return nb;
	}
	public void setNb(String nb) {
		this.nb = nb;
	}
	public String getGzsmzj() {
		return gzsmzj;
	}
	public void setGzsmzj(String gzsmzj) {
		this.gzsmzj = gzsmzj;
	}
	public String getZzsg() {
		return zzsg;
	}
	public void setZzsg(String zzsg) {
		this.zzsg = zzsg;
	}

}
