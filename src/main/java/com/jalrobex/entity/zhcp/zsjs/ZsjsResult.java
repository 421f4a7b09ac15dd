/*
 * Serializable result holding a list of Zsjsjbdj, a list of Zsjsxm, a list of ZsjsBean and an int
 * sfsh. The getters hand back the stored lists themselves, so changing a returned list changes
 * this object.
 */
package com.jalrobex.entity.zhcp.zsjs;

import java.io.Serializable;
import java.util.List;

/**
 * 自设基数返回结果
 * 
 */

public class ZsjsResult implements Serializable {
	private static final long serialVersionUID = 1L;
	// 所有基本等级
	private List<Zsjsjbdj> zsjsjbdj;
	// 所有项目
	private List<Zsjsxm> zsjsxm;
	// 历史保存记录
	private List<ZsjsBean> zsjsBean;
	private int sfsh;

	public List<Zsjsjbdj> getZsjsjbdj() {
		return zsjsjbdj;
	}

	public void setZsjsjbdj(List<Zsjsjbdj> zsjsjbdj) {
		this.zsjsjbdj = zsjsjbdj;
	}

	public List<Zsjsxm> getZsjsxm() {
		return zsjsxm;
	}

	public void setZsjsxm(List<Zsjsxm> zsjsxm) {
		this.zsjsxm = zsjsxm;
	}

	public List<ZsjsBean> getZsjsBean() {
		return zsjsBean;
	}

	public void setZsjsBean(List<ZsjsBean> zsjsBean) {
		this.zsjsBean = zsjsBean;
	}

	public int getSfsh() {
		return sfsh;
	}

	public void setSfsh(int sfsh) {
		this.sfsh = sfsh;
	}

}
