package com.evvalio.unlock.ui.activity;

import static com.evvalio.unlock.server.AppUnderTest.uxContainer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.obvelia.lock.funlocker.system.FunLockerMainActivity;
import com.obvelia.lock.funlocker.system.FunLockerService;
import com.obvelia.lock.plugs.unlocker.ux.UxUnlocker;
import com.obvelia.lock.plugs.unlocker.ux.decode.AutoDecode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

/** A downloaded theme container to the theme in use: unpacked as the download service does, applied from its details screen. */
@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest {

    @Test
    public void downloadedThemeIsUnpackedThenApplied() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(12, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] preview = png.toByteArray();
        File saved = new File(Constant.FILE_UXLOCK_APK, "暮色紫.ux");
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(uxContainer(16, new String[]{"/photo/preview.jpg", "/photo/pre_1.jpg", "/photo/pre_2.jpg"},
                    new byte[][]{preview, preview, preview}));
        }

        assertTrue(new AutoDecode(app).deCompressUX2(saved.getPath(), "暮色紫"));

        String dir = Constant.FILE_UXLOCK_UX + "暮色紫/";
        assertEquals(0x278 + 16, new File(dir + "暮色紫.ux").length());
        assertArrayEquals(preview, Files.readAllBytes(new File(dir + "image/暮色紫.jpg").toPath()));
        assertTrue(new File(dir + "image/pre_1.jpg").exists() && new File(dir + "image/pre_2.jpg").exists());
        assertFalse(new File(dir + "photo").exists() || saved.exists());

        Intent details = new Intent(app, LocalDetailsActivity.class).putExtra("currNameForZh", "暮色紫")
                .putStringArrayListExtra("localCurrZhName", new ArrayList<String>());
        LocalDetailsActivity activity = Robolectric.buildActivity(LocalDetailsActivity.class, details).setup().get();
        activity.findViewById(R.id.btn_bottom_center).performClick();

        assertEquals("暮色紫", UxUnlocker.getCurrUseLockName(app));
        assertEquals("暮色紫", TTApplication.getProcessDataSPOperator().getValueByKey("curr_use", ""));
        assertTrue(UxUnlocker.isExistUxFiles(app));
        ShadowApplication shadow = shadowOf(app);
        assertEquals(FunLockerService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        Intent lock = shadow.getNextStartedActivity();
        assertEquals(FunLockerMainActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("firstApply", false));
        boolean told = false;
        for (Intent sent : shadow.getBroadcastIntents()) {
            told |= "ki.tpad.broadcast.unlock_event".equals(sent.getAction());
        }
        assertTrue(told);

        // Applying the theme already in use only says so.
        shadow.clearStartedServices();
        activity.findViewById(R.id.btn_bottom_center).performClick();
        assertNull(shadow.getNextStartedActivity());
        assertNull(shadow.getNextStartedService());
    }
}
