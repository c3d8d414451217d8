/*
 * Share screen with a title, the set_share_erweima image and caption, and a share button. onCreate
 * binds the views, then sizes and styles them, then registers the button listeners. Sizes are
 * design pixels scaled by PhoneUtils factors against a 480 by 800 base, except the title bar,
 * which uses a 720 width. Tapping the button passes the current locker name to ShareUtils and logs
 * the click with the source menu.
 */
package com.evvalio.unlock.ui.activity.setting;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.unlock.utils.FileSpUtils;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.common.utils.PhoneScreenAdpt;
import com.obvelia.common.utils.PhoneUtils;
import com.umeng.analytics.MobclickAgent;

public class SettingShareActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Design base width and height. Layout values below are multiplied by getWScale(w) or
	 * getHScale(h), so a 16 margin becomes 16 times the width scale.
	 */
	private final int w = 480;
	private final int h = 800;
	private LinearLayout about_sec;
	private PhoneUtils pu;
	public ImageView img_top_left;
	private TextView text_top_center, setshare_btn_bottom, text_about, text_erweima;
	private final float secondTitleFontSize = 21;
	private final float showFontSize = 21;
	private final int text_aboutleftMargin = 16;
	private final int text_abouttopMargin = 16;

	private final int about_secLeftMargin = 0;
	private final int about_secRightMargin = 0;
	private final int about_secTopMargin = 16;

	private final int about_sec_w = 480;
	private final int secTopMargin = 38;
	private final int secondTitleFontColor = 0xff2e2e2e;
	private final int threeFontColor = 0xff484848;
	private ImageView setshare_erweima;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setshareactivity);
		pu = TTApplication.getPhoneUtils();
		initControls();
		showControls();
		registerControls();
	}

	@Override
	protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this.getApplicationContext());     //友盟统计
    }

	@Override
	protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this.getApplicationContext());
    }

	// 获取版本号
	public String getVersion() {
		// Returns the package versionName, or null if the lookup throws; the exception is printed,
		// not rethrown.
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		String versionName = null;
		try {
			pi = pm.getPackageInfo(this.getPackageName(), 0);
			versionName = pi.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 不消费触摸事件，交给点击事件处理
		return false;
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Only the bottom share button is handled; clicks from any other id do nothing.
		switch (v.getId()) {
		case R.id.img_btn_bottom:
			// The current locker name from FileSpUtils is what is handed to the share call.
			ShareUtils.getInstance(getApplicationContext()).Share(
					FileSpUtils.getInstance(getApplicationContext()).getCurrUseUnlockName());
			YouMengLogUtils.openClickShare(this, "menu");
			break;

		}

	}

	/**
	 * 初始化 控件;
	 */
	private void initControls() {
		text_about = (TextView) findViewById(R.id.text_about);
		about_sec = (LinearLayout) findViewById(R.id.about_sec);
		setshare_erweima = (ImageView) findViewById(R.id.img_erweima);
		setshare_btn_bottom = (TextView) findViewById(R.id.img_btn_bottom);
		text_erweima = (TextView) findViewById(R.id.text_erweima);

		RelativeLayout top_title_rl = (RelativeLayout) findViewById(R.id.top_title_rl);
		// The title bar height is 110 design pixels scaled against a 720 width, unlike the 480
		// base used for the other views.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) (110 * pu.getWScale(720)));
		top_title_rl.setLayoutParams(layoutParams);
	}

	private void showControls() {
		img_top_left = (ImageView) findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView) findViewById(R.id.top_template_center_tips);
		text_top_center.setText(getString(R.string.share));
		// Text sizes are worked out in pixels (26 design pixels times the width scale) and then
		// turned into sp by px2sp.
		text_top_center.setTextSize(pu.px2sp(26 * pu.getWScale(w)));
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		img_top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		// 关于第一个标题
		LinearLayout.LayoutParams mtextView1Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are truncated to int after scaling, so small values can round down to zero on
		// narrow screens.
		mtextView1Params.leftMargin = (int) (pu.getWScale(w) * text_aboutleftMargin);
		mtextView1Params.topMargin = (int) (pu.getWScale(w) * text_abouttopMargin);
		text_about.setLayoutParams(mtextView1Params);
		text_about.setTextSize(pu.px2sp(pu.getWScale(w) * secondTitleFontSize));
		text_about.setTextColor(secondTitleFontColor);
		text_about.setText(getString(R.string.app_name) + getString(R.string.share));

		// 关于说明的容器布局
		LinearLayout.LayoutParams about_secParams = new LinearLayout.LayoutParams(
				(int) (pu.getWScale(w) * about_sec_w), LinearLayout.LayoutParams.WRAP_CONTENT);
		about_secParams.leftMargin = (int) (pu.getWScale(w) * about_secLeftMargin);
		about_secParams.rightMargin = (int) (pu.getWScale(w) * about_secRightMargin);
		// This top margin scales by height, while every other margin here scales by width.
		about_secParams.topMargin = (int) (pu.getHScale(h) * about_secTopMargin);
		// 容器布局设置属性
		about_sec.setLayoutParams(about_secParams);
		about_sec.setGravity(Gravity.CENTER);
		// The container reuses the bottom settings-row background from the settings screen.
		about_sec.setBackgroundResource(R.drawable.setting_item_bottom);

		LinearLayout.LayoutParams logosecParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The image gets a scaled top margin and is centred inside the container.
		logosecParams.topMargin = (int) (pu.getWScale(w) * secTopMargin);
		logosecParams.gravity = Gravity.CENTER;

		setshare_erweima.setLayoutParams(logosecParams);
		setshare_erweima.setImageDrawable(PhoneScreenAdpt.getInstance(this).getNewDrawable(
				R.drawable.set_share_erweima));

		text_erweima.setText(getString(R.string.set_share_erweima));
		text_erweima.setTextSize(pu.px2sp(pu.getWScale(w) * secondTitleFontSize));
		text_erweima.setTextColor(threeFontColor);
		setshare_btn_bottom.setBackgroundResource(R.drawable.ps_button_initsetting);

	}

	/**
	 * 注册事件
	 */
	private void registerControls() {
		// The touch listener returns false, so registering it next to the click listener still
		// lets the click reach onClick.
		setshare_btn_bottom.setOnClickListener(this);
		setshare_btn_bottom.setOnTouchListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// Back closes the screen with the backward slide, matching the title bar's back icon.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
