/*
 * Serves as the shared base for CPA task screens: onCreate reads the launch extras (open type,
 * task type, a Task, and the current lockscreen TaskData, taken either directly or from a
 * SerialOpenCPABean), inflates a common frame and appends the subclass's centre layout to it. It
 * then calls initData, wires the top navigation bar, and calls the subclass hooks findViews,
 * initViews and bindListener in that order, so the top-bar fields are already set when findViews
 * runs. The balance label in the top bar follows changes to the available-coin preference key.
 * Back, the left icon and the title all finish with a slide-out animation, and helpers scale sizes
 * against 480- or 720-wide reference designs.
 */
package com.evvalio.unlock.ui.activity.dailyTask;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.SerialOpenCPABean;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.UserUtil;

/**
 * 
 * @Description: 赚钱CPA系列Activitiy基类
 */
public abstract class MakeMoneyCPABaseActivity extends FragmentActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private ViewGroup viewGroupTopNav = null;
	private ImageView imTopNavLeft = null;
	private TextView txtTopNavLeft = null;
	private TextView txtTopNavBalanceValue = null;
	private LinearLayout rooLayout;
	private View view;
	private static final String TAG = MakeMoneyCPABaseActivity.class
			.getSimpleName();
	/**
	 * Layout resource inflated and appended to rooLayout in onCreate; every constructor sets it.
	 */
	private int viewGroupCenterId;
	/**
	 * Defaults to true, so the balance label is shown unless a constructor passes false.
	 */
	private boolean isHaveRight = true;
	// 底部TextView的文字大小
	public static final float BOTTOM_BTN_TEXT_SIZE = 35;
	/**
	 * Application-wide preferences on which this activity registers itself as a change listener at
	 * the end of onCreate.
	 */
	private SharedPreferences sharedPreferences;
	// 活动类型
	private String type = "";
	// 当前锁屏任务
	private TaskData CurrLockscreenTask;
	/**
	 * Set only when the intent has serialOpenCPABean but no currtask; its TaskData then becomes
	 * CurrLockscreenTask.
	 */
	private SerialOpenCPABean currentSerialOpenCPABean = null;
	private String TaskType = "";
	/**
	 * Optional title text; null leaves the layout's own title unchanged.
	 */
	private String leftTxt = null;
	private Task mTask;

	public Task getTask() {
		return mTask;
	}
	public String getTaskType() {
		return TaskType;
	}

	public String getOpenType() {
		return type;
	}

	public TaskData getCurrLockscreenTask() {
		return CurrLockscreenTask;
	}

	public TextView gettxtTopNavBalanceValue() {
		return txtTopNavBalanceValue;
	}

	public LinearLayout getRooLayout() {
		return rooLayout;
	}

	/***
	 * 构造函数
	 * 
	 * @param viewGroupCenterId
	 *            : 中间部分的布局资源ID
	 * */
	public MakeMoneyCPABaseActivity(int viewGroupCenterId) {
		// Leaves leftTxt null and isHaveRight true, so the layout title stays and the balance
		// label shows.
		this.viewGroupCenterId = viewGroupCenterId;
	}

	/**
	 * 
	 * @param viewGroupCenterId
	 * @param isHaveRight
	 *            : 是否显示右边标题
	 */
	public MakeMoneyCPABaseActivity(int viewGroupCenterId, boolean isHaveRight) {
		this.viewGroupCenterId = viewGroupCenterId;
		this.isHaveRight = isHaveRight;
	}

	/**
	 * Sets the top-bar title text while keeping the balance label visible.
	 */
	public MakeMoneyCPABaseActivity(String leftTxt, int viewGroupCenterId) {
		this.leftTxt = leftTxt;
		this.viewGroupCenterId = viewGroupCenterId;
	}

	public MakeMoneyCPABaseActivity(String leftTxt, int viewGroupCenterId,
			boolean isHaveRight) {
		this.leftTxt = leftTxt;
		this.viewGroupCenterId = viewGroupCenterId;
		this.isHaveRight = isHaveRight;
	}

	/***
	 * 初始化控件
	 * 
	 * @param viewGroupTopNav
	 *            : 顶层布局控件
	 * 
	 * */
	public abstract void findViews(final View viewGroupTopNav);

	/**
	 * 初始化数据, 子类可重写
	 */
	public void initData() {

	}

	/**
	 * Order matters here: extras are read before any view work, initData runs before the top bar
	 * and the subclass hooks, and the preference listener is registered last, after the balance
	 * label exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initShareSDK_from_tencent();
		// getStringExtra returns null when the extra is absent, which replaces the empty-string
		// defaults.
		type = getIntent().getStringExtra("open_type");
		TaskType = getIntent().getStringExtra("taskType");
		if (getIntent().hasExtra("task")) {
			mTask = (Task) getIntent().getSerializableExtra("task");
		}

		// A direct currtask extra takes precedence; serialOpenCPABean is read only when currtask
		// is absent, and a null bean leaves CurrLockscreenTask null.
		if (getIntent().hasExtra("currtask")) {
			CurrLockscreenTask = (TaskData) getIntent().getSerializableExtra(
					"currtask");
		} else if (getIntent().hasExtra("serialOpenCPABean")) {
			currentSerialOpenCPABean = (SerialOpenCPABean) getIntent()
					.getSerializableExtra("serialOpenCPABean");
			if (null != currentSerialOpenCPABean) {
				CurrLockscreenTask = currentSerialOpenCPABean.getTaskData();
			}
		}

		if (Config.__DEBUG_3_5_8__) {
			Log.e(TAG, "type is : " + type);
			Log.e(TAG, "TaskType is : " + TaskType);
			Log.e(TAG, "mTask is : " + mTask);
			Log.e(TAG, "CurrLockscreenTask is : " + CurrLockscreenTask);
		}

		view = getLayoutInflater().inflate(
				R.layout.activity_make_money_cpa_base, null);
		rooLayout = (LinearLayout) view.findViewById(R.id.layout_top_linearlayout);

		// Inflated with no parent, then added to rooLayout with MATCH_PARENT in both directions,
		// so it fills the space the top bar leaves.
		ViewGroup viewGroupCenter = (ViewGroup) getLayoutInflater().inflate(
				viewGroupCenterId, null);
		if (null != viewGroupCenter) {
			rooLayout.addView(viewGroupCenter, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		setContentView(view);

		initData();
		initTopViews();
		// findViews receives rooLayout, which holds both the top bar and the subclass's centre
		// layout.
		findViews(rooLayout);
		initViews();
		bindListener();
		sharedPreferences = TTApplication.getSharedPreferences();
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);

	}

	/**
	 * 初始化控件
	 * 
	 * */
	public abstract void initViews();

	/**
	 * 绑定监听事件
	 * */
	public abstract void bindListener();

	/** 分享控件 ****/
	private void initShareSDK_from_tencent() {
		ShareSDK.initSDK(this);
	}

	/***
	 * 初始化top区域的控件(复用)
	 * 
	 * */
	private void initTopViews() {
		// The top bar is looked up inside rooLayout, so this must run after the frame has been
		// inflated in onCreate.
		viewGroupTopNav = (ViewGroup) rooLayout
				.findViewById(R.id.layout_cpa_top_nav);
		imTopNavLeft = (ImageView) rooLayout
				.findViewById(R.id.makemoney_top_template_left_icon);
		txtTopNavLeft = (TextView) rooLayout
				.findViewById(R.id.makemoney_top_title_text);
		txtTopNavBalanceValue = (TextView) rooLayout
				.findViewById(R.id.makemoney_top_money_show);
		if (null != leftTxt) {
			txtTopNavLeft.setText(leftTxt);
		}
		
		
		// The bar's height comes from the theme's navigation height, not from the layout file.
		android.widget.LinearLayout.LayoutParams viewGroupTopNavLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, AppThemeUtil.getInstance()
						.getNavHeight(this));
		viewGroupTopNav.setLayoutParams(viewGroupTopNavLp);
		txtTopNavLeft.setTextSize(AppThemeUtil.getInstance().getFontLarger(this));
		
		if (isHaveRight) {
			// 可用金币
			txtTopNavBalanceValue.setTextSize(AppThemeUtil.getInstance().getFontLarge(this));
			txtTopNavBalanceValue.setText(getString(R.string.money_avail,
					UserUtil.getStringCoinFromLocal()));
		} else {
			txtTopNavBalanceValue.setVisibility(View.GONE);
		}

		// The left icon and the title text both close the activity with the same slide-to-right
		// animation used for the back key.
		imTopNavLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MakeMoneyCPABaseActivity.this.finish();
				
				//设置动画
				MakeMoneyCPABaseActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

		txtTopNavLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MakeMoneyCPABaseActivity.this.finish();
				//设置动画
				MakeMoneyCPABaseActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

	}

	/**** Get Right TextView *******/
	public TextView getRightTextView() {
		return txtTopNavBalanceValue;
	}

	/**** Set Left TextView Text ******/
	public void setLeftTxt(String txt) {
		// Works only after onCreate has run initTopViews; before that the field is null.
		txtTopNavLeft.setText(txt);
	}

	/**** Set Right TextView Text ******/
	public void setRightTxt(String balance) {
		txtTopNavBalanceValue.setText(balance);
	}

	/***
	 * 为textview赋值(标准尺寸: 480 * 800)
	 * 
	 * @param tv
	 *            : textView控件
	 * @param fontSize
	 *            : TextView的字体大小
	 * */
	public void setTextViewStyle(final TextView tv, final float fontSize) {
		// Applies the app typeface, then multiplies fontSize by getWScale(480) and passes the
		// product through px2sp; with a scale of 1.5, for example, 20 becomes 30 before
		// conversion.
		TTApplication.getTextUtil().ConverTextTypeface(this.getApplicationContext(),tv)
		.setTextSize(
				TTApplication.getPhoneUtils().px2sp(fontSize
						* TTApplication.getPhoneUtils().getWScale(480)));
	}

	/***
	 * 为textview赋值(标准尺寸: 720 * 1280)
	 * 
	 * @param tv
	 *            : textView控件
	 * @param fontSize
	 *            : TextView的字体大小
	 * */
	public void setTextViewStyle720(final TextView tv, final float fontSize) {
		// Same as setTextViewStyle but scaled against the 720-wide reference via getWScale(720).
		TTApplication.getTextUtil().ConverTextTypeface(this.getApplicationContext(),tv)
		.setTextSize(
				TTApplication.getPhoneUtils().px2sp(fontSize
						* TTApplication.getPhoneUtils().getWScale(720)));
	}

	/***
	 * 返回适配当前分辨率的字号大小(标准尺寸: 480 * 800)
	 * 
	 * @param realSize
	 *            : color32规范下的数值(大小)
	 * */
	public float getScaleSize(final float realSize) {
		// Computes the same size setTextViewStyle would apply, returning it instead of setting it.
		return TTApplication.getPhoneUtils().px2sp(
				realSize * TTApplication.getPhoneUtils().getWScale(480));
	}

	/***
	 * 返回适配当前分辨率的字号大小(标准尺寸: 720 * 1280)
	 * 
	 * @param realSize
	 *            : color32规范下的数值(大小)
	 * */
	public float getScaleSize720(final float realSize) {
		return TTApplication.getPhoneUtils().px2sp(
				realSize * TTApplication.getPhoneUtils().getWScale(720));
	}

	/***
	 * 返回适配当前分辨率的宽度值(标准尺寸: 480 * 800)
	 * 
	 * @param realSize
	 *            : color32规范下的数值(大小)
	 * 
	 * */
	public int getScale480(final int realSize) {
		// The int cast truncates toward zero: 25 at a scale of 1.5 gives 37.5, returned as 37.
		return (int) (realSize * TTApplication.getPhoneUtils().getWScale(480));
	}

	/***
	 * 返回适配当前分辨率的长度值(标准尺寸: 720 * 1280)
	 * 
	 * @param realSize
	 *            : color32规范下的数值(大小)
	 * */
	public int getScale(final int realSize) {
		// Despite the generic name, this scales against the 720-wide reference, truncating like
		// getScale480.
		return (int) (realSize * TTApplication.getPhoneUtils().getWScale(720));
	}

	/**
	 * 系统返回键事件监听(针对手机自带的返回键的监听)
	 * 
	 * @param keyCode
	 *            :按键值
	 * @param event
	 *            :具体事件
	 * */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// On back, finishes with the slide-out animation, then still hands the event to the
		// superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			MakeMoneyCPABaseActivity.this.finish();
			MakeMoneyCPABaseActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only the available-coin key refreshes the label; the null check covers the label not yet
		// being looked up.
		if (key.equals("sp_key_avail_coin")) {
			if (null != txtTopNavBalanceValue)
				txtTopNavBalanceValue.setText(getString(R.string.money_avail,
						UserUtil.getStringCoinFromLocal()));
		}
	}

	/** 获得可用金币 */
	public int getAvailCoin() {
		// Reads the coin count stored locally rather than querying a server.
		return UserUtil.getAvailCoinFromLocal();

	}

	/**
	 * 读取资源文件中的字符串数组
	 * @param arrayid 数组资源的ID
	 * */
	public String[] getResArray(final int arrayid) {
		return getResources().getStringArray(arrayid);
	}

	public SerialOpenCPABean getCurrentSerialOpenCPABean() {
		return currentSerialOpenCPABean;
	}

}
