package com.jalrobex.globalvariable;

/**
 * 该类用于记录广播intent的action
 * 
 */
public class BroadCastActionVarible {
	/** 连接服务器成功的广播Action */
	public final static String CONNECT_SERVER_SUCCESS = "com.gacg.connect.server.success";
	/** 连接服务器失败的广播Action */
	public final static String CONNECT_SERVER_FAILED = "com.gacg.connect.server.failed";

	/**
	 * 跟新通讯录界面的广播
	 */
	public static final String UPDATE_CONTACTS_LIST_UI_BROAD_CAST = "com.gacg.update.contacts.list.ui.data"; 	
	/**
	 * 群聊同步完毕广播
	 */
	public static final String GROUP_SYSN_COMPLETE="com.gacg.group.sysn.complete";
	

}
