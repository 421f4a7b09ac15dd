/*
 * Pairs a gxName string with a bh string through plain accessors; nothing here checks either
 * value.
 */
package com.jalrobex.entity.zxj;

/**
 * 家庭成员关系实体类
 * 
 */

public class Jtcygx {
	private String gxName;
	private String bh;

	public String getGxName() {
		return gxName;
	}

	public void setGxName(String gxName) {
		this.gxName = gxName;
	}

	public String getBh() {
		return bh;
	}

	public void setBh(String bh) {
		this.bh = bh;
	}

}
