/*
 * Five string fields with plain accessors; age is one of them, so no numeric check happens here.
 * It matches SaveJtcy field for field except ybrgx, which SaveJtcy lacks, and ZxjBean keeps a list
 * of these.
 */
package com.jalrobex.entity.zxj;

public class Jtcy {
	private String age;
	private String jtcyzj;
	private String cyxm;
	private String ybrgx;
	private String gxm;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getCyxm() {
		return cyxm;
	}

	public void setCyxm(String cyxm) {
		this.cyxm = cyxm;
	}

	public String getYbrgx() {
		return ybrgx;
	}

	public void setYbrgx(String ybrgx) {
		this.ybrgx = ybrgx;
	}

	public String getGxm() {
		return gxm;
	}

	public void setGxm(String gxm) {
		this.gxm = gxm;
	}

	public String getJtcyzj() {
		return jtcyzj;
	}

	public void setJtcyzj(String jtcyzj) {
		this.jtcyzj = jtcyzj;
	}

}
