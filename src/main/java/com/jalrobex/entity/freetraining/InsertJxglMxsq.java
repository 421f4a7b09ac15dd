/*
 * Request body for an exemption application: setters fill the reason, student, year and attachment
 * list, and nothing in this class reads them back.
 */
package com.jalrobex.entity.freetraining;

import com.jalrobex.entity.Attachment;
import java.util.List;

/**
 * 提交的免修申请
 */
public class InsertJxglMxsq {

	private String mxsqyy; // 申请理由
	private String xh; // 学号
	private String xn; // 学年
	private List<Attachment> fj; // 附件

	public void setMxsqyy(String mxsqyy) {
		this.mxsqyy = mxsqyy;
	}

	public void setXh(String xh) {
		this.xh = xh;
	}

	public void setXn(String xn) {
		this.xn = xn;
	}

	public void setFj(List<Attachment> fj) {
		this.fj = fj;
	}

}
