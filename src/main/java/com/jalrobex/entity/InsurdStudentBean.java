/*
 * Holds one String, cbzt, with a plain getter and setter.
 */
package com.jalrobex.entity;

/**
 * 是否统保学生bean
 *
 */
public class InsurdStudentBean {
	// 参保状态
	private String cbzt;

	public String getCbzt() {
		return cbzt;
	}

	public void setCbzt(String cbzt) {
		this.cbzt = cbzt;
	}

	

}
