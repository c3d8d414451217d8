// Stand-in for ShareSDK's Sina Weibo platform (not served here): see cn.sharesdk.framework.Platform;
// its sign-in reports the account as "id" and "name".
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> userInfo(PlatformDb db) {
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.getUserId());
        res.put("name", db.getUserName());
        return res;
    }
}
