package com.evvalio.unlock.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import com.callevel.lockview.makemoneytask.service.ScreenSerialOpenCPAsService;
import com.evvalio.unlock.R;
import com.evvalio.unlock.service.DownloadUXService;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.fragments.FindFragment;
import com.evvalio.unlock.ui.fragments.HomeFragment;
import com.evvalio.unlock.ui.fragments.LocalFragment;
import com.evvalio.unlock.ui.fragments.MoneyFragment;
import com.evvalio.unlock.ui.fragments.ShowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** The bottom tabs: index order home, find, show (SHOW_INDEX), money, local; tags are the names. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabHostActivityTest {

    private static void bindable(Class<? extends Service> service) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), Robolectric.setupService(service).onBind(null));
    }

    @Test
    public void tabsInIndexOrderTaggedByName() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        bindable(DownloadUXService.class);
        bindable(ScreenSerialOpenCPAsService.class);
        FragmentTabHostActivity activity = Robolectric.buildActivity(DailyLockerMainActivity.class).setup().get();
        FragmentTabHost host = activity.getFragmentTabHost();
        int[] names = {R.string.main_tab_name_home, R.string.main_tab_name_find, R.string.main_tab_name_show,
                R.string.main_tab_name_money, R.string.main_tab_name_local};
        Class<?>[] classes = {HomeFragment.class, FindFragment.class, ShowFragment.class, MoneyFragment.class, LocalFragment.class};
        assertEquals(0, host.getCurrentTab());
        for (int i = 0; i < names.length; i++) {
            host.setCurrentTab(i);
            activity.getSupportFragmentManager().executePendingTransactions();
            assertEquals(activity.getString(names[i]), host.getCurrentTabTag());
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(names[i]));
            assertTrue(classes[i].isInstance(shown));
        }
    }
}
