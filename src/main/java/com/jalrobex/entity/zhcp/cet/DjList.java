/*
 * Single option entry inside Yyzydj.djList, holding two Strings and two int fields with no checks.
 */
package com.jalrobex.entity.zhcp.cet;

/**
 * 能获得等级列表
 * 
 */
public class DjList {
    /** 等级名称 */
    private String djmc;
	    
	/** 等级总计 */
    private String djzj;

	/** 分类 */
    private int fl;
    
    /** 职业类型 */
    private int zylx;

	public int getZylx() {
		return zylx;
	}

	/**
	 * zylx is an int here but a String in Yyzydj and SaveYydjks, so matching them needs a
	 * conversion.
	 */
	public void setZylx(int zylx) {
		this.zylx = zylx;
	}

	public int getFl() {
		return fl;
	}

	public void setFl(int fl) {
		this.fl = fl;
	}

	public String getDjzj() {
		return djzj;
	}

	public void setDjzj(String djzj) {
		this.djzj = djzj;
	}

	public String getDjmc() {
		return djmc;
	}

	public void setDjmc(String djmc) {
		this.djmc = djmc;
	}

}
