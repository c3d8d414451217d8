// Stand-in for Umeng push's UmengRegistrar (not served here): no push server exists to register
// with, so the registration id stays "".
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return "";
    }
}
