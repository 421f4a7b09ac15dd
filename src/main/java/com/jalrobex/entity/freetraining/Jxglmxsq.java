/*
 * Mutable record that pairs a list of AttachmentDown items with xh, xn and several status values,
 * exposed through plain getters and setters that do no checking.
 */
package com.jalrobex.entity.freetraining;

import com.jalrobex.entity.AttachmentDown;

import java.util.List;

public class Jxglmxsq {
	
	private List<AttachmentDown> fj;
	private String xh;
	private String xn;
	private String mxsqyy;
	/**
	 * sfspqbtg and sfjrsplc are ints that default to 0, while shzt is a String that defaults to
	 * null, so the two kinds of status field need different tests for "unset".
	 */
	private int sfspqbtg;
	private String sqzj;
	private int sfjrsplc;
	private String shzt;
	
	public List<AttachmentDown> getFj() {
		return fj;
	}
	public void setFj(List<AttachmentDown> fj) {
		this.fj = fj;
	}
	public String getXh() {
		return xh;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
	public String getXn() {
		return xn;
	}
	public void setXn(String xn) {
		this.xn = xn;
	}
	public String getMxsqyy() {
		return mxsqyy;
	}
	public void setMxsqyy(String mxsqyy) {
		this.mxsqyy = mxsqyy;
	}
	public int getSfspqbtg() {
		return sfspqbtg;
	}
	public void setSfspqbtg(int sfspqbtg) {
		this.sfspqbtg = sfspqbtg;
	}
	public String getSqzj() {
		return sqzj;
	}
	public void setSqzj(String sqzj) {
		this.sqzj = sqzj;
	}
	public int getSfjrsplc() {
		return sfjrsplc;
	}
	public void setSfjrsplc(int sfjrsplc) {
		this.sfjrsplc = sfjrsplc;
	}
	public String getShzt() {
		return shzt;
	}
	public void setShzt(String shzt) {
		this.shzt = shzt;
	}
	
	

}
