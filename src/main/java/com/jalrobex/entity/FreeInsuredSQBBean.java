/*
 * Holds four String fields with plain accessors. cbnd and sfbh are Strings here but ints in
 * InsuredBean, so moving values between the two needs parsing.
 */
package com.jalrobex.entity;

public class FreeInsuredSQBBean {

	private String cbnd;
	private String sfbh;
	private String sftj;
	private String sqzj;
	
	public String getCbnd() {
		return cbnd;
	}
	
	public void setCbnd(String cbnd) {
		this.cbnd = cbnd;
	}
	
	public String getSfbh() {
		return sfbh;
	}
	
	public void setSfbh(String sfbh) {
		this.sfbh = sfbh;
	}
	
	public String getSftj() {
		return sftj;
	}
	
	public void setSftj(String sftj) {
		this.sftj = sftj;
	}
	
	public String getSqzj() {
		return sqzj;
	}
	
	public void setSqzj(String sqzj) {
		this.sqzj = sqzj;
	}
}
