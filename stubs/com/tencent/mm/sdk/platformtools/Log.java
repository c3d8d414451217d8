// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.platformtools.Log (not served here): hands on
// to android.util.Log.
package com.tencent.mm.sdk.platformtools;

public final class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
