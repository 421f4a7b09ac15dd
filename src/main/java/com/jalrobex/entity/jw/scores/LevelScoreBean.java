/*
 * Carries thirteen String values in a serializable JavaBean. An instance is built either empty
 * through the no-argument constructor and then filled by setters, or all at once through the
 * thirteen-argument constructor. Getters and setters read and overwrite fields directly with no
 * checks. No toString is defined, so printing an instance shows only Object's class-name-and-hash
 * form.
 */
package com.jalrobex.entity.jw.scores;

import java.io.Serializable;

public class LevelScoreBean implements Serializable{
	private String cj;	//成绩
	private String cjfx1;	//成绩分析1
	private String cjfx2;	//成绩分析2
	private String cjfx3;	//成绩分析3
	private String cjfx4;	//成绩分析4
	private String djksmc;	//等级考试名称
	private String cjdh;	//成绩单号
	private String xh;	//学号
	private String xm;	//姓名
	private String xn;	//学年
	private String xq;	//学期
	private String zkzh;	//准考证号
	private String zsbh;	//证书编号
	/**
	 * Declaring the full constructor removes Java's implicit default one, so this explicit empty
	 * constructor is what allows creation with no arguments; every field then starts null.
	 */
	public LevelScoreBean() {
		super();
	}
	/**
	 * Arguments are positional and all Strings, so passing two of them in swapped order still
	 * compiles and silently stores each value in the wrong field; the order follows field
	 * declaration order, from cj first through zsbh last, with cjdh placed after djksmc.
	 */
	public LevelScoreBean(String cj, String cjfx1, String cjfx2,
			String cjfx3, String cjfx4, String djksmc, String cjdh, String xh,
			String xm, String xn, String xq, String zkzh, String zsbh) {
		super();
		this.cj = cj;
		this.cjfx1 = cjfx1;
		this.cjfx2 = cjfx2;
		this.cjfx3 = cjfx3;
		this.cjfx4 = cjfx4;
		this.djksmc = djksmc;
		this.cjdh = cjdh;
		this.xh = xh;
		this.xm = xm;
		this.xn = xn;
		this.xq = xq;
		this.zkzh = zkzh;
		this.zsbh = zsbh;
	}
	public String getCjdh() {
		return cjdh;
	}
	public void setCjdh(String cjdh) {
		this.cjdh = cjdh;
	}
	public String getCj() {
		return cj;
	}
	public void setCj(String cj) {
		this.cj = cj;
	}
	public String getCjfx1() {
		return cjfx1;
	}
	public void setCjfx1(String cjfx1) {
		this.cjfx1 = cjfx1;
	}
	public String getCjfx2() {
		return cjfx2;
	}
	public void setCjfx2(String cjfx2) {
		this.cjfx2 = cjfx2;
	}
	public String getCjfx3() {
		return cjfx3;
	}
	public void setCjfx3(String cjfx3) {
		this.cjfx3 = cjfx3;
	}
	public String getCjfx4() {
		return cjfx4;
	}
	public void setCjfx4(String cjfx4) {
		this.cjfx4 = cjfx4;
	}
	public String getDjksmc() {
		return djksmc;
	}
	public void setDjksmc(String djksmc) {
		this.djksmc = djksmc;
	}
	public String getXh() {
		return xh;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
	public String getXm() {
		return xm;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	public String getXn() {
		return xn;
	}
	public void setXn(String xn) {
		this.xn = xn;
	}
	public String getXq() {
		return xq;
	}
	public void setXq(String xq) {
		this.xq = xq;
	}
	public String getZkzh() {
		return zkzh;
	}
	public void setZkzh(String zkzh) {
		this.zkzh = zkzh;
	}
	public String getZsbh() {
		return zsbh;
	}
	public void setZsbh(String zsbh) {
		this.zsbh = zsbh;
	}
	
	
}
