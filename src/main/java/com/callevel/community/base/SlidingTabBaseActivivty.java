/*
 * Base activity for a screen with a fixed top bar and a tab strip over a ViewPager of fragments.
 * onCreate builds the top bar, lets the subclass fill the tab area through initTabTop and
 * initTabs, keeps the tab area hidden, and then calls the subclass's loadData. The pager only
 * receives its titles and fragments when showView is called, which also reveals the tab area, so a
 * subclass calls showView once its data is ready.
 */
package com.callevel.community.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.callevel.community.adapter.viewPagerAdapter;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.imp.PhoneScreenImp;
import com.callevel.community.views.PagerSlidingTopTab;

import java.util.List;

/**
 * 用于可以上下、左右滑动的Activity的基类
 */
public abstract class SlidingTabBaseActivivty extends FragmentActivity {

	private ViewPager viewpager;
	private viewPagerAdapter viewPagerAdapter;

	/** 头部布局 */
	private ImageView top_left;
	private TextView top_title;
	private ImageView top_right;
	private RelativeLayout top_rl;
	private PagerSlidingTopTab tab;// tab指示器
	private PhoneScreenImp phoneScreenImp;
	private LinearLayout tab_top;
	private ProgressBar progress_bar;


	/**
	 * 是否显示右侧图片
	 * 
	 * @param isVisable 是否显示
	 * @param resId 背景资源，为0时不设置
	 */
	public View showRightView(boolean isVisable, int resId) {
		// The returned view lets a subclass attach its own click handling; a resId of 0 keeps the
		// current background.
		if (isVisable)
			top_right.setVisibility(View.VISIBLE);
		else
			top_right.setVisibility(View.GONE);
		if (resId != 0)
			top_right.setBackgroundResource(resId);
		return top_right;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.community_sliding_base_layout);
		// Fetched before initTopViews, which sizes the bar and the title through it.
		phoneScreenImp = CommunityAPI.getInstance(this).getPhoneScreenImp();

		initTopViews();
		initTabTop(tab_top);

		// Hidden until showView has given the tab strip a pager to show.
		tab_top.setVisibility(View.INVISIBLE);
		tab.setVisibility(View.INVISIBLE);
		
		bindListen();

		viewpager = (ViewPager) findViewById(R.id.slidingtab_baselayout_viewpager);
		// Keeps up to five pages on each side of the current one alive, so swiping between tabs
		// does not recreate their fragments.
		viewpager.setOffscreenPageLimit(5);
		/** 用于子类继承实现具体业务逻辑 **/
		initTabs(tab);
		// The pager has already been found at this point, so loadData may call showView directly.
		loadData();
	}

	private void bindListen() {
		//点击左边返回
		top_left.setOnClickListener(new View.OnClickListener() {
			//销毁本页面
			@Override
			public void onClick(View v) {
				// Finishes the activity first, then applies the shared exit animation.
				SlidingTabBaseActivivty.this.finish();
				CommunityAPI.finishActivityAnim(SlidingTabBaseActivivty.this);
			}
		});
	}

	/**
	 * Asks the subclass for titles and fragments each time it runs and installs a new adapter
	 * built from both lists, then binds the tab strip to the pager before making the tab area
	 * visible.
	 */
	public void showView() {
		titles = setTabsTitle();
		fragments = setFragments();
		// 动态设置
		viewPagerAdapter = new viewPagerAdapter(getSupportFragmentManager(),
				titles, fragments);
		viewpager.setAdapter(viewPagerAdapter);
		tab.setViewPager(viewpager);
		tab.setVisibility(View.VISIBLE);
		tab_top.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * @Description: 初始化头部布局
	 */
	private void initTopViews() {
		top_rl = (RelativeLayout) findViewById(R.id.top_rl);
		top_left = (ImageView) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right = (ImageView) findViewById(R.id.top_right);
		tab = (PagerSlidingTopTab) findViewById(R.id.sliding_tab);
		tab_top = (LinearLayout) findViewById(R.id.tab_top);
		progress_bar = (ProgressBar)findViewById(R.id.progress_bar);

		// The bar height and the sizes of both side icons come from phoneScreenImp.get720WScale,
		// with each icon as tall as the bar.
		top_title.setTextSize(phoneScreenImp.getTitleTextSize());
		top_rl.setBackgroundResource(R.color.community_top_bg_blue);
		RelativeLayout.LayoutParams top_rlParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				phoneScreenImp.get720WScale(110));
		top_rl.setLayoutParams(top_rlParams);
		RelativeLayout.LayoutParams top_leftParams = new RelativeLayout.LayoutParams(
				phoneScreenImp.get720WScale(90),
				phoneScreenImp.get720WScale(110));
		top_leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		top_left.setLayoutParams(top_leftParams);
		RelativeLayout.LayoutParams top_rightParams = new RelativeLayout.LayoutParams(
				phoneScreenImp.get720WScale(90),
				phoneScreenImp.get720WScale(110));
		top_rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		top_right.setLayoutParams(top_rightParams);

		top_left.setBackgroundResource(R.drawable.community_selector_top_tilte_back);
		top_right.setBackgroundResource(R.drawable.community_selector_top_tilte_mine);

		// The tab strip keeps its natural tab widths and uses a 5-unit indicator in the bar
		// colour; initTabText gets two text colours and 40.
		tab.setShouldExpand(false);
		tab.setIndicatorHeight(5);
		tab.initTabText(getResources().getColor(R.color.community_text_dark),
				getResources().getColor(R.color.community_top_bg_blue),
				40);
		tab.setIndicatorColor(getResources().getColor(R.color.community_top_bg_blue));
	}

	// 标题栏
	public void setTopTitle(String title) {
		// Ignored before onCreate has found the title view.
		if (top_title != null)
			top_title.setText(title);
	}
	/**
	 * 获取进度条。用于公用控制
	 * @return
	 */
	public ProgressBar getProgress_bar() {
		return progress_bar;
	}
	
	/**
	 * 用于显示tab的标题
	 */
	private List<String> titles;
	private List<Fragment> fragments;

	public abstract void loadData();

	public abstract List<String> setTabsTitle();

	public abstract List<Fragment> setFragments();

	public abstract void initTabTop(LinearLayout ltab_top);

	public abstract void initTabs(PagerSlidingTopTab tabs);

}
