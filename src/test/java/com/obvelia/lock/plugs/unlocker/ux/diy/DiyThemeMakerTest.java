package com.obvelia.lock.plugs.unlocker.ux.diy;

import static com.evvalio.unlock.server.AppUnderTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.mvp.model.LocalLockItemModel;
import com.evvalio.unlock.obj.LockItem;
import com.evvalio.unlock.ui.activity.LocalDetailsActivity;
import com.evvalio.unlock.utils.FileHelper;
import com.obvelia.lock.plugs.unlocker.ux.UxUnlocker;
import com.obvelia.lock.plugs.unlocker.ux.diy.module.DIY_Fragment;
import com.obvelia.lock.plugs.unlocker.ux.diy.module.DiyMoudleActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LockServer;

/** The DIY theme maker: a template listed by the server, downloaded, made into the user's theme, applied. */
@RunWith(RobolectricTestRunner.class)
public class DiyThemeMakerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LockServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileHelper.deleteDir(Constant.FILE_UXLOCK_PATH); // its paths are fixed once per JVM, not per test
    }

    @Test
    public void serverTemplateIsMadeWithPhotoAndTextIntoTheThemeInUse() throws Exception {
        GridView grid = templateGrid();
        grid.performItemClick(grid.getChildAt(0), 0, 0); // "HeartDIY", not on the device yet: downloaded
        until("the download", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("HeartDIY1", open.getStringExtra("after_production_name"));

        DiyMadingActivity maker = Robolectric.buildActivity(DiyMadingActivity.class, open).setup().get();
        pickPicture(maker, picture(Color.BLUE));
        maker.findViewById(R.id.btnConfirm).performClick();
        maker.findViewById(R.id.diygettextBtn).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.diyedittext)).setText("我的锁屏");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        maker.findViewById(R.id.diygettextBtn).performClick(); // an emptied text keeps the one shown
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.diyedittext)).setText("");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        ShadowStatFs.registerStats(Constant.ALBUM_PATH, 1 << 20, 1 << 19, 1 << 19);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        maker.findViewById(R.id.btnSave).performClick();

        String dir = Constant.FILE_UXLOCK_UX + "HeartDIY1/";
        Bitmap made = BitmapFactory.decodeStream(new FileInputStream(dir + "photo/diy_tu1.jpg"));
        int middle = made.getPixel(240, 427); // the photo, through the frame's window
        assertTrue(Color.red(middle) < 16 && Color.blue(middle) > 240);
        boolean text = false; // black letters at the top left, over the frame's pink
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 60; y++) {
                text |= Color.red(made.getPixel(x, y)) < 40 && Color.blue(made.getPixel(x, y)) < 40;
            }
        }
        assertTrue(text);
        assertTrue(new File(dir + "HeartDIY1.ux").isFile() && new File(dir + "image/HeartDIY1.png").isFile());
        List<String> local = new ArrayList<>();
        for (LockItem item : new LocalLockItemModel(maker).analysisData("")) {
            local.add(item.getTitle());
        }
        assertTrue(local.toString(), local.contains("HeartDIY1"));

        Intent details = shadowOf(app).getNextStartedActivity();
        LocalDetailsActivity detailsScreen = Robolectric.buildActivity(LocalDetailsActivity.class, details).setup().get();
        detailsScreen.findViewById(R.id.btn_bottom_center).performClick();
        assertEquals("HeartDIY1", UxUnlocker.getCurrUseLockName(app));
        assertTrue(UxUnlocker.isExistUxFiles(app));
    }

    @Test
    public void downloadedTemplateIsListedOnceAndMakesTheNextFreeNumber() throws Exception {
        frame("BubbleDIY", 480, 854);
        for (String made : new String[]{"BubbleDIY1", "BubbleDIY9", "BubbleDIY10", "HeartDIY12"}) {
            new File(Constant.FILE_UXLOCK_UX + made).mkdirs();
            new File(Constant.FILE_UXLOCK_UX + made + "/" + made + ".ux").createNewFile();
        }
        GridView grid = templateGrid();
        until("both templates", () -> grid.getAdapter().getCount() >= 2);
        assertEquals(2, grid.getAdapter().getCount()); // the local BubbleDIY, then the server's HeartDIY only

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        until("the maker", () -> shadowOf(app).peekNextStartedActivity() != null); // opened at once, no download
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("BubbleDIY", open.getStringExtra("diy_template_name"));
        assertEquals("BubbleDIY11", open.getStringExtra("after_production_name")); // 10 > 9; other templates' numbers ignored
    }

    @Test
    public void makerClosesWithoutA480x854Frame() throws Exception {
        frame("LeafDIY", 480, 800);
        for (String template : new String[]{"LeafDIY", "MissingDIY"}) {
            DiyMadingActivity maker = Robolectric.buildActivity(DiyMadingActivity.class, maker(template)).setup().get();
            assertTrue(maker.isFinishing());
            assertEquals(app.getString(R.string.DiyViewMoucleFileFailed), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void withoutAPictureTheMakerGoesNoFurther() throws Exception {
        frame("LeafDIY", 480, 854);
        DiyMadingActivity maker = Robolectric.buildActivity(DiyMadingActivity.class, maker("LeafDIY")).setup().get();
        maker.findViewById(R.id.btnConfirm).performClick();
        assertEquals(app.getString(R.string.DIY_selectphoto_info), ShadowToast.getTextOfLatestToast());

        File notPicture = new File(app.getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(notPicture)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        pickPicture(maker, notPicture);
        assertEquals(app.getString(R.string.DIY_Picture_null), ShadowToast.getTextOfLatestToast());
        maker.findViewById(R.id.btnConfirm).performClick();
        assertEquals(app.getString(R.string.DIY_selectphoto_info), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, maker.findViewById(R.id.btnSave).getVisibility());
    }

    /** A template of the first tab as the download leaves it: its folder with the frame picture. */
    private static void frame(String template, int width, int height) throws Exception {
        File file = new File(Constant.FILE_UXLOCK_PATH + "/DIYM/FIR/" + template + "/photo/tu1.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private Intent maker(String template) {
        return new Intent(app, DiyMadingActivity.class).putExtra("diy_template_name", template)
                .putExtra("after_production_name", template + "1")
                .putExtra("diy_template_adr_prefix", Constant.FILE_UXLOCK_PATH + "/DIYM/FIR/");
    }

    private GridView templateGrid() throws Exception {
        DiyMoudleActivity screen = Robolectric.buildActivity(DiyMoudleActivity.class).setup().get();
        DIY_Fragment tab = (DIY_Fragment) screen.getSupportFragmentManager().getFragments().get(0);
        GridView grid = (GridView) tab.getView().findViewById(R.id.mygridview);
        until("the templates", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && grid.getChildCount() > 0);
        return grid;
    }

    private File picture(int color) throws Exception {
        File file = new File(app.getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The gallery button, answered the way the system picker answers it. */
    private static void pickPicture(DiyMadingActivity maker, File file) {
        maker.findViewById(R.id.btnGallery).performClick();
        Intent pick = shadowOf(maker).getNextStartedActivityForResult().intent;
        shadowOf(maker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
