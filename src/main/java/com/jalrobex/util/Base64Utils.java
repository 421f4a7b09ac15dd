/*
 * Converts between byte arrays and Base64 text with the platform codec, rejecting null with
 * IllegalArgumentException.
 */
package com.jalrobex.util;

import android.util.Base64;

/**
 * Base64 编码/解码（用于本地保存的密码等）
 */
public class Base64Utils {

	/**
	 * 编码为 Base64 文本（不换行）
	 */
	public static String encryptBASE64(byte[] key) throws Exception {
		if (key == null) {
			throw new IllegalArgumentException("key is null");
		}
		// NO_WRAP gives one line with no newline characters.
		return Base64.encodeToString(key, Base64.NO_WRAP);
	}

	/**
	 * 解码 Base64 文本
	 */
	public static byte[] decryptBASE64(String key) throws Exception {
		if (key == null) {
			throw new IllegalArgumentException("key is null");
		}
		return Base64.decode(key, Base64.DEFAULT);
	}
}
