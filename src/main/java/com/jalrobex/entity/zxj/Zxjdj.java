/*
 * Plain data holder with six String fields and one int, each read and written only through its
 * getter and setter, with no checks or conversions.
 */
package com.jalrobex.entity.zxj;

public class Zxjdj {
	
	private String jxjzjid;
	private String jzxjdjzj;
	private String jxjzjid1;
	private String jxjmc;
	private String jzxjlb;
	private String djmc;
	/**
	 * As a primitive, mrje reads as 0 until setMrje is called, while the String fields start as
	 * null.
	 */
	private int mrje;
	public int getMrje() {
		return mrje;
	}
	public void setMrje(int mrje) {
		this.mrje = mrje;
	}
	public String getJxjzjid() {
		return jxjzjid;
	}
	public void setJxjzjid(String jxjzjid) {
		this.jxjzjid = jxjzjid;
	}
	public String getJxjzjid1() {
		return jxjzjid1;
	}
	public void setJxjzjid1(String jxjzjid1) {
		this.jxjzjid1 = jxjzjid1;
	}
	public String getJzxjdjzj() {
		return jzxjdjzj;
	}
	public void setJzxjdjzj(String jzxjdjzj) {
		this.jzxjdjzj = jzxjdjzj;
	}
	public String getJxjmc() {
		return jxjmc;
	}
	public void setJxjmc(String jxjmc) {
		this.jxjmc = jxjmc;
	}
	public String getJzxjlb() {
		return jzxjlb;
	}
	public void setJzxjlb(String jzxjlb) {
		this.jzxjlb = jzxjlb;
	}
	public String getDjmc() {
		return djmc;
	}
	public void setDjmc(String djmc) {
		this.djmc = djmc;
	}

}
