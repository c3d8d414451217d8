package com.evvalio.unlock.utils;

import static com.evvalio.unlock.server.AppUnderTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.ui.activity.LocalDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

/** Sharing a theme from its details through the platform chooser, and the share row's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void themeIsSharedThroughThePlatformChooser() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new CopyAssetsFilesUtils(app, "CHANGEUnlock", Constant.FILE_UXLOCK_PATH).checkIfCopyDefaultToTcard();
        String theme = app.getString(R.string.app_name);
        Intent details = new Intent(app, LocalDetailsActivity.class).putExtra("currNameForZh", theme)
                .putStringArrayListExtra("localCurrZhName", new ArrayList<String>());
        Activity activity = Robolectric.buildActivity(LocalDetailsActivity.class, details).setup().get();
        activity.findViewById(R.id.img_bottom_left).performClick();

        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("微信朋友圈", chooser.getListView().getAdapter().getItem(3));
        shadowOf(chooser).clickOnItem(3);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.shareutils_shareing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareRowSignsInToTheTappedPlatformThenShares() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] shared = new int[1];
        new DialogManager(activity, (dialog, index, showShare) -> {
            showShare.ShareTo();
            shared[0]++;
        })
                .setHasShare(true, "我换了新锁屏", "").setToastRes("兑换成功", "炫耀一下").setButtonRes(null, "好的").showDialog();
        View qzone = ShadowDialog.getLatestDialog().findViewById(R.id.img_qq_kongjian);
        assertEquals("normal", qzone.getTag());

        qzone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        qzone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.authori_success), ShadowToast.getTextOfLatestToast());
        assertEquals("select", qzone.getTag());
        assertTrue(ShareSDK.getPlatform(QZone.NAME).isValid());

        withText(ShadowDialog.getLatestDialog(), "好的").performClick();
        assertEquals(1, shared[0]);
    }
}
