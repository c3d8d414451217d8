/*
 * Base activity for the phone-binding screens. In initData it reads the entry-point tag passed
 * under KEY_BIND_TYPE, and getFromType exposes it so subclasses can decide where to go when the
 * user logs in, skips or finishes binding. The constructors only forward the header text, layout
 * id and right-button flag to the parent.
 */
package com.evvalio.unlock.phonenumregister;

import com.evvalio.unlock.ui.activity.makeMoneyBase.MakeMoneyBaseFragmentActivity;

/**
 * from 枚举类是来判断用户是从哪进入的绑定手机页面，以便点击非强制绑定后的跳转（主页面、侧栏、创建赚钱项目，回拨赚钱弹窗）
 * open_type 判读用户是更换手机号还是单纯的绑定页面 
 * open_type replace_pn 说明是更换手机号码
 */

public abstract class PhoneNumsBaseActivity extends MakeMoneyBaseFragmentActivity {
	
	public static final String KEY_BIND_TYPE = "keyBindType";
	public static final String BIND_FROM_PERSON_DATA = "bindFromPersonData";	//侧栏重新绑手机号
	public static final String BIND_FROM_USER_CENTER= "bindFromUserCenter";		//侧栏绑定手机号
	public static final String BIND_FROM_CREATE_WORK= "bindFromCreateWork";		//创建赚钱任务
	public static final String BIND_FROM_MAKE_MONEY_DIALOG = "bindFromMakeMoneyDialog";	//赚钱设置规则赚钱弹框
	public static final String BIND_FROM_OPEN_MAKE_MONEY= "bindFromOpenMakeMoney";		//打开赚钱界面
	public static final String BIND_FROM_LEFT_FRAGMENT = "bindFromLeftFragment";		//侧滑栏左滑绑定界面
	public static final String Login_FROM_THIRD_LOGIN = "loginFromThirdLogin";

	/**
	 * Starts empty, but initData replaces it with getStringExtra, which returns null when the
	 * intent has no such extra, so callers must null-check it.
	 */
	private String fromType = "";

	public PhoneNumsBaseActivity(int viewGroupCenterId) {
		super(viewGroupCenterId);
	}
	
	public PhoneNumsBaseActivity(String leftTxt, int viewGroupCenterId) {
		super(leftTxt, viewGroupCenterId);
	}
	
	public PhoneNumsBaseActivity(int viewGroupCenterId, boolean isHaveRight) {
		super(viewGroupCenterId, isHaveRight);
	}
	
	public PhoneNumsBaseActivity(String leftTxt, int viewGroupCenterId, boolean isHaveRight) {
		super(leftTxt, viewGroupCenterId, isHaveRight);
	}

	@Override
	public void initData() {
		super.initData();
		fromType = getIntent().getStringExtra(KEY_BIND_TYPE);
	}
	
	public String getFromType() {
		return  fromType;
	}
}
