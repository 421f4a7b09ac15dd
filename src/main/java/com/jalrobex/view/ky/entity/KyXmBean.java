/*
 * Holds one research project's data as plain strings, with its funding breakdown as a list of
 * nested JfxxListBean entries. Both classes are Serializable, so a whole project, list included,
 * can be put into an Intent and read back with getSerializableExtra, as the details activity does.
 * Getters and setters only store and return fields, with no checks or conversion.
 */
package com.jalrobex.view.ky.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 科研项目Bean
 *
 */
public class KyXmBean implements Serializable{
	
	/**
	 * Deserialization compares this value, so serialized data carrying a different value is
	 * rejected.
	 */
	private static final long serialVersionUID = 1L;
	
	private String xmmc;            //项目名称
	private String xmlb;            //项目类别
	private String bxsj;
	private String xmfzr;             //项目负责人
	private String nd;                //年度
	private String xmbh;              //项目编号
	/**
	 * Status is a code string from "0" to "3" that the activity maps to a label; xmlb and xmlx are
	 * likewise codes, not display text.
	 */
	private String xmzt;            //项目状态
	private String xmlx;            //项目类型
	/**
	 * Amounts are kept as strings and never parsed, so a value such as "12.5" is displayed exactly
	 * as received.
	 */
	private String xmjf;            //项目经费
	private String lxxmjf;          //立项经费
	private String ptxmjf;          //配套经费
	private String dzjf;            //到账经费
	private String yyje;             //已用金额
	private String bxje;             //报销金额
	private String jyje;             //结余金额
	/**
	 * May be null, in which case the adapter shows no rows.
	 */
	private List<JfxxListBean> jfxxList;		//经费信息		
	
	
	public List<JfxxListBean> getJfxxList() {
		return jfxxList;
	}
	public void setJfxxList(List<JfxxListBean> jfxxList) {
		this.jfxxList = jfxxList;
	}
	
	public String getXmjf() {
		return xmjf;
	}
	public void setXmjf(String xmjf) {
		this.xmjf = xmjf;
	}
	public String getXmlx() {
		return xmlx;
	}
	public void setXmlx(String xmlx) {
		this.xmlx = xmlx;
	}
	
	public String getNd() {
		return nd;
	}
	public void setNd(String nd) {
		this.nd = nd;
	}
	public String getXmbh() {
		return xmbh;
	}
	public void setXmbh(String xmbh) {
		this.xmbh = xmbh;
	}
	public String getXmzt() {
		return xmzt;
	}
	public void setXmzt(String xmzt) {
		this.xmzt = xmzt;
	}
	public String getXmfzr() {
		return xmfzr;
	}
	public void setXmfzr(String xmfzr) {
		this.xmfzr = xmfzr;
	}
	public String getXmmc() {
		return xmmc;
	}
	public void setXmmc(String xmmc) {
		this.xmmc = xmmc;
	}
	public String getXmlb() {
		return xmlb;
	}
	public void setXmlb(String xmlb) {
		this.xmlb = xmlb;
	}
	public String getBxsj() {
		return bxsj;
	}
	public void setBxsj(String bxsj) {
		this.bxsj = bxsj;
	}
	public String getLxxmjf() {
		return lxxmjf;
	}
	public void setLxxmjf(String lxxmjf) {
		this.lxxmjf = lxxmjf;
	}
	public String getPtxmjf() {
		return ptxmjf;
	}
	public void setPtxmjf(String ptxmjf) {
		this.ptxmjf = ptxmjf;
	}
	public String getDzjf() {
		return dzjf;
	}
	public void setDzjf(String dzjf) {
		this.dzjf = dzjf;
	}
	public String getYyje() {
		return yyje;
	}
	public void setYyje(String yyje) {
		this.yyje = yyje;
	}
	public String getBxje() {
		return bxje;
	}
	public void setBxje(String bxje) {
		this.bxje = bxje;
	}
	public String getJyje() {
		return jyje;
	}
	public void setJyje(String jyje) {
		this.jyje = jyje;
	}
	
	
	@Override
	public String toString() {
		// Includes jfxxList, so printing a project also calls JfxxListBean.toString for each
		// entry.
		return "KyXmBean [xmmc=" + xmmc + ", xmlb=" + xmlb + ", bxsj=" + bxsj
				+ ", xmfzr=" + xmfzr + ", nd=" + nd + ", xmbh=" + xmbh
				+ ", xmzt=" + xmzt + ", xmlx=" + xmlx + ", xmjf=" + xmjf
				+ ", lxxmjf=" + lxxmjf + ", ptxmjf=" + ptxmjf + ", dzjf="
				+ dzjf + ", yyje=" + yyje + ", bxje=" + bxje + ", jyje=" + jyje
				+ ", jfxxList=" + jfxxList + "]";
	}
	/**
	 * As a non-static inner class, each entry holds a reference to its enclosing KyXmBean, and
	 * serializing an entry also writes that project. New entries can only be created through an
	 * existing KyXmBean instance.
	 */
	public class JfxxListBean implements Serializable{
		private static final long serialVersionUID = 1L;
		private String jfmc;
		private String jy;
		private String xe;
		private String yy;
		public String getJy() {
			return jy;
		}
		public void setJy(String jy) {
			this.jy = jy;
		}
		public String getJfmc() {
			return jfmc;
		}
		public void setJfmc(String jfmc) {
			this.jfmc = jfmc;
		}
		public String getYy() {
			return yy;
		}
		public void setYy(String yy) {
			this.yy = yy;
		}
		public String getXe() {
			return xe;
		}
		public void setXe(String xe) {
			this.xe = xe;
		}
		@Override
		public String toString() {
			return "JfxxListBean [jy=" + jy + ", jfmc=" + jfmc + ", yy=" + yy
					+ ", xe=" + xe + "]";
		}
		
	}
}
