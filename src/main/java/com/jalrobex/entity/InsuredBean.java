/*
 * Holds one String and three ints. The ints default to 0, so an unset field cannot be told apart
 * from an explicit 0.
 */
package com.jalrobex.entity;

/**
 * 申请参保bean
 *
 */
public class InsuredBean {
	//不保原因
	private String bhyy;
	//参保年度
	private int cbnd;
	private int sfbh;
	//申请类型
	private int sqlx;
	
	public String getBhyy() {
		return bhyy;
	}
	
	public void setBhyy(String bhyy) {
		this.bhyy = bhyy;
	}
	
	public int getCbnd() {
		return cbnd;
	}
	
	public void setCbnd(int cbnd) {
		this.cbnd = cbnd;
	}
	
	public int getSfbh() {
		return sfbh;
	}
	
	public void setSfbh(int sfbh) {
		this.sfbh = sfbh;
	}
	
	public int getSqlx() {
		return sqlx;
	}
	
	public void setSqlx(int sqlx) {
		this.sqlx = sqlx;
	}
	
	
	
}
