/*
 * Holds one personnel record as 23 String fields. Each field has a getter and setter that store
 * and return the value unchanged, with no checks or defaults. A record is built either with the
 * no-arg constructor and setters or with the all-argument constructor. PersonnelActivity gets it
 * from JSONUtils.getPersonnelBeanByJson and copies the fields into its TextViews one by one.
 */
package com.jalrobex.view.rs;

public class PersonnelBean {
	private String bzlb;
	private String cjgzny;
	private String csrq;
	private String dzzw;
	private String jgly;
	private String jgsf;
	private String lxsj;
	private String mz;
	private String przw;
	private String rylb;
	private String ryzt;
	private String sffdy;
	private String ssbm;
	private String ssgw;
	private String xb;
	private String xhkdz;
	private String xm;
	private String zgh;
	private String zgxw;
	private String zhxl;
	private String zj;
	/**
	 * Shown in PersonnelActivity's tvPapers.
	 */
	private String zjhm;
	/**
	 * Shown in tvZyjb, while zgxw goes to tvZgxl.
	 */
	private String zyjszgjb;
	/**
	 * Leaves every field null until a setter runs, and a null then reaches the matching TextView
	 * unchanged.
	 */
	public PersonnelBean() {
		super();
	}
	/**
	 * Parameters follow the alphabetical order of the field names, not the display order in
	 * PersonnelActivity. All 23 are String, so the compiler cannot catch two swapped arguments and
	 * callers must match positions exactly; for example, the third argument lands in csrq.
	 */
	public PersonnelBean(String bzlb, String cjgzny, String csrq, String dzzw,
			String jgly, String jgsf, String lxsj, String mz, String przw,
			String rylb, String ryzt, String sffdy, String ssbm, String ssgw,
			String xb, String xhkdz, String xm, String zgh, String zgxw,
			String zhxl, String zj, String zjhm, String zyjszgjb) {
		super();
		this.bzlb = bzlb;
		this.cjgzny = cjgzny;
		this.csrq = csrq;
		this.dzzw = dzzw;
		this.jgly = jgly;
		this.jgsf = jgsf;
		this.lxsj = lxsj;
		this.mz = mz;
		this.przw = przw;
		this.rylb = rylb;
		this.ryzt = ryzt;
		this.sffdy = sffdy;
		this.ssbm = ssbm;
		this.ssgw = ssgw;
		this.xb = xb;
		this.xhkdz = xhkdz;
		this.xm = xm;
		this.zgh = zgh;
		this.zgxw = zgxw;
		this.zhxl = zhxl;
		this.zj = zj;
		this.zjhm = zjhm;
		this.zyjszgjb = zyjszgjb;
	}
	/**
	 * Getters return the stored reference as is, or null when it was never set.
	 */
	public String getBzlb() {
		return bzlb;
	}
	/**
	 * Setters accept any value, null and empty strings included, and overwrite the previous one.
	 */
	public void setBzlb(String bzlb) {
		this.bzlb = bzlb;
	}
	public String getCjgzny() {
		return cjgzny;
	}
	public void setCjgzny(String cjgzny) {
		this.cjgzny = cjgzny;
	}
	public String getCsrq() {
		return csrq;
	}
	public void setCsrq(String csrq) {
		this.csrq = csrq;
	}
	public String getDzzw() {
		return dzzw;
	}
	public void setDzzw(String dzzw) {
		this.dzzw = dzzw;
	}
	public String getJgly() {
		return jgly;
	}
	public void setJgly(String jgly) {
		this.jgly = jgly;
	}
	public String getJgsf() {
		return jgsf;
	}
	public void setJgsf(String jgsf) {
		this.jgsf = jgsf;
	}
	public String getLxsj() {
		return lxsj;
	}
	public void setLxsj(String lxsj) {
		this.lxsj = lxsj;
	}
	public String getMz() {
		return mz;
	}
	public void setMz(String mz) {
		this.mz = mz;
	}
	public String getPrzw() {
		return przw;
	}
	public void setPrzw(String przw) {
		this.przw = przw;
	}
	public String getRylb() {
		return rylb;
	}
	public void setRylb(String rylb) {
		this.rylb = rylb;
	}
	public String getRyzt() {
		return ryzt;
	}
	public void setRyzt(String ryzt) {
		this.ryzt = ryzt;
	}
	public String getSffdy() {
		return sffdy;
	}
	public void setSffdy(String sffdy) {
		this.sffdy = sffdy;
	}
	public String getSsbm() {
		return ssbm;
	}
	public void setSsbm(String ssbm) {
		this.ssbm = ssbm;
	}
	public String getSsgw() {
		return ssgw;
	}
	public void setSsgw(String ssgw) {
		this.ssgw = ssgw;
	}
	public String getXb() {
		return xb;
	}
	public void setXb(String xb) {
		this.xb = xb;
	}
	public String getXhkdz() {
		return xhkdz;
	}
	public void setXhkdz(String xhkdz) {
		this.xhkdz = xhkdz;
	}
	public String getXm() {
		return xm;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	public String getZgh() {
		return zgh;
	}
	public void setZgh(String zgh) {
		this.zgh = zgh;
	}
	public String getZgxw() {
		return zgxw;
	}
	public void setZgxw(String zgxw) {
		this.zgxw = zgxw;
	}
	public String getZhxl() {
		return zhxl;
	}
	public void setZhxl(String zhxl) {
		this.zhxl = zhxl;
	}
	public String getZj() {
		return zj;
	}
	public void setZj(String zj) {
		this.zj = zj;
	}
	public String getZjhm() {
		return zjhm;
	}
	public void setZjhm(String zjhm) {
		this.zjhm = zjhm;
	}
	public String getZyjszgjb() {
		return zyjszgjb;
	}
	public void setZyjszgjb(String zyjszgjb) {
		this.zyjszgjb = zyjszgjb;
	}
	
	
	
}
