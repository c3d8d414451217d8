package com.obvelia.common.model.guidemodel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.obvelia.common.utils.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the system and vendor settings screens a lock screen needs (system lock off, auto start,
 * floating-window permission, notices) for the phone brand PhoneUtils reports. Each action returns
 * false when no screen could be opened.
 */
public class GuideUtils {

    private static final String MIUI = "小米";
    /** Brand (as getCurrPhoneBrandModel names it) to its auto-start manager screen. */
    private static final Map<String, ComponentName> AUTO_START = new HashMap<String, ComponentName>();

    static {
        AUTO_START.put(MIUI, new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        AUTO_START.put("华为", new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"));
        AUTO_START.put("魅族", new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"));
        AUTO_START.put("OPPO", new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
        AUTO_START.put("步步高", new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
    }

    private final Activity activity;
    private final String appName;

    public GuideUtils(Activity activity, String appName) {
        this.activity = activity;
        this.appName = appName;
    }

    /** The phone brand as PhoneUtils names it ("" for brands without their own guide). */
    public String getModel() {
        return PhoneUtils.getInstance(activity).getCurrPhoneBrandModel();
    }

    /** Brands with an app-permission guide page. */
    public static boolean canShowApplication(String model) {
        return model != null && model.length() > 0;
    }

    public static boolean canShowAutoStart(String model) {
        return AUTO_START.containsKey(model);
    }

    public static boolean canShowOpenMiuiPermission(String model) {
        return MIUI.equals(model);
    }

    /** Phones without a brand guide rely on a third-party phone manager. */
    public boolean canShowMobileManger(String model) {
        return !canShowApplication(model);
    }

    /** MIUI's permission editor for this app (floating window and lock-screen display). */
    public static boolean openMiuiPermissionActivity(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        return start(activity, intent) || start(activity, appDetails(activity));
    }

    /** The security settings, where the system screen lock is turned off. */
    public boolean closeSystemLock() {
        return start(activity, new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    /** The brand's auto-start manager, else this app's details screen. */
    public boolean settingAutoStart() {
        ComponentName component = AUTO_START.get(getModel());
        if (component != null && start(activity, new Intent().setComponent(component))) {
            Toast.makeText(activity, "请允许「" + appName + "」自启动", Toast.LENGTH_LONG).show();
            return true;
        }
        return start(activity, appDetails(activity));
    }

    /** The guide page of the brand in urls, opened in the browser. */
    public boolean settingApplication(Map<String, String> urls, String model) {
        String url = urls == null ? null : urls.get(model);
        return url != null && start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** This app's notification settings, where its notices and toasts are allowed. */
    public boolean settingShowToast() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        return start(activity, intent) || start(activity, appDetails(activity));
    }

    private static Intent appDetails(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }

    private static boolean start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
