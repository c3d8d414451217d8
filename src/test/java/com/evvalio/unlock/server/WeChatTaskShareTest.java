package com.evvalio.unlock.server;

import static com.evvalio.unlock.server.AppUnderTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.utils.TaskShareUtil;
import com.evvalio.unlock.utils.UserUtil;
import com.evvalio.unlock.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The WeChat moments task: the share, WeChat's answer to the app's entry screen, and the task's coins. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTaskShareTest {

    @Test
    public void weChatsAnswerToATaskShareCreditsTheTask() throws Exception {
        Application app = AppUnderTest.start();
        AppUnderTest.register();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // The day's task list keeps the id of the WeChat task still to do.
        TTApplication.getProcessDataSPOperator().putValue("sqlite_key_weixin_task_id", "3002");
        int coins = UserUtil.getAvailCoinFromLocal();

        Activity tasks = Robolectric.buildActivity(Activity.class).setup().get();
        TaskShareUtil.shareToF(tasks, "http://www.lockhost.example/", "分享锁屏到微信朋友圈", "");
        Intent answer = shadowOf(tasks).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", answer.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveActivity(answer, 0)); // the manifest's alias of WXEntryActivity
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        until("the task's coins", () -> UserUtil.getAvailCoinFromLocal() == coins + 150);
    }
}
