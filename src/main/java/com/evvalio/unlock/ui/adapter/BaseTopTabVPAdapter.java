package com.evvalio.unlock.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.callevel.community.adapter.viewPagerAdapter;

import java.util.List;

/**
 * Pages of a BaseTopRelativeLayout tab bar: page i shows fragments[i] under the tab titled
 * titles[i], as the community's tab pages do.
 */
public class BaseTopTabVPAdapter extends viewPagerAdapter {

    public BaseTopTabVPAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
