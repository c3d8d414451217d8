/*
 * Message centre built from four tabs: mentions of the user, comments, likes and messages. Each
 * tab is backed by its own fragment, listed in the same order as the titles. initTabs styles the
 * tab strip. loadData does no fetching of its own: it only sets the title, hides the right-hand
 * button and the progress bar, and reveals the views.
 */
package com.callevel.community.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.callevel.community.base.SlidingTabBaseActivivty;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.fragment.AmeFragment;
import com.callevel.community.fragment.MessageFragment;
import com.callevel.community.fragment.PinLunFragment;
import com.callevel.community.fragment.ZanFragment;
import com.callevel.community.views.PagerSlidingTopTab;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends SlidingTabBaseActivivty {

	@Override
	public void initTabs(PagerSlidingTopTab pagerSlidingTopTab) {
		// Turns off the separator lines, sets the tab text size to 30 and makes the underline one
		// unit high.
		pagerSlidingTopTab.setIsSignLine(false);
		pagerSlidingTopTab.setTextSize(30);
		pagerSlidingTopTab.setUnderlineHeight(1);
	}
	
	@Override
	public List<String> setTabsTitle() {
		// The index of each title must match its fragment in setFragments.
		List<String> tabTitles = new ArrayList<String>();
		tabTitles.add("@我");
		tabTitles.add("评论");
		tabTitles.add("赞");
		tabTitles.add("消息");
		return tabTitles;
	}
	
	@Override
	public List<Fragment> setFragments() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new AmeFragment());
		fragments.add(new PinLunFragment());
		fragments.add(new ZanFragment());
		fragments.add(new MessageFragment());
		return fragments;
	}

	@Override
	public void loadData() {
		// Sets up the frame only. The four fragments hold the data.
		setTopTitle("我的消息");
		// 不显示最右边的按钮
        showRightView(false, 0);
        // 隐藏加载进度条
        getProgress_bar().setVisibility(View.GONE);
        // 显示所有的view
        showView();

	}

	@Override
	public void initTabTop(LinearLayout tab_top) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		CommunityAPI.finishActivityAnim(this);
	}
}
