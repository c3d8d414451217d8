package com.evvalio.unlock.model.community;

import static com.evvalio.unlock.server.AppUnderTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.community.activity.FeedDtailsActivity;
import com.callevel.community.activity.FeedMainActivity;
import com.callevel.community.activity.FeedReleaseActivity;
import com.callevel.community.activity.MyMessageActivity;
import com.callevel.community.activity.PersonDataActivity;
import com.callevel.community.activity.TopicDetailsListActivity;
import com.callevel.community.activity.TopicFeedListActivity;
import com.callevel.community.activity.UpdateUserInfoActivity;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.fragment.BasePagingFragment;
import com.callevel.community.base.PagingBase;
import com.callevel.community.obj.CommunityFeed;
import com.callevel.community.obj.CommunityObjUtils;
import com.callevel.community.obj.CommunityTopic;
import com.callevel.community.obj.CommunityUser;
import com.evvalio.unlock.R;
import com.evvalio.unlock.service.DownloadUXService;
import com.evvalio.unlock.service.HttpJsonService;
import com.callevel.lockview.makemoneytask.service.ScreenSerialOpenCPAsService;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.utils.UserUtil;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommStore;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import stubs.server.LockServer;

/** The community jobs against the community store and the app's server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The process-wide CommunityAPI and logged-in user would keep the previous test's application.
        Field api = CommunityAPI.class.getDeclaredField("communityAPI");
        api.setAccessible(true);
        api.set(null, null);
        CommConfig.getConfig().loginedUser = null;
        LockServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> s : new Class[]{HttpJsonService.class, DownloadUXService.class, ScreenSerialOpenCPAsService.class}) {
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, s),
                    new ComponentName(app, s), Robolectric.setupService(s).onBind(null));
        }
        UserUtil.HandleHandyRegister(app);
        until("the one-tap account", UserUtil::ifRegister);
    }

    /** The app's account signs in to the community through a QQ account named {@code name}. */
    private void logIn(String name) throws Exception {
        CommunityInitUtils.InitCommunity(app);
        ShadowLooper.idleMainLooper();
        ShareSDK.setAccount("qq-" + name, name, null);
        Activity login = Robolectric.buildActivity(CommLoginActivity.class).setup().get();
        login.findViewById(R.id.login_qq).performClick();
        until("the login", login::isFinishing);
    }

    private CommStore store() {
        return CommStore.get(app);
    }

    /** Signs {@code name} in to the store itself (another user of the community). */
    private void as(String name) {
        CommUser u = new CommUser("acct-" + name);
        u.name = name;
        store().login(u);
    }

    private FeedItem post(String text, String atUser) {
        FeedItem f = new FeedItem();
        f.text = text;
        if (atUser != null) f.atFriends.add(new CommUser(atUser));
        return store().post(f, null).result;
    }

    private FeedItem postAs(String name, String text) {
        as(name);
        return post(text, null);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The list on tab {@code index} of a screen's pager, after selecting that tab. */
    @SuppressWarnings("unchecked")
    private static <T> PagingBase<T> tab(View screen, int index) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.slidingtab_baselayout_viewpager);
        pager.setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        return ((BasePagingFragment<T>) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index)).getPagingBase();
    }

    private static <T> List<T> page(View screen, int index) {
        return CommunityJobsTest.<T>tab(screen, index).getDataList();
    }

    @Test
    public void logInWithTheAppsAccount() throws Exception {
        CommunityInitUtils.InitCommunity(app);
        ShadowLooper.idleMainLooper();
        assertEquals("游客_" + UserUtil.getTianhao(), CommunityAPI.getInstance(app).getLoginUser().getName());
        FeedMainActivity main = start(FeedMainActivity.class, null);
        main.findViewById(R.id.top_right).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CommLoginActivity.class.getName(), next.getComponent().getClassName());

        ShareSDK.setAccount("qq-1", "Ann", null);
        Activity login = start(CommLoginActivity.class, next);
        login.findViewById(R.id.login_qq).performClick();
        until("the login", login::isFinishing);
        assertTrue(CommunityAPI.isThirdLoginSuc());
        assertEquals("Ann", CommunityAPI.getInstance(app).getLoginUser().getName());
        assertEquals(CommunityAPI.getInstance(app).getLoginUserId(), UserUtil.getUserFromLocal().getCommunityUid());
        assertTrue(UserUtil.getUserFromLocal().isCommunityLoginSuc());
    }

    @Test
    public void showOffWithAPictureThenSeeItInTheFeedLists() throws Exception {
        logIn("Ann");
        File shot = new File(app.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FeedReleaseActivity.startShowOffActivity(host, shot.getPath());
        FeedReleaseActivity release = start(FeedReleaseActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        withText(release.findViewById(R.id.topic_ll), "晒晒我的锁屏").performClick();
        ((TextView) release.findViewById(R.id.rel_text_edt)).setText("my screen");
        release.findViewById(R.id.rel_top_right).performClick();
        until("the post", release::isFinishing);

        Intent toNew = Shadows.shadowOf(release).getNextStartedActivity();
        ActivityController<DailyLockerMainActivity> main = Robolectric.buildActivity(DailyLockerMainActivity.class).setup();
        main.newIntent(toNew);
        ShadowLooper.idleMainLooper();
        View show = main.get().getSupportFragmentManager().findFragmentByTag(main.get().getString(R.string.main_tab_name_show)).getView();
        until("the show tab's feed", () -> page(show, 2).size() == 1);
        CommunityFeed posted = (CommunityFeed) page(show, 2).get(0);
        assertEquals("my screen", posted.getText());
        assertTrue(new File(Uri.parse(posted.getImageUrls().get(0).getMiddleImageUrl()).getPath()).isFile());
        View feedMain = start(FeedMainActivity.class, null).getWindow().getDecorView();
        until("the feed list", () -> page(feedMain, 1).size() == 1);
    }

    @Test
    public void commentAndLikeAFeedOnItsDetailsPage() throws Exception {
        FeedItem bobs = postAs("Bob", "hello");
        logIn("Ann");
        FeedDtailsActivity details = start(FeedDtailsActivity.class, new Intent(app, FeedDtailsActivity.class).putExtra("feed", bobs.id));
        TextView comments = (TextView) details.findViewById(R.id.pinlun_count), likes = (TextView) details.findViewById(R.id.zan_count);
        details.findViewById(R.id.image_pinlun).performClick();
        ((TextView) details.findViewById(R.id.edt_pinlun)).setText("nice");
        details.findViewById(R.id.bt_commite).performClick();
        until("the comment", () -> "1".equals(comments.getText().toString()));
        details.findViewById(R.id.image_zan).performClick();
        until("the like", () -> "1".equals(likes.getText().toString()));
        details.findViewById(R.id.image_zan).performClick();
        until("the repeat-like refusal", () -> "已经赞过了~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", likes.getText().toString());
    }

    @Test
    public void followAUserThenSeeThemInFollowsAndFans() throws Exception {
        String bob = postAs("Bob", "hello").creator.id;
        logIn("Ann");
        PersonDataActivity bobsPage = start(PersonDataActivity.class, new Intent(app, PersonDataActivity.class).putExtra("userId", bob));
        until("Bob's page", () -> ((TextView) bobsPage.findViewById(R.id.person_name)).getText().toString().equals("Bob"));
        bobsPage.findViewById(R.id.person_follow).performClick();
        until("the follow", () -> ((TextView) bobsPage.findViewById(R.id.person_info)).getText().toString().contains("粉丝 1"));

        View mine = start(PersonDataActivity.class, new Intent(app, PersonDataActivity.class).putExtra("title", "我的")).getWindow().getDecorView();
        until("the follows", () -> page(mine, 2).size() == 1);
        assertEquals("Bob", ((CommunityUser) page(mine, 2).get(0)).getName());
        View bobsAgain = start(PersonDataActivity.class, new Intent(app, PersonDataActivity.class).putExtra("userId", bob)).getWindow().getDecorView();
        until("the fans", () -> page(bobsAgain, 1).size() == 1);
        assertEquals("Ann", ((CommunityUser) page(bobsAgain, 1).get(0)).getName());
    }

    @Test
    public void postInATopicThenSeeItInTheTopicsFeedLists() throws Exception {
        logIn("Ann");
        FeedMainActivity main = start(FeedMainActivity.class, null);
        View screen = main.getWindow().getDecorView();
        until("the topics", () -> page(screen, 0).size() == 3);
        List<CommunityTopic> topics = page(screen, 0);
        PagingBase<CommunityTopic> list = tab(screen, 0);
        int row = 0;
        while (!topics.get(row).getName().equals("晒晒我的锁屏")) row++;
        assertTrue(withText(list.getListview(), "晒晒我的锁屏") != null);
        list.getListview().performItemClick(null, row + 1, 0);
        TopicDetailsListActivity topic = start(TopicDetailsListActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        topic.findViewById(R.id.img_rel).performClick();
        FeedReleaseActivity release = start(FeedReleaseActivity.class, Shadows.shadowOf(topic).getNextStartedActivity());
        ((TextView) release.findViewById(R.id.rel_text_edt)).setText("joined");
        release.findViewById(R.id.rel_top_right).performClick();
        until("the post", release::isFinishing);
        until("the topic's feed", () -> page(topic.getWindow().getDecorView(), 1).size() == 1);

        Intent byId = new Intent(app, TopicFeedListActivity.class).putExtra("topicId", topics.get(row).getId()).putExtra("title", "晒晒我的锁屏");
        View feedList = start(TopicFeedListActivity.class, byId).getWindow().getDecorView();
        until("the topic feed list", () -> page(feedList, 0).size() == 1);
    }

    @Test
    public void messagesListMentionsCommentsLikesAndNotices() throws Exception {
        logIn("Ann");
        String ann = CommunityAPI.getInstance(app).getLoginUserId();
        FeedItem mine = post("mine", null);
        as("Bob");
        store().like(mine.id);
        Comment c = new Comment();
        c.feedId = mine.id;
        c.text = "nice";
        store().comment(c);
        post("hi", ann);
        store().setLoginId(ann);
        View messages = start(MyMessageActivity.class, null).getWindow().getDecorView();
        for (int tab = 0; tab < 4; tab++) {
            final int t = tab;
            until("the messages", () -> page(messages, t).size() == 1);
        }
        // On the likes tab a tap on the list's header row opens nothing; the like's row opens its feed.
        ListView likes = tab(messages, 2).getListview();
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
        }
        likes.performItemClick(null, 0, 0);
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
        likes.performItemClick(null, 1, 0);
        assertEquals(FeedDtailsActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTakenNameIsRetriedAtLoginAndRefusedOnRename() throws Exception {
        as("Bob");
        logIn("Bob");
        assertEquals("Bob_" + UserUtil.getTianhao(), CommunityAPI.getInstance(app).getLoginUser().getName());
        UpdateUserInfoActivity rename = start(UpdateUserInfoActivity.class, null);
        ((TextView) rename.findViewById(R.id.update_edt)).setText("Bob");
        rename.findViewById(R.id.update_commite).performClick();
        until("the name refusal", () -> "该昵称已被占用，请更换昵称！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Bob_" + UserUtil.getTianhao(), store().loginUser().name);
    }

    @Test
    public void aUserMutedInTheStoreCannotPost() throws Exception {
        logIn("Ann");
        CommUser before = CommConfig.getConfig().loginedUser;
        Path file = new File(app.getFilesDir(), "umeng_comm/store.json").toPath();
        String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        Files.write(file, json.replaceAll("(\\{\"id\":\"" + before.id + "\"[^}]*\"status\":)0", "$12").getBytes(StandardCharsets.UTF_8));
        Field instance = CommStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        store();
        CommConfig.getConfig().loginedUser = before;

        CommunityTopic topic = new CommunityObjUtils().getTopicFromComm(((TopicResponse) store().page("topics", null, 0)).result.get(0));
        Intent add = new Intent(app, FeedReleaseActivity.class).putExtra("openType", "add_feed").putExtra("topic", topic);
        FeedReleaseActivity release = start(FeedReleaseActivity.class, add);
        ((TextView) release.findViewById(R.id.rel_text_edt)).setText("still here");
        release.findViewById(R.id.rel_top_right).performClick();
        until("the mute refusal", () -> "很抱歉，管理员已将您禁言，如有疑问可联系管理员!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((FeedsResponse) store().page("realtime", null, 0)).result.size());
    }
}
