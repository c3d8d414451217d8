package com.evvalio.unlock.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvalio.unlock.R;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.adapter.BaseTopTabVPAdapter;
import com.evvalio.unlock.ui.widget.views.BaseTopRelativeLayout;
import com.evvalio.unlock.utils.AppThemeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home tab: the title bar's tabs (boutique, hot, new) over a pager of HomeBoutiqueFragment,
 * HomeHotLocksFragment and HomeNewLocksFragment.
 */
public class HomeFragment extends Fragment {

    private final List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.add(new HomeBoutiqueFragment());
        fragments.add(new HomeHotLocksFragment());
        fragments.add(new HomeNewLocksFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        BaseTopRelativeLayout topLayout = new BaseTopRelativeLayout(context);
        root.addView(topLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                AppThemeUtil.getInstance().getNavHeight(context)));
        ViewPager viewPager = new ViewPager(context);
        viewPager.setId(R.id.view_pager);
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        topLayout.showTabs(viewPager, new BaseTopTabVPAdapter(getChildFragmentManager(),
                Arrays.asList("精品", "最热", "最新"), fragments), null);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((DailyLockerMainActivity) getActivity()).showDiy();
    }
}
