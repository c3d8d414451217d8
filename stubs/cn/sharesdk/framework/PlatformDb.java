// Stand-in for ShareSDK's platform account store (not served here): the account a platform is signed
// in with, kept in preferences.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {
    private final SharedPreferences prefs;
    private final String name;

    PlatformDb(Context context, String platformName) {
        prefs = context.getSharedPreferences("sharesdk_stub", Context.MODE_PRIVATE);
        name = platformName;
    }

    public String getUserId() {
        return prefs.getString(name + "_id", "");
    }

    public String getUserName() {
        return prefs.getString(name + "_name", "");
    }

    public String getUserIcon() {
        return prefs.getString(name + "_icon", "");
    }

    void save(String[] account) {
        prefs.edit().putString(name + "_id", account[0]).putString(name + "_name", account[1])
                .putString(name + "_icon", account[2]).apply();
    }
}
