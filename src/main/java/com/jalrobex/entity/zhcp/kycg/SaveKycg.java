/*
 * Holds df as text, along with dpxsxh and an Attachment list; KycgBean stores these fields as a
 * float and as AttachmentDown items. This class is Serializable with a fixed version id of 1.
 */
package com.jalrobex.entity.zhcp.kycg;

import com.jalrobex.entity.Attachment;

import java.io.Serializable;
import java.util.List;

public class SaveKycg implements Serializable {
	private static final long serialVersionUID = 1L;
	private String df;
	private String dpxsxh;
	private List<Attachment> fj;

	public String getDf() {
		return df;
	}

	public void setDf(String df) {
		this.df = df;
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
