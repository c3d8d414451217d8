package com.obvelia.common.utils;

import android.content.Context;

/**
 * Network checks for the common code. The GET and POST helpers (getStringFromUrl,
 * sendMessageToServerByPostFun) are the app's own {@link com.evvalio.unlock.utils.NetUtils}.
 */
public class NetUtils extends com.evvalio.unlock.utils.NetUtils {

    private static NetUtils instance;
    private final Context context;

    public NetUtils(Context context) {
        super(context);
        this.context = context;
    }

    public static synchronized NetUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NetUtils(context.getApplicationContext());
        }
        return instance;
    }

    /** True when Wi-Fi or a mobile network is up. */
    public boolean hasNetWork() {
        return PhoneUtils.getInstance(context).hasNetWork(context);
    }
}
