/*
 * A mostly static info screen that loads its layout and styles a header bar sized from PhoneUtils
 * width scaling. Back, either the header icon or the hardware key, finishes with a slide-out
 * animation. On platform levels below 16, the guid_show_toast view is hidden.
 */
package com.evvalio.unlock.ui.activity.setting;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.obvelia.common.utils.PhoneUtils;

public class Settings_theme_unlock_make_money extends Activity {

	protected static final String TAG = Settings_theme_unlock_make_money.class
			.getSimpleName();

	public ImageView img_top_left;
	private TextView text_top_center;

	private PhoneUtils pu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_theme_unlock_make_money);
		pu = TTApplication.getPhoneUtils();

		// back
		RelativeLayout top_title_rl = (RelativeLayout) findViewById(R.id.top_title_rl);
		// height
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (110 * pu.getWScale(720)));
		// The bar height is 110 times PhoneUtils' scale for a 720 base, and the title size below
		// uses 26 times its 480-base scale, converted by px2sp.
		top_title_rl.setLayoutParams(layoutParams);
		// title
		img_top_left = (ImageView) findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView) findViewById(R.id.top_template_center_tips);
		text_top_center.setText(getString(R.string.setting_unlock_makemoney));
		text_top_center.setTextSize(pu.px2sp(pu.getWScale(480) * 26));

		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		img_top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}

		});

		// SDK_INT below 16 means a release before Jelly Bean, where this view is removed from the
		// layout with GONE.
		if (Build.VERSION.SDK_INT < 16) {
			findViewById(R.id.guid_show_toast).setVisibility(View.GONE);
		}
	}

	/**
	 * Back goes through the same finish-and-animate path as the header icon. All other keys go to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
