/*
 * Holds five String values as a serializable JavaBean with an empty constructor and a positional
 * five-argument one, and its accessors read and overwrite the fields directly.
 */
package com.jalrobex.entity.jw.scores;

import java.io.Serializable;

public class ScoreBean implements Serializable{
	private String kcmc;
	private String kclbm;
	private String xf;
	/**
	 * The field is capitalized while its accessors are getJd and setJd, so bean tools see the
	 * property as jd; the constructor and setter assign it without this because the parameter name
	 * differs in case.
	 */
	private String Jd;
	private String zpcj;
	public ScoreBean() {
		super();
	}
	public ScoreBean(String kcmc, String kclbm, String xf, String jd,
			String zpcj) {
		super();
		this.kcmc = kcmc;
		this.kclbm = kclbm;
		this.xf = xf;
		Jd = jd;
		this.zpcj = zpcj;
	}
	public String getKcmc() {
		return kcmc;
	}
	public void setKcmc(String kcmc) {
		this.kcmc = kcmc;
	}
	public String getKclbm() {
		return kclbm;
	}
	public void setKclbm(String kclbm) {
		this.kclbm = kclbm;
	}
	public String getXf() {
		return xf;
	}
	public void setXf(String xf) {
		this.xf = xf;
	}
	public String getJd() {
		return Jd;
	}
	public void setJd(String jd) {
		Jd = jd;
	}
	public String getZpcj() {
		return zpcj;
	}
	public void setZpcj(String zpcj) {
		this.zpcj = zpcj;
	}
	
}
