/*
 * Carries one record through plain getters and setters with no logic between them: strings, three
 * int fields and a list of AttachmentDown objects. TytcResultBean holds one instance beside its
 * level options. Names such as dpxsxh, fzdjzj and jbzj also appear in SaveTytc and FzdjList, but
 * nothing here links them.
 */
package com.jalrobex.entity.zhcp.tytc;

import com.jalrobex.entity.AttachmentDown;

import java.util.List;

/**
 * 统一分级集合
 * 
 */

public class TyjbBean {
	private String bhyy;
	private String btgyy;
	/**
	 * fl, sfbh and shzt are ints, so an unset value reads 0 and cannot be told apart from a stored
	 * 0.
	 */
	private int fl;
	// 附件路径 上传的附件路径
	private String fjlj;
	// 主键
	private String zj;
	private int sfbh;
	private String dpxsxh;
	private int shzt;

	private String xnzj;
	private String ywlb;
	// 附件
	private List<AttachmentDown> fj;

	/**
	 * ZsjsBean has a similar field spelled jzggh, not jzgbh, so code handling both beans must call
	 * each class's own accessor.
	 */
	private String jzgbh;

	private String jbzj;
	private String fzdjzj;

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
