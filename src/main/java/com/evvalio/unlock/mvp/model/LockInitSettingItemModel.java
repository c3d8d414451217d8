/*
 * Supplies the fixed list of first-run setup entries for the lock screen, and runs the matching
 * device action when one is tapped. No network is used: loadData reports completion at once, and
 * analysisData builds the entries locally. Some entries are added only when GuideUtils accepts the
 * device model string read in the constructor. Each entry's checked flag comes from the process
 * preference store, under the same key the entry carries. itemClickWithResult maps a tapped entry
 * back to its action by comparing its title with the localized strings used to build it.
 */
package com.evvalio.unlock.mvp.model;

import android.app.Activity;
import android.content.Context;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.LockInitSettingItem;
import com.evvalio.unlock.ui.activity.setting.MobileMangerActivity;
import com.obvelia.common.model.guidemodel.GuideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockInitSettingItemModel extends LoadDataModel<LockInitSettingItem> {

	private GuideUtils guideUtils;
	/**
	 * Filled by setShowApplicationUrls during analysisData and null until then, which makes
	 * canShowApplication false.
	 */
	private Map<String, String> guideUrls;
	/**
	 * Device model string from GuideUtils, used both to choose entries and as the format argument
	 * of the application entry's title.
	 */
	private String model;

	public LockInitSettingItemModel(Activity activity) {
		super(activity, "");
		guideUtils = new GuideUtils(activity, activity.getString(R.string.app_name));
		model = guideUtils.getModel();
	}

	@Override
	public String getUrl(int currentPage) {
		return "";
	}

	@Override
	public List<LockInitSettingItem> analysisData(String data) {
		// The data argument is ignored and the order is fixed: the screen-lock and toast entries
		// are always present, and the other four are added only when their checks pass.
		List<LockInitSettingItem> list = new ArrayList<LockInitSettingItem>();
		list.add(
			new LockInitSettingItem(
				"init_remove_screen_locks", 
				getActivity().getString(R.string.Remove_Screenlocks), 
				getActivity().getString(R.string.Remove_Screenlocks_tips), 
				TTApplication.getProcessDataSPOperator().getValueByKey("init_remove_screen_locks",false)
			)
		);
		
		if (GuideUtils.canShowAutoStart(model)) {
			list.add(
				new LockInitSettingItem(
					"init_setting_auto_start", 
					getActivity().getString(R.string.setting_auto_start_tips), 
					getActivity().getString(R.string.setting_auto_start_info), 
					TTApplication.getProcessDataSPOperator().getValueByKey("init_setting_auto_start", false)
				)
			);
		}
		
		if (GuideUtils.canShowOpenMiuiPermission(model)) {
			list.add(
				new LockInitSettingItem(
					"init_open_windows_manager", 
					getActivity().getString(R.string.open_windows_manager_tips),
					getActivity().getString(R.string.open_windows_manager_summary), 
					TTApplication.getProcessDataSPOperator().getValueByKey("init_open_windows_manager", false)
				)
			);
		}
		
		// Must run before the check below, because canShowApplication looks the model up in the
		// map this fills; the map is rebuilt on every call.
		setShowApplicationUrls();
		
		// Both checks must pass: GuideUtils must accept the model, and the model must be one of
		// the six keys in guideUrls.
		if (GuideUtils.canShowApplication(model) && canShowApplication()) {
			// The title is formatted with the model, so the click handler has to format it the
			// same way for the titles to match.
			LockInitSettingItem lockInitSettingItem = new LockInitSettingItem(
					"init_setting_application", 
					getActivity().getString(R.string.setting_application_title, model), 
					getActivity().getString(R.string.setting_application_summary),
					TTApplication.getProcessDataSPOperator().getValueByKey("init_setting_application", false)
			);
			list.add(lockInitSettingItem);
		}
		
		list.add(
			new LockInitSettingItem(
				"init_setting_makemoney_showtoast", 
				getActivity().getString(R.string.setting_makemoney_showtoast_tips), 
				getActivity().getString(R.string.setting_makemoney_showtoast_info), 
				TTApplication.getProcessDataSPOperator().getValueByKey("init_setting_makemoney_showtoast", false)
			)
		);
		
		// Unlike the other checks, this one is called on the instance rather than statically.
		if (guideUtils.canShowMobileManger(model)) {
			// Title and summary use the same string resource.
			list.add(
					new LockInitSettingItem(
							"setting_mobile_manger", 
							getActivity().getString(R.string.setting_mobile_manger_tips), 
							getActivity().getString(R.string.setting_mobile_manger_tips), 
							TTApplication.getProcessDataSPOperator().getValueByKey("setting_mobile_manger",false)
							));
		}
		
		return list;
	}
	
	private boolean canShowApplication() {
		return  guideUrls != null && guideUrls.containsKey(model);
	}
	
	private void setShowApplicationUrls() {
		guideUrls = new HashMap<String, String>();
		guideUrls.put("OPPO", "http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=200329190&idx=1&sn=58a6e00ac513a5b68d539b431ed35287#rd");
		guideUrls.put("华为", "http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=200329190&idx=4&sn=2e3afd3a5252261d8eabbb243d6c2d37#rd");
		guideUrls.put("小米", "http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=200329190&idx=5&sn=a4c0d35beaa8136bdd6af48505271b8c#rd");
		guideUrls.put("魅族", "http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=200329190&idx=6&sn=5feb48184bd40ed2c105ba2fa15f7e69#rd");
		guideUrls.put("联想", "http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=200329190&idx=3&sn=93ee007a555795a49652fe36e0d50841#rd");
		guideUrls.put("步步高", "http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=200329190&idx=2&sn=426877dc1af5dfd1241b40c2ab2bd5de#rd");
	}

	@Override
	public String getJsonDataFromCache() {
		// No cache: this returns null and saveJsonDataToCache discards its input.
		return null;
	}

	@Override
	public void saveJsonDataToCache(String jsonStr) {
		return;
	}

	@Override
	public void loadData(Context context, String url, Callback callback) {
		// Marks loading finished and reports completion at once with code 0 and an empty string;
		// no request is made.
		setLoadOver(true);
		if (callback != null) {
			callback.onComplete(0, "");
		}
	}
	
	@Override
	public void itemClick(LockInitSettingItem item) {
		// Drops the result; callers that need to know whether the action ran use
		// itemClickWithResult.
		itemClickWithResult(item);
	}
	
	/**
	 * Returns false for a null item, a missing activity, a title that matches no entry, or any
	 * exception thrown by an action. Otherwise it returns the action's own result, except for the
	 * mobile manager entry, which starts its activity and keeps true.
	 */
	public boolean itemClickWithResult(LockInitSettingItem item) {
		boolean result = true;
		try {
			Activity activity = getActivity();
			if (item != null && activity != null) {
				String title = item.getTitle();
				// Titles are compared in the current locale, so a match works only against entries
				// built from the same string resources.
				if (title.equals(activity.getString(R.string.Remove_Screenlocks))) {
					result = guideUtils.closeSystemLock();
				} else if (title.equals(activity.getString(R.string.setting_auto_start_tips))) {
					result = guideUtils.settingAutoStart();
				} else if (title.equals(activity.getString(R.string.open_windows_manager_tips))) {
					result = GuideUtils.openMiuiPermissionActivity(activity);
				} else if (title.equals(getActivity().getString(R.string.setting_application_title, model))) {
					result = guideUtils.settingApplication(guideUrls, model);
				} else if (title.equals(activity.getString(R.string.setting_makemoney_showtoast_tips))) {
					result = guideUtils.settingShowToast();
				} else if (title.equals(activity.getString(R.string.setting_mobile_manger_tips))) {
					MobileMangerActivity.StartMobileMangerActivity(activity);
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		} catch (Exception ex) {
			result = false;
		}
		return result;
	}

}
