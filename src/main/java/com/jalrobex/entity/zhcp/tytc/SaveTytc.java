/*
 * Holds two strings and a list of Attachment objects, each written by its setter and returned as
 * stored; nothing is validated or copied, and an unset field reads as null.
 */
package com.jalrobex.entity.zhcp.tytc;

import com.jalrobex.entity.Attachment;

import java.util.List;

/**
 * 申请同意投档实体类
 */

public class SaveTytc {
	//副转等级证书
	private String fzdjzj;
	//单批详细信息
	private String dpxsxh;
	//附(上传附件)
	private List<Attachment> fj;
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
	public List<Attachment> getFj() {
		return fj;
	}
	public void setFj(List<Attachment> fj) {
		this.fj = fj;
	}
	
	
	
}
