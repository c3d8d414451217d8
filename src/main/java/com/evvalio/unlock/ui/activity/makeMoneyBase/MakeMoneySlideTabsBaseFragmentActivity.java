/*
 * Tab-based variant of the top-bar screen that leaves layout and lifecycle to its superclass and
 * supplies the top bar through overridden hooks. The constructor hands the shared frame layout to
 * the superclass; onCreate registers for preference changes and copies four intent extras before
 * calling super.onCreate. findViews(View) builds the bar from the view it is given, taking the
 * title and the right-text choice from the abstract setTitle and showRight. bindListener makes the
 * icon and the title finish the screen with a slide. The balance text refreshes on avail-coin
 * changes only while it is shown.
 */
package com.evvalio.unlock.ui.activity.makeMoneyBase;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.ui.activity.SlideTabsBaseFragmentActivity;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.UserUtil;

/**
 * 基类--带有左按钮title--中间自己设置view--使用LayoutParams.MATCH_PARENT
 **/
public abstract class MakeMoneySlideTabsBaseFragmentActivity extends SlideTabsBaseFragmentActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	// 中间view的父view
	private LinearLayout rooLayout;
	/**
	 * Overwritten by showRight() inside initTopViews, so this default applies only until the bar
	 * is built.
	 */
	private boolean isHaveRight = true;
	private SharedPreferences sharedPreferences;
	private String type = "";
	private String phonenum = "";
	private String phoneVerifyNum = "";
	/**
	 * Filled from setTitle() when the bar is built; null keeps the layout's title.
	 */
	private String leftTxt = null;
	private Task CurrLockscreenTask;

	// top bar
	private ViewGroup viewGroupTopNav;
	private ImageView imTopNavLeft;
	private TextView txtTopNavLeft, txtTopNavBalanceValue;

	public static final float BOTTOM_BTN_TEXT_SIZE = 35;

	public MakeMoneySlideTabsBaseFragmentActivity() {
		// The superclass receives the frame layout id here, so subclasses need no constructor
		// arguments.
		super(R.layout.activity_make_money_base);
	}

	/**
	 * 获取验证码
	 * 
	 * @return
	 */
	public String getPhoneVerifyNum() {
		return phoneVerifyNum;
	}

	/**
	 * 获取手机号
	 * 
	 * @return
	 */
	public String getPhonenum() {
		return phonenum;
	}

	/**
	 * 区分来源
	 * 
	 * @return
	 */
	public String getOpenType() {
		return type;
	}

	/**
	 * 取回当前的锁屏任务
	 * 
	 * @return
	 */
	public Task getCurrLockscreenTask() {
		return CurrLockscreenTask;
	}

	/**
	 * 获取右边textView，可根据需要设置样式
	 * 
	 * @return
	 */
	public TextView getRightTextView() {
		return txtTopNavBalanceValue;
	}

	public LinearLayout getRooLayout() {
		return rooLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These steps run before super.onCreate, so the extras and the listener are in place
		// before anything the superclass does during creation.
		ShareSDK.initSDK(MakeMoneySlideTabsBaseFragmentActivity.this);
		sharedPreferences = TTApplication.getSharedPreferences();
		// Registered before the bar exists; onSharedPreferenceChanged therefore checks the balance
		// view for null.
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);

		// getStringExtra gives null for a missing extra, replacing the empty default.
		type = getIntent().getStringExtra("open_type");
		phonenum = getIntent().getStringExtra("phonenum");
		phoneVerifyNum = getIntent().getStringExtra("phone_verifynum");
		CurrLockscreenTask = (Task) getIntent().getSerializableExtra("currtask");
		super.onCreate(savedInstanceState);
	}

	private void initTopViews(View view) {
		// Both abstract methods are called whenever the bar is built, so subclasses must be able
		// to answer them at that point.
		leftTxt = setTitle();
		isHaveRight = showRight();
		// Lookups go through the supplied view, not the activity, so they find the bar only if it
		// lies inside that view.
		viewGroupTopNav = (ViewGroup) view.findViewById(R.id.layout_top_nav);
		imTopNavLeft = (ImageView) view.findViewById(R.id.makemoney_top_template_left_icon);
		txtTopNavLeft = (TextView) view.findViewById(R.id.makemoney_top_title_text);
		txtTopNavBalanceValue = (TextView) view.findViewById(R.id.makemoney_top_money_show);

		if (leftTxt != null) {
			txtTopNavLeft.setText(leftTxt);
		}

		// The theme's navigation height overrides the bar height from the layout.
		LayoutParams viewGroupTopNavLp = new LayoutParams(LayoutParams.MATCH_PARENT, AppThemeUtil.getInstance().getNavHeight(this));
		viewGroupTopNav.setLayoutParams(viewGroupTopNavLp);
		txtTopNavLeft.setTextSize(AppThemeUtil.getInstance().getFontLarger(this));
		if (isHaveRight) {
			txtTopNavBalanceValue.setTextSize(AppThemeUtil.getInstance().getFontLarge(this));
			txtTopNavBalanceValue.setText(getString(R.string.money_avail, UserUtil.getStringCoinFromLocal()));
		} else {
			txtTopNavBalanceValue.setVisibility(View.GONE);
		}

	}

	public void setLeftTxt(String txt) {
		txtTopNavLeft.setText(txt);
	}

	public void setRightTxt(String txt) {
		txtTopNavBalanceValue.setText(txt);
	}

	/**
	 * 按比例缩放
	 * 
	 * @param textSize
	 * @return
	 */
	public float getScaleSize(float textSize) {
		// Scales by the factor from getWScale(480), then converts with px2sp; at a factor of 1.5,
		// 35 becomes 52.5 first.
		return TTApplication.getPhoneUtils().px2sp(textSize * TTApplication.getPhoneUtils().getWScale(480));
	}

	public float getScaleSize720(float textSize) {
		return TTApplication.getPhoneUtils().px2sp(textSize * TTApplication.getPhoneUtils().getWScale(720));

	}

	public int getScale(int px) {
		// The int cast truncates: 35 at a factor of 1.5 gives 52.5 and returns 52.
		return (int) (px * TTApplication.getPhoneUtils().getWScale(720));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监控返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish and the animation come before super handles the event; super's result is
			// returned.
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	public abstract String setTitle();

	public abstract boolean showRight();

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("sp_key_avail_coin") && txtTopNavBalanceValue != null) {
			// Skipped while the balance is hidden, so a GONE view is not given text.
			if(isHaveRight){
				txtTopNavBalanceValue.setText(getString(R.string.money_avail, UserUtil.getStringCoinFromLocal()));
			}
		}
	}

	public int getAvailCoin() {
		return UserUtil.getAvailCoinFromLocal();
	}

	public String[] getResArray(int id) {
		return getResources().getStringArray(id);
	}

	/**
	 * Left empty; the top-bar setup lives in findViews and bindListener.
	 */
	@Override
	public void initview() {

	}

	@Override
	public void bindListener() {
		// Uses fields set by findViews; if bindListener ran first they would still be null.
		imTopNavLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MakeMoneySlideTabsBaseFragmentActivity.this.finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

		txtTopNavLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MakeMoneySlideTabsBaseFragmentActivity.this.finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

	}

	@Override
	public void findViews(View view) {
		// All top-bar setup goes through here, using the view the superclass passes in.
		initTopViews(view);
	}

}
