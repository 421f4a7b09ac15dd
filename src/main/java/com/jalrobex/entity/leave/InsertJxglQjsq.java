/*
 * Request body for a leave application: setters fill the period, reason, day count, student, year
 * and attachments, and nothing in this class reads them back.
 */
package com.jalrobex.entity.leave;

import com.jalrobex.entity.Attachment;
import java.util.List;

/**
 * 提交的请假申请
 */
public class InsertJxglQjsq {

	private String qjkssj; // 请假开始时间
	private String qjjssj; // 请假结束时间
	private String qjsqyy; // 请假事由
	/**
	 * The day count is a string, so a value such as "1.5" is passed on exactly as given.
	 */
	private String qjts; // 请假天数
	private String xh; // 学号
	private String xn; // 学年
	private List<Attachment> fj; // 附件

	public void setQjkssj(String qjkssj) {
		this.qjkssj = qjkssj;
	}

	public void setQjjssj(String qjjssj) {
		this.qjjssj = qjjssj;
	}

	public void setQjsqyy(String qjsqyy) {
		this.qjsqyy = qjsqyy;
	}

	public void setQjts(String qjts) {
		this.qjts = qjts;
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
