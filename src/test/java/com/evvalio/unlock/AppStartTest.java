package com.evvalio.unlock;

import static com.evvalio.unlock.server.AppUnderTest.bindDownloadService;
import static com.evvalio.unlock.server.AppUnderTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evvalio.unlock.ad.SplashActivity;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.activity.GuaidActivity;
import com.evvalio.unlock.ui.fragments.HomeFragment;
import com.evvalio.unlock.ui.tab.Tab;
import com.evvalio.unlock.upgrade.RedAdDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LockServer;

/** The start from the launcher: the five tabs on home, then the first-run guide or, on later starts, the splash; the red ad on the second. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppStart.RealTabHost.class, AppStart.RealTabSpec.class})
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private DailyLockerMainActivity start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        bindDownloadService();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(DailyLockerMainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(DailyLockerMainActivity.class, launch).setup().get();
    }

    @Test
    public void firstStartShowsFiveTabsOnHomeThenTheGuideAppliesThePresetTheme() {
        assertTrue(app instanceof TTApplication);
        DailyLockerMainActivity main = start();
        FragmentTabHost host = main.getFragmentTabHost();
        TabWidget bar = host.getTabWidget();
        assertEquals(Tab.values().length, bar.getTabCount());
        for (Tab tab : Tab.values()) {
            TextView title = (TextView) bar.getChildTabViewAt(tab.ordinal()).findViewById(R.id.tab_title);
            assertEquals(main.getString(tab.getResName()), title.getText().toString());
        }
        String home = main.getString(Tab.HOME.getResName());
        assertEquals(home, host.getCurrentTabTag());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(home) instanceof HomeFragment);

        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(GuaidActivity.class.getName(), guide.getComponent().getClassName());
        Robolectric.buildActivity(GuaidActivity.class, guide).setup();
        assertEquals(app.getString(R.string.app_name),
                TTApplication.getProcessDataSPOperator().getValueByKey("curr_use", ""));
    }

    @Test
    public void theSecondOpenShowsTheRedAdOnceTheGuideHasFetchedTheOnlineConfig() throws Exception {
        LockServer.start();
        start();
        Robolectric.buildActivity(GuaidActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        until("the online config", () -> !TTApplication.getProcessDataDBOperator().getValueByKey("db_key_hide_title_unlock", "").isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog() instanceof RedAdDialog);

        start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RedAdDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterStartOpensTheSplashAndStays() {
        TTApplication.getProcessDataSPOperator().putValue(TTApplication.getPhoneUtils().getCurrVersion(), true);
        TTApplication.getProcessDataSPOperator().putValue("first_open_time", System.currentTimeMillis() - 4L * 24 * 3600 * 1000);
        DailyLockerMainActivity main = start();
        assertFalse(main.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
