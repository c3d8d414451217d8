/*
 * Base activity whose top bar holds the tab strip itself, between a back button and a profile
 * button, above a ViewPager of fragments. Unlike SlidingTabBaseActivivty, onCreate builds the
 * pager at once: it takes titles and fragments from the subclass, binds the tab strip to the
 * pager, and only then calls initTabs so the subclass adjusts a tab strip that is already bound.
 * setSelectedPage relies on the titles list set during onCreate.
 */
package com.callevel.community.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;
import com.callevel.community.activity.PersonDataActivity;
import com.callevel.community.adapter.viewPagerAdapter;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.imp.PhoneScreenImp;
import com.callevel.community.views.PagerSlidingTopTab;

import java.util.List;

/**
 * 用于可以上下、左右滑动的Activity的基类
 *
 */
public abstract class SlidingTopTabBaseActivity extends FragmentActivity {
	
	private ViewPager viewpager;
	private viewPagerAdapter viewPagerAdapter;
	
	/**头部布局*/
	private ImageView top_left;
	private ImageView top_right;
	private RelativeLayout top_rl;
	private PagerSlidingTopTab tab;//tab指示器
	private ImageView add_feed;
	private PhoneScreenImp phoneScreenImp;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.community_sliding_top_base_layout);
		// Must be fetched before initTopViews, which sizes the bar through it.
		phoneScreenImp = CommunityAPI.getInstance(this).getPhoneScreenImp();
		/**初始化顶部View*/
		initTopViews();
		viewpager = (ViewPager)findViewById(R.id.slidingtab_baselayout_viewpager);
		// Keeps up to four pages on each side of the current one alive.
		viewpager.setOffscreenPageLimit(4);
		// Titles and fragments are read once here, and the adapter receives both lists.
		titles = setTabsTitle();
		fragments = setFragments();
		//动态设置
		viewPagerAdapter = new viewPagerAdapter(getSupportFragmentManager(),titles,fragments);
		viewpager.setAdapter(viewPagerAdapter);
		tab.setViewPager(viewpager);
		/**用于子类继承实现具体业务逻辑**/
		initTabs(tab);
	}
	
	
	/**
	 * @Description: 初始化头部布局
	 */
	private void initTopViews() {
		add_feed = (ImageView)findViewById(R.id.img_rel);
		top_rl = (RelativeLayout)findViewById(R.id.top_rl);
		top_left = (ImageView)findViewById(R.id.top_left);
		top_right = (ImageView)findViewById(R.id.top_right);
		tab = (PagerSlidingTopTab) findViewById(R.id.top_mid_tab);
		
		// The bar spans the full width, and both side buttons share a width and a height taken
		// from get720WScale.
		top_rl.setBackgroundResource(R.color.community_top_bg_blue);
		RelativeLayout.LayoutParams top_rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, phoneScreenImp.get720WScale(110));
		top_rl.setLayoutParams(top_rlParams);
		RelativeLayout.LayoutParams top_leftParams = new RelativeLayout.LayoutParams(phoneScreenImp.get720WScale(90),phoneScreenImp.get720WScale(110));
		top_leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		top_left.setLayoutParams(top_leftParams);
		RelativeLayout.LayoutParams top_rightParams = new RelativeLayout.LayoutParams(phoneScreenImp.get720WScale(90),phoneScreenImp.get720WScale(110));
		top_rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		top_right.setLayoutParams(top_rightParams);
		
		top_left.setBackgroundResource(R.drawable.community_selector_top_tilte_back);
		top_right.setBackgroundResource(R.drawable.community_selector_top_tilte_mine);
		
		// Tab padding, indicator padding and text colours are set so the tabs sit on the bar's own
		// background, with a white indicator.
		tab.setTabPaddingLeftRight(20);
		tab.setIndicatorPadding(10);
		tab.initTabText(getResources().getColor(R.color.community_top_light_blue),
				getResources().getColor(R.color.community_white),
				40);
		tab.setIndicatorColor(getResources().getColor(R.color.community_white));
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlidingTopTabBaseActivity.this.finish();
				CommunityAPI.finishActivityAnim(SlidingTopTabBaseActivity.this);
			}
		});
		top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the profile screen only when CommunityAPI.canClick allows it, passing a
				// fixed title string as the title extra.
				if(CommunityAPI.canClick(SlidingTopTabBaseActivity.this)){
					Intent intent = new Intent(SlidingTopTabBaseActivity.this,PersonDataActivity.class);
					intent.putExtra("title","\u6211\u7684");
					startActivity(intent);
					CommunityAPI.startActivityAnim(SlidingTopTabBaseActivity.this);
				}
			}
		});
		add_feed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		add_feed.setVisibility(View.GONE);
	}
	/**
	 * 设置选中某页
	 * @param pageIndex
	 */
	public void setSelectedPage(int pageIndex){
		// Indexes at or past the title count are ignored, and the pager only scrolls, smoothly,
		// when the target differs from the current page.
		if(pageIndex<titles.size()){
			if(viewpager.getCurrentItem()!=pageIndex){
				viewpager.setCurrentItem(pageIndex,true);
			}
		}
	}
	/**
	 * 用于显示tab的标题
	 */
	private List<String> titles;
	private List<Fragment>fragments;
	
	
	public abstract List<String> setTabsTitle();
	public abstract List<Fragment> setFragments();
	public abstract void initTabs(PagerSlidingTopTab tabs);
}
