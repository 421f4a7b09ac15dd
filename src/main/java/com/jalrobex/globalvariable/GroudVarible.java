package com.jalrobex.globalvariable;

/**
 * 群组所需一些变量
 * 
 */
public class GroudVarible {
	/**群主*/
	public static final int GROUD_CREATOR = 1;
	/**管理员*/
	public static final int GROUD_MANAGER = 2;
	/**普通成员，没权限*/
	public static final int GROUD_NORMAL_MEMBER = 3;

	/** 群聊id */
	public static final String GROUD_ID = "GROUD_ID";
}
