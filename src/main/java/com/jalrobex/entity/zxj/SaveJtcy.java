/*
 * Four strings, age among them, set and read unchanged; it has the same fields as Jtcy minus
 * ybrgx, and SaveZxjBean holds a list of these.
 */
package com.jalrobex.entity.zxj;

/**
 * 家庭信息json
 * 
 */

public class SaveJtcy {
	private String age;
	private String jtcyzj;
	private String cyxm;
	private String gxm;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getJtcyzj() {
		return jtcyzj;
	}

	public void setJtcyzj(String jtcyzj) {
		this.jtcyzj = jtcyzj;
	}

	public String getCyxm() {
		return cyxm;
	}

	public void setCyxm(String cyxm) {
		this.cyxm = cyxm;
	}

	public String getGxm() {
		return gxm;
	}

	public void setGxm(String gxm) {
		this.gxm = gxm;
	}

}
