package com.evvalio.unlock.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.callevel.community.adapter.viewPagerAdapter;
import com.callevel.community.fragment.HotFeedFragment;
import com.callevel.community.fragment.MainTopicFragment;
import com.callevel.community.fragment.NewFeedFragment;
import com.callevel.community.views.PagerSlidingTopTab;
import com.evvalio.unlock.R;
import com.evvalio.unlock.model.community.CommunityInitUtils;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.tab.TabFragment;
import com.evvalio.unlock.utils.UserUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The community tab: the community feed screen's three pages (activities, hot, new) in the main
 * screen. Message 100 on getHandler opens the topic whose id is msg.obj on the activities page.
 * On each resume it runs the ResumeListen, opens a topic id the host was given, and after a new
 * post (host's openShowNew) reloads and shows the new page.
 */
public class ShowFragment extends TabFragment<DailyLockerMainActivity> {

    public interface ResumeListen {
        void onResumeListen();
    }

    private static final int MSG_OPEN_TOPIC = 100;
    private static final int PAGE_NEW = 2;

    private ResumeListen listen;
    private RelativeLayout top_rl;
    private ImageView top_left;
    private ImageView top_right;
    private ImageView add_feed;
    private PagerSlidingTopTab tab;
    private ViewPager viewPager;
    private MainTopicFragment mainTopicFragment;
    private NewFeedFragment newFeedFragment;
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_OPEN_TOPIC) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
                mainTopicFragment.getHandler().sendMessage(Message.obtain(null, MSG_OPEN_TOPIC, msg.obj));
            }
        }
    };

    public Handler getHandler() {
        return handler;
    }

    public void setListen(ResumeListen listen) {
        this.listen = listen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainTopicFragment = new MainTopicFragment();
        String topicId = getHostActivity().getTopicId();
        if (topicId != null && !topicId.equals("")) {
            Bundle args = new Bundle();
            args.putString("topicId", topicId);
            mainTopicFragment.setArguments(args);
            getHostActivity().setTopicId(null);
        }
        newFeedFragment = new NewFeedFragment();
        fragments.add(mainTopicFragment);
        fragments.add(new HotFeedFragment());
        fragments.add(newFeedFragment);
    }

    @Override
    protected int getContentView() {
        return R.layout.community_sliding_top_base_layout;
    }

    @Override
    protected void findViews(View view) {
        top_rl = findViewWithGeneric(view, R.id.top_rl);
        top_left = findViewWithGeneric(view, R.id.top_left);
        top_right = findViewWithGeneric(view, R.id.top_right);
        add_feed = findViewWithGeneric(view, R.id.img_rel);
        tab = findViewWithGeneric(view, R.id.top_mid_tab);
        viewPager = findViewWithGeneric(view, R.id.slidingtab_baselayout_viewpager);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        top_rl.setBackgroundResource(R.color.community_top_bg_blue);
        top_left.setVisibility(View.GONE);
        add_feed.setVisibility(View.GONE);
        top_right.setBackgroundResource(R.drawable.community_selector_top_tilte_mine);
        top_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a complete account the community's gate asks for one first.
                if (UserUtil.isCompleteUser()) {
                    CommunityInitUtils.openPersonData(getActivity());
                } else {
                    CommunityInitUtils.OpenCommunity(getActivity());
                }
            }
        });
        tab.setTabPaddingLeftRight(20);
        tab.setIndicatorPadding(10);
        tab.initTabText(getResources().getColor(R.color.community_top_light_blue),
                getResources().getColor(R.color.community_white), 40);
        tab.setIndicatorColor(getResources().getColor(R.color.community_white));
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new viewPagerAdapter(getChildFragmentManager(), Arrays.asList("活动", "最热", "最新"), fragments));
        tab.setViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        getHostActivity().hideDiy();
        if (listen != null) {
            listen.onResumeListen();
        }
        String topicId = getHostActivity().getTopicId();
        if (topicId != null && !topicId.equals("")) {
            getHostActivity().setTopicId(null);
            handler.sendMessage(Message.obtain(handler, MSG_OPEN_TOPIC, topicId));
        }
        if (getHostActivity().isOpenShowNew()) {
            getHostActivity().setOpenShowNew(false);
            newFeedFragment.load();
            viewPager.setCurrentItem(PAGE_NEW);
        }
    }
}
