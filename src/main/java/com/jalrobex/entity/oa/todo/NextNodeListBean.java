/*
 * Describes one candidate node in a handling step, together with the users who may be picked for
 * it, held in a nested List of UserListBean. Most settings are strings, including flags and the
 * user-count limits, and each accessor reads or stores its field without checks. Selection state
 * appears twice: the checked string and the isCheck boolean are separate fields that nothing here
 * keeps in step. The class is Serializable, so serializing it also writes the user list.
 */
package com.jalrobex.entity.oa.todo;

import java.io.Serializable;
import java.util.List;

public class NextNodeListBean implements Serializable{
	private String buttonList;
	private String canReaSSSelUser;
	private String canSelCopyUser;
	/**
	 * Independent of isCheck: setting one never changes the other, so code that reads one must be
	 * sure the producer set that same one.
	 */
	private String checked;
	private String copyUserFlag;
	/**
	 * Each _CN field (here, for userItem and for reaSSUserItem) is set on its own, so the pair can
	 * disagree if only one setter is called.
	 */
	private String copyUserItem;
	private String copyUserItem_CN;
	private String curNodeProperty;
	private String currentNode;
	private String disAbled;
	private String firstNode;
	/**
	 * These counts are kept as text. Nothing here checks that they hold digits or that minUserNum
	 * is not above maxUserNum, so a caller that parses them must handle null and non-numeric
	 * values.
	 */
	private String maxUserNum;
	private String minUserNum;
	private String nodeId;
	private String nodeName;
	private String nodeType;
	private String nodeUserType;
	private String reaSSFlag;
	private String reaSSUserItem;
	private String reaSSUserItem_CN;
	private String remarkFlag;
	private String selOtherUserFlag;
	private String sendSMSFlag;
	private String userItem;
	private String userItemFlag;
	private String userItem_CN;
	/**
	 * Stored separately from list, so it need not match list.size(); neither setter updates the
	 * other.
	 */
	private String userSize;
	private List<UserListBean> list;
	/**
	 * Public as well as wrapped by isCheck() and setCheck(), so writes can bypass the setter. Bean
	 * introspection names this property check, while reflection over public fields sees isCheck.
	 */
	public boolean isCheck;

	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public String getButtonList() {
		return buttonList;
	}
	public void setButtonList(String buttonList) {
		this.buttonList = buttonList;
	}
	public String getCanReaSSSelUser() {
		return canReaSSSelUser;
	}
	public void setCanReaSSSelUser(String canReaSSSelUser) {
		this.canReaSSSelUser = canReaSSSelUser;
	}
	public String getCanSelCopyUser() {
		return canSelCopyUser;
	}
	public void setCanSelCopyUser(String canSelCopyUser) {
		this.canSelCopyUser = canSelCopyUser;
	}
	public String getChecked() {
		return checked;
	}
	public void setChecked(String checked) {
		this.checked = checked;
	}
	public String getCopyUserFlag() {
		return copyUserFlag;
	}
	public void setCopyUserFlag(String copyUserFlag) {
		this.copyUserFlag = copyUserFlag;
	}
	public String getCopyUserItem() {
		return copyUserItem;
	}
	public void setCopyUserItem(String copyUserItem) {
		this.copyUserItem = copyUserItem;
	}
	public String getCopyUserItem_CN() {
		return copyUserItem_CN;
	}
	public void setCopyUserItem_CN(String copyUserItem_CN) {
		this.copyUserItem_CN = copyUserItem_CN;
	}
	public String getCurNodeProperty() {
		return curNodeProperty;
	}
	public void setCurNodeProperty(String curNodeProperty) {
		this.curNodeProperty = curNodeProperty;
	}
	public String getCurrentNode() {
		return currentNode;
	}
	public void setCurrentNode(String currentNode) {
		this.currentNode = currentNode;
	}
	public String getDisAbled() {
		return disAbled;
	}
	public void setDisAbled(String disAbled) {
		this.disAbled = disAbled;
	}
	public String getFirstNode() {
		return firstNode;
	}
	public void setFirstNode(String firstNode) {
		this.firstNode = firstNode;
	}
	public String getMaxUserNum() {
		return maxUserNum;
	}
	public void setMaxUserNum(String maxUserNum) {
		this.maxUserNum = maxUserNum;
	}
	public String getMinUserNum() {
		return minUserNum;
	}
	public void setMinUserNum(String minUserNum) {
		this.minUserNum = minUserNum;
	}
	public String getNodeId() {
		return nodeId;
	}
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public String getNodeType() {
		return nodeType;
	}
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	public String getNodeUserType() {
		return nodeUserType;
	}
	public void setNodeUserType(String nodeUserType) {
		this.nodeUserType = nodeUserType;
	}
	public String getReaSSFlag() {
		return reaSSFlag;
	}
	public void setReaSSFlag(String reaSSFlag) {
		this.reaSSFlag = reaSSFlag;
	}
	public String getReaSSUserItem() {
		return reaSSUserItem;
	}
	public void setReaSSUserItem(String reaSSUserItem) {
		this.reaSSUserItem = reaSSUserItem;
	}
	public String getReaSSUserItem_CN() {
		return reaSSUserItem_CN;
	}
	public void setReaSSUserItem_CN(String reaSSUserItem_CN) {
		this.reaSSUserItem_CN = reaSSUserItem_CN;
	}
	public String getRemarkFlag() {
		return remarkFlag;
	}
	public void setRemarkFlag(String remarkFlag) {
		this.remarkFlag = remarkFlag;
	}
	public String getSelOtherUserFlag() {
		return selOtherUserFlag;
	}
	public void setSelOtherUserFlag(String selOtherUserFlag) {
		this.selOtherUserFlag = selOtherUserFlag;
	}
	public String getSendSMSFlag() {
		return sendSMSFlag;
	}
	public void setSendSMSFlag(String sendSMSFlag) {
		this.sendSMSFlag = sendSMSFlag;
	}
	public String getUserItem() {
		return userItem;
	}
	public void setUserItem(String userItem) {
		this.userItem = userItem;
	}
	public String getUserItemFlag() {
		return userItemFlag;
	}
	public void setUserItemFlag(String userItemFlag) {
		this.userItemFlag = userItemFlag;
	}
	public String getUserItem_CN() {
		return userItem_CN;
	}
	public void setUserItem_CN(String userItem_CN) {
		this.userItem_CN = userItem_CN;
	}
	public String getUserSize() {
		return userSize;
	}
	public void setUserSize(String userSize) {
		this.userSize = userSize;
	}
	/**
	 * Returns the stored reference itself, not a copy, and returns null until setList runs; edits
	 * to the returned list change this node's users.
	 */
	public List<UserListBean> getList() {
		return list;
	}
	public void setList(List<UserListBean> list) {
		this.list = list;
	}
	
}
