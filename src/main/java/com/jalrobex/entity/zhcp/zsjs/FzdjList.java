/*
 * Serializable item with three strings, an int fl and a float fz; Zsjsjbdj keeps a list of these,
 * and each item carries a jbzj of its own.
 */
package com.jalrobex.entity.zhcp.zsjs;

import java.io.Serializable;

/**
 * 副证等级项目实体类
 * 
 */

public class FzdjList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String fzdjzj;

	private String djmc;
	private String jbzj;
	private int fl;
	/**
	 * fz reads 0.0 until set, and as a float it holds values like 0.1 only approximately.
	 */
	private float fz;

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
