/*
 * Turns null or "null" into empty text and checks trimmed strings against precompiled patterns for
 * landline numbers, mobile numbers and email addresses. Null input never matches.
 */
package com.jalrobex.util;

import java.util.regex.Pattern;

/**
 * 文本检查工具
 */
public class TextUtils {

	/** 固定电话：可带区号（3-4 位，以 0 开头，可用 - 隔开），号码 7-8 位，可带分机号 */
	private static final Pattern PHONE_PATTERN = Pattern
			.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?$");
	/** 手机号：11 位，以 1 开头，第二位 3-9，可带 +86/86 前缀 */
	private static final Pattern MOBILE_PATTERN = Pattern
			.compile("^(\\+?86)?1[3-9]\\d{9}$");
	/** 邮箱 */
	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * null 或 "null" 变为空串，其他原样返回
	 */
	public static String checkString(String value) {
		// Only the exact lowercase text "null" is mapped; "NULL" or " null" are returned
		// unchanged.
		if (value == null || value.equals("null")) {
			return "";
		}
		return value;
	}

	/**
	 * 是否为固定电话号码
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		if (phoneNumber == null) {
			return false;
		}
		// Trimming means surrounding spaces don't fail the match. For example " 010-12345678 "
		// matches: area code "010-", then an 8-digit number starting with 1.
		return PHONE_PATTERN.matcher(phoneNumber.trim()).matches();
	}

	/**
	 * 是否为手机号码
	 */
	public static boolean isMobileNumber(String mobile) {
		if (mobile == null) {
			return false;
		}
		// Example: "+8613912345678" matches as the optional +86, then 1, a digit from 3 to 9, and
		// nine more digits.
		return MOBILE_PATTERN.matcher(mobile.trim()).matches();
	}

	/**
	 * 是否为邮箱地址
	 */
	public static boolean isEmail(String email) {
		if (email == null) {
			return false;
		}
		return EMAIL_PATTERN.matcher(email.trim()).matches();
	}
}
