/*
 * Fills the TopBaseActivity content area with a tabbed pager: a tab header row, a traction layout,
 * a progress bar and a hidden add-feed button. The base onCreate calls setChildView to inflate the
 * layout and then initView to look up views and let the subclass configure the tab strip and
 * header. The header stays invisible until the subclass calls showView, which pulls the titles and
 * fragments from the subclass, builds the adapter and binds the tab strip. setSelectedPage depends
 * on the titles list that showView fills in.
 */
package com.callevel.community.base;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;
import com.callevel.community.activity.FeedReleaseActivity;
import com.callevel.community.adapter.viewPagerAdapter;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.obj.CommunityTopic;
import com.callevel.community.views.PagerSlidingTopTab;
import com.callevel.community.views.TractionLayout;

import java.util.List;

public abstract class TopTractionBaseActivity extends TopBaseActivity{
	private RelativeLayout top_rl;
	private PagerSlidingTopTab tab;
	private ImageView add_feed;
	private TractionLayout traction_ll;
	private ViewPager viewpager;
	private ProgressBar progress_bar;
	
	private View childView;
	private List<String> titles;
	private List<Fragment> fragments;
	viewPagerAdapter viewPagerAdapter;
	
	public abstract List<String> setTabsTitle();
	public abstract List<Fragment> setFragments();
	public abstract void initTabs(PagerSlidingTopTab tab);
	public abstract void initTractionView(RelativeLayout top_rl);
	
	@Override
	public View setChildView(LayoutInflater inflater) {
		// The layout is inflated without a parent, so its root layout params come from the base
		// class when it adds the view.
		childView = inflater.inflate(R.layout.community_traction_sliding_base_layout, null);
		return childView;
	}

	@Override
	public void initView() {
		// This top_rl is the tab header inside the child layout. It is a separate field from the
		// title bar in TopBaseActivity.
		top_rl = (RelativeLayout) childView.findViewById(R.id.tab_top);
		
		tab = (PagerSlidingTopTab) childView.findViewById(R.id.sliding_tab);
		
		add_feed = (ImageView) childView.findViewById(R.id.img_rel);
		
		traction_ll = (TractionLayout) childView.findViewById(R.id.traction_ll);
		
		viewpager = (ViewPager) childView.findViewById(R.id.slidingtab_baselayout_viewpager);
		progress_bar = (ProgressBar) childView.findViewById(R.id.progress_bar);
		initTabs(tab);
		// Keeps up to five pages on each side of the current one attached while swiping.
		viewpager.setOffscreenPageLimit(5);
		// INVISIBLE rather than GONE keeps the header's space in the layout, and showView reveals
		// it.
		top_rl.setVisibility(View.INVISIBLE);
		initTractionView(top_rl);
		add_feed.setVisibility(View.GONE);
	}
	/**
	 * Requires showView to have run first, since titles is only set there. Positions at or beyond
	 * the title count are ignored, and the current page is not re-selected. Example: with 3
	 * titles, a position of 3 does nothing, while a position of 1 smooth-scrolls to the second
	 * page when the pager is elsewhere.
	 */
	public void setSelectedPage(int position)
	{
		if(position < titles.size())
			if(viewpager.getCurrentItem()!= position)
				viewpager.setCurrentItem(position, true);
	}
	
	public void showView()
	{
		titles = setTabsTitle();
		fragments = setFragments();
		viewPagerAdapter = new viewPagerAdapter(getSupportFragmentManager(), titles,fragments);
		viewpager.setAdapter(viewPagerAdapter);
		// The tab strip is bound only after the pager has its adapter.
		tab.setViewPager(viewpager);
		tab.setVisibility(View.VISIBLE);
		top_rl.setVisibility(View.VISIBLE);
	}
	public TractionLayout getTraction_ll () {
		return traction_ll;
	}
	/**
	 * Each call replaces the click listener with one for the given topic. A click opens the
	 * release screen only when canClick passes, which means there is a network connection and the
	 * third-party login has succeeded.
	 */
	public void showAddFeed(final CommunityTopic communityTopic)
	{
		add_feed.setVisibility(View.VISIBLE);
		add_feed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CommunityAPI.canClick(TopTractionBaseActivity.this))
					FeedReleaseActivity.startAddFeedActivity(TopTractionBaseActivity.this, communityTopic);
			}
		});
	}
	public ProgressBar getProgress_bar() {
		return progress_bar;
	}
	
	
	
}
