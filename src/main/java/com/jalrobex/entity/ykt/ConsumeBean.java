/*
 * Mutable Serializable record of three String values and one double amount, set and read only
 * through getters and setters that do no checks.
 */
package com.jalrobex.entity.ykt;

import java.io.Serializable;

/**
 * 交易数据实体类
 * 
 */
public class ConsumeBean implements Serializable {
	/** 交易地点 */
	private String jydd;
	
	/** 交易金额 */
	private double jyje;
	
	/** 交易内容 */
	private String jynr;
	
	/** 交易时间 */
	private String jysj;

	public String getJydd() {
		return jydd;
	}

	public void setJydd(String jydd) {
		this.jydd = jydd;
	}

	public double getJyje() {
		return jyje;
	}

	/**
	 * Stores the amount as given; a record whose amount was never set reads 0.0, so an unset
	 * amount and a real zero look the same.
	 */
	public void setJyje(double jyje) {
		this.jyje = jyje;
	}

	public String getJynr() {
		return jynr;
	}

	public void setJynr(String jynr) {
		this.jynr = jynr;
	}

	public String getJysj() {
		return jysj;
	}

	public void setJysj(String jysj) {
		this.jysj = jysj;
	}
}
