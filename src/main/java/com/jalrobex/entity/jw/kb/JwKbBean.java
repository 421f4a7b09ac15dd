/*
 * Read-only lesson entry. skrq holds a period range such as "1-2节" as text rather than a date, so
 * it needs parsing before any arithmetic.
 */
package com.jalrobex.entity.jw.kb;

/**
 * 一节课：教室名称、课程名称、上课时间（节次，如 1-2节）、教师姓名、校区名称（Gson 按字段名解析 kbList）
 */
public class JwKbBean {

	private String jsmc;
	private String kcmc;
	private String skrq;
	private String jsxm;
	private String xqmc;

	public String getJsmc() {
		return jsmc;
	}

	public String getKcmc() {
		return kcmc;
	}

	public String getSkrq() {
		return skrq;
	}

	public String getJsxm() {
		return jsxm;
	}

	public String getXqmc() {
		return xqmc;
	}
}
