/*
 * Read-only knowledge-contest item. xmzj identifies it and xmmc is its displayed name.
 */
package com.jalrobex.entity.zhcp.zsjs;

import java.io.Serializable;

/**
 * 知识竞赛项目
 */
public class Zsjsxm implements Serializable {

	private static final long serialVersionUID = 1L;

	private String xmzj; // 项目主键
	private String xmmc; // 项目名称

	public String getXmzj() {
		return xmzj;
	}

	public String getXmmc() {
		return xmmc;
	}

}
