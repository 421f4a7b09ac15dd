/*
 * Holds a tsjfxmzj key, an xmmc name and a float fz. TsjfResultBean lists these next to TsjfBean
 * records, which carry a field with the same key name.
 */
package com.jalrobex.entity.zhcp.tsjf;

public class Tsjfxm {

	private float fz;
	private String tsjfxmzj;
	private String xmmc;

	public float getFz() {
		return fz;
	}

	public void setFz(float fz) {
		this.fz = fz;
	}

	public String getTsjfxmzj() {
		return tsjfxmzj;
	}

	public void setTsjfxmzj(String tsjfxmzj) {
		this.tsjfxmzj = tsjfxmzj;
	}

	public String getXmmc() {
		return xmmc;
	}

	public void setXmmc(String xmmc) {
		this.xmmc = xmmc;
	}
}
