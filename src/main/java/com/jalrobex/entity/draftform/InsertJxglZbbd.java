/*
 * Carries xh together with hklx, hksfqzxx and zblx, all as Strings, so values are stored exactly
 * as given with no numeric parsing or range check. Any field that was never set reads back as
 * null.
 */
package com.jalrobex.entity.draftform;

public class InsertJxglZbbd {
	//学号	hklx	hksfqzxx	zblx
	private String xh;
	private String hklx;
	private String hksfqzxx;
	private String zblx;
	
	public String getXh() {
		return xh;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
	public String getHklx() {
		return hklx;
	}
	public void setHklx(String hklx) {
		this.hklx = hklx;
	}
	public String getHksfqzxx() {
		return hksfqzxx;
	}
	public void setHksfqzxx(String hksfqzxx) {
		this.hksfqzxx = hksfqzxx;
	}
	public String getZblx() {
		return zblx;
	}
	public void setZblx(String zblx) {
		this.zblx = zblx;
	}

}
