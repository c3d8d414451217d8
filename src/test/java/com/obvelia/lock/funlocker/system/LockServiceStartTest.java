package com.obvelia.lock.funlocker.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evvalio.unlock.service.TodoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The lock service around calls, and the boot broadcast that starts the services. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenOffDuringACallLocksNothingAndAMissedCallLocks() {
        Robolectric.buildService(FunLockerService.class).create().startCommand(0, 1);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        ShadowLooper.idleMainLooper();
        assertEquals(FunLockerMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bootStartsTheLockAndTodoServicesOnceWithTheKeyguardDeferred() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // Only the start-up receiver hears the boot: the lock service hears it is a boot start.
        List<String> started = new ArrayList<String>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
            assertFalse(i.getComponent().getClassName().equals(FunLockerService.class.getName()) && i.getBooleanExtra("send", true));
        }
        assertEquals(1, Collections.frequency(started, FunLockerService.class.getName()));
        assertEquals(1, Collections.frequency(started, TodoService.class.getName()));
    }
}
