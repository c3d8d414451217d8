/*
 * Base screen that stacks a top bar above a content layout chosen by the subclass in one vertical
 * container, then runs setup through hooks. onCreate inflates the shared frame and the layout
 * whose id the subclass gave its constructor, and shows them. It then calls init, the private
 * top-bar setup, findViews, initViews and bindListener in that order. The bar's title can come
 * from the constructor, and its right-hand text either shows the locally stored coin balance or is
 * hidden. A shared-preference listener keeps that balance current, and the back key and the
 * top-left controls both finish the screen with a slide-out animation.
 */
package com.evvalio.unlock.ui.activity.makeMoneyBase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.UserUtil;

/**
 * 基类--带有左按钮title--中间自己设置view--使用LayoutParams.MATCH_PARENT
 *
 */

public abstract class MakeMoneyBaseActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

	// 中间view的父view
	private LinearLayout rooLayout;
	private ViewGroup viewGroupCenter;
	/**
	 * Layout resource for the center content; every constructor sets it, and onCreate inflates it.
	 */
	private int viewGroupCenterId;
	/**
	 * Defaults to true, so the constructors that omit the flag show the balance on the right.
	 */
	private boolean isHaveRight = true;
	private SharedPreferences sharedPreferences;
	/**
	 * Null keeps the title from the layout; initTopViews only overwrites it when this is set.
	 */
	private String leftTxt = null;
	// top bar
	private ViewGroup viewGroupTopNav;
	private ImageView imTopNavLeft;
	private TextView txtTopNavLeft, txtTopNavBalanceValue;

	public static final float TXT_LABLE_SIZE = 32;

	/**
	 * Android creates activities through a no-argument constructor, so a subclass must declare one
	 * that passes its layout id up here.
	 */
	public MakeMoneyBaseActivity(int viewGroupCenterId) {
		this.viewGroupCenterId = viewGroupCenterId;
	}

	public MakeMoneyBaseActivity(int viewGroupCenterId, boolean isHaveRight) {
		this.viewGroupCenterId = viewGroupCenterId;
		this.isHaveRight = isHaveRight;
	}

	public MakeMoneyBaseActivity(String leftTxt, int viewGroupCenterId) {
		this.leftTxt = leftTxt;
		this.viewGroupCenterId = viewGroupCenterId;
	}

	public MakeMoneyBaseActivity(String leftTxt, int viewGroupCenterId, boolean isHaveRight) {
		this.leftTxt = leftTxt;
		this.viewGroupCenterId = viewGroupCenterId;
		this.isHaveRight = isHaveRight;
	}

	@Override
	@SuppressLint("InflateParams")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(MakeMoneyBaseActivity.this);

		rooLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_make_money_base, null);
		// Inflating with a null parent drops the layout params declared on the XML root, which is
		// why the view is added with explicit MATCH_PARENT params below.
		viewGroupCenter = (ViewGroup) getLayoutInflater().inflate(viewGroupCenterId, null);
		if (viewGroupCenter != null) {
			rooLayout.addView(viewGroupCenter, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// The content must be set before initTopViews, because its findViewById calls search this
		// hierarchy.
		setContentView(rooLayout);
		// init runs before the top bar is looked up, so it must not touch the bar's views; the
		// subclass hooks after initTopViews can, for example through setLeftTxt.
		init();
		initTopViews();
		findViews();
		initViews();
		bindListener();
		// Registration comes last, after the balance view has been found;
		// onSharedPreferenceChanged still checks it for null.
		sharedPreferences = TTApplication.getSharedPreferences();
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * 初始化数据
	 */
	public void init() {
	};

	private void initTopViews() {
		viewGroupTopNav = (ViewGroup) findViewById(R.id.layout_top_nav);
		imTopNavLeft = (ImageView) findViewById(R.id.makemoney_top_template_left_icon);
		txtTopNavLeft = (TextView) findViewById(R.id.makemoney_top_title_text);
		txtTopNavBalanceValue = (TextView) findViewById(R.id.makemoney_top_money_show);

		if (leftTxt != null) {
			txtTopNavLeft.setText(leftTxt);
		}

		// The bar height is replaced at runtime by the theme's navigation height, overriding
		// whatever the layout declares.
		LayoutParams viewGroupTopNavLp = new LayoutParams(LayoutParams.MATCH_PARENT, AppThemeUtil.getInstance().getNavHeight(this));
		viewGroupTopNav.setLayoutParams(viewGroupTopNavLp);
		txtTopNavLeft.setTextSize(AppThemeUtil.getInstance().getFontLarger(this));
		if (isHaveRight) {
			txtTopNavBalanceValue.setTextSize(AppThemeUtil.getInstance().getFontLarge(this));
			txtTopNavBalanceValue.setText(getString(R.string.money_avail, UserUtil.getStringCoinFromLocal()));
		} else {
			// GONE rather than INVISIBLE, so the hidden balance gives up its space in the bar.
			txtTopNavBalanceValue.setVisibility(View.GONE);
		}

		// The back icon and the title text both close the screen with the same left-to-right
		// slide.
		imTopNavLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MakeMoneyBaseActivity.this.finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

		txtTopNavLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MakeMoneyBaseActivity.this.finish();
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
		// The size is multiplied by the factor getWScale(480) returns and the product goes through
		// px2sp; with a factor of 1.5, 32 becomes 48 before conversion.
		return TTApplication.getPhoneUtils().px2sp(textSize * TTApplication.getPhoneUtils().getWScale(480));
	}

	public float getScaleSize720(float textSize) {
		return TTApplication.getPhoneUtils().px2sp(textSize * TTApplication.getPhoneUtils().getWScale(720));

	}

	public int getScale(int px) {
		// The cast truncates: with a factor of 1.25, 10 px gives 12.5 and returns 12.
		return (int) (px * TTApplication.getPhoneUtils().getWScale(720));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监控返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish and the animation run before the event is handed to super, whose result is
			// returned unchanged.
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	public ViewGroup getViewGroupCenter() {
		return viewGroupCenter;

	}

	public LinearLayout getRooLayout() {
		return rooLayout;
	}

	public int getAvailCoin() {
		return UserUtil.getAvailCoinFromLocal();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the avail-coin key refreshes the label, and the text is rebuilt from the local
		// store rather than from the changed value.
		if (key.equals("sp_key_avail_coin") && txtTopNavBalanceValue != null) {
			txtTopNavBalanceValue.setText(getString(R.string.money_avail, UserUtil.getStringCoinFromLocal()));
		}
	}

	public String[] getResArray(int id) {
		return getResources().getStringArray(id);
	}

	public ImageView getleftImageView() {
		// Returns null until initTopViews has set the field.
		if (imTopNavLeft != null) {
			return imTopNavLeft;
		}
		return null;
	}

	public TextView getleftTextView() {
		if (txtTopNavLeft != null) {
			return txtTopNavLeft;
		}
		return null;
	}

}
