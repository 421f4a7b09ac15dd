/*
 * Holds fzdjzj, dpxsxh and an Attachment list, all names that also appear in KjjsBean. Unlike that
 * bean, this class is not Serializable and uses Attachment instead of AttachmentDown.
 */
package com.jalrobex.entity.zhcp.kjjs;

import com.jalrobex.entity.Attachment;

import java.util.List;

public class SaveKjjs {
	private String fzdjzj;
	private String dpxsxh;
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
