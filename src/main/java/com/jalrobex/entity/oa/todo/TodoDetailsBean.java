/*
 * Holds one to-do item's detail fields as text, plus a list of ProcessRecordBeanList entries that
 * are each one history record, all read and written through plain accessors. No field is checked
 * or defaulted, so unset values stay null.
 */
package com.jalrobex.entity.oa.todo;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 
 * 待办详细信息实体
 */
public class TodoDetailsBean implements Serializable{
	private String bz;
	/**
	 * docunid and processunid here are separate from the same-named fields on each history record,
	 * and nothing here keeps them equal.
	 */
	private String docunid;
    private String jbr;
    private String processunid;
    private String sl;
    private String sqbm;
    private String sqr;
    private String syrq;
    private String yjzl;
    private String yysy;
    private String yzh;
    
    /**
     * Null until its setter runs. The getter returns the stored reference itself, so adding to
     * that list changes this bean's history.
     */
    private List<ProcessRecordBeanList> processRecordBeanList; 
 
	public String getBz() {
		return bz;
	}
	public void setBz(String bz) {
		this.bz = bz;
	}
	public String getDocunid() {
		return docunid;
	}
	public void setDocunid(String docunid) {
		this.docunid = docunid;
	}
	public String getJbr() {
		return jbr;
	}
	public void setJbr(String jbr) {
		this.jbr = jbr;
	}
	public String getProcessunid() {
		return processunid;
	}
	public void setProcessunid(String processunid) {
		this.processunid = processunid;
	}
	public String getSl() {
		return sl;
	}
	public void setSl(String sl) {
		this.sl = sl;
	}
	public String getSqbm() {
		return sqbm;
	}
	public void setSqbm(String sqbm) {
		this.sqbm = sqbm;
	}
	public String getSqr() {
		return sqr;
	}
	public void setSqr(String sqr) {
		this.sqr = sqr;
	}
	public String getSyrq() {
		return syrq;
	}
	public void setSyrq(String syrq) {
		this.syrq = syrq;
	}
	public String getYjzl() {
		return yjzl;
	}
	public void setYjzl(String yjzl) {
		this.yjzl = yjzl;
	}
	public String getYysy() {
		return yysy;
	}
	public void setYysy(String yysy) {
		this.yysy = yysy;
	}
	public String getYzh() {
		return yzh;
	}
	public void setYzh(String yzh) {
		this.yzh = yzh;
	}
	public List<ProcessRecordBeanList> getProcessRecordBeanList() {
		return processRecordBeanList;
	}
	public void setProcessRecordBeanList(
			List<ProcessRecordBeanList> processRecordBeanList) {
		this.processRecordBeanList = processRecordBeanList;
	}
    
    
}
