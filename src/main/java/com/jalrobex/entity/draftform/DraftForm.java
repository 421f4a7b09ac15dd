/*
 * Holds one record of personal, household and class details as a mutable bean with a default
 * constructor and one plain getter and setter per field. None of the accessors validates, trims or
 * converts anything. Each setter overwrites its field, so the last call wins, and each getter
 * returns what was last set or the Java default. DraftFormList groups instances of this class in a
 * list next to Zbgzsm entries.
 */
package com.jalrobex.entity.draftform;

public class DraftForm {
	/*单位名称	dwmc		*
	 * 学号	xh		*
	 * 辅导员姓名	fdyxm		*
	 * 家庭地址	jtdz		*
	 * 户口类型   hklx		*
	 * 姓名	xm		*
	 * 班级名称	bjmc		*
	 * 政治面貌码	zzmmm		*
	 * 家庭电话	jtdh		
	 * 性别码	xbm		
	 * 身份证件号	sfzjh		
	 * 户口所在地	hkszd		
	 * 籍贯省份	jgsf		
	 * 移动电话	yddh		
	 * 专业名称	zymc		
	 */
	
	private String dwmc;
	private String xh;
	private String fdyxm;
	private String jtdz;
	/**
	 * hklx, hksfqzxx and zblx are ints, so a value that was never set reads back as 0, which
	 * cannot be told apart from an explicit 0. InsertJxglZbbd stores the same three names as
	 * Strings, so copying between the two classes needs a conversion in each direction.
	 */
	private int hklx;
	private String xm;
	private String bjmc;
	private int hksfqzxx;
	private String zzmmm;
	private int zblx;
	
	private String mz;
	private String jtdh;
	private String xbm;
	private String xznj;
	private String sfzjh;
	private String hkszd;
	private String jgsf;
	private String yddh;
	private String zymc;
	
	public String getDwmc() {
		return dwmc;
	}
	public void setDwmc(String dwmc) {
		this.dwmc = dwmc;
	}
	public String getXh() {
		return xh;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
	public String getFdyxm() {
		return fdyxm;
	}
	public void setFdyxm(String fdyxm) {
		this.fdyxm = fdyxm;
	}
	public String getJtdz() {
		return jtdz;
	}
	public void setJtdz(String jtdz) {
		this.jtdz = jtdz;
	}
	/**
	 * Returns a primitive, so it never yields null, even when no value was ever supplied.
	 */
	public int getHklx() {
		return hklx;
	}
	public void setHklx(int hklx) {
		this.hklx = hklx;
	}
	public String getXm() {
		return xm;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	public String getBjmc() {
		return bjmc;
	}
	public void setBjmc(String bjmc) {
		this.bjmc = bjmc;
	}
	public int getHksfqzxx() {
		return hksfqzxx;
	}
	public void setHksfqzxx(int hksfqzxx) {
		this.hksfqzxx = hksfqzxx;
	}
	public String getZzmmm() {
		return zzmmm;
	}
	public void setZzmmm(String zzmmm) {
		this.zzmmm = zzmmm;
	}

	public int getZblx() {
		return zblx;
	}
	public void setZblx(int zblx) {
		this.zblx = zblx;
	}
	public String getMz() {
		return mz;
	}
	public void setMz(String mz) {
		this.mz = mz;
	}
	public String getJtdh() {
		return jtdh;
	}
	public void setJtdh(String jtdh) {
		this.jtdh = jtdh;
	}
	public String getXbm() {
		return xbm;
	}
	public void setXbm(String xbm) {
		this.xbm = xbm;
	}
	public String getXznj() {
		return xznj;
	}
	public void setXznj(String xznj) {
		this.xznj = xznj;
	}
	public String getSfzjh() {
		return sfzjh;
	}
	public void setSfzjh(String sfzjh) {
		this.sfzjh = sfzjh;
	}
	public String getHkszd() {
		return hkszd;
	}
	public void setHkszd(String hkszd) {
		this.hkszd = hkszd;
	}
	public String getJgsf() {
		return jgsf;
	}
	public void setJgsf(String jgsf) {
		this.jgsf = jgsf;
	}
	public String getYddh() {
		return yddh;
	}
	public void setYddh(String yddh) {
		this.yddh = yddh;
	}
	public String getZymc() {
		return zymc;
	}
	public void setZymc(String zymc) {
		this.zymc = zymc;
	}

}
