// Stand-in for ShareSDK's Wechat platform (not served here): see cn.sharesdk.framework.Platform; its
// sign-in reports no profile (the account is read from getDb()).
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> userInfo(PlatformDb db) {
        return null;
    }
}
