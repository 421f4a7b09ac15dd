/*
 * Groups a list of DisciplinaryActionStudentBean records with a list of
 * DisciplinaryActionInfosBean entries in one object; both lists are held by reference, and nothing
 * here links items across them.
 */
package com.jalrobex.entity.wjcf;

import java.util.List;

/**
 * 
 * 违纪处分Bean
 *
 */
public class DisciplinaryActionBean {

	private List<DisciplinaryActionStudentBean> xsxx;
	
	private List<DisciplinaryActionInfosBean> wjcfsssqxx;

	public List<DisciplinaryActionStudentBean> getXsxx() {
		return xsxx;
	}

	public void setXsxx(List<DisciplinaryActionStudentBean> xsxx) {
		this.xsxx = xsxx;
	}

	public List<DisciplinaryActionInfosBean> getWjcfsssqxx() {
		return wjcfsssqxx;
	}

	public void setWjcfsssqxx(List<DisciplinaryActionInfosBean> wjcfsssqxx) {
		this.wjcfsssqxx = wjcfsssqxx;
	}
	
}
