/*
 * Wraps a single String, mjlx, with a plain getter and setter.
 */
package com.jalrobex.entity;

public class MJLXBean {

	private String mjlx;

	public String getMjlx() {
		return mjlx;
	}

	public void setMjlx(String mjlx) {
		this.mjlx = mjlx;
	}
	
}
