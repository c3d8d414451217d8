package com.evvalio.unlock.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.service.TodoService;
import com.evvalio.unlock.utils.CopyAssetsFilesUtils;
import com.evvalio.unlock.utils.EngineUtils;
import com.obvelia.common.model.processData.ProcessDataOperator;
import com.obvelia.lock.funlocker.system.FunLockerMainActivity;
import com.obvelia.lock.funlocker.system.FunLockerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The settings switches: each stores the key its reader (the lock service, the lock screen) reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadow = shadowOf(app);
    private final ProcessDataOperator sp = TTApplication.getProcessDataSPOperator();

    private static void toggle(Activity activity, int row) {
        activity.findViewById(row).findViewById(R.id.checkbox1).performClick();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void lockSwitchStopsAndStartsTheLockServices() {
        sp.putValue("curr_use", "主题锁屏");
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        toggle(activity, R.id.is_using);
        assertFalse(sp.getValueByKey("is_using", true));
        assertEquals(FunLockerService.class.getName(), name(shadow.getNextStoppedService()));
        assertEquals(TodoService.class.getName(), name(shadow.getNextStoppedService()));
        FunLockerService off = Robolectric.buildService(FunLockerService.class).create().get();
        assertTrue(shadowOf(off).isStoppedBySelf());

        toggle(activity, R.id.is_using);
        assertTrue(sp.getValueByKey("is_using", false));
        assertEquals(FunLockerService.class.getName(), name(shadow.getNextStartedService()));
        assertEquals(TodoService.class.getName(), name(shadow.getNextStartedService()));
    }

    /** Turns the volume up and down a few times within a second, as the emergency unlock asks. */
    private boolean wobbleUnlocks() {
        shadow.clearBroadcastIntents();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        for (int volume : new int[]{5, 3, 5, 3}) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                    .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
            ShadowLooper.idleMainLooper();
        }
        for (Intent sent : shadow.getBroadcastIntents()) {
            if ("ki.tp.action.broadcast.UNLOCKED".equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void emergencySwitchGovernsTheVolumeKeyUnlock() {
        sp.putValue("is_unlock_Emergency", true);
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Robolectric.buildService(FunLockerService.class).create().startCommand(0, 1);
        toggle(activity, R.id.is_unlock_Emergency);
        assertFalse(wobbleUnlocks());
        toggle(activity, R.id.is_unlock_Emergency);
        assertTrue(wobbleUnlocks());
    }

    @Test
    public void vibrateAndFullScreenReachTheLockScreen() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new CopyAssetsFilesUtils(app, "CHANGEUnlock", Constant.FILE_UXLOCK_PATH).checkIfCopyDefaultToTcard();
        sp.putValue("vibrate", true);
        Activity activity = Robolectric.buildActivity(SettingThemeActivity.class).setup().get();
        toggle(activity, R.id.vibrate);
        toggle(activity, R.id.is_FullScreen);

        new EngineUtils(app).shakePhone();
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        FunLockerMainActivity lock = Robolectric.buildActivity(FunLockerMainActivity.class).setup().get();
        assertEquals(View.GONE, lock.findViewById(R.id.top_view).getVisibility());
    }
}
