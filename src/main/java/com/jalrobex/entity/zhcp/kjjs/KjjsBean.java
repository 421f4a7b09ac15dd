/*
 * Carries one kjjs record as Serializable state: string keys such as jbzj and fzdjzj, which Fzdj
 * also has, three ints, and an AttachmentDown list under fj. Kjjs holds one instance next to its
 * Jbdj list, and SaveKjjs carries a smaller set of these names with Attachment items.
 */
package com.jalrobex.entity.zhcp.kjjs;

import com.jalrobex.entity.AttachmentDown;

import java.io.Serializable;
import java.util.List;

public class KjjsBean  implements Serializable {
	/**
	 * Fixed at 1, so data serialized earlier can still be read after changes that Java
	 * serialization treats as compatible, such as adding a field. Changing a field's type still
	 * makes older data fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String bhyy;
	/**
	 * Returned as stored, with no copy, so a caller that edits the list changes this bean.
	 */
	private List<AttachmentDown> fj;
	private String xnzj;
	/**
	 * The ints fl, sfbh and shzt read 0 until set, so a value the source never sent cannot be told
	 * apart from 0.
	 */
	private int fl;
	private String fjlj;
	private String jzgbh;
	private int sfbh;
	private String jbzj;
	private String dpxsxh;
	private String zj;
	private int shzt;
	private String fzdjzj;
	private String btgyy;
	private String ywlb;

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

	public String getXnzj() {
		return xnzj;
	}

	public void setXnzj(String xnzj) {
		this.xnzj = xnzj;
	}

	public int getFl() {
		return fl;
	}

	public void setFl(int fl) {
		this.fl = fl;
	}

	public String getFjlj() {
		return fjlj;
	}

	public void setFjlj(String fjlj) {
		this.fjlj = fjlj;
	}

	public String getJzgbh() {
		return jzgbh;
	}

	public void setJzgbh(String jzgbh) {
		this.jzgbh = jzgbh;
	}

	public int getSfbh() {
		return sfbh;
	}

	public void setSfbh(int sfbh) {
		this.sfbh = sfbh;
	}

	public String getJbzj() {
		return jbzj;
	}

	public void setJbzj(String jbzj) {
		this.jbzj = jbzj;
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

	public int getShzt() {
		return shzt;
	}

	public void setShzt(int shzt) {
		this.shzt = shzt;
	}

	public String getFzdjzj() {
		return fzdjzj;
	}

	public void setFzdjzj(String fzdjzj) {
		this.fzdjzj = fzdjzj;
	}

	public String getBtgyy() {
		return btgyy;
	}

	public void setBtgyy(String btgyy) {
		this.btgyy = btgyy;
	}

	public String getYwlb() {
		return ywlb;
	}

	public void setYwlb(String ywlb) {
		this.ywlb = ywlb;
	}
	
}
