// Stand-in for the Umeng community SDK (com.umeng.comm.core.impl.CommunityFactory): hands out the community SDK.
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

public class CommunityFactory {
    private static CommunitySDK sdk;

    public static synchronized CommunitySDK getCommSDK(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sdk == null || sdk.context != app) sdk = new CommunitySDK(app);
        return sdk;
    }
}
