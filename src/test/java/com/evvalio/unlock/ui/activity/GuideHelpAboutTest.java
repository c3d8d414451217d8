package com.evvalio.unlock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.ui.activity.setting.InitSettingActivity;
import com.evvalio.unlock.ui.activity.setting.MobileMangerActivity;
import com.evvalio.unlock.ui.activity.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/** The setup guides open the system screens; Help and About open from the settings. */
@RunWith(RobolectricTestRunner.class)
public class GuideHelpAboutTest {

    /** Taps a settings row (the rows act on touch) and returns what it started. */
    private static Intent tap(Activity activity, int row) {
        View view = activity.findViewById(row);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String title(Activity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void homeLockGuideListsTheBrandRowsAndOpensTheirScreens() {
        ShadowBuild.setBrand("Xiaomi");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent open = tap(settings, R.id.Set_home_locked);
        Activity guide = Robolectric.buildActivity(InitSettingActivity.class, open).setup().get();

        assertTrue(title(guide, R.id.setting_item_application).endsWith("(小米)"));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.setting_open_windows_manager).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.setting_item_mobile_manger).getVisibility());
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, tap(guide, R.id.set_close_systemlock).getAction());
        assertEquals("com.miui.securitycenter", tap(guide, R.id.setting_item_auto_start).getComponent().getPackageName());
        assertEquals("miui.intent.action.APP_PERM_EDITOR", tap(guide, R.id.setting_open_windows_manager).getAction());
    }

    @Test
    public void lockSetupListsItsItemsAndAnItemOpensItsScreenAndIsKeptDone() {
        Activity setup = Robolectric.buildActivity(LockInitSettingActivity.class).setup().get();
        RecyclerView list = setup.findViewById(R.id.recycler_view);
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(setup).getNextStartedActivity().getAction());
        assertTrue(TTApplication.getProcessDataSPOperator().getValueByKey("init_remove_screen_locks", false));

        // Without a brand guide the last item is the phone managers' guide, listing those installed.
        PackageInfo manager = new PackageInfo();
        manager.packageName = "com.qihoo360.mobilesafe";
        shadowOf(setup.getPackageManager()).installPackage(manager);
        list.getChildAt(2).performClick();
        Activity managers = Robolectric.buildActivity(MobileMangerActivity.class, shadowOf(setup).getNextStartedActivity()).setup().get();
        ListView apps = (ListView) ((ViewGroup) ((ViewGroup) managers.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(null, 0, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(managers).getNextStartedActivity().getAction());
    }

    @Test
    public void helpShowsItsPageAndAboutItsVersion() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Activity help = Robolectric.buildActivity(HelpActivity.class, tap(settings, R.id.help_logo)).setup().get();
        WebView page = (WebView) ((ViewGroup) help.findViewById(R.id.help_sec)).getChildAt(0);
        assertEquals("file:///android_asset/funlocker_help_zh.html", shadowOf(page).getLastLoadedUrl());
        assertNotNull(help.getAssets().open("funlocker_help_zh.html"));

        Activity about = Robolectric.buildActivity(AboutActivity.class, tap(settings, R.id.set_about)).setup().get();
        assertEquals("v3.6.10.10", ((TextView) about.findViewById(R.id.text_about_appversion)).getText().toString());
        about.findViewById(R.id.ll_function_introduced_title).performClick();
        Robolectric.buildActivity(AboutFunIntroducedActivity.class, shadowOf(about).getNextStartedActivity()).setup();
    }
}
