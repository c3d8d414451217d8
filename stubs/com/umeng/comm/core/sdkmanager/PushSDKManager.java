// Stand-in for the Umeng community SDK (com.umeng.comm.core.sdkmanager.PushSDKManager): holds the push the SDK uses.
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.push.UmengPushImpl;

public class PushSDKManager {
    private static final PushSDKManager INSTANCE = new PushSDKManager();
    private UmengPushImpl current;

    public static PushSDKManager getInstance() {
        return INSTANCE;
    }

    public void addAndUse(UmengPushImpl impl) {
        current = impl;
    }
}
