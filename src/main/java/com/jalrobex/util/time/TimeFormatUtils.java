/*
 * Formats the current time as year-month-day hour:minute:second on a 24-hour clock, in the
 * device's default time zone.
 */
package com.jalrobex.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeFormatUtils {

	/**
	 * @return 当前时间，如 2016-05-20 14:30:05
	 */
	public static String getFormatterTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date());
	}
}
