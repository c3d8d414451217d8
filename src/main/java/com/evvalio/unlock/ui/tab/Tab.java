package com.evvalio.unlock.ui.tab;

import com.evvalio.unlock.R;
import com.evvalio.unlock.ui.fragments.FindFragment;
import com.evvalio.unlock.ui.fragments.HomeFragment;
import com.evvalio.unlock.ui.fragments.LocalFragment;
import com.evvalio.unlock.ui.fragments.MoneyFragment;
import com.evvalio.unlock.ui.fragments.ShowFragment;

/**
 * The main screen's bottom tabs in on-screen order; the order is the tab index
 * (FragmentTabHostActivity.SHOW_INDEX is SHOW) and the name string is the tab's tag.
 */
public enum Tab {
    HOME(R.string.main_tab_name_home, R.drawable.ic_main_tab_home_selector, HomeFragment.class),
    FIND(R.string.main_tab_name_find, R.drawable.ic_main_tab_find_selector, FindFragment.class),
    SHOW(R.string.main_tab_name_show, R.drawable.ic_main_tab_show_selector, ShowFragment.class),
    MONEY(R.string.main_tab_name_money, R.drawable.ic_main_tab_money_selector, MoneyFragment.class),
    LOCAL(R.string.main_tab_name_local, R.drawable.ic_main_tab_local_selector, LocalFragment.class);

    private final int resName;
    private final int resIcon;
    private final Class<?> clz;

    Tab(int resName, int resIcon, Class<?> clz) {
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public Class<?> getClz() {
        return clz;
    }
}
