/*
 * Holds the state of one document-handling step as text fields plus a List of NextNodeListBean
 * entries. Each of those entries carries its own user list, so one instance forms a two-level
 * tree. Every accessor just reads or stores a field with no checks, so unset fields stay null. All
 * flags stay strings whose meaning is set by whoever fills them. The class is Serializable, so
 * writing it out also walks the stored list and its elements.
 */
package com.jalrobex.entity.oa.todo;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 
 * 文档处理页面实体
 */
public class HandleProcessBean implements Serializable{
	private String author;
	private String authorUnFlag;
	private String author_cn;
	private String currentNodeId;
	private String currentNodeName;
	private String docXML;
	private String docunid;
	private String extOutPutPARAM;
	private String lockFlag;
	private String newDocFlag;
	private String processINSNum;
	private String processName;
	private String processunid;
	private String userAction;
	/**
	 * Because its first two letters are capitals, bean introspection keeps the property name
	 * ISProcessAdmin unchanged rather than lowering the first letter.
	 */
	private String ISProcessAdmin;
	private List<NextNodeListBean> list;
	
	public String getISProcessAdmin() {
		return ISProcessAdmin;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, so the plain
	 * assignment reaches the field without needing this.
	 */
	public void setISProcessAdmin(String iSProcessAdmin) {
		ISProcessAdmin = iSProcessAdmin;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthorUnFlag() {
		return authorUnFlag;
	}
	public void setAuthorUnFlag(String authorUnFlag) {
		this.authorUnFlag = authorUnFlag;
	}
	public String getAuthor_cn() {
		return author_cn;
	}
	public void setAuthor_cn(String author_cn) {
		this.author_cn = author_cn;
	}
	public String getCurrentNodeId() {
		return currentNodeId;
	}
	public void setCurrentNodeId(String currentNodeId) {
		this.currentNodeId = currentNodeId;
	}
	public String getCurrentNodeName() {
		return currentNodeName;
	}
	public void setCurrentNodeName(String currentNodeName) {
		this.currentNodeName = currentNodeName;
	}
	public String getDocXML() {
		return docXML;
	}
	public void setDocXML(String docXML) {
		this.docXML = docXML;
	}
	public String getDocunid() {
		return docunid;
	}
	public void setDocunid(String docunid) {
		this.docunid = docunid;
	}
	public String getExtOutPutPARAM() {
		return extOutPutPARAM;
	}
	public void setExtOutPutPARAM(String extOutPutPARAM) {
		this.extOutPutPARAM = extOutPutPARAM;
	}
	public String getLockFlag() {
		return lockFlag;
	}
	public void setLockFlag(String lockFlag) {
		this.lockFlag = lockFlag;
	}
	public String getNewDocFlag() {
		return newDocFlag;
	}
	public void setNewDocFlag(String newDocFlag) {
		this.newDocFlag = newDocFlag;
	}
	public String getProcessINSNum() {
		return processINSNum;
	}
	public void setProcessINSNum(String processINSNum) {
		this.processINSNum = processINSNum;
	}
	public String getProcessName() {
		return processName;
	}
	public void setProcessName(String processName) {
		this.processName = processName;
	}
	public String getProcessunid() {
		return processunid;
	}
	public void setProcessunid(String processunid) {
		this.processunid = processunid;
	}
	public String getUserAction() {
		return userAction;
	}
	public void setUserAction(String userAction) {
		this.userAction = userAction;
	}
	/**
	 * Returns the caller's list reference itself, not a copy, so edits made through either side
	 * show in the bean. It is null until setList is called.
	 */
	public List<NextNodeListBean> getList() {
		return list;
	}
	public void setList(List<NextNodeListBean> list) {
		this.list = list;
	}
	
}
