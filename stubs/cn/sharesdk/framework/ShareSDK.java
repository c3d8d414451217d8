// Stand-in for ShareSDK's entry class (not served here): hands out the platforms SinaWeibo, QZone, QQ,
// Wechat and WechatMoments; their sign-in yields an account made from the device's id (or the one a
// test sets with setAccount).
package cn.sharesdk.framework;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context appContext;
    private static String[] account;

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void registerService(Class<?> service) {
    }

    public static void stopSDK(Context context) {
    }

    public static void logDemoEvent(int event, Platform platform) {
        Log.i("ShareSDK", "event " + event + " " + (platform == null ? null : platform.getName()));
    }

    public static Platform getPlatform(Context context, String name) {
        initSDK(context);
        return getPlatform(name);
    }

    public static Platform getPlatform(String name) {
        switch (name) {
            case SinaWeibo.NAME: return new SinaWeibo(appContext);
            case QZone.NAME: return new QZone(appContext);
            case QQ.NAME: return new QQ(appContext);
            case Wechat.NAME: return new Wechat(appContext);
            case WechatMoments.NAME: return new WechatMoments(appContext);
            default: return null;
        }
    }

    /** Sets the account later sign-ins yield; null goes back to the one made from the device's id. */
    public static void setAccount(String userId, String userName, String userIcon) {
        account = userId == null ? null : new String[]{userId, userName, userIcon};
    }

    static String[] account(Context context, String platformName) {
        if (account != null) return account;
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null || device.isEmpty()) device = "device";
        return new String[]{platformName.toLowerCase() + "_" + device, "user_" + device, ""};
    }
}
