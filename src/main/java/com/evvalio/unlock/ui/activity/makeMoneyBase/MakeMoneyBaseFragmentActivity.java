/*
 * FragmentActivity counterpart of the plain base screen: it builds the same top bar above a
 * content layout chosen by the subclass. First, though, it copies four intent extras into fields
 * that subclasses read through getters. onCreate reads the extras, inflates and shows the frame
 * with the content, then calls initData, the top-bar setup, findViews, initViews and bindListener
 * in that order, and finally registers for preference changes. The right-hand text shows the
 * locally stored coin balance unless the constructor turned it off, and is refreshed when the
 * avail-coin key changes. The back key and the top-left controls finish the screen with a
 * slide-out animation.
 */
package com.evvalio.unlock.ui.activity.makeMoneyBase;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.UserUtil;

/**
 * 基类--带有左按钮title--中间自己设置view--使用LayoutParams.MATCH_PARENT
 **/
public abstract class MakeMoneyBaseFragmentActivity extends FragmentActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	// 中间view的父view
	private LinearLayout rooLayout;
	private int viewGroupCenterId;
	/**
	 * Defaults to true, so the two constructors without the flag show the balance.
	 */
	private boolean isHaveRight = true;
	private SharedPreferences sharedPreferences;
	/**
	 * These empty defaults last only until onCreate; getStringExtra returns null for a missing
	 * extra, so an absent open_type, phonenum or phone_verifynum leaves null here.
	 */
	private String type = "";
	private String phonenum = "";
	private String phoneVerifyNum = "";
	private String leftTxt = null;
	/**
	 * Task passed as a serializable extra under "currtask"; null when the intent carries none.
	 */
	private Task CurrLockscreenTask;

	// top bar
	private ViewGroup viewGroupTopNav;
	private ImageView imTopNavLeft;
	private TextView txtTopNavLeft, txtTopNavBalanceValue;

	public static final float BOTTOM_BTN_TEXT_SIZE = 35;

	public MakeMoneyBaseFragmentActivity(int viewGroupCenterId) {
		this.viewGroupCenterId = viewGroupCenterId;
	}

	public MakeMoneyBaseFragmentActivity(int viewGroupCenterId, boolean isHaveRight) {
		this.viewGroupCenterId = viewGroupCenterId;
		this.isHaveRight = isHaveRight;
	}

	public MakeMoneyBaseFragmentActivity(String leftTxt, int viewGroupCenterId) {
		this.leftTxt = leftTxt;
		this.viewGroupCenterId = viewGroupCenterId;
	}

	public MakeMoneyBaseFragmentActivity(String leftTxt, int viewGroupCenterId, boolean isHaveRight) {
		this.leftTxt = leftTxt;
		this.viewGroupCenterId = viewGroupCenterId;
		this.isHaveRight = isHaveRight;
	}

	/**
	 * 获取验证码
	 * 
	 * @return
	 */
	public String getPhoneVerifyNum() {
		// Meaningful only after onCreate has read the intent; before that it is the empty default.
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
	public TextView gettxtTopNavBalanceValue() {
		// Returns the same view as getRightTextView.
		return txtTopNavBalanceValue;
	}

	public LinearLayout getRooLayout() {
		return rooLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(MakeMoneyBaseFragmentActivity.this);

		// Extras are read before any hook runs, so initData and the subclass hooks can already use
		// the getters.
		type = getIntent().getStringExtra("open_type");
		phonenum = getIntent().getStringExtra("phonenum");
		phoneVerifyNum = getIntent().getStringExtra("phone_verifynum");
		CurrLockscreenTask = (Task) getIntent().getSerializableExtra("currtask");

		rooLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_make_money_base, null);
		// Kept only as a local, so unlike the plain base activity there is no getter for the
		// center view; it is reachable through getRooLayout. The null parent drops the XML root's
		// params, hence the explicit MATCH_PARENT params.
		ViewGroup viewGroupCenter = (ViewGroup) getLayoutInflater().inflate(viewGroupCenterId, null);
		if (viewGroupCenter != null) {
			rooLayout.addView(viewGroupCenter, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// Must come before initTopViews, whose findViewById calls search this hierarchy.
		setContentView(rooLayout);
		initData();
		initTopViews();
		findViews();
		initViews();
		bindListener();
		sharedPreferences = TTApplication.getSharedPreferences();
		// Registered last; the handler still null-checks the balance view.
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	public void initData() {
	};

	private void initTopViews() {
		viewGroupTopNav = (ViewGroup) findViewById(R.id.layout_top_nav);
		imTopNavLeft = (ImageView) findViewById(R.id.makemoney_top_template_left_icon);
		txtTopNavLeft = (TextView) findViewById(R.id.makemoney_top_title_text);
		txtTopNavBalanceValue = (TextView) findViewById(R.id.makemoney_top_money_show);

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

		// The icon and the title both close the screen with the same slide.
		imTopNavLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MakeMoneyBaseFragmentActivity.this.finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

		txtTopNavLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MakeMoneyBaseFragmentActivity.this.finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

	}

	/**
	 * 获取右边textView
	 * 
	 * @return
	 */
	public TextView getRightTextView() {
		return txtTopNavBalanceValue;
	}

	public void setLeftTxt(String txt) {
		txtTopNavLeft.setText(txt);
	}

	public void setRightTxt(String txt) {
		txtTopNavBalanceValue.setText(txt);
	}

	/**
	 * 初始化view
	 */
	public abstract void initViews();

	/**
	 * 绑定监听器
	 */
	public abstract void bindListener();

	/**
	 * 得到id
	 */
	public abstract void findViews();

	/**
	 * 按比例缩放
	 * 
	 * @param textSize
	 * @return
	 */
	public float getScaleSize(float textSize) {
		// Multiplies by the factor from getWScale(480) and converts the product with px2sp; a
		// factor of 1.5 turns 35 into 52.5 before conversion.
		return TTApplication.getPhoneUtils().px2sp(textSize * TTApplication.getPhoneUtils().getWScale(480));
	}

	public float getScaleSize720(float textSize) {
		return TTApplication.getPhoneUtils().px2sp(textSize * TTApplication.getPhoneUtils().getWScale(720));

	}

	public int getScale(int px) {
		// Truncates toward zero: a factor of 1.5 turns 35 into 52.5 and returns 52.
		return (int) (px * TTApplication.getPhoneUtils().getWScale(720));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监控返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish and the animation happen before super sees the event; its result is returned
			// unchanged.
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Any other key is ignored; the text is rebuilt from the local store each time rather than
		// from the changed value.
		if (key.equals("sp_key_avail_coin") && txtTopNavBalanceValue != null) {
			txtTopNavBalanceValue.setText(getString(R.string.money_avail, UserUtil.getStringCoinFromLocal()));
		}
	}

	public int getAvailCoin() {
		return UserUtil.getAvailCoinFromLocal();
	}

	public String[] getResArray(int id) {
		return getResources().getStringArray(id);
	}
}
