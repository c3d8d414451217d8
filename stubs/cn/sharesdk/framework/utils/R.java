// Stand-in for ShareSDK's resource helper (not served here): finds a string resource of the app by
// name (0 when none) and cuts a text to a number of characters.
package cn.sharesdk.framework.utils;

import android.content.Context;

public class R {
    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String toWordText(String text, int maxLength) {
        return text.length() <= maxLength ? text : text.substring(0, maxLength);
    }
}
