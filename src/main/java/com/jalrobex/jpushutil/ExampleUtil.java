/*
 * Provides one stateless static check for blank strings, with no instance needed.
 */
package com.jalrobex.jpushutil;

/**
 * 推送相关的小工具
 */
public class ExampleUtil {

	/**
	 * null、空串或只有空白时为 true
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
