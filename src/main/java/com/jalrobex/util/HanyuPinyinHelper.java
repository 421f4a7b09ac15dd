/*
 * Turns a string into one index letter taken from its first non-blank character. An ASCII letter
 * is upper-cased directly. Any other character goes through pinyin4j with toneless lowercase
 * output, and the first letter of that pinyin is kept. A result that is not A to Z becomes "#".
 */
package com.jalrobex.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 取字符串首字的拼音首字母(大写),空串返回"#"
 * 
 */
public class HanyuPinyinHelper {
	public static String getPinyin(String inputString) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		String pingying = "";
		String fristCharPingying;
		String fristCharUpString;
		// Because of the trim, " 张" is handled like "张", and null or all-whitespace input goes to
		// the "#" branch.
		if (inputString != null && inputString.trim().length() > 0) {
			fristCharPingying = inputString.trim().substring(0, 1);
			String startString = "^[A-Za-z]$";
			Pattern p = Pattern.compile(startString);
			Matcher m = p.matcher(fristCharPingying);
			if (m.matches()) {
				fristCharUpString = fristCharPingying.toUpperCase();
			} else {
				try {
					pingying = PinyinHelper.toHanyuPinyinString(fristCharPingying, format, null);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
				// Example: "张" gives pingying "zhang", so "Z"; with WITH_V, "绿" gives "lv", so
				// "L". The regex check below turns any non-letter first character into "#".
				fristCharUpString = pingying.substring(0, 1).toUpperCase();
				if (!p.matcher(fristCharUpString).matches()) {
					fristCharUpString = "#";
				}
			}
		} else {
			fristCharUpString = "#";
		}
		return fristCharUpString;
	}

}
