/*
 * Stores string and boolean values in one private SharedPreferences file. Separate key/value calls
 * go to the system settings store when it works on the device, and otherwise to the application's
 * process data store. testIsSettingAvailable decides the route by writing a test value to the
 * system settings and reading it back, then saves the outcome so later instances can load it
 * lazily in getIsSettingAvailable. Until a test has been saved, the system settings route is
 * assumed.
 */
package com.evvalio.unlock.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.evvalio.unlock.TTApplication;

public class FileSpUtils {
    private static final String TAG = "FileSpUtils";
    /**
     * Shared instance returned by getInstance; it is created from whichever Context is passed
     * first, and later Contexts are ignored.
     */
    private static FileSpUtils mFileSpUtils;
    // 存储用户选择锁屏界面的sp
    private SharedPreferences sp;
    private Context context;
    // 适配部分手机不能用system.putString的问题
    private Boolean isSettingAvailable = null;
    private ContentResolver resolver;

    public FileSpUtils(Context c) {
        super();
        this.context = c;
        sp = c.getSharedPreferences("share_use_unlock_2_9_6", Context.MODE_PRIVATE);
        resolver = context.getContentResolver();
    }

    public static FileSpUtils getInstance(Context c) {
        if (mFileSpUtils == null) {
            mFileSpUtils = new FileSpUtils(c);
        }
        return mFileSpUtils;
    }

    public void commitSp(String key, String value) {
        // commit() writes synchronously; its success flag is discarded.
        sp.edit().putString(key, value).commit();
    }

    public void commitSp(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public String getSpForStr(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean getSpForBool(String key, boolean defaultvalue) {
        return sp.getBoolean(key, defaultvalue);
    }

    public String getKeyFromSetting(String key) {
        // The "" default applies only on the fallback route; Settings.System.getString returns
        // null for a missing key.
        return getValueFromSetting(key, "");
    }

    public void setKeyToSetting(String key, String value) {
        setValueToSetting(key, value);
    }

    /**
     * 适配部分手机不能用system.putString的问题
     *
     * @param key
     * @param value
     */
    private void setValueToSetting(String key, String value) {
        // The route is chosen on every call, so a later testIsSettingAvailable on this instance
        // switches where values are stored.
        if (getIsSettingAvailable()) {
            Settings.System.putString(resolver, key, value);
        } else {
            TTApplication.getProcessDataSPOperator().putValue(key, value);
        }
    }


    /**
     * 适配部分手机不能用system.putString的问题
     *
     * @param key
     * @param defaultValue
     * @return
     */
    private String getValueFromSetting(String key, String defaultValue) {
        String value;
        if (getIsSettingAvailable()) {
            value = Settings.System.getString(resolver, key);
        } else {
            value = TTApplication.getProcessDataSPOperator().getValueByKey(key, defaultValue);
        }
        return value;
    }

    /**
     * 获取当前设置的是那个锁屏界面
     *
     * @return
     */

    public synchronized String getCurrUseUnlockName() {
        // Reads through the same settings-or-fallback route, so it returns null or "" when nothing
        // has been stored, depending on the route.
        return getKeyFromSetting("is_using_setting");

    }

    /**
     * 测试是否可以使用Settings存储数据
     */
    public void testIsSettingAvailable() {
        String value;
        if (mFileSpUtils == null) {
            mFileSpUtils = TTApplication.getFileSpUtils();
        }
        try {
            // A write or read that throws counts the same as a read-back that does not match
            // "test": the store is marked unavailable.
            Settings.System.putString(resolver, "test_key", "test");
            value = Settings.System.getString(resolver, "test_key");
        } catch (Exception e) {
            value = null;
        }
        if (value != null && value.equals("test")) {
            isSettingAvailable = true;
        } else {
            isSettingAvailable = false;
        }
        // Saving the outcome lets getIsSettingAvailable on any instance pick it up without running
        // the test again.
        TTApplication.getProcessDataSPOperator().putValue("SP_KEY_IS_SETTING_AVAILABLE", isSettingAvailable);
    }

    /**
     * 判断是否可以使用Settings存储数据
     *
     * @return
     */
    public Boolean getIsSettingAvailable() {
        if (isSettingAvailable == null) {
            // When no test result has been saved, the default of true selects Settings.System.
            isSettingAvailable = TTApplication.getProcessDataSPOperator()
                    .getValueByKey("SP_KEY_IS_SETTING_AVAILABLE", true);
        }
        return isSettingAvailable;
    }

}
