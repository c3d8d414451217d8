/*
 * Builds an about screen and routes its clicks. onCreate inflates the layout, looks up views, then
 * sizes them by multiplying fixed values by PhoneUtils.getWScale and fills in the app name,
 * version and logo; every click listener is this activity, and onClick dispatches on the view id.
 * Three taps on the version label within 500 ms open a dialog that switches local logging on or
 * off. The other rows open further activities, a link in another installed app, the website text
 * shown on screen, or this app's market page when some activity can handle it.
 */
package com.evvalio.unlock.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.user.WXAttentionActivity;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.UserUtil;
import com.obvelia.common.utils.PhoneScreenAdpt;
import com.obvelia.common.utils.PhoneUtils;

import java.util.List;

/**
 * 关于
 */
public class AboutActivity extends Activity implements View.OnClickListener {
	private TextView tv_official_wx;
	private TextView tv_qqgroup;
	private TextView tv_official_website;
	private TextView tv_business_cooperation;
	private TextView tv_function_introduced;
	private TextView about_function_evaluation;
	private TextView text_about_appname;
	private RelativeLayout top_title_rl;
	private TextView text_about_appversion;
	private ImageView mabout_sec_logo;
	private ImageView img_top_left;
	private TextView text_top_center;

	private TextView official_wx_name;
	private TextView business_cooperation_addr;
	private TextView official_website_name;// 连接到官网
	private TextView bottom_copyright_info;

	private LinearLayout ll_official_wx;
	private LinearLayout ll_guanfang_qq_group;
	private LinearLayout ll_official_website;
	private LinearLayout ll_business_cooperation;
	private LinearLayout ll_function_introduced_title;
	private LinearLayout ll_function_evaluation_title;
	private TextView qqgroup_name;

	/**
	 * Scaling helper taken from the application; it must be set before initViews, which passes
	 * every size through its getWScale.
	 */
	private PhoneUtils pu;
	/**
	 * Reference value for getWScale in the title, version and logo margins; the rows use 720
	 * instead.
	 */
	private final int w = 480;
	private final int h = 800;
	/**
	 * Unscaled margins: if getWScale(w) returned 1.5, the title's top margin would be (int) (16 *
	 * 1.5) = 24 and the logo's (int) (38 * 1.5) = 57.
	 */
	private final int text_abouttopMargin = 16;
	private final int secTopMargin = 38;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutactivity);
		pu = TTApplication.getPhoneUtils();
		// Views are looked up after setContentView and before initViews, which sets layout params
		// on all of them.
		findViewById();
		initViews();
	}

	private void findViewById() {
		top_title_rl = (RelativeLayout) findViewById(R.id.top_title_rl);
		text_about_appname = (TextView) findViewById(R.id.text_about_appname);
		text_about_appversion = (TextView) findViewById(R.id.text_about_appversion);
		mabout_sec_logo = (ImageView) findViewById(R.id.about_sec_logo);
		img_top_left = (ImageView) findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView) findViewById(R.id.top_template_center_tips);

		ll_official_wx = (LinearLayout) findViewById(R.id.ll_official_wx);
		ll_guanfang_qq_group = (LinearLayout) findViewById(R.id.ll_guanfang_qq_group);
		ll_official_website = (LinearLayout) findViewById(R.id.ll_official_website);
		ll_business_cooperation = (LinearLayout) findViewById(R.id.ll_business_cooperation);
		ll_function_introduced_title = (LinearLayout) findViewById(R.id.ll_function_introduced_title);
		ll_function_evaluation_title = (LinearLayout) findViewById(R.id.ll_function_evaluation_title);

		tv_official_wx = (TextView) findViewById(R.id.official_wx_left_title);
		tv_qqgroup = (TextView) findViewById(R.id.qqgroup_left_title);
		tv_official_website = (TextView) findViewById(R.id.official_website_left_title);
		tv_business_cooperation = (TextView) findViewById(R.id.business_cooperation_left_title);
		tv_function_introduced = (TextView) findViewById(R.id.about_function_introduced_left_title);
		about_function_evaluation = (TextView) findViewById(R.id.about_function_evaluation);

		official_wx_name = (TextView) findViewById(R.id.official_wx_name);
		qqgroup_name = (TextView) findViewById(R.id.qqgroup_name);

		official_website_name = (TextView) findViewById(R.id.official_website_name);
		business_cooperation_addr = (TextView) findViewById(R.id.business_cooperation_addr);
		bottom_copyright_info = (TextView) findViewById(R.id.bottom_copyright_info);
	}

	private void initViews() {

		// 设置顶层标题栏
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppThemeUtil.getInstance().getNavHeight(this));
		// Title bar height comes from AppThemeUtil's nav height rather than from the layout.
		top_title_rl.setLayoutParams(layoutParams);
		text_top_center.setText(getString(R.string.Set_about));
		text_top_center.setTextSize(AppThemeUtil.getInstance().getFontLarger(this));
		// 左侧返回图标
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);

		LinearLayout.LayoutParams mtextView1Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The cast truncates, so a scale of 1.47 gives 16 * 1.47 = 23.52, stored as 23.
		mtextView1Params.topMargin = (int) (text_abouttopMargin * pu
				.getWScale(w));
		mtextView1Params.gravity = Gravity.CENTER_HORIZONTAL;
		text_about_appname.setLayoutParams(mtextView1Params);
		text_about_appname.setTextSize(AppThemeUtil.getInstance().getFontLarger(this));
		text_about_appname.setTextColor(Color.rgb(55, 193, 230));
		text_about_appname.setText(getString(R.string.app_name));

		int mh = (int) (110 * pu.getWScale(720));
		LinearLayout.LayoutParams wxparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mh);
		wxparams.gravity = Gravity.CENTER_VERTICAL;
		ll_official_wx.setLayoutParams(wxparams);
		ll_guanfang_qq_group.setLayoutParams(wxparams);
		ll_official_website.setLayoutParams(wxparams);
		ll_business_cooperation.setLayoutParams(wxparams);
		ll_function_introduced_title.setLayoutParams(wxparams);
		ll_function_evaluation_title.setLayoutParams(wxparams);

		// Left-hand titles share a fixed width of 200 scaled against 720; the evaluation title
		// gets 300.
		int lefttvw = (int) (200 * pu.getWScale(720));
		LinearLayout.LayoutParams lefttvParams = new LinearLayout.LayoutParams(
				lefttvw, LinearLayout.LayoutParams.WRAP_CONTENT);
		lefttvParams.gravity = Gravity.CENTER_VERTICAL;
		tv_official_wx.setLayoutParams(lefttvParams);
		tv_qqgroup.setLayoutParams(lefttvParams);
		tv_official_website.setLayoutParams(lefttvParams);
		tv_business_cooperation.setLayoutParams(lefttvParams);
		tv_function_introduced.setLayoutParams(lefttvParams);
		tv_official_wx.setLayoutParams(lefttvParams);
		LinearLayout.LayoutParams lefttvParams_evaluation = new LinearLayout.LayoutParams(
				(int) (300 * pu.getWScale(720)),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lefttvParams_evaluation.gravity = Gravity.CENTER_VERTICAL;
		about_function_evaluation.setLayoutParams(lefttvParams_evaluation);

		bottom_copyright_info.setLayoutParams(wxparams);
		bottom_copyright_info.setGravity(Gravity.CENTER_HORIZONTAL);
		bottom_copyright_info.setText(getString(R.string.About_end));

		initVersionTextView();

		initAppLogo();

		handleClickEvent();
	}

	/**
	 * Every listener is this activity; the version label's taps feed the triple-tap check in
	 * onClick.
	 */
	public void handleClickEvent() {
		img_top_left.setOnClickListener(this);
		// 是否打开日志导出开关
		text_about_appversion.setOnClickListener(this);
		ll_official_wx.setOnClickListener(this);
		ll_guanfang_qq_group.setOnClickListener(this);
		ll_function_introduced_title.setOnClickListener(this);
		ll_function_evaluation_title.setOnClickListener(this);
		official_website_name.setOnClickListener(this);
	}

	public void initAppLogo() {
		LinearLayout.LayoutParams logosecParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		logosecParams.topMargin = (int) (secTopMargin * pu.getWScale(w));
		logosecParams.gravity = Gravity.CENTER_HORIZONTAL;
		mabout_sec_logo.setLayoutParams(logosecParams);
		mabout_sec_logo.setScaleType(ImageView.ScaleType.CENTER);
		// The launcher icon is loaded through PhoneScreenAdpt and centered without scaling.
		mabout_sec_logo.setImageDrawable(PhoneScreenAdpt.getInstance(this)
				.getNewDrawable(R.drawable.ic_launcher));
	}

	public void initVersionTextView() {
		LinearLayout.LayoutParams mversionView1Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mversionView1Params.topMargin = (int) (5 * pu.getWScale(w));
		mversionView1Params.bottomMargin = (int) (30 * pu.getWScale(w));
		mversionView1Params.gravity = Gravity.CENTER_HORIZONTAL;
		text_about_appversion.setLayoutParams(mversionView1Params);
		text_about_appversion.setTextSize(AppThemeUtil.getInstance().getFontLarge(this));
		text_about_appversion.setTextColor(Color.rgb(55, 193, 230));
		// Shows "v" followed by the version string from PhoneUtils.
		text_about_appversion.setText("v" + pu.getPhoneAppVersion());
	}

	/**
	 * Built on the first dialog open and reused later, so LogUtils.isLogSwitch is read only that
	 * first time.
	 */
	private String[] configNames;
	private boolean[] configValues;
	/**
	 * Taken from the created dialog so the OK handler can read which rows are checked.
	 */
	private ListView configCheckListView;

	private void showConfigDialog() {

		if (configValues == null || configNames == null) {
			configNames = new String[] { getString(R.string.local_log_switch), };
			configValues = new boolean[] { LogUtils.isLogSwitch() };

		}

		AlertDialog ad = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.config))
				.setMultiChoiceItems(configNames, configValues,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton, boolean isChecked) {

							}
						})
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// With a single item the loop runs once; its checked state in the
								// list view turns the log switch on or off, each with a matching
								// toast.
								for (int i = 0; i < configNames.length; i++) {
									if (configCheckListView
											.getCheckedItemPositions().get(i)) {

										LogUtils.setLogSwitch(true);

										TTApplication.showToast(getString(R.string.local_log_switch_on));

									} else {
										configCheckListView
												.getCheckedItemPositions().get(
														i, false);

										LogUtils.setLogSwitch(false);

										TTApplication.showToast(getString(R.string.local_log_switch_off));

									}
								}
								dialog.dismiss();
							}
						}).setNegativeButton(android.R.string.cancel, null)
				.create();
		// Fetched after create() and before show(), so it is set before the OK button can be
		// pressed.
		configCheckListView = ad.getListView();
		ad.show();
	}

	/**
	 * 最近三次点击版本号的时间，用于识别快速连续点击
	 */
	private long[] mHits = new long[3];

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same slide animation as the title's back icon and consumes the
		// key; other keys get default handling.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			flag = true;
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 点击标题左侧
		case R.id.top_template_left_icon:
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		// 点击关于logo，一键清除Setting数据
		case R.id.about_sec_logo:
			UserUtil.clearAllUserData(this);

			Toast.makeText(this, "一键清除Setting成功", Toast.LENGTH_SHORT).show();
			break;
		// 点击市场版本显示
		case R.id.text_about_appversion:// 点击市场版本显示

			// Shifts the three tap times left and appends now, then opens the dialog when the
			// oldest is within 500 ms. Taps at 1000, 1200 and 1400 ms leave 1000 >= 900, so it
			// opens; taps at 1000, 1300 and 1600 give 1000 < 1100, so it does not.
			System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
			mHits[mHits.length - 1] = SystemClock.uptimeMillis();
			if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
				showConfigDialog();
			}
			break;

		// 点击跳转到官方微信号
		case R.id.ll_official_wx:
			// Opens WXAttentionActivity with the slide-in animation used for forward navigation.
			Intent intent = new Intent(this, WXAttentionActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		// 点击跳转到官方QQ群
		case R.id.ll_guanfang_qq_group:
			// The link is launched only if the package checked here is installed; if launching
			// throws, for example because no activity takes the URI, a toast is shown instead.
			if (pu.isExistsAppByPkgName("com.tencent.mobileqq")) {
				Intent intent1 = new Intent();
				intent1.setData(Uri
						.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY"));
				try {
					startActivity(intent1);
				} catch (Exception e) {
					TTApplication.showToast("当前版本不支持自动添加功能");
				}
			} else {
				pu.DisplayToast("请安装QQ登陆后再点击");
			}
			break;
		// 点击进入锁屏推广官网
		case R.id.official_website_name:
			Intent intent2 = new Intent();
			intent2.setAction("android.intent.action.VIEW");
			// The link is whatever text the website view shows; with no activity to view it, the
			// ActivityNotFoundException is swallowed and nothing happens.
			Uri content_url = Uri.parse(official_website_name.getText()
					.toString());
			intent2.setData(content_url);
			try {
				startActivity(intent2);
			} catch (ActivityNotFoundException e) {

			}
			break;
		// 点击跳转到功能介绍界面
		case R.id.ll_function_introduced_title:
			Intent intent3 = new Intent(this, AboutFunIntroducedActivity.class);
			startActivity(intent3);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		// 点击跳转到应用市场评分
		case R.id.ll_function_evaluation_title:
			// 启动market

			Intent localIntent = new Intent("android.intent.action.VIEW");
			// Points the market scheme at this app's own package name.
			localIntent.setData(Uri.parse("market://details?id=" + getPackageName()));

			// The new-task flag goes on the wrapped market intent; the chooser itself is started
			// from this activity.
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			List<ResolveInfo> marketList = getPackageManager()
					.queryIntentActivities(localIntent, 0);
			// Starting only when queryIntentActivities finds a handler avoids
			// ActivityNotFoundException on devices without a market app; the chooser lets the user
			// pick among several.
			if ((marketList != null) && (marketList.size() > 0)) {
				startActivity(Intent.createChooser(localIntent, ""));
			}
			break;
		default:
			break;
		}

	}

}
