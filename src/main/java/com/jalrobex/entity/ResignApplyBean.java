/*
 * Read-only resignation-application details for one student. Each field is a string reached only
 * through its getter.
 */
package com.jalrobex.entity;

/**
 * 辞职申请信息Bean
 */
public class ResignApplyBean {

	private String bjmc; // 班级名称
	private String dwmc; // 学院名称
	private String gwmc; // 岗位名称
	private String xbmc; // 性别
	private String xm; // 姓名
	private String yddh; // 移动电话
	private String yrdwmc; // 用人单位
	private String zymc; // 专业名称
	/**
	 * The only field that identifies the application record rather than describing the student or
	 * the job.
	 */
	private String xssqzj; // 学生申请主键

	public String getBjmc() {
		return bjmc;
	}

	public String getDwmc() {
		return dwmc;
	}

	public String getGwmc() {
		return gwmc;
	}

	public String getXbmc() {
		return xbmc;
	}

	public String getXm() {
		return xm;
	}

	public String getYddh() {
		return yddh;
	}

	public String getYrdwmc() {
		return yrdwmc;
	}

	public String getZymc() {
		return zymc;
	}

	public String getXssqzj() {
		return xssqzj;
	}

}
