/*
 * One group inside CetResult.yyzydj: a String zylx, an int zyzj and a list of DjList options, with
 * accessors only.
 */
package com.jalrobex.entity.zhcp.cet;

import java.util.List;

/**
 * 英语能力，职业等级数据类
 * 
 */
public class Yyzydj {
    /** 职业类型 */
    private String zylx;
	
	/** 能获得等级列表 */
    private List<DjList> djList;
	
	/** 总计 */
    private int zyzj;

	public String getZylx() {
		return zylx;
	}

	public void setZylx(String zylx) {
		this.zylx = zylx;
	}

	public List<DjList> getDjList() {
		return djList;
	}

	/**
	 * Keeps the given list reference; null is stored as is.
	 */
	public void setDjList(List<DjList> djList) {
		this.djList = djList;
	}

	public int getZyzj() {
		return zyzj;
	}

	public void setZyzj(int zyzj) {
		this.zyzj = zyzj;
	}
	

}
