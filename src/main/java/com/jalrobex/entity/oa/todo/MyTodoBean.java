/*
 * Holds one row of a to-do listing as independent fields that are set and read through plain
 * accessors, with no validation, defaulting or links to other beans. Every value except lzNode is
 * kept as text, including the created and modified stamps, so any date or number handling lies
 * with the caller.
 */
package com.jalrobex.entity.oa.todo;

import java.io.Serializable;

/**
 * Description: 
 * 待办列表实体
 */
public class MyTodoBean implements Serializable{
	private String docunid;
	private String processunid;
	private String subject;
	private String wfAddnameCn;
	/**
	 * This is a separate field from wfAddnameCn, and neither setter touches the other's value.
	 */
	private String wfAddnameCnLY;
	private String wfAuthorCn;
	/**
	 * Kept as text and never parsed here, so comparing two values compares characters, not times;
	 * the same holds for wfLastmodified and ddtime.
	 */
	private String wfDoccreated;
	private String wfDocnumber;
	private String wfLastmodified;
	private String wfProcessname;
	private String wfStatus;
	private String lcbz;
	private String ddtime;
	private String gwbh;
	/**
	 * A primitive, so it reads false until setLzNode is called, rather than null like the String
	 * fields. Bean introspection exposes it as property lzNode through isLzNode.
	 */
	private boolean lzNode;
	
	
	
	public String getDdtime() {
		return ddtime;
	}
	public void setDdtime(String ddtime) {
		this.ddtime = ddtime;
	}
	public String getDocunid() {
		return docunid;
	}
	public void setDocunid(String docunid) {
		this.docunid = docunid;
	}
	public String getGwbh() {
		return gwbh;
	}
	public void setGwbh(String gwbh) {
		this.gwbh = gwbh;
	}
	public String getLcbz() {
		return lcbz;
	}
	public void setLcbz(String lcbz) {
		this.lcbz = lcbz;
	}
	public boolean isLzNode() {
		return lzNode;
	}
	public void setLzNode(boolean lzNode) {
		this.lzNode = lzNode;
	}
	public String getProcessunid() {
		return processunid;
	}
	public void setProcessunid(String processunid) {
		this.processunid = processunid;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getWfAddnameCn() {
		return wfAddnameCn;
	}
	public void setWfAddnameCn(String wfAddnameCn) {
		this.wfAddnameCn = wfAddnameCn;
	}
	public String getWfAddnameCnLY() {
		return wfAddnameCnLY;
	}
	public void setWfAddnameCnLY(String wfAddnameCnLY) {
		this.wfAddnameCnLY = wfAddnameCnLY;
	}
	public String getWfAuthorCn() {
		return wfAuthorCn;
	}
	public void setWfAuthorCn(String wfAuthorCn) {
		this.wfAuthorCn = wfAuthorCn;
	}
	public String getWfDoccreated() {
		return wfDoccreated;
	}
	public void setWfDoccreated(String wfDoccreated) {
		this.wfDoccreated = wfDoccreated;
	}
	public String getWfDocnumber() {
		return wfDocnumber;
	}
	public void setWfDocnumber(String wfDocnumber) {
		this.wfDocnumber = wfDocnumber;
	}
	public String getWfLastmodified() {
		return wfLastmodified;
	}
	public void setWfLastmodified(String wfLastmodified) {
		this.wfLastmodified = wfLastmodified;
	}
	public String getWfProcessname() {
		return wfProcessname;
	}
	public void setWfProcessname(String wfProcessname) {
		this.wfProcessname = wfProcessname;
	}
	
	public String getWfStatus() {
		return wfStatus;
	}
	public void setWfStatus(String wfStatus) {
		this.wfStatus = wfStatus;
	}
	
	
	
}
