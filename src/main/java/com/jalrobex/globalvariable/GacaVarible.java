package com.jalrobex.globalvariable;

/**
 * Gaca客户端使用的一些变量
 * 
 * 
 */
public class GacaVarible {
	// 权限状态
	/** 有权限 */
	public static final int HAS_PERMISSON = 1;
	/** 无权限 */
	public static final int NO_PERMISSION = 0;
}
