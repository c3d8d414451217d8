/*
 * Shows two ranking lists as swipeable pages, with a two-tab header above them. bindListener
 * builds the page list and hands it, along with the pager, to FragmentViewPagerAdapter. From then
 * on, both a tab tap and a page swipe restyle the header: the active tab gets the selected color
 * and its underline view becomes visible. findViews must run before initViews and bindListener,
 * because both use the views it looks up.
 */
package com.evvalio.unlock.ui.activity.ranking;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.ui.activity.makeMoneyBase.MakeMoneyBaseFragmentActivity;
import com.evvalio.unlock.ui.frament.ranking.Ranking_caifu_Fragment;
import com.evvalio.unlock.ui.frament.ranking.Ranking_yaoqing_Fragment;
import com.obvelia.lock.plugs.unlocker.ux.diy.module.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class Ranking_List_Activity extends MakeMoneyBaseFragmentActivity implements
        View.OnClickListener {
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentViewPagerAdapter adapter;
    /**
     * Records the tab last tapped (0 or 1). It is -1 before any tap and is not changed by swiping.
     */
    private int CurrPageNums = -1;
    private TextView ranking_tab_caifu, ranking_tab_yaoqing;
    private View ranking_view_caifu, ranking_view_yaoqing;
    private ViewPager ranking_viewPager;

    public Ranking_List_Activity() {
        // Passes an empty first argument and the layout that findViews reads its views from.
        super("", R.layout.activity_ranking_list);
    }

    @Override
    public void findViews() {
        setLeftTxt(getString(R.string.ranking_title));
        ranking_tab_caifu = (TextView) findViewById(R.id.ranking_tab_caifu);
        ranking_view_caifu = findViewById(R.id.ranking_view_caifu);
        ranking_tab_yaoqing = (TextView) findViewById(R.id.ranking_tab_yaoqing);
        ranking_view_yaoqing = findViewById(R.id.ranking_view_yaoqing);
        ranking_viewPager = (ViewPager) findViewById(R.id.ranking_viewPager);
    }

    @Override
    public void initViews() {
        // Starts with the first tab styled as active, matching page index 0.
        ranking_tab_caifu.setTextColor(getResources().getColor(R.color.shop_view_selected));
        ranking_tab_yaoqing.setTextColor(getResources().getColor(R.color.shop_toptext_color));
        ranking_view_caifu.setVisibility(View.VISIBLE);
        ranking_view_yaoqing.setVisibility(View.INVISIBLE);
    }

    @Override
    public void bindListener() {
        ranking_tab_caifu.setOnClickListener(this);
        ranking_tab_yaoqing.setOnClickListener(this);
        // Adding in this order makes page 0 the caifu list and page 1 the yaoqing list, which are
        // the indices the tab code below expects.
        fragments.add(new Ranking_caifu_Fragment(this));
        fragments.add(new Ranking_yaoqing_Fragment(this));
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
                ranking_viewPager,
                fragments);
        // Keeps the header in step when the user swipes. Index 0 lights the first tab and 1 lights
        // the second; any other index leaves the header unchanged.
        adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int i) {
                switch (i) {
                    case 0:
                        ranking_tab_caifu.setTextColor(getResources().getColor(R.color.shop_view_selected));
                        ranking_tab_yaoqing.setTextColor(getResources().getColor(R.color.shop_toptext_color));
                        ranking_view_caifu.setVisibility(View.VISIBLE);
                        ranking_view_yaoqing.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        ranking_tab_caifu.setTextColor(getResources().getColor(R.color.shop_toptext_color));
                        ranking_tab_yaoqing.setTextColor(getResources().getColor(R.color.shop_view_selected));
                        ranking_view_caifu.setVisibility(View.INVISIBLE);
                        ranking_view_yaoqing.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ranking_tab_caifu:
                CurrPageNums = 0;
                // Moves the pager to page 0, then restyles the header directly, using the same
                // styling the swipe listener applies for index 0.
                adapter.UpdateCurrPage(0);
                ranking_tab_caifu.setTextColor(getResources().getColor(R.color.shop_view_selected));
                ranking_tab_yaoqing.setTextColor(getResources().getColor(R.color.shop_toptext_color));
                ranking_view_caifu.setVisibility(View.VISIBLE);
                ranking_view_yaoqing.setVisibility(View.INVISIBLE);
                break;
            case R.id.ranking_tab_yaoqing:
                CurrPageNums = 1;
                // Same as above for page 1. This styling must stay in sync with case 1 of the page
                // listener.
                adapter.UpdateCurrPage(1);
                ranking_tab_caifu.setTextColor(getResources().getColor(R.color.shop_toptext_color));
                ranking_tab_yaoqing.setTextColor(getResources().getColor(R.color.shop_view_selected));
                ranking_view_caifu.setVisibility(View.INVISIBLE);
                ranking_view_yaoqing.setVisibility(View.VISIBLE);
                break;
        }
    }
}
