/*
 * Serializable record of strings, two int fields and a list of AttachmentDown objects, with plain
 * accessors and no logic; ZsjsResult keeps a list of them. Compared with TyjbBean it adds xmzj,
 * lacks fl, fjlj and ywlb, and has jzggh where TyjbBean has jzgbh.
 */
package com.jalrobex.entity.zhcp.zsjs;

import com.jalrobex.entity.AttachmentDown;

import java.io.Serializable;
import java.util.List;

/**
 * 自设基数集合
 *  
 */

public class ZsjsBean implements Serializable {

	/**
	 * Fixed at 1L; changing it makes previously serialized instances fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String bhyy;
	//主键
	private String zj; 
	/**
	 * sfbh and shzt are ints, so an unset value reads 0 and cannot be told apart from a stored 0.
	 */
	private int sfbh; 
	//单批信息
	private String dpxsxh; 
	//审核状态 
	private int shzt; 
	private String xnzj;
	//教职工编号
	private String jzggh;
	private String jbzj;
	//副转级证书
	private String fzdjzj;
	//项目证
	private String xmzj;
	//不通过原因
	private String btgyy;
	//附件
	private List<AttachmentDown> fj;
	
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
	public String getJbzj() {
		return jbzj;
	}
	public void setJbzj(String jbzj) {
		this.jbzj = jbzj;
	}
	public String getXmzj() {
		return xmzj;
	}
	public void setXmzj(String xmzj) {
		this.xmzj = xmzj;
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
	public String getFzdjzj() {
		return fzdjzj;
	}
	public void setFzdjzj(String fzdjzj) {
		this.fzdjzj = fzdjzj;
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
