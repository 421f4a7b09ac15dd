/*
 * Holds one work-study blacklist appeal record as twelve string fields exposed only through
 * getters; the shown code has no setters or constructor arguments, so nothing here assigns the
 * values.
 */
package com.jalrobex.entity;

/**
 * 勤工助学黑名单申诉申请信息Bean
 */
public class AppealApplyBean {

	private String bjmc; // 班级名称
	private String dwmc; // 学院名称
	private String gwmc; // 岗位名称
	private String lbmc; // 岗位类别
	private String yy; // 列入黑名单原因
	private String lxdh; // 联系电话
	private String lxr; // 联系人
	private String xbmc; // 性别
	private String xm; // 姓名
	private String yrdwmc; // 用人单位
	private String zymc; // 专业名称
	private String hmdzj; // 黑名单主键

	/**
	 * Each getter returns its field unchanged, null if it was never filled.
	 */
	public String getBjmc() {
		return bjmc;
	}

	public String getDwmc() {
		return dwmc;
	}

	public String getGwmc() {
		return gwmc;
	}

	public String getLbmc() {
		return lbmc;
	}

	public String getYy() {
		return yy;
	}

	public String getLxdh() {
		return lxdh;
	}

	public String getLxr() {
		return lxr;
	}

	public String getXbmc() {
		return xbmc;
	}

	public String getXm() {
		return xm;
	}

	public String getYrdwmc() {
		return yrdwmc;
	}

	public String getZymc() {
		return zymc;
	}

	public String getHmdzj() {
		return hmdzj;
	}

}
