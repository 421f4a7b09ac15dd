/*
 * Carries one tsjf record with a tsjfxmzj key, which Tsjfxm and SaveTsjf also have, plus other
 * string keys, an AttachmentDown list and two ints. Unlike KjjsBean it is not Serializable. Its zj
 * getter returns null when unset, whereas SaveTsjf's getter returns an empty string.
 */
package com.jalrobex.entity.zhcp.tsjf;

import com.jalrobex.entity.AttachmentDown;

import java.util.List;

public class TsjfBean {
	private String bhyy;
	/**
	 * Returned as stored, with no copy, so edits made through the list change this bean.
	 */
	private List<AttachmentDown> fj;
	private String tsjfxmzj;
	private String xnzj;
	/**
	 * sfbh and shzt read 0 until set, so an unset value looks the same as an explicit 0.
	 */
	private int sfbh;
	private String dpxsxh;
	private String zj;
	private String btgyy;
	private String jzggh;
	private int shzt;
	
	public String getBhyy() {
		return bhyy;
	}
	
	public void setBhyy(String bhyy) {
		this.bhyy = bhyy;
	}
	
	public List<AttachmentDown> getFj() {
		return fj;
	}
	
	public void setFj(List<AttachmentDown> fj) {
		this.fj = fj;
	}
	
	public String getTsjfxmzj() {
		return tsjfxmzj;
	}
	
	public void setTsjfxmzj(String tsjfxmzj) {
		this.tsjfxmzj = tsjfxmzj;
	}
	
	public String getXnzj() {
		return xnzj;
	}
	
	public void setXnzj(String xnzj) {
		this.xnzj = xnzj;
	}
	
	public int getSfbh() {
		return sfbh;
	}
	
	public void setSfbh(int sfbh) {
		this.sfbh = sfbh;
	}
	
	public String getDpxsxh() {
		return dpxsxh;
	}
	
	public void setDpxsxh(String dpxsxh) {
		this.dpxsxh = dpxsxh;
	}
	
	public String getZj() {
		return zj;
	}
	
	public void setZj(String zj) {
		this.zj = zj;
	}

	public String getBtgyy() {
		return btgyy;
	}

	public void setBtgyy(String btgyy) {
		this.btgyy = btgyy;
	}

	public String getJzggh() {
		return jzggh;
	}

	public void setJzggh(String jzggh) {
		this.jzggh = jzggh;
	}

	public int getShzt() {
		return shzt;
	}

	public void setShzt(int shzt) {
		this.shzt = shzt;
	}
	
}
