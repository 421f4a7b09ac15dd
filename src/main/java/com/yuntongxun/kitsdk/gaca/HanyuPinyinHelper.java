/*
 * Reduces a name to one index character: an uppercase ASCII letter, or '#' when none can be found.
 * getPinyin sets up a pinyin4j output format first. It then looks only at the first character of
 * the trimmed input. A letter is uppercased directly; anything else is converted to pinyin and its
 * first letter kept.
 */
package com.yuntongxun.kitsdk.gaca;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字到拼音的转换
 */
public class HanyuPinyinHelper {
    public String getPinyin(String str) {
        //定义输出格式
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        //输出不带声调拼音
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // v模式
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        //输出小写
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);

        String pinyinString = "";

        String tempPinyin = "";
        // Null, empty or whitespace-only input skips conversion and yields '#'.
        if(str != null && str.trim().length() > 0) {
            // 取首字符，如果是字母直接转大写，否则取拼音首字母
            tempPinyin = str.trim().substring(0, 1);

            // Matches exactly one ASCII letter; it is reused below to check the converted result.
            Pattern p = Pattern.compile("^[A-Za-z]$");
            Matcher m = p.matcher(tempPinyin);

            if (m.matches()) {
                // 字母
                pinyinString = tempPinyin.toUpperCase();
            } else {
                try {
                    pinyinString = PinyinHelper.toHanyuPinyinString(tempPinyin, defaultFormat, null);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
                // Keeps the first pinyin letter in uppercase, e.g. 张 gives 'zhang' and then 'Z'.
                pinyinString = pinyinString.substring(0,1).toUpperCase();
                // Any result whose first character still isn't an ASCII letter becomes '#'.
                if (!p.matcher(pinyinString).matches()) {
                    pinyinString = "#";
                }
            }
        } else {
            pinyinString = "#";
        }
        return pinyinString;
    }
}
