/*
 * Builds hot and new feed tabs from a title and topic id passed as string extras, with no header
 * above the tabs. The topic id reaches both fragments through one shared Bundle. The activity
 * registers itself as the page listener to trigger each tab's load when it is selected.
 */
package com.callevel.community.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.callevel.community.base.SlidingTabBaseActivivty;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.fragment.HotFeedFragment;
import com.callevel.community.fragment.NewFeedFragment;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.views.PagerSlidingTopTab;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot and new feed tabs for a topic id passed in the intent; each tab loads its first page once.
 */
public class TopicFeedListActivity extends SlidingTabBaseActivivty implements ViewPager.OnPageChangeListener {

	private PagerSlidingTopTab tabs;
	private HotFeedFragment hotFeedFragment;
	private NewFeedFragment newFeedFragment;
	private String titleString = null;
	private String topicIdString = null;
	private CommunityDataImp communityDataImp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate; setFragments depends on topicIdString.
		titleString = getIntent().getStringExtra("title");
		topicIdString = getIntent().getStringExtra("topicId");
		communityDataImp = new CommunityDataDao(this);
		super.onCreate(savedInstanceState);
		// The progress bar is hidden and the title is taken from the "title" extra. The page
		// listener is attached only after showView.
		getProgress_bar().setVisibility(View.GONE);
		setTopTitle(titleString);
		showView();
		tabs.setOnPageChangeListener(this);
	}

	@Override
	public void loadData() {
		
	}
	
	@Override
	public void initTabs(PagerSlidingTopTab tab_tabs) {
		this.tabs = tab_tabs;
		// Sets tab text size 30 and an underline height of 1.
		tab_tabs.setTextSize(30);
		tab_tabs.setUnderlineHeight(1);
	}

	@Override
	public List<String> setTabsTitle() {
		List<String> title=new ArrayList<String>();
		title.add("最热");
		title.add("最新");
		return title;
	}

	@Override
	public List<Fragment> setFragments() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		hotFeedFragment = new HotFeedFragment();
		newFeedFragment = new NewFeedFragment();
		Bundle bundle = new Bundle();
		bundle.putString("topicId", topicIdString);
		hotFeedFragment.setArguments(bundle);
		newFeedFragment.setArguments(bundle);
		fragments.add(hotFeedFragment);
		fragments.add(newFeedFragment);
		return fragments;
	}

	@Override
	public void initTabTop(LinearLayout ll) {
	}
	@Override
	public void onPageScrolled(int index, float fix, int pix) {
	}

	@Override
	public void onPageSelected(int index) {
		// Index 0 is hot and 1 is new, the order set in setFragments; the null checks cover a
		// selection that arrives before setFragments has run.
		if(index==0){
			if(hotFeedFragment!=null){
			    hotFeedFragment.firstLoad();
			}
		}else if(index==1){
			if(newFeedFragment!=null){
				newFeedFragment.firstLoad();
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int index) {
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		CommunityAPI.finishActivityAnim(this);
	}
}
