/*
 * Mutable record for one account: a String identifier, two double balances, a String status and a
 * list of ConsumeBean records. Unlike the records it holds, this class is not Serializable.
 */
package com.jalrobex.entity.ykt;

import java.util.List;

/**
 * 一卡通实体类
 * 
 */
public class OneCardBean {
	/** 帐号 */
	private String account;

	/** 卡内余额 */
	private double knye;

	/** 账户余额 */
	private double zhye;

	/** 状态 */
	private String zt;

	/** 交易记录 */
	private List<ConsumeBean> consumeLists;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public double getKnye() {
		return knye;
	}

	public void setKnye(double knye) {
		this.knye = knye;
	}

	public double getZhye() {
		return zhye;
	}

	public void setZhye(double zhye) {
		this.zhye = zhye;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

	public List<ConsumeBean> getConsumeLists() {
		return consumeLists;
	}

	/**
	 * Keeps the caller's list reference without copying it, so later changes to that list, or to
	 * the one returned by getConsumeLists, show up here; null is stored as is.
	 */
	public void setConsumeLists(List<ConsumeBean> consumeLists) {
		this.consumeLists = consumeLists;
	}
}
