package com.obvelia.lock.funlocker.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.utils.CopyAssetsFilesUtils;
import com.obvelia.ux.funlocker.RenderView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The lock screen the service starts on screen off, with the preset theme in use, and its unlocks. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenUnlockTest {

    private ActivityController<FunLockerMainActivity> lock;

    /** Destroying it stops its clock timer. */
    @After
    public void destroy() {
        lock.destroy();
    }

    /** Unpacks the preset theme as the first-run guide does, and lets the lock service start the lock screen. */
    private FunLockerMainActivity lockScreen() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        new CopyAssetsFilesUtils(app, "CHANGEUnlock", Constant.FILE_UXLOCK_PATH).checkIfCopyDefaultToTcard();
        Robolectric.buildService(FunLockerService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FunLockerMainActivity.class.getName(), started.getComponent().getClassName());
        lock = Robolectric.buildActivity(FunLockerMainActivity.class, started).setup();
        return lock.get();
    }

    private static RenderView find(View view) {
        if (view instanceof RenderView) {
            return (RenderView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RenderView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void slideAcrossTheThemeUnlocks() {
        FunLockerMainActivity activity = lockScreen();
        View root = activity.getWindow().getDecorView();
        RenderView theme = find(root);
        assertNotNull(theme);
        assertTrue(theme.isShown() && theme.getUXEngine().getStartRet() >= 0);
        int[] at = new int[2];
        theme.getLocationInWindow(at);
        float y = at[1] + theme.getHeight() * 0.8f;
        float left = at[0] + theme.getWidth() * 0.1f, right = at[0] + theme.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (left + right) / 2, y, 0));
        assertFalse(activity.isFinishing());
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, right, y, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emergencyUnlockBroadcastFinishesIt() {
        FunLockerMainActivity activity = lockScreen();
        assertFalse(activity.isFinishing());
        activity.sendBroadcast(new Intent("ki.tp.action.broadcast.UNLOCKED"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
