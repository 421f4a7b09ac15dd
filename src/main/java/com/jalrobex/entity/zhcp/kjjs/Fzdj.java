/*
 * Holds one Fzdj entry as plain mutable state: a djmc string, an int and a float that read 0 until
 * set, and two string keys, fzdjzj and jbzj. Jbdj also has a field named jbzj, and KjjsBean has
 * fields named jbzj and fzdjzj.
 */
package com.jalrobex.entity.zhcp.kjjs;

import java.io.Serializable;

public class Fzdj implements Serializable {
	private static final long serialVersionUID = 1L;
	private String djmc;
	private int fl;
	/**
	 * Because fz is a float, a decimal set here comes back only to float precision; 0.1 is stored
	 * as the nearest float.
	 */
	private float fz;
	private String fzdjzj;
	private String jbzj;

	
	public float getFz() {
		return fz;
	}

	public void setFz(float fz) {
		this.fz = fz;
	}

	public int getFl() {
		return fl;
	}

	public void setFl(int fl) {
		this.fl = fl;
	}

	public String getJbzj() {
		return jbzj;
	}

	public void setJbzj(String jbzj) {
		this.jbzj = jbzj;
	}

	public String getDjmc() {
		return djmc;
	}

	public void setDjmc(String djmc) {
		this.djmc = djmc;
	}

	public String getFzdjzj() {
		return fzdjzj;
	}

	public void setFzdjzj(String fzdjzj) {
		this.fzdjzj = fzdjzj;
	}

}
