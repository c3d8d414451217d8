/*
 * Base activity for a screen with a header, a row of tabs and a swipeable page area. onCreate
 * inflates the header layout, whose id comes from the constructor or from saved state, into the
 * top container. It then calls the subclass hooks findViews, initview and bindListener in that
 * order, and afterwards asks for the tab titles and fragments. Finally it styles the tab strip and
 * links it to a ViewPager driven by the inner adapter, which reads the titles and fragments from
 * this activity. Subclasses can show an extra image below the header through initNovice.
 */
package com.evvalio.unlock.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvalio.unlock.R;
import com.evvalio.unlock.ui.widget.view.PagerSlidingTabStrip;
import com.evvalio.unlock.ui.widget.view.ScrollTabHolder;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.common.utils.PhoneUtils;

import java.util.List;

/**
 * page ui 工具
 */
public abstract class SlideTabsBaseFragmentActivity extends FragmentActivity {
    /**
     * Created once in onCreate; it holds no copies of the titles and fragments and reads them from
     * the outer activity each time it needs them.
     */
    private PagerAdapter mPagerAdapter;

    private ViewPager viewPager;
    private String[] titles;
    private List<Fragment> fragments;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    /**
     * Layout resource id for the header. The constructor sets it, and onCreate replaces it with
     * the saved value when the activity is recreated.
     */
    private int topViewId;
    private LinearLayout topView;
    /**
     * Looked up in onCreate, so it is null before then; initNovice sizes it and makes it visible.
     */
    private ImageView novice_task_ad; //新手部分
    private PhoneUtils mPhoneUtils;


    public ViewPager getViewPager() {
        return viewPager;
    }

    public SlideTabsBaseFragmentActivity(int topViewId) {
        this.topViewId = topViewId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored id takes precedence over the one given to the constructor.
        if (null != savedInstanceState
                && savedInstanceState.containsKey("topViewId")) {
            topViewId = savedInstanceState.getInt("topViewId");
        }
        mPhoneUtils = PhoneUtils.getInstance(this);
        setContentView(R.layout.layout_tabs_base);
        topView = (LinearLayout) findViewById(R.id.topview);
        // Inflating with a null parent drops the root layout params from the header XML, so
        // addView gives the header the container's default params.
        topView.addView(getLayoutInflater().inflate(topViewId, null));
        novice_task_ad=(ImageView)findViewById(R.id.novice_task_ad);
        // Subclass views are found before initview and bindListener run, so those hooks can use
        // them. All three hooks run before titles and fragments are requested.
        findViews(topView);
        initview();
        bindListener();

        // Both lists must be set before the adapter is attached, because getCount and getItem read
        // them directly.
        titles = setTabsTitle();
        fragments = setFragments();

        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.base_tabs);
        // Tab strip height is 80 times the value of getWScale(720), truncated to int; a scale of
        // 1.5 would give 120 px.
        LinearLayout.LayoutParams mParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)((float)80* mPhoneUtils.getWScale(720)));
        mPagerSlidingTabStrip.setShouldExpand(true);
        mPagerSlidingTabStrip.setLayoutParams(mParams);
        mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.app_blue));
        mPagerSlidingTabStrip.setTabTextSelectColor(getResources().getColor(R.color.app_blue));
        mPagerSlidingTabStrip.setIndicatorHeight(mPhoneUtils.get720WScale(5));

        viewPager = (ViewPager) findViewById(R.id.base_pager);
        // Keeps up to five pages on each side of the current one alive, so their fragments are not
        // torn down when switching tabs.
        viewPager.setOffscreenPageLimit(5);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        mPagerSlidingTabStrip.setViewPager(viewPager);
        mPagerSlidingTabStrip.setTextSize(AppThemeUtil.getInstance().getFontLarge(this));

    }

    /**
     * 初始化
     */
    public abstract void initview();

    public abstract void findViews(View view);

    /**
     * 绑定监听
     */
    public abstract void bindListener();

    /**
     * @return tabs标题数组
     */
    public abstract String[] setTabsTitle();

    /**
     * @return fragment列表
     */
    public abstract List<Fragment> setFragments();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The header id is saved so a recreated instance inflates the same layout. Any exception
        // from logging is caught and logged so the state is still saved.
        outState.putInt("topViewId", topViewId);

        try {
            YouMengLogUtils.activity_error(this);
        } catch (Exception e) {
            Log.w("SlideTabsBaseActivity", "activity_error log failed", e);
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * Serves pages straight from the activity's lists. FragmentPagerAdapter calls getItem only
     * when the FragmentManager has no fragment for that position yet, so after recreation a
     * restored fragment may be shown instead of the list entry.
     */
    class PagerAdapter extends FragmentPagerAdapter {

        private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;


        public PagerAdapter(FragmentManager fm) {
            super(fm);
            mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();

        }



        public void setTabHolderScrollingContent(ScrollTabHolder listener) {

        }



        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The page count comes from titles, not fragments. If the fragment list is shorter,
            // getItem throws IndexOutOfBoundsException when that page is built.
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            final Fragment fragment = SlideTabsBaseFragmentActivity.this.fragments.get(position);

            return fragment;
        }

        public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
            return mScrollTabHolders;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public PhoneUtils getmPhoneUtils() {
        return mPhoneUtils;
    }

    public PagerSlidingTabStrip getmPagerSlidingTabStrip() {
        return mPagerSlidingTabStrip;
    }

    /**
     * 初始化 新手专区 子类只需调用这个方法即可
     * @param width
     * @param height
     * @param drawable
     */
    public void initNovice(int width,int height,int drawable){
        LinearLayout.LayoutParams noviceParams=new LinearLayout.LayoutParams(width,height);
        novice_task_ad.setLayoutParams(noviceParams);
        // The drawable is set as the background, so it stretches to the given width and height.
        novice_task_ad.setBackgroundDrawable(getResources().getDrawable(drawable));
        novice_task_ad.setVisibility(View.VISIBLE);
    }
    public ImageView getNoviceView(){
        return novice_task_ad;
    }




}
