/*
 * Hosts five template tabs, each a DIY_Fragment built with its own template URL, download folder
 * and cache name packed into fragment arguments, under a top bar with a back icon. The base
 * activity receives the layout through the constructor and gets the titles, fragments, views and
 * listeners through the overridden hooks. On creation a guide mask is laid over the whole window.
 * While the mask is showing, Back only dismisses it; otherwise Back or the back icon closes the
 * screen with a left-to-right slide.
 */
package com.obvelia.lock.plugs.unlocker.ux.diy.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.logic.ShowGuideTheMaskLogic;
import com.evvalio.unlock.ui.activity.SlideTabsBaseFragmentActivity;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.obvelia.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class DiyMoudleActivity extends SlideTabsBaseFragmentActivity{
    
	public ImageView img_top_left;
	private TextView text_top_center;
	private RelativeLayout top_bg;

	private DIY_Fragment Tab_FirPage;
	private DIY_Fragment Tab_SecPage;
	private DIY_Fragment Tab_ThirdPage;
	private DIY_Fragment Tab_FourthPage;
	private DIY_Fragment Tab_FifthPage;
	private ShowGuideTheMaskLogic showGuideTheMaskLogic;

    private PhoneUtils mPhoneUtils;


	public DiyMoudleActivity() {
		super(R.layout.layout_base_top);
	}

	/**
	 * Builds a fresh fragment for each tab. It is called from setFragments, so each call to that
	 * hook replaces all five fields with new instances.
	 */
	private void initFragment() {
		Tab_FirPage = newInstance("http://www.template-server.example/ums3-client2/app/f/template/tid2", "/DIYM/FIR/", "fir");
		Tab_SecPage = newInstance("http://www.template-server.example/ums3-client2/app/f/template/tid3", "/DIYM/SEC/", "sec");
		Tab_ThirdPage = newInstance("http://www.template-server.example/ums3-client2/app/f/template/tid4", "/DIYM/THIRD/", "third");
		Tab_FourthPage = newInstance("http://www.template-server.example/ums3-client2/app/f/template/tid5", "/DIYM/FOUR/", "four");
		Tab_FifthPage = newInstance("http://www.template-server.example/ums3-client2/app/f/template/tid6", "/DIYM/FIFTH/", "fifth");
	}

	/**
	 * The three values go in as fragment arguments rather than fields, because Android keeps a
	 * fragment's argument Bundle when it recreates the fragment.
	 */
	public final DIY_Fragment newInstance(String url, String downloadPath, String cacheName) {
		DIY_Fragment f = new DIY_Fragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("downloadPath", downloadPath);
		args.putString("cacheName", cacheName);
		f.setArguments(args);
		return f;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The mask is created after super.onCreate, and onKeyDown checks whether it is showing.
		// Attaching it to the decor view covers both the tabs and the top bar.
		showGuideTheMaskLogic=new ShowGuideTheMaskLogic(this);
		
		showGuideTheMaskLogic.showView(getWindow().getDecorView(), com.evvalio.unlock.R.drawable.bg_guide_the_mask_of_diy_module);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the mask down, the screen is finished here and the event still goes on to the base
		// handler below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(showGuideTheMaskLogic!=null&&showGuideTheMaskLogic.isShowing()){
				showGuideTheMaskLogic.dismiss();
				return true;
			}else{
				DiyMoudleActivity.this.finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		}
		// The base handler does not run after a dismiss, so Back is consumed in that case.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String[] setTabsTitle() {
		String[] title = getResources().getStringArray(R.array.diymoudle_tabs);
		return title;
	}

	@Override
	public List<Fragment> setFragments() {
		// Tabs are added in this order. initFragment must run first, or all five entries would be
		// null on the first call.
		List<Fragment> mFragments = new ArrayList<Fragment>();
		initFragment();
		mFragments.add(Tab_FirPage);
		mFragments.add(Tab_SecPage);
		mFragments.add(Tab_ThirdPage);
		mFragments.add(Tab_FourthPage);
		mFragments.add(Tab_FifthPage);
		return mFragments;
	}

	@Override
	public void bindListener() {
		// img_top_left is set in findViews, so this hook must run after it. Closing here uses the
		// same transition as the Back path.
		img_top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DiyMoudleActivity.this.finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
	}

	@Override
	public void initview() {
        mPhoneUtils=TTApplication.getPhoneUtils();
		LinearLayout.LayoutParams relyLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppThemeUtil.getInstance().getNavHeight(this));
		top_bg.setLayoutParams(relyLayout);

		// The converter returns the view to use, so the field is reassigned before the title text
		// and size are set on it.
		text_top_center = TTApplication.getTextUtil().ConverTextTypeface(getApplicationContext(), text_top_center);

		text_top_center.setText(getString(R.string.interesting_template));
		text_top_center.setTextSize(AppThemeUtil.getInstance().getFontLarger(this));
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
	}

	@Override
	public void findViews(View v) {
		img_top_left = (ImageView) v.findViewById(R.id.top_base_left_icon);
		text_top_center = (TextView) v.findViewById(R.id.top_base_center_tips);
		top_bg = (RelativeLayout) v.findViewById(R.id.top_bg);
	}
}
