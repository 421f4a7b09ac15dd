package com.jalrobex.entity.oa.todo;

import java.io.Serializable;

/**
 * Description: 
 * 待办详细信息流转记录实体
 */
public class ProcessRecordBeanList implements Serializable{
	private String currentNodeId;
	private String currentNodeName;
	private String deptName;
	/**
	 * Kept separately from startTime and endTime; setting those does not recompute it, so a caller
	 * that changes the times must also set this value if the two should match.
	 */
	private String difTime;
	private String docunid;
	private String endTime;
	private String firstReadTime;
	/**
	 * Held as text, so ordering records by it compares characters: "10" sorts before "9" unless
	 * the caller parses it first.
	 */
	private String indexNum;
	private String nextNodeName;
	/**
	 * One string rather than a list, so any splitting into separate users happens outside this
	 * bean.
	 */
	private String nextUserList;
	private String orunid;
	private String overTime;
	private String processName;
	private String processduration;
	private String processunid;
	/**
	 * A string flag, not a boolean, so it can be null or any text, and readers must compare its
	 * value themselves.
	 */
	private String readFlag;
	/**
	 * remark and remarkType are set independently, and nothing ties a type to a non-empty remark.
	 */
	private String remark;
	private String remarkType;
	private String routerActionId;
	private String routerActionName;
	private String showBlankFlag;
	private String startTime;
	/**
	 * userid and username are separate fields; setting one never fills or checks the other.
	 */
	private String userid;
	private String username;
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
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getDifTime() {
		return difTime;
	}
	public void setDifTime(String difTime) {
		this.difTime = difTime;
	}
	public String getDocunid() {
		return docunid;
	}
	public void setDocunid(String docunid) {
		this.docunid = docunid;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getFirstReadTime() {
		return firstReadTime;
	}
	public void setFirstReadTime(String firstReadTime) {
		this.firstReadTime = firstReadTime;
	}
	public String getIndexNum() {
		return indexNum;
	}
	public void setIndexNum(String indexNum) {
		this.indexNum = indexNum;
	}
	public String getNextNodeName() {
		return nextNodeName;
	}
	public void setNextNodeName(String nextNodeName) {
		this.nextNodeName = nextNodeName;
	}
	public String getNextUserList() {
		return nextUserList;
	}
	public void setNextUserList(String nextUserList) {
		this.nextUserList = nextUserList;
	}
	public String getOrunid() {
		return orunid;
	}
	public void setOrunid(String orunid) {
		this.orunid = orunid;
	}
	public String getOverTime() {
		return overTime;
	}
	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}
	public String getProcessName() {
		return processName;
	}
	public void setProcessName(String processName) {
		this.processName = processName;
	}
	public String getProcessduration() {
		return processduration;
	}
	public void setProcessduration(String processduration) {
		this.processduration = processduration;
	}
	public String getProcessunid() {
		return processunid;
	}
	public void setProcessunid(String processunid) {
		this.processunid = processunid;
	}
	public String getReadFlag() {
		return readFlag;
	}
	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRemarkType() {
		return remarkType;
	}
	public void setRemarkType(String remarkType) {
		this.remarkType = remarkType;
	}
	public String getRouterActionId() {
		return routerActionId;
	}
	public void setRouterActionId(String routerActionId) {
		this.routerActionId = routerActionId;
	}
	public String getRouterActionName() {
		return routerActionName;
	}
	public void setRouterActionName(String routerActionName) {
		this.routerActionName = routerActionName;
	}
	public String getShowBlankFlag() {
		return showBlankFlag;
	}
	public void setShowBlankFlag(String showBlankFlag) {
		this.showBlankFlag = showBlankFlag;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	
}
