/*
 * Fills in the hooks of MobileMangerBaseActivity: its own header layout, the app name, and a map
 * from manager app package names to guide page addresses. getTopView inflates the header and keeps
 * it in childView. initData then styles that header, so it relies on getTopView having run first.
 * Other activities open this screen through StartMobileMangerActivity, and the back icon or back
 * key closes it with the reverse slide animation.
 */
package com.evvalio.unlock.ui.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.obvelia.common.model.guidemodel.MobileMangerBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class MobileMangerActivity extends MobileMangerBaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Header view set by getTopView. initTop searches it, so it must be non-null before initData
	 * runs.
	 */
	private View childView;
	private TextView text_top_center;
	private ImageView img_top_left;

	@Override
	protected void initData() {
		initTop();
	}

	@Override
	protected View getTopView() {
		// Inflated without a parent. The returned view is also kept for initTop to search.
		childView = getLayoutInflater().inflate(R.layout.mobile_manger_layout,
				null);
		return childView;
	}

	@Override
	protected String getAppName() {
		return getString(R.string.app_name);
	}

	@Override
	public Map<String, String> initMangerLinkUrls() {
		// Each call builds a new map keyed by package name, with one guide page address per entry.
		Map<String, String> map = new HashMap<String, String>();

        map.put("com.qihoo360.mobilesafe","http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=204250833&idx=1&sn=14e162ea976dedec19efe504e6b4a9aa#rd");
        map.put("com.lbe.security","http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=204250943&idx=1&sn=180e782983693855f4578e156af3a307#rd");
        map.put("com.tencent.qqpimsecure","http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=204250860&idx=1&sn=89b3e8cc6a22220744acbd53e0d9a5f9#rd");
        map.put("net.hidroid.himanager","http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=204250995&idx=1&sn=9646c423411ade338bc1328e8baafb73#rd");
        map.put("com.cleanmaster.mguard_cn","http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=204250984&idx=1&sn=ef245abc14a95c9ab41308f0903565b9#rd");
        map.put("cn.opda.a.phonoalbumshoushou","http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=204250904&idx=1&sn=606ff268136da59fb5454ac836ad6fb5#rd");
        map.put("com.ijinshan.mguard","http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=204250912&idx=1&sn=3e21a227662160648fdbf971ce0cf32f#rd");
		return map;
	}

	private void initTop() {
		RelativeLayout top_title_rl = (RelativeLayout) childView.findViewById(R.id.top_title_rl);
		// Height is 110 times the getWScale(720) factor, truncated to int. For example, a factor
		// of 1.5 gives 165.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (110* TTApplication.getPhoneUtils().getWScale(720)));
		top_title_rl.setLayoutParams(layoutParams);
		img_top_left = (ImageView) childView.findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView) childView.findViewById(R.id.top_template_center_tips);
		text_top_center.setText(getString(R.string.mobile_manger_guid));
		// Font size is 26 scaled by getWScale(480), passed through px2sp before setTextSize.
		text_top_center.setTextSize(TTApplication.getPhoneUtils().px2sp(26 * TTApplication.getPhoneUtils()
					.getWScale(480)));
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		img_top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// The transition call comes after finish so it applies to this activity's exit.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * Static starter, so callers need not build the intent. Its right-in, left-out transition
	 * mirrors the exit animation used in this class.
	 */
	public static void StartMobileMangerActivity(Activity activity){
		activity.startActivity(new Intent(activity,MobileMangerActivity.class));
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
