package com.evvalio.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.content.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The store pages get their parsed list from the loader: loaded off the main thread, kept for a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomListAsyncTaskLoaderTest {

    private final List<String> parsed = Arrays.asList("a", "b");
    private Thread loadingThread;
    private int loads;
    private List delivered;

    @Test
    public void deliversTheListLoadedOffTheMainThreadAndKeepsIt() throws Exception {
        CustomListAsyncTaskLoader loader = new CustomListAsyncTaskLoader(RuntimeEnvironment.getApplication(),
                new CustomListAsyncTaskLoader.LoadListener() {
                    @Override
                    public List loading() {
                        loadingThread = Thread.currentThread();
                        loads++;
                        return parsed;
                    }
                });
        loader.registerListener(0, new Loader.OnLoadCompleteListener<List>() {
            @Override
            public void onLoadComplete(Loader<List> l, List data) {
                delivered = data;
            }
        });
        loader.startLoading();
        for (int i = 0; i < 500 && delivered == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(parsed, delivered);
        assertNotSame(Looper.getMainLooper().getThread(), loadingThread);

        delivered = null;
        loader.stopLoading();
        loader.startLoading();
        assertEquals(parsed, delivered);
        assertEquals(1, loads);
    }
}
