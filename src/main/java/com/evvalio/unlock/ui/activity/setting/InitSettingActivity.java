/*
 * Lists the device permission and setup steps the app needs, hiding those that GuideUtils says do
 * not apply to the current phone's brand model. onCreate reads the model first, then looks up the
 * items and hides or relabels them by model, then attaches this activity as their touch listener;
 * each step relies on the one before. A press gives pressed feedback; a release restores the
 * background and runs the step for the touched item, mostly through a shared GuideUtils instance.
 * Back, by key or by the header icon, closes the screen with a slide-right animation.
 */
package com.evvalio.unlock.ui.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.ui.widget.view.setting.SettingItemLayout;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.obvelia.common.model.guidemodel.GuideUtils;
import com.obvelia.common.utils.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

public class InitSettingActivity extends Activity implements View.OnTouchListener {
	/**
	 * Item rows. In onTouch, set_close_systemlock is drawn as the top of the group,
	 * guid_show_toast as the bottom, and the rest as middle rows.
	 */
	private SettingItemLayout set_close_systemlock,// 关闭系统锁屏
			guid_show_toast,
			setting_item_application,setting_open_windows_manager,// 应用设置
			setting_item_auto_start,// 自动启动
			setting_item_mobile_manger;// 手机管家
	private ImageView img_top_left;
	private TextView text_top_center;
	private PhoneUtils pu;
	private String model;
	private GuideUtils guidUtils;
	/**
	 * Brand label to guide page address, rebuilt on each tap of the application item.
	 */
	private Map<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_init_activity);
		// Shared by onTouch for every step it launches. It is created before the views, so it
		// exists when the first touch arrives.
		guidUtils = new GuideUtils(this, getString(R.string.app_name));
		pu = TTApplication.getPhoneUtils();
		// Must be set before findViewById, which decides item visibility from it.
		model = pu.getCurrPhoneBrandModel();
		initTopView();
		findViewById();
		// Runs last because it sets listeners on fields that findViewById fills.
		handleOnTouchListener();
	}

	private void initTopView() {
		RelativeLayout top_title_rl = (RelativeLayout) findViewById(R.id.top_title_rl);
		// Header height comes from AppThemeUtil's nav height for this activity; the width fills
		// the parent.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppThemeUtil.getInstance().getNavHeight(this));
		top_title_rl.setLayoutParams(layoutParams);
		img_top_left = (ImageView) findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView) findViewById(R.id.top_template_center_tips);
		text_top_center.setText(getString(R.string.setting_initsetting_tips));
		text_top_center.setTextSize(AppThemeUtil.getInstance().getFontLarger(this));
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

	private void handleOnTouchListener() {
		set_close_systemlock.setOnTouchListener(this);
		setting_item_application.setOnTouchListener(this);
		setting_item_auto_start.setOnTouchListener(this);
		setting_item_mobile_manger.setOnTouchListener(this);
		guid_show_toast.setOnTouchListener(this);
		setting_open_windows_manager.setOnTouchListener(this);
	}

	/**
	 * Takes no arguments, so the findViewById(int) calls inside still resolve to Activity's lookup
	 * rather than to this method.
	 */
	private void findViewById() {
		set_close_systemlock = (SettingItemLayout) findViewById(R.id.set_close_systemlock);
		setting_item_application = (SettingItemLayout) findViewById(R.id.setting_item_application);
		setting_item_auto_start = (SettingItemLayout) findViewById(R.id.setting_item_auto_start);
		setting_item_mobile_manger = (SettingItemLayout) findViewById(R.id.setting_item_mobile_manger);
		guid_show_toast = (SettingItemLayout) findViewById(R.id.guid_show_toast);
		setting_open_windows_manager = (SettingItemLayout) findViewById(R.id.setting_open_windows_manager);


		/**
		 *   控制权限开启  显示哪一项
		 */
		if (GuideUtils.canShowApplication(model)) {
			// Appends the model in parentheses. For example, a model of ABC gives the tips string
			// followed by (ABC).
			setting_item_application.setTitleText(getString(R.string.setting_application_tips) + "(" + model + ")");
		} else {
			setting_item_application.setVisibility(View.GONE);
		}
		if(!GuideUtils.canShowAutoStart(model))
			setting_item_auto_start.setVisibility(View.GONE);
		GuideUtils guid = new GuideUtils(this,getString(R.string.app_name));
		// canShowMobileManger is called on an instance, unlike the other checks, hence the local
		// GuideUtils.
		if (!guid.canShowMobileManger(model))
			setting_item_mobile_manger.setVisibility(View.GONE);
		if (!GuideUtils.canShowOpenMiuiPermission(model))
			setting_open_windows_manager.setVisibility(View.GONE);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returns true so the back key is consumed here and super does not also handle it. Other
		// keys fall through to the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		// The pressed look depends on position: set_close_systemlock uses the top drawable,
		// guid_show_toast the bottom one, and every other item the center one.
		case MotionEvent.ACTION_DOWN:
			if (view.getId() == R.id.set_close_systemlock) {
				view.setBackgroundResource(R.drawable.setting_item_top_down);
			} else if (view.getId() == R.id.guid_show_toast){
			    view.setBackgroundResource(R.drawable.setting_item_bottom_down);
			}else {
				view.setBackgroundResource(R.drawable.setting_item_center_down);
			}
			break;
		// On release, first restores the unpressed drawable for the same position, then runs the
		// step for that item.
		case MotionEvent.ACTION_UP:
			if (view.getId() == R.id.set_close_systemlock) {
				view.setBackgroundResource(R.drawable.setting_item_top);
			}else if (view.getId() == R.id.guid_show_toast){
                view.setBackgroundResource(R.drawable.setting_item_bottom);
            } else {
				view.setBackgroundResource(R.drawable.setting_item_center);
			}

			if (view.getId() == R.id.set_close_systemlock) {
				guidUtils.closeSystemLock();
			} else if (view.getId() == R.id.setting_item_auto_start) {
				guidUtils.settingAutoStart();
			} else if (view.getId() == R.id.setting_item_application) {
				// Keys are brand labels and values are guide page addresses. The map goes to
				// settingApplication together with the model GuideUtils reports.
				map = new HashMap<String, String>();
				map.put("OPPO", "http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=200329190&idx=1&sn=58a6e00ac513a5b68d539b431ed35287#rd");
                map.put("华为","http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=200329190&idx=4&sn=2e3afd3a5252261d8eabbb243d6c2d37#rd");
				map.put("小米","http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=200329190&idx=5&sn=a4c0d35beaa8136bdd6af48505271b8c#rd");
				map.put("魅族","http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=200329190&idx=6&sn=5feb48184bd40ed2c105ba2fa15f7e69#rd");
				map.put("联想","http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=200329190&idx=3&sn=93ee007a555795a49652fe36e0d50841#rd");
				map.put("步步高","http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=200329190&idx=2&sn=426877dc1af5dfd1241b40c2ab2bd5de#rd");
				guidUtils.settingApplication(map,guidUtils.getModel());
			} else if(view.getId()==R.id.setting_item_mobile_manger){
				// Opens the mobile manager guide through its static starter, which also applies
				// the slide-in animation.
				MobileMangerActivity.StartMobileMangerActivity(this);
			}else if(view.getId()==R.id.setting_open_windows_manager){
				GuideUtils.openMiuiPermissionActivity(this);
			}else if (view.getId() == R.id.guid_show_toast){
			    guidUtils.settingShowToast();
            }
			break;
		default:
			break;
		}
		// Returning true for every event keeps this listener receiving the whole gesture,
		// including the ACTION_UP that triggers each step.
		return true;
	}

}
