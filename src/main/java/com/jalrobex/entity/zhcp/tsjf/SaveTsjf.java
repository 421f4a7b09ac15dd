/*
 * Holds tsjfxmzj, zj, dpxsxh and an Attachment list. zj's getter is the only accessor that does
 * more than return its field.
 */
package com.jalrobex.entity.zhcp.tsjf;

import android.text.TextUtils;

import com.jalrobex.entity.Attachment;

import java.util.List;

public class SaveTsjf {
	private String tsjfxmzj;
	private String zj;
	private String dpxsxh;
	private List<Attachment> fj;

	public String getTsjfxmzj() {
		return tsjfxmzj;
	}

	public void setTsjfxmzj(String tsjfxmzj) {
		this.tsjfxmzj = tsjfxmzj;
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

	/**
	 * TextUtils.isEmpty is true for null or an empty string, so a null zj is replaced by an empty
	 * string in the field itself, and later reads return that too. Any non-empty value is returned
	 * unchanged. This getter makes the class depend on Android's TextUtils.
	 */
	public String getZj() {
		if(TextUtils.isEmpty(zj)){
			zj = "";
		}
		return zj;
	}

	public void setZj(String zj) {
		this.zj = zj;
	}
	

}
