/*
 * Holds five strings and a list of Attachment objects, set through plain accessors; getZj alone
 * does more than return its field.
 */
package com.jalrobex.entity.zhcp.zsjs;

import android.text.TextUtils;

import com.jalrobex.entity.Attachment;

import java.util.List;

/**
 * 保存自设基数实体类
 * 
 */

public class SaveZsjs {
	// 级别证
	private String jbzj;
	// 副证等级证
	private String fzdjzj;
	// 项目证
	private String xmzj;
	// 单批信息
	private String dpxsxh;
	private String zj;
	// 附(上传附件)
	private List<Attachment> fj;

	public String getXmzj() {
		return xmzj;
	}

	public void setXmzj(String xmzj) {
		this.xmzj = xmzj;
	}

	public String getFzdjzj() {
		return fzdjzj;
	}

	public void setFzdjzj(String fzdjzj) {
		this.fzdjzj = fzdjzj;
	}

	public String getDpxsxh() {
		return dpxsxh;
	}

	public void setDpxsxh(String dpxsxh) {
		this.dpxsxh = dpxsxh;
	}

	public String getJbzj() {
		return jbzj;
	}

	public void setJbzj(String jbzj) {
		this.jbzj = jbzj;
	}

	public List<Attachment> getFj() {
		return fj;
	}

	public void setFj(List<Attachment> fj) {
		this.fj = fj;
	}

	public String getZj() {
		// TextUtils.isEmpty is true for null and for "", so a null zj is replaced by "" and stored
		// back. After the first call the field is no longer null, even though no setter ran.
		if (TextUtils.isEmpty(zj)) {
			zj = "";
		}
		return zj;
	}

	public void setZj(String zj) {
		this.zj = zj;
	}

}
