package com.evvalio.unlock;

import static com.evvalio.unlock.server.AppUnderTest.bindDownloadService;
import static com.evvalio.unlock.server.AppUnderTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.mvp.view.loadData.LoadDataRecyclerViewAdapter;
import com.evvalio.unlock.obj.LockItem;
import com.evvalio.unlock.ui.activity.ClassificationDetailActivity;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.activity.OnlineDetailsActivity;
import com.evvalio.unlock.ui.activity.SameAuthorInterfaceActivity;
import com.evvalio.unlock.ui.fragments.ClassLocksFragment;
import com.evvalio.unlock.ui.fragments.HomeBoutiqueFragment;
import com.evvalio.unlock.ui.fragments.HomeHotLocksFragment;
import com.evvalio.unlock.ui.fragments.HomeNewLocksFragment;
import com.evvalio.unlock.ui.fragments.LocalContentFragment;
import com.evvalio.unlock.ui.fragments.SameAuthorFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The theme store against the server stand-in: the home tab's lists (paged to the last page), a
 * theme's details, its download into the local tab, and the category and same-author lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {

    private DailyLockerMainActivity main;

    @Before
    public void startMain() {
        stubs.server.LockServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        bindDownloadService();
        main = Robolectric.buildActivity(DailyLockerMainActivity.class).setup().get();
    }

    @Test
    public void homeListsFillFromTheServerAndPageToTheLast() throws Exception {
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        ListView boutique = (ListView) fragment(HomeBoutiqueFragment.class).getView().findViewById(R.id.boutique_listView);
        LoadDataRecyclerViewAdapter<LockItem> fresh = ((HomeNewLocksFragment) fragment(HomeNewLocksFragment.class)).getLockItemRecyclerView().getAdapter();
        HomeHotLocksFragment hotFragment = (HomeHotLocksFragment) fragment(HomeHotLocksFragment.class);
        LoadDataRecyclerViewAdapter<LockItem> hot = hotFragment.getLockItemRecyclerView().getAdapter();
        until("the home lists", () -> boutique.getAdapter().getCount() > 1 && hot.getItemCount() > 0 && fresh.getItemCount() > 0);
        assertEquals(1 + 3, boutique.getAdapter().getCount()); // the banner, then the catalogue's 3 categories
        assertEquals(9 + 1, hot.getItemCount()); // a first page, then the "more" footer
        assertEquals(9 + 1, fresh.getItemCount());

        pager.setCurrentItem(1);
        RecyclerView recycler = (RecyclerView) hotFragment.getView().findViewById(R.id.recycler_view);
        recycler.smoothScrollToPosition(hot.getItemCount() - 1);
        until("the last page", () -> !hot.isShowFooter());
        assertEquals(10, hot.getItemCount()); // the last page ("900") added its theme and closed paging
    }

    @Test
    public void detailsShowTheServersTheme() throws Exception {
        OnlineDetailsActivity details = openDetails("晨雾蓝");
        until("the details", () -> text(details, R.id.lock_details_info).length() > 0);
        assertEquals("晨雾蓝", text(details, R.id.top_template_center_tips));
        assertEquals("清晨薄雾般的蓝色，向右滑动解锁。", text(details, R.id.lock_details_info));
        assertTrue(text(details, R.id.online_top_author).endsWith("Aoki"));
        assertEquals(details.getString(R.string.download), text(details, R.id.btn_bottom_center));
        assertEquals(4, ((GridView) details.findViewById(R.id.gridview_alsolike)).getAdapter().getCount()); // "shuffle"
    }

    @Test
    public void downloadPutsTheThemeInTheLocalTab() throws Exception {
        OnlineDetailsActivity details = openDetails("薄荷绿");
        until("the download button", () -> text(details, R.id.btn_bottom_center).equals(details.getString(R.string.download)));
        ShadowStatFs.registerStats(Constant.ALBUM_PATH, 1 << 20, 1 << 19, 1 << 19); // the phone's free space
        details.findViewById(R.id.btn_bottom_center).performClick();
        until("the download", () -> text(details, R.id.btn_bottom_center).equals(details.getString(R.string.apply)));
        assertTrue(new File(Constant.FILE_UXLOCK_UX + "薄荷绿/薄荷绿.ux").isFile());
        main.getFragmentTabHost().setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment local = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_tab_name_local));
        LocalContentFragment content = (LocalContentFragment) local.getChildFragmentManager().findFragmentById(R.id.local_content);
        LoadDataRecyclerViewAdapter<LockItem> list = content.getLockItemRecyclerView().getAdapter();
        assertTrue(titles(list).contains("薄荷绿"));
    }

    @Test
    public void categoryAndSameAuthorListsFillFromTheServer() throws Exception {
        ListView boutique = (ListView) fragment(HomeBoutiqueFragment.class).getView().findViewById(R.id.boutique_listView);
        until("the categories", () -> boutique.getChildCount() > 2);
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        boutique.getChildAt(2).findViewById(R.id.boutique_more).performClick(); // the "密码锁" category
        ClassificationDetailActivity category = Robolectric.buildActivity(ClassificationDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Fragment hottest = category.getSupportFragmentManager().getFragments().get(0);
        LoadDataRecyclerViewAdapter<LockItem> themes = ((ClassLocksFragment) hottest).getLockItemRecyclerView().getAdapter();
        until("the category", () -> themes.getItemCount() > 0);
        assertEquals(Arrays.asList("数字守护", "星空密语", "图案密码"), titles(themes));

        Intent intent = new Intent(main, SameAuthorInterfaceActivity.class).putExtra("authorName", "Mochi");
        SameAuthorInterfaceActivity author = Robolectric.buildActivity(SameAuthorInterfaceActivity.class, intent).setup().get();
        SameAuthorFragment list = (SameAuthorFragment) author.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        LoadDataRecyclerViewAdapter<LockItem> mine = list.getLockItemRecyclerView().getAdapter();
        until("the author's themes", () -> mine.getItemCount() > 0);
        assertEquals(Arrays.asList("橘猫午后", "仓鼠囤粮", "柴犬日记"), titles(mine));
    }

    private static List<String> titles(LoadDataRecyclerViewAdapter<LockItem> list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getItemCount() && list.getItemViewType(i) == LoadDataRecyclerViewAdapter.TYPE_ITEM; i++) {
            titles.add(list.getItem(i).getTitle());
        }
        return titles;
    }

    /** Opens a theme's details the way a tap on it in the hot list does. */
    private OnlineDetailsActivity openDetails(String title) throws Exception {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        HomeHotLocksFragment hot = (HomeHotLocksFragment) fragment(HomeHotLocksFragment.class);
        final LoadDataRecyclerViewAdapter<LockItem> adapter = hot.getLockItemRecyclerView().getAdapter();
        until("the hot list", () -> adapter.getItemCount() > 1);
        RecyclerView recycler = (RecyclerView) hot.getView().findViewById(R.id.recycler_view);
        int position = 0;
        while (!adapter.getItem(position).getTitle().equals(title)) {
            position++;
        }
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OnlineDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OnlineDetailsActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Fragment fragment(Class<? extends Fragment> type) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_tab_name_home));
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
