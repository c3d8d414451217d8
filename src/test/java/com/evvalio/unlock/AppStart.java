package com.evvalio.unlock;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.callevel.lockview.makemoneytask.service.ScreenSerialOpenCPAsService;
import com.evvalio.unlock.service.DownloadUXService;
import com.evvalio.unlock.service.HttpJsonService;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowViewGroup;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does, Robolectric being the phone (not a test; run on its own with
 * {@code mvn -B test -Dtest=AppStart}): the server stand-in, then the launcher through the manifest's
 * application; prints the texts of the screen on top and writes it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppStart.RealTabHost.class, AppStart.RealTabSpec.class})
public class AppStart {

    /** The phone's own TabHost in place of Robolectric's stand-in, which puts tab views beside the tab bar. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @BeforeClass
    public static void server() {
        stubs.server.LockServer.start();
    }

    @Test
    public void start() throws Exception {
        Activity top = launch();
        System.out.println("Screen on top: " + top.getClass().getName());
        View decor = top.getWindow().getDecorView();
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start-screen.png");
    }

    /**
     * The phone's part: storage mounted, a SIM, each service the app binds bound to that service, and
     * the activities and services the app asks for started; runs 30 s of phone time and returns the activity on top.
     */
    static Activity launch() throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager sim = shadowOf(app.getSystemService(TelephonyManager.class));
        sim.setDeviceId("867530900000001");
        sim.setSubscriberId("460001234567890");
        sim.setSimOperator("46000");
        ShadowApplication phone = shadowOf(app);
        Map<String, ServiceController<?>> services = new HashMap<>();
        String http = "com.evvalio.unlock.httpjsonservice.action";
        Intent[] binds = {new Intent(app, DownloadUXService.class), new Intent(app, ScreenSerialOpenCPAsService.class),
                new Intent(http).setPackage(app.getPackageName()), new Intent(app, HttpJsonService.class).setAction(http)};
        for (Intent bind : binds) {
            Class<? extends Service> type = bind.getComponent() != null ? AppStart.<Service>component(bind) : HttpJsonService.class;
            ServiceController<?> service = services.computeIfAbsent(type.getName(), name -> Robolectric.buildService(type).create());
            phone.setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, type), service.get().onBind(bind));
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        for (int second = 0, startId = 1; second < 30; second++) {
            for (; intent != null; intent = phone.getNextStartedActivity()) {
                ActivityController<? extends Activity> next = Robolectric.buildActivity(component(intent), intent);
                System.out.println("Started " + intent.getComponent().getClassName());
                if (!stack.isEmpty()) stack.peek().pause();
                next.setup();
                if (!stack.isEmpty()) stack.peek().stop();
                stack.push(next);
            }
            while (stack.size() > 1 && stack.peek().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop().pause();
                stack.peek().restart().resume();
                done.stop().destroy();
            }
            for (Intent service; (service = phone.getNextStartedService()) != null; ) {
                String name = service.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(component(service)).create());
                }
                services.get(name).withIntent(service).startCommand(0, startId++);
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
            intent = phone.getNextStartedActivity();
        }
        return stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> component(Intent intent) {
        try {
            return (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
