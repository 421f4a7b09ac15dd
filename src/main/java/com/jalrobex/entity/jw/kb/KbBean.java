/*
 * One day's schedule: the date as "MM-dd" text with no year, and that day's lessons in list, which
 * is null until set.
 */
package com.jalrobex.entity.jw.kb;

import java.util.List;

/**
 * 一天的课表：日期（MM-dd）及当天的课
 */
public class KbBean {

	private String date;
	private List<JwKbBean> list;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<JwKbBean> getList() {
		return list;
	}

	public void setList(List<JwKbBean> list) {
		this.list = list;
	}
}
