/*
 * Builds a screen with bottom tabs, where each tab shows a fragment. onCreate sets up the
 * FragmentTabHost with the support fragment manager and a content container, adds one tab per Tab
 * enum constant with a custom icon-and-title indicator, selects the tab restored from the saved
 * bundle, and only then registers itself as the change listener. onSaveInstanceState writes the
 * current tab index under KEY_CURRENT_TAB so the next onCreate can restore it. onTabChanged keeps
 * the selected state of the indicator views in step with the host and rebuilds the options menu.
 */
package com.evvalio.unlock.ui.tab;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;

/**
 * Fragment+BottomTab模式
 */
public class FragmentTabHostActivity extends FragmentActivity implements TabHost.OnTabChangeListener {

    private FragmentTabHost fragmentTabHost;
    public static final String KEY_CURRENT_TAB = "currentTab";
    /**
     * Index of the tab selected at creation; it stays 0 unless the saved bundle holds a value.
     */
    private int CURRENT_TAB = 0;
    public static final int SHOW_INDEX = 2;

    public FragmentTabHost getFragmentTabHost() {
        return fragmentTabHost;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_tab_host);
        fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any tab is added; realTabContent is the container that receives
        // the current tab's fragment.
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.realTabContent);

        // setShowDividers exists only from API level 11, hence the version check.
        if (Build.VERSION.SDK_INT > 10) {
            fragmentTabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }
        initTabs();

        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CURRENT_TAB)) {
            CURRENT_TAB = savedInstanceState.getInt(KEY_CURRENT_TAB, 0);
        }
        // The listener is registered only after this call, so the initial selection does not run
        // onTabChanged.
        fragmentTabHost.setCurrentTab(CURRENT_TAB);
        fragmentTabHost.setOnTabChangedListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the live index so the next onCreate can restore the same tab after recreation.
        if (fragmentTabHost != null)
            outState.putInt(KEY_CURRENT_TAB, fragmentTabHost.getCurrentTab());
    }

    private void initTabs() {
        // Host height comes from the theme helper's navigation height, not from the layout file.
        fragmentTabHost.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                TTApplication.getAppThemeUtil().getNavHeight(this)));
        Tab[] tabs = Tab.values();
        int size = tabs.length;
        for (int i = 0; i < size; i++) {
            Tab mainTab = tabs[i];
            // The tag is the tab's name string; the host finds each tab's fragment by tag, so
            // every Tab needs a distinct name.
            TabHost.TabSpec tab = fragmentTabHost.newTabSpec(getString(mainTab.getResName()));
            tab.setIndicator(getIndicator(mainTab));
            /**首先要添加一个Content，就是一个space，也就是占位符 **/
            tab.setContent(new TabHost.TabContentFactory() {

                @Override
                public View createTabContent(String tag) {
                    return new View(FragmentTabHostActivity.this);
                }
            });
            // 一个Tab 就是一个item
            fragmentTabHost.addTab(tab, mainTab.getClz(), null);
        }
    }

    private View getIndicator(Tab mainTab) {
        View indicator = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_tab_indicator, null);
        indicator.findViewById(R.id.view_line).setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                TTApplication.getAppThemeUtil().get720WScale(this, R.integer.app_tab_indicator_height)));

        indicator.findViewById(R.id.tab_indicator).setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                TTApplication.getAppThemeUtil().getIndicatorHeight(this)));
        TextView tab_title = (TextView) indicator.findViewById(R.id.tab_title);
        // The icon is sized from integer resources scaled for a 720-wide design, then drawn above
        // the title.
        Drawable drawable = getResources().getDrawable(mainTab.getResIcon());
        drawable = scaleDrawable(drawable,
                TTApplication.getAppThemeUtil().get720WScale(this, R.integer.app_tab_icon_width),
                TTApplication.getAppThemeUtil().get720WScale(this, R.integer.app_tab_icon_height));
        // setCompoundDrawables draws using the drawable's bounds, which scaleDrawable has just
        // set.
        tab_title.setCompoundDrawables(null, drawable, null, null);
        tab_title.setText(getString(mainTab.getResName()));
        tab_title.setTextSize(TTApplication.getAppThemeUtil().getFontMinimum(this));
        return indicator;
    }

    /**
     * Keeps the aspect ratio by taking the ratio of whichever axis differs more from its target
     * and applying it to both axes; a tie uses the height ratio. Example: intrinsic 48x48, target
     * 60x40 gives dimDiff 12-8=4, factor 60/48=1.25, bounds 60x60. The drawable itself is changed
     * and returned.
     */
    public static Drawable scaleDrawable(Drawable drawable, int width,
                                         int height) {
        int wi = drawable.getIntrinsicWidth();
        int hi = drawable.getIntrinsicHeight();

        int dimDiff = Math.abs(wi - width) - Math.abs(hi - height);

        float scaleFactor = 0;
        if (dimDiff > 0) {
            scaleFactor = width / (float) wi;
        } else {
            scaleFactor = height / (float) hi;
        }

        int scaledWith = (int) (wi * scaleFactor);
        int scdaledHeight = (int) (hi * scaleFactor);

        Rect bounds = new Rect(0, 0, scaledWith, scdaledHeight);
        drawable.setBounds(bounds);
        return drawable;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Marks only the current tab's indicator as selected, so selector drawables in the
        // indicator layout show the active tab.
        int size = fragmentTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < size; i++) {
            View v = fragmentTabHost.getTabWidget().getChildAt(i);
            if (i == fragmentTabHost.getCurrentTab()) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
        // Rebuilds the options menu so it can reflect the newly shown tab.
        supportInvalidateOptionsMenu();
    }

}
