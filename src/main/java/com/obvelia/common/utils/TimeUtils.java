package com.obvelia.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Current date and time in the phone's time zone.
 */
public class TimeUtils {

    /** Today as yyyy-MM-dd. */
    public static String getDateForCurrent() {
        return getDateForCurrent("yyyy-MM-dd");
    }

    public static String getDateForCurrent(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** Now as HH:mm:ss. */
    public static String getCurrTime() {
        return getDateForCurrent("HH:mm:ss");
    }

    public static int getCurrHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrSec() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    /** Seconds since the start of the current hour (minute * 60 + second). */
    public static int getCurrTotalSec() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    /** True for an even second. */
    public static boolean isCurrSecParity(int sec) {
        return sec % 2 == 0;
    }

    /** True when now is at or after hour:minute today. */
    public static boolean checkCurrTimeIsGreaterThanScheduledTime(int hour, int minute) {
        return minutesOfDay() >= hour * 60 + minute;
    }

    /** True when now is before hour:minute today. */
    public static boolean checkCurrTimeIsLessThanScheduledTime(int hour, int minute) {
        return minutesOfDay() < hour * 60 + minute;
    }

    private static int minutesOfDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /**
     * Compares two dates written as year, month and day joined by separator ("2021 3 5",
     * "2021-03-05"): true when they name different days, or when the old one is missing or unreadable.
     */
    public static boolean judgeIfDateChange(String oldDate, String newDate, String separator) {
        try {
            String[] a = oldDate.trim().split(separator.equals(" ") ? "\\s+" : java.util.regex.Pattern.quote(separator));
            String[] b = newDate.trim().split(separator.equals(" ") ? "\\s+" : java.util.regex.Pattern.quote(separator));
            for (int i = 0; i < 3; i++) {
                if (Integer.parseInt(a[i].trim()) != Integer.parseInt(b[i].trim())) {
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            return true;
        }
    }
}
