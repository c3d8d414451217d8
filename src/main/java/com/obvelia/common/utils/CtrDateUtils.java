package com.obvelia.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CtrDateUtils {

    /** Calendar days from startDate to endDate (0 on the same day, negative when end is earlier). */
    public static int getGapCount(Date startDate, Date endDate) {
        return (int) Math.round((dayStart(endDate) - dayStart(startDate)) / (24 * 60 * 60 * 1000.0));
    }

    private static long dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Milliseconds since the epoch as yyyy-MM-dd HH:mm:ss. */
    public static String ConverLongToString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
