// Stand-in for Umeng online config's OnlineConfigAgent (not served here): no config server exists, so
// no parameter is ever set; getConfigParams answers "" (which the callers treat as unset) and the
// listener is never called.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context) {
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
    }

    public String getConfigParams(Context context, String key) {
        return "";
    }
}
