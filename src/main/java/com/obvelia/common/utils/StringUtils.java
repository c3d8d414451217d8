package com.obvelia.common.utils;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

    /** Removes every space, tab and line break (same rule as RecordLogUtils.replaceBlank). */
    public static String replaceBlank(String str) {
        return str == null ? "" : BLANK.matcher(str).replaceAll("");
    }

    /** True when the text is one or more digits 0-9. */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /** All digits of the text, in order. */
    public static String getNumbers(String str) {
        return str == null ? "" : str.replaceAll("[^0-9]", "");
    }
}
