/*
 * Shows the lock screens of one category in two pager tabs, hottest and newest, each a
 * ClassLocksFragment, above a horizontal list of categories. The starting category's id and name
 * come from the launching Intent. Tapping a category in the list reloads both fragments in place
 * and pushes that category onto lockClassHistoryList. Back pops that history and reloads the
 * previous category, finishing only when none remains. onCreate runs findViews, initViews and
 * initData in that order, because later steps use the views found earlier. The top-right button
 * leaves at once, ignoring the history.
 */
package com.evvalio.unlock.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.mvp.model.LockClassModel;
import com.evvalio.unlock.mvp.view.LockClassRecyclerViewAdapter;
import com.evvalio.unlock.mvp.view.loadData.LoadDataRecyclerViewAdapter;
import com.evvalio.unlock.obj.LockClass;
import com.evvalio.unlock.ui.fragments.ClassLocksFragment;
import com.evvalio.unlock.ui.widget.view.PagerSlidingTabStrip;
import com.evvalio.unlock.ui.widget.view.ScrollTabHolder;
import com.evvalio.unlock.ui.widget.views.BaseTopRelativeLayout;
import com.evvalio.unlock.utils.AppThemeUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassificationDetailActivity extends FragmentActivity {

    /**
     * Intent extra keys; KEY_ID and KEY_TYPE are also written into each ClassLocksFragment's
     * arguments.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_TYPE = "type";
    private static final String TAG = ClassificationDetailActivity.class.getSimpleName();

    private BaseTopRelativeLayout top_view;

    private PagerSlidingTabStrip pager_sliding_tab_strip;
    private ViewPager view_pager;

    private ClassLocksFragment classHottestLocksFragment;
    private ClassLocksFragment classNewestLocksFragment;
    private RecyclerView class_recycler_view;


    /**
     * Tab titles, hottest then newest; their count sets the page count, and their order must match
     * the fragments list, where index 0 is the hottest fragment.
     */
    private String[] titles = new String[]{"最热", "最新"};
    private List<Fragment> fragments = new ArrayList<>();
    List<LockClass> lockClassList;
    /**
     * Navigation stack of visited categories. The last element is the category on screen, and the
     * first is the Intent's category until Back removes it.
     */
    private List<LockClass> lockClassHistoryList = new ArrayList<>();
    private LockClassModel lockClassModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification_detail);
        lockClassModel = new LockClassModel();
        String id = getIntent().getStringExtra(KEY_ID);
        String name = getIntent().getStringExtra(KEY_NAME);

        // An Intent missing either extra stops the activity with a RuntimeException rather than
        // loading an empty category.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            throw new RuntimeException("参数为空>>id: " + id + " name: " + name);
        }

        LockClass lockClass = new LockClass(id, name);
        // Seeds the history so that the first Back pops this entry, finds the list empty and
        // finishes.
        lockClassHistoryList.add(lockClass);

        findViews();
        initViews(lockClass);
        initData(lockClass);
    }

    private void findViews() {
        top_view = (BaseTopRelativeLayout) findViewWithGeneric(R.id.top_view);
        class_recycler_view = (RecyclerView) findViewWithGeneric(R.id.class_recycler_view);
        pager_sliding_tab_strip = (PagerSlidingTabStrip) findViewWithGeneric(R.id.pager_sliding_tab_strip);
        view_pager = (ViewPager) findViewWithGeneric(R.id.view_pager);
    }

    private void initViews(final LockClass lockClass) {

        top_view.setTitle(lockClass.getName());
        top_view.setBacKClickListen(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Sized from 720-wide design values in integer resources; its click finishes directly,
        // skipping the category history that onBackPressed walks.
        final Button topRightBtn = top_view.getTopRight();
        topRightBtn.setBackgroundResource(R.drawable.ic_back_to_home_selector);
        RelativeLayout.LayoutParams topRightViewParams = (RelativeLayout.LayoutParams) topRightBtn.getLayoutParams();
        topRightViewParams.width = TTApplication.getAppThemeUtil().get720WScale(this, R.integer.app_class_top_right_width);
        topRightViewParams.height = TTApplication.getAppThemeUtil().get720WScale(this, R.integer.app_class_top_right_height);
        topRightViewParams.rightMargin = TTApplication.getAppThemeUtil().getAppMarginLarge(this);
        topRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassificationDetailActivity.this.finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        // Gives the divider under the title the same scaled height as the tab strip's underline.
        findViewById(R.id.view_line_top).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TTApplication.getAppThemeUtil().get720WScale(this, R.integer.app_tab_indicator_height)));
        initTabs();
        LinearLayout.LayoutParams layoutClassLayoutParams = (LinearLayout.LayoutParams) class_recycler_view.getLayoutParams();
        layoutClassLayoutParams.height = TTApplication.getAppThemeUtil().get720WScale(this, R.integer.app_class_layout_height);
    }

    private void initTabs() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppThemeUtil.getInstance().getTabHeight(this));
        pager_sliding_tab_strip.setShouldExpand(true);
        pager_sliding_tab_strip.setLayoutParams(layoutParams);
        pager_sliding_tab_strip.initTabText(getResources().getColor(R.color.app_txt_shallow_grey), getResources().getColor(R.color.app_txt_dark_grey), AppThemeUtil.getInstance().getFontLarge(this));
        pager_sliding_tab_strip.setIndicatorColorResource(R.color.app_blue);
        pager_sliding_tab_strip.setTabBackground(R.drawable.app_classify_top_tab_bg);
        pager_sliding_tab_strip.setUnderlineColor(getResources().getColor(R.color.app_txt_moderate_grey));
        pager_sliding_tab_strip.setUnderlineHeight(TTApplication.getAppThemeUtil().get720WScale(this, R.integer.app_tab_indicator_height));
        pager_sliding_tab_strip.setIndicatorHeight(AppThemeUtil.getInstance().getIndicatorHeight(this));
    }

    private void initData(LockClass lockClass) {
        // Starts a fresh list, which the PagerAdapter reads in getItem and rewrites in
        // instantiateItem.
        fragments = new ArrayList<>();

        // These two instances are kept in fields so that reLoad can reach them later. The pager
        // may return restored instances instead, so instantiateItem updates the fields.
        classHottestLocksFragment = new ClassLocksFragment();
        classNewestLocksFragment = new ClassLocksFragment();

        Bundle bundleHottest = new Bundle();
        // Both fragments get the same category id and differ only by the type value, hottest or
        // newest.
        bundleHottest.putString(KEY_ID, lockClass.getId());
        bundleHottest.putString(KEY_TYPE, "hottest");

        Bundle bundleNewest = new Bundle();
        bundleNewest.putString(KEY_ID, lockClass.getId());
        bundleNewest.putString(KEY_TYPE, "newest");

        classHottestLocksFragment.setArguments(bundleHottest);
        classNewestLocksFragment.setArguments(bundleNewest);

        fragments.add(classHottestLocksFragment);
        fragments.add(classNewestLocksFragment);

        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(pagerAdapter);
        pager_sliding_tab_strip.setViewPager(view_pager);

        // Kept in a field because the click listener below resolves the tapped position against it
        // at tap time.
        lockClassList = lockClassModel.getLockClassList();

        LockClassRecyclerViewAdapter lockClassRecyclerViewAdapter = new LockClassRecyclerViewAdapter(this);
        lockClassRecyclerViewAdapter.setDataList(lockClassList);

        class_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        class_recycler_view.setItemAnimator(new DefaultItemAnimator());
        class_recycler_view.setAdapter(lockClassRecyclerViewAdapter);
        lockClassRecyclerViewAdapter.setOnItemClickListener(new LoadDataRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap first shows the chosen category, then pushes it. Tapping the same category
                // twice pushes it twice, so Back reloads that category once more before moving
                // further back.
                LockClass lockClass = lockClassList.get(position);
                reLoad(lockClass);
                lockClassHistoryList.add(lockClass);
            }
        });

    }

    /**
     * Switches the screen to another category in place by retitling and reloading both fragments.
     * It leaves the history unchanged, so callers push or pop entries themselves.
     */
    private void reLoad(LockClass lockClass) {
        top_view.setTitle(lockClass.getName());

        // Uses the fields, which instantiateItem may have pointed at fragments restored by the
        // manager rather than the two built in initData.
        classHottestLocksFragment.reLoad(lockClass.getId());
        classNewestLocksFragment.reLoad(lockClass.getId());
    }

    /**
     * Casts findViewById's result to whatever type the caller expects; the cast is unchecked, so a
     * mismatch fails only where the result is used as that type.
     */
    public <T extends View> T findViewWithGeneric(int id) {
        return (T) findViewById(id);
    }

    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders = new SparseArrayCompat<>();

        public void setTabHolderScrollingContent(ScrollTabHolder listener) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles directly, so position must be 0 or 1.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for
            // the position, so the prebuilt instance is handed over the first time.
            Fragment fragment = fragments.get(position);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // May return an existing fragment that the FragmentManager finds by tag, instead of
            // calling getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Keeps the list and the two fields pointing at the instances the pager actually
            // shows, so reLoad reaches attached fragments.
            fragments.set(position, fragment);
            // Only two pages exist, so any position other than 0 is the newest tab.
            if (position == 0) {
                classHottestLocksFragment = (ClassLocksFragment) fragment;
            } else {
                classNewestLocksFragment = (ClassLocksFragment) fragment;
            }
            return fragment;
        }

        public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
            return mScrollTabHolders;
        }

    }


    @Override
    public void onBackPressed() {
        // Pops the current category. For history [A, B] it removes B and returns A, which is
        // reloaded, leaving [A]; for [A] it removes A and returns null, so the activity finishes.
        LockClass lockClass = getLastLockClass();
        Log.e(TAG, "上一级分类: " + (lockClass != null ? lockClass.getName() : "null"));
        if (lockClass == null) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else {
            reLoad(lockClass);
        }
    }

    // 移除当前分类，返回上一级分类，没有则返回 null
    private LockClass getLastLockClass() {
        // Returns null both when the history is already empty and when the removed entry was the
        // only one.
        LockClass lc = null;
        if (lockClassHistoryList.size() != 0) {
            LockClass lockClass = lockClassHistoryList.get(lockClassHistoryList.size() - 1);
            lockClassHistoryList.remove(lockClass);
            if (lockClassHistoryList.size() != 0) {
                lc = lockClassHistoryList.get(lockClassHistoryList.size() - 1);
            }
        }

        return lc;
    }
}
