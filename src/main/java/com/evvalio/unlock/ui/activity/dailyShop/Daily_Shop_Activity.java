/*
 * Builds a tabbed exchange-shop screen on a slide-tabs base activity, which supplies the tab
 * strip, view pager, title and right-hand text view used here. The base class gets its tab titles
 * from a string array and its pages from a three-fragment list, where the flavor flag picks the
 * third page. onCreate can open straight onto the tab named by the "index" intent extra. It also
 * turns the right text view into an icon button that opens Dailyshop_order_info_activity. A static
 * helper opens a web page from any activity.
 */
package com.evvalio.unlock.ui.activity.dailyShop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.ui.activity.makeMoneyBase.MakeMoneySlideTabsBaseFragmentActivity;
import com.evvalio.unlock.ui.activity.userInfo.Message_Web_Activity;
import com.evvalio.unlock.ui.frament.dailyShop.Dailyshop_LiuLiang_Unicom_Fragment;
import com.evvalio.unlock.ui.frament.dailyShop.Dailyshop_huafei_Fragment;
import com.evvalio.unlock.ui.widget.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class Daily_Shop_Activity extends MakeMoneySlideTabsBaseFragmentActivity {

	private PagerSlidingTabStrip pagerSlidingTabStrip;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private int index = 0;

	// true only in the China Unicom build flavor
	public static boolean FLAVOR_SH_CHINA_UNICON = "yingyonghui".equals("sh_china_unicom");

	@Override
	public  void onCreate(Bundle savedInstanceState) {
		// The "index" extra defaults to 0 and is read before super.onCreate, so it is already set
		// while the base class runs.
		index = getIntent().getIntExtra("index", 0);
		super.onCreate(savedInstanceState);
		pagerSlidingTabStrip = getmPagerSlidingTabStrip();
		pagerSlidingTabStrip.setIndicatorColorResource(R.color.app_blue);
		pagerSlidingTabStrip.setTabTextSelectColorResource(R.color.app_blue);

		if (FLAVOR_SH_CHINA_UNICON) {
		}
		// Only a positive index moves the pager; for example, 2 selects the third page, while 0 or
		// a negative value leaves the default first page.
		if(index>0){
			getViewPager().setCurrentItem(index);
		}
		TextView view = getRightTextView();
		if(view!=null){
			view.setText("");
			view.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.ic_exchange_record);

			// Both sizes come from integer resources scaled by get720WScale, so the icon button
			// keeps its proportions across screen widths.
			view.getLayoutParams().width = TTApplication.getAppThemeUtil().get720WScale(this, R.integer.app_daily_shop_top_right_width);
			view.getLayoutParams().height = TTApplication.getAppThemeUtil().get720WScale(this, R.integer.app_daily_shop_top_right_height);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Daily_Shop_Activity.this, Dailyshop_order_info_activity.class));
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			});
		}
	}

	@Override
	public String[] setTabsTitle() {
		String[] tabtitles = getResArray(R.array.daily_shop_tabs);
		return tabtitles;
	}

	@Override
	public List<Fragment> setFragments() {
		
		fragments.add(new Dailyshop_huafei_Fragment("/goods/sid_1/p_",getString(R.string.shop_duihuan_typeString_huafei),"cache_huafei_list.txt"));
		fragments.add(new Dailyshop_huafei_Fragment("/goods/sid_2/p_",getString(R.string.shop_duihuan_typeString_qq),"cache_qbi_list.txt"));

		if (FLAVOR_SH_CHINA_UNICON) {
			fragments.add(new Dailyshop_LiuLiang_Unicom_Fragment());
		}else{
			fragments.add(new Dailyshop_huafei_Fragment("/goods/sid_4/p_",getString(R.string.shop_duihuan_typeString_liuliang),"cache_liuliang_list.txt"));

		}
		return fragments;

	}
	@Override
	public String setTitle() {
		return FLAVOR_SH_CHINA_UNICON? getString(R.string.china_unicon):getString(R.string.daily_shop_title);
	}

	@Override
	public boolean showRight() {
		return false;
	}

	/**
	 * Passes type, title, from and url extras to Message_Web_Activity and uses the same slide-in
	 * transition as the order button.
	 */
	public static void openHowMakeMoneyPage(Activity activity) {
		Intent intent = new Intent(activity, Message_Web_Activity.class);
		intent.putExtra("type", "miji");
		intent.putExtra("title",activity.getString(R.string.makemoney_cheats));
		intent.putExtra("from", "Daily_Shop_Activity");
		intent.putExtra("url", "http://guide.example/miji");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

	}
}
