// Stand-in for the vendor IM kit (not available here): message time texts.
package com.yuntongxun.kitsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** type 3: "HH:mm" today, else "MM-dd HH:mm" (other types: "yyyy-MM-dd HH:mm"). */
    public static String getDateString(long time, int type) {
        Calendar now = Calendar.getInstance();
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(time);
        String pattern;
        if (type == 3) {
            boolean today = now.get(Calendar.YEAR) == when.get(Calendar.YEAR)
                    && now.get(Calendar.DAY_OF_YEAR) == when.get(Calendar.DAY_OF_YEAR);
            pattern = today ? "HH:mm" : "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
