package com.evvalio.unlock.server;

import static com.evvalio.unlock.server.AppUnderTest.bindDownloadService;
import static com.evvalio.unlock.server.AppUnderTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.mvp.view.loadData.LoadDataRecyclerViewAdapter;
import com.evvalio.unlock.obj.LockItem;
import com.evvalio.unlock.obj.Topics;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.activity.LocalDetailsActivity;
import com.evvalio.unlock.ui.activity.SpecialListActivity;
import com.evvalio.unlock.ui.fragments.LocalContentFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The find tab's topics and a topic's themes from the server stand-in; deleting a local theme from its details. */
@RunWith(RobolectricTestRunner.class)
public class FindAndLocalJobsTest {

    private ActivityController<DailyLockerMainActivity> controller;
    private DailyLockerMainActivity main;

    @Before
    public void startMain() throws Exception {
        AppUnderTest.start();
        bindDownloadService();
        controller = Robolectric.buildActivity(DailyLockerMainActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void findTabListsTopicsAndOpensATopicsThemesThenShowsTheTopicsOffline() throws Exception {
        main.getFragmentTabHost().setCurrentTabByTag(main.getString(R.string.main_tab_name_find));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment find = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_tab_name_find));
        ListView topics = (ListView) find.getView().findViewById(R.id.find_listView);
        until("the topics", () -> topics.getAdapter() != null && topics.getAdapter().getCount() > 0);
        assertEquals(2, topics.getAdapter().getCount());
        assertEquals("夏日清凉", ((Topics) topics.getAdapter().getItem(0)).getName());

        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        topics.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SpecialListActivity special = Robolectric.buildActivity(SpecialListActivity.class, intent).setup().get();
        LoadDataRecyclerViewAdapter<LockItem> themes = special.getLockItemRecyclerView().getAdapter();
        TextView description = (TextView) special.findViewById(R.id.top_zhaunti_text);
        until("the topic's themes", () -> titles(themes).size() > 0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the header is shown 200 ms later
        assertEquals(Arrays.asList("薄荷绿", "晨雾蓝", "橘猫午后"), titles(themes));
        assertEquals("清爽配色，给炎夏降降温", description.getText().toString());

        // Offline, a new find tab shows the topics of the last good answer.
        ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(null);
        DailyLockerMainActivity offline = Robolectric.buildActivity(DailyLockerMainActivity.class).setup().get();
        offline.getFragmentTabHost().setCurrentTabByTag(main.getString(R.string.main_tab_name_find));
        shadowOf(Looper.getMainLooper()).idle();
        ListView stored = (ListView) offline.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_tab_name_find))
                .getView().findViewById(R.id.find_listView);
        until("the stored topics", () -> stored.getAdapter().getCount() == 2);
    }

    @Test
    public void deletingALocalThemeFromItsDetailsDropsItFromTheLocalListButNotTheThemeInUse() throws Exception {
        for (String name : new String[]{"海盐白", "樱花小径"}) {
            new File(Constant.FILE_UXLOCK_UX + name + "/image").mkdirs();
            new File(Constant.FILE_UXLOCK_UX + name + "/" + name + ".ux").createNewFile();
            new File(Constant.FILE_UXLOCK_UX + name + "/image/" + name + ".png").createNewFile();
        }
        main.getFragmentTabHost().setCurrentTabByTag(main.getString(R.string.main_tab_name_local));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment local = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_tab_name_local));
        LoadDataRecyclerViewAdapter<LockItem> shown = ((LocalContentFragment) local.getChildFragmentManager()
                .findFragmentById(R.id.local_content)).getLockItemRecyclerView().getAdapter();
        until("the local list", () -> titles(shown).contains("海盐白"));

        // Another tab, then the local tab again: the list shows the themes again.
        main.getFragmentTabHost().setCurrentTabByTag(main.getString(R.string.main_tab_name_find));
        shadowOf(Looper.getMainLooper()).idle();
        main.getFragmentTabHost().setCurrentTabByTag(main.getString(R.string.main_tab_name_local));
        shadowOf(Looper.getMainLooper()).idle();
        LocalContentFragment content = (LocalContentFragment) local.getChildFragmentManager().findFragmentById(R.id.local_content);
        LoadDataRecyclerViewAdapter<LockItem> list = content.getLockItemRecyclerView().getAdapter();
        until("the local list again", () -> content.getView().isShown() && titles(list).contains("海盐白"));

        RecyclerView recycler = (RecyclerView) content.getView().findViewById(R.id.recycler_view);
        LocalDetailsActivity details = details(recycler, titles(list).indexOf("海盐白"));
        details.findViewById(R.id.ll_details_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_one).performClick();
        assertTrue(details.isFinishing());
        assertFalse(new File(Constant.FILE_UXLOCK_UX + "海盐白").exists());

        controller.pause().resume(); // back from the details screen
        until("the local list without it", () -> !titles(list).contains("海盐白"));
        assertTrue(titles(list).contains("樱花小径"));

        // A theme applied on its details screen is the theme in use there: its delete is refused.
        details = details(recycler, titles(list).indexOf("樱花小径"));
        details.findViewById(R.id.btn_bottom_center).performClick();
        details.findViewById(R.id.ll_details_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.currUsing)));
        assertFalse(details.isFinishing());
        assertTrue(new File(Constant.FILE_UXLOCK_UX + "樱花小径").exists());
    }

    private LocalDetailsActivity details(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(LocalDetailsActivity.class, intent).setup().get();
    }

    private static List<String> titles(LoadDataRecyclerViewAdapter<LockItem> list) {
        List<String> titles = new ArrayList<>();
        int first = 0;
        while (first < list.getItemCount() && list.getItemViewType(first) == LoadDataRecyclerViewAdapter.TYPE_HEADER) {
            first++;
        }
        for (int i = first; i < list.getItemCount() && list.getItemViewType(i) == LoadDataRecyclerViewAdapter.TYPE_ITEM; i++) {
            titles.add(list.getItem(i - first).getTitle());
        }
        return titles;
    }
}
