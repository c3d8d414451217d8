package com.evvalio.unlock.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.model.net.TTNetOperator;
import com.evvalio.unlock.phonenumregister.PhoneNumsBindActivity;
import com.evvalio.unlock.phonenumregister.PhoneNumsConfirmVerifyCodeActivity;
import com.evvalio.unlock.phonenumregister.PhoneNumsEnterPasswordActivity;
import com.evvalio.unlock.service.DownloadUXService;
import com.evvalio.unlock.service.HttpJsonService;
import com.evvalio.unlock.utils.UserUtil;
import com.callevel.lockview.makemoneytask.LockScreenGetCurrDayTask;
import com.callevel.lockview.makemoneytask.LockScreenTaskResultExec;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.server.LockServer;

/**
 * The app against the server stand-in under Robolectric: starts the server, plays the system's part
 * (binding the HTTP service), and runs the main looper, its clock keeping pace, while requests travel
 * there and back. Also the helpers the other tests share.
 */
public final class AppUnderTest {

    private AppUnderTest() {
    }

    /**
     * Each test gets a new Application, while the process-wide singletons of the app would keep the
     * previous test's one: they are dropped so they are made again from this test's.
     */
    static Application start() throws Exception {
        LockServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (Class<?> c : new Class<?>[]{LockScreenGetCurrDayTask.class, LockScreenTaskResultExec.class, TTNetOperator.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
                        && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.evvalio.unlock.httpjsonservice.action").setPackage(app.getPackageName()),
                new ComponentName(app, HttpJsonService.class), Robolectric.setupService(HttpJsonService.class).onBind(null));
        return app;
    }

    public static void until(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Plays the system's part for the theme download service the screens bind. */
    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadUXService.class),
                Robolectric.setupService(DownloadUXService.class).onBind(null));
    }

    /** The first view of the dialog showing the text, or null. */
    public static View withText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A theme container: header with the body size at offset 12, the body, then appended files. */
    public static byte[] uxContainer(int bodySize, String[] names, byte[][] files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = new byte[0x278];
        for (int i = 0; i < 4; i++) {
            header[12 + i] = (byte) (bodySize >> (i * 8));
        }
        out.write(header);
        out.write(new byte[bodySize]);
        if (names != null) {
            for (int f = 0; f < names.length; f++) {
                byte[] entry = new byte[32];
                for (int i = 0; i < 8; i++) {
                    entry[i] = (byte) ((long) files[f].length >> (i * 8));
                }
                byte[] name = names[f].getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(name, 0, entry, 8, name.length);
                out.write(entry);
            }
            out.write("UXZY".getBytes(StandardCharsets.US_ASCII));
            for (byte[] file : files) {
                out.write(file);
            }
        }
        return out.toByteArray();
    }

    static void register() throws Exception {
        UserUtil.HandleHandyRegister(RuntimeEnvironment.getApplication());
        until("the one-tap account", UserUtil::ifRegister);
    }

    /** Registers, then binds the mobile through the bind, verify-code and password screens. */
    static Activity bindNewUser(String mobile, String password) throws Exception {
        register();
        Activity bind = Robolectric.buildActivity(PhoneNumsBindActivity.class).setup().get();
        ((TextView) bind.findViewById(R.id.edit_password)).setText(mobile);
        bind.findViewById(R.id.text_get_verify_code).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_one).performClick();
        until("the verify code", bind::isFinishing);

        Intent next = Shadows.shadowOf(bind).getNextStartedActivity();
        Activity confirm = Robolectric.buildActivity(PhoneNumsConfirmVerifyCodeActivity.class, next).setup().get();
        ((TextView) confirm.findViewById(R.id.edit_verify_code)).setText(lastCode(mobile));
        confirm.findViewById(R.id.text_next_step).performClick();
        until("the code check", confirm::isFinishing);

        next = Shadows.shadowOf(confirm).getNextStartedActivity();
        Activity enter = Robolectric.buildActivity(PhoneNumsEnterPasswordActivity.class, next).setup().get();
        ((TextView) enter.findViewById(R.id.edit_enter_pw)).setText(password);
        ((TextView) enter.findViewById(R.id.edit_confirm_pw)).setText(password);
        enter.findViewById(R.id.text_next_step).performClick();
        until("the mobile setup", enter::isFinishing);
        return enter;
    }

    /** The server has no SMS: it writes "mobile purpose code" lines to its sms.log. */
    private static String lastCode(String mobile) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("target/lockserver/sms.log"), StandardCharsets.UTF_8);
        String[] last = lines.get(lines.size() - 1).split(" ");
        assertEquals(mobile, last[0]);
        return last[2];
    }
}
