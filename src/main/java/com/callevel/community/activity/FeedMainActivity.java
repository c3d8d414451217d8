/*
 * Shows the community home screen as three tabs: activities/topics, hottest and newest. onCreate
 * reads the requested tab index and an optional topic id from the launching intent before calling
 * super.onCreate, so they are already set if the base class builds fragments there. The topic id
 * is handed to the topic fragment as an argument. A broadcast receiver, active between onCreate
 * and onDestroy, reloads the newest feed and switches to that tab after a successful share.
 * onNewIntent handles a tab request on a repeat launch.
 */
package com.callevel.community.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.evvalio.unlock.R;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.callevel.community.base.SlidingTopTabBaseActivity;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.fragment.HotFeedFragment;
import com.callevel.community.fragment.MainTopicFragment;
import com.callevel.community.fragment.NewFeedFragment;
import com.callevel.community.views.PagerSlidingTopTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区首页
 * 包含活动、最热、最新三个标签页
 * 
 */
public class FeedMainActivity extends SlidingTopTabBaseActivity {

	/**
	 * Tab requested by the launching intent, defaulting to 0. Only the value 2 has an effect: it
	 * selects the newest tab.
	 */
	private int pageIndex = 0;
	/**
	 * Kept so the receiver can call load() on it; it stays null until setFragments has run, hence
	 * the null check there.
	 */
	private NewFeedFragment newFeedFragment;
	/**
	 * Passed to the topic fragment only when non-null and non-empty; a null or empty string leaves
	 * that fragment without arguments.
	 */
	private String topicId;
	/**
	 * Listens for "com.callevel.community.showoff_suc". It is registered in onCreate and
	 * unregistered in onDestroy, so it only fires while this activity exists.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again here even though the IntentFilter already limits it to
			// this one action.
			if (intent != null
					&& "com.callevel.community.showoff_suc".equals(intent
							.getAction())) {
				// 如果秀分享成功
				if (null != newFeedFragment) {
					newFeedFragment.load();// 则加载新数据
				}
				// Index 2 is the newest tab, from the order set in setFragments.
				setSelectedPage(2);
			}
		}
	};

	@Override
	public void initTabs(PagerSlidingTopTab pagerSlidingTopTab) {
	}

	@Override
	public List<String> setTabsTitle() {
		List<String> tabTitles = new ArrayList<String>();
		tabTitles.add("活动");
		tabTitles.add("最热");
		tabTitles.add("最新");
		return tabTitles;
	}

	@Override
	public List<Fragment> setFragments() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		// Each call creates a new instance and replaces the field, so the receiver always reloads
		// the instance that was built last.
		newFeedFragment = new NewFeedFragment();
		MainTopicFragment mainTopicFragment = new MainTopicFragment();
		if (null != topicId && !topicId.equals("")) {
			// 如果是话题，并且话题id不为空
			Bundle args = new Bundle();
			args.putString("topicId", topicId);
			mainTopicFragment.setArguments(args);
		}
		fragments.add(mainTopicFragment);// 活动
		fragments.add(new HotFeedFragment());// 最热
		fragments.add(newFeedFragment);// 最新
		return fragments;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (null != getIntent()) {
			pageIndex = getIntent().getIntExtra("pageIndex", 0);
			topicId = getIntent().getStringExtra("topicId");
		}
		super.onCreate(savedInstanceState);
		if (CommunityAPI.isDebugModel()) {
			Log.e("FeedMainActivity", "onCreate");
		}
		if (pageIndex == 2) {
			// 如果是跳转到最新界面
			setSelectedPage(2);
		}
		YouMengLogUtils.comm_open_main(this);// 首页进入统计
		YouMengLogUtils.comm_open_shequ(this);// 社区tab进入
		
		registerReceiver(receiver, new IntentFilter(
				"com.callevel.community.showoff_suc"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (CommunityAPI.isDebugModel()) {
			Log.e("FeedMainActivity", "onNewIntent");
		}
		if (null != intent) {
			// A missing extra resets pageIndex to 0, which leaves the current tab as it is.
			// topicId is not read again, so the topic tab keeps its original argument.
			pageIndex = intent.getIntExtra("pageIndex", 0);
			if (pageIndex == 2) {
				// 如果是跳转到最新界面
				setSelectedPage(2);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called here; finish() is called directly, followed by the
		// community exit animation.
		finish();
		CommunityAPI.finishActivityAnim(this);
	}

	/**
	 * Launches DailyLockerMainActivity, not this class, with extra "currentTab" set to 2, and uses
	 * a left-in/right-out transition.
	 */
	public static void startNewFeed(Activity mActivity) {
		Intent intent = new Intent(mActivity, DailyLockerMainActivity.class);
		intent.putExtra("currentTab", 2);
		mActivity.startActivity(intent);
		mActivity.overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);

	}

}
