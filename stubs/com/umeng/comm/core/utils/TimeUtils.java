// Stand-in for the Umeng community SDK (com.umeng.comm.core.utils.TimeUtils): a post time as people read it.
package com.umeng.comm.core.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String format(Date date) {
        if (date == null) return "";
        long ago = System.currentTimeMillis() - date.getTime();
        if (ago < 60000L) return "刚刚";
        if (ago < 3600000L) return ago / 60000L + "分钟前";
        if (ago < 86400000L) return ago / 3600000L + "小时前";
        Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
        then.setTime(date);
        String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
