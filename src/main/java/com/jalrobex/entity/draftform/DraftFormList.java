/*
 * Pairs a list of DraftForm records with a list of Zbgzsm entries. Both lists start null, and each
 * setter keeps the caller's list reference rather than a copy.
 */
package com.jalrobex.entity.draftform;

import java.util.List;

public class DraftFormList {
	private List<DraftForm> zbbdxx;
	private List<Zbgzsm> zbgzsm;
	public List<DraftForm> getZbbdxx() {
		return zbbdxx;
	}
	public void setZbbdxx(List<DraftForm> zbbdxx) {
		this.zbbdxx = zbbdxx;
	}
	public List<Zbgzsm> getZbgzsm() {
		return zbgzsm;
	}
	public void setZbgzsm(List<Zbgzsm> zbgzsm) {
		this.zbgzsm = zbgzsm;
	}
}
