package com.evvalio.unlock.server;

import static com.evvalio.unlock.server.AppUnderTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.ui.activity.DownloadBossLockActivity;
import com.evvalio.unlock.ui.activity.GuideBossLockActivity;
import com.evvalio.unlock.ui.activity.setting.SettingActivity;
import com.evvalio.unlock.ui.dialog.UpdateToFunlockDialog;
import com.evvalio.unlock.utils.CopyAssetsFilesUtils;
import com.obvelia.common.utils.TimeUtils;
import com.obvelia.lock.funlocker.system.FunLockerMainActivity;
import com.obvelia.lock.funlocker.system.FunLockerService;
import com.obvelia.lock.plugs.widget.middlePage.MiddlePageWidget;
import com.obvelia.ux.funlocker.RenderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The update check, the boss-lock download and the middle page after an unlock, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndMiddlePageJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppUnderTest.start();
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void updateCheckOffersTheDialogOnlyForANewerServerVersion() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.updata));
        until("the same-version answer", () -> app.getString(R.string.noneedupgradeing).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateToFunlockDialog);

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.6.9.10";
        tap(settings.findViewById(R.id.updata));
        until("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateToFunlockDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bossLockGuideDownloadsTheApkAndOffersItsInstall() throws Exception {
        Activity guide = Robolectric.buildActivity(GuideBossLockActivity.class).setup().get();
        guide.findViewById(R.id.btn_open).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(DownloadBossLockActivity.class.getName(), next.getComponent().getClassName());
        Activity download = Robolectric.buildActivity(DownloadBossLockActivity.class, next).setup().get();
        until("the boss-lock download", download::isFinishing);
        // It finishes once it has handed the complete file to the installer.
        assertTrue(new File(Constant.BOSS_LOCK_SAVE_PATH).length() > 0);
    }

    @Test
    public void unlockShowsTheMiddlePageWhoseCloseUnlocksAndTurnsItOff() {
        TTApplication.getProcessDataSPOperator().putValue("is_using_unlock_make_money", true);
        TTApplication.getProcessDataSPOperator().putValue("key_show_ad_flag", true);
        TTApplication.getProcessDataDBOperator().putValue("hongBaoTask", "{\"id\":\"3007\",\"type\":\"011\",\"config\":"
                + "{\"periods\":[{\"start\":\"" + TimeUtils.getDateForCurrent("HH") + ":00\"}]}}");
        new CopyAssetsFilesUtils(app, "CHANGEUnlock", Constant.FILE_UXLOCK_PATH).checkIfCopyDefaultToTcard();
        Robolectric.buildService(FunLockerService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        FunLockerMainActivity lock = Robolectric.buildActivity(FunLockerMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = lock.getWindow().getDecorView();
        RenderView theme = (RenderView) find(root, RenderView.class);
        int[] at = new int[2];
        theme.getLocationInWindow(at);
        float y = at[1] + theme.getHeight() * 0.8f;
        float left = at[0] + theme.getWidth() * 0.1f, right = at[0] + theme.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (left + right) / 2, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, right, y, 0));
        ShadowLooper.idleMainLooper();

        assertFalse(lock.isFinishing());
        MiddlePageWidget page = (MiddlePageWidget) find(lock.findViewById(R.id.rv_middle_page), MiddlePageWidget.class);
        // The hour's red packet, grabbed without a network: the failure takes the grabbing packet away.
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        page.findViewById(R.id.image_bonus).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.findViewById(R.id.bonus_rl).getVisibility());
        shadowOf(net).setActiveNetworkInfo(online);
        page.findViewById(R.id.image_close).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(lock.isFinishing());
        assertFalse(TTApplication.getProcessDataSPOperator().getValueByKey("is_using_unlock_make_money", true));
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
