/*
 * Runs the app's tabbed main screen and starts its background work. onCreate finishes at once when
 * external storage is not mounted. Otherwise it picks one launch path (the first-run guide,
 * handing off to another installed package, or a splash ad), starts the locker and binds
 * DownloadUXService, whose instance other code reads through getDownloadService. The first
 * onResumeFragments after onCreate posts one delayed block that sets up push, sharing, community,
 * the version check and the red-packet ad dialog. Back presses go through the guide mask, an
 * optional exit dialog or a press-twice-to-quit timer, and tab changes log analytics events.
 */
package com.evvalio.unlock.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.socialization.Socialization;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.ad.SplashActivity;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.logic.ShowGuideTheMaskLogic;
import com.evvalio.unlock.logic.TTClientLogic;
import com.evvalio.unlock.model.community.CommunityInitUtils;
import com.evvalio.unlock.model.community.CommunityShare;
import com.evvalio.unlock.model.community.TTActivityAnim;
import com.evvalio.unlock.obj.RedAdConfig;
import com.evvalio.unlock.service.DownloadUXService;
import com.evvalio.unlock.service.TodoService;
import com.evvalio.unlock.ui.activity.dailyShop.Daily_Shop_Activity;
import com.evvalio.unlock.ui.activity.dailyTask.SlideTaskManagerActivity;
import com.evvalio.unlock.ui.tab.FragmentTabHostActivity;
import com.evvalio.unlock.upgrade.FilesStructureOptimoze;
import com.evvalio.unlock.upgrade.RedAdDialog;
import com.evvalio.unlock.upgrade.showExitDialog;
import com.evvalio.unlock.utils.ConnectNetShowAdview;
import com.evvalio.unlock.utils.DialogManager;
import com.evvalio.unlock.utils.FileHelper;
import com.evvalio.unlock.utils.FileSpUtils;
import com.evvalio.unlock.utils.HandleImageDrawUtils;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.RecordLogUtils;
import com.evvalio.unlock.utils.ShowShare;
import com.evvalio.unlock.utils.UpdateVersionAsyncTask;
import com.evvalio.unlock.utils.UserUtil;
import com.evvalio.unlock.youmeng.MMHideListUtils;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.lock.funlocker.system.FunLockerService;
import com.obvelia.lock.plugs.unlocker.ux.diy.module.DiyMoudleActivity;
import com.callevel.community.control.CommunityAPI;
import com.callevel.gaode_navilbs.LocationObj;
import com.callevel.gaode_navilbs.LocationUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.lang.reflect.Method;

public class DailyLockerMainActivity extends FragmentTabHostActivity {

	public static final String TAG = DailyLockerMainActivity.class.getSimpleName();
	private FileSpUtils mFileSpUtils;
	private PhoneUtils mPhoneUtils;
	private String CurrVersion;
	/**
	 * Read in onCreate from process prefs keyed by the current version string; false, the default,
	 * sends the user to the guide screen and the mask overlay.
	 */
	private boolean fir_enter_flag = false;
	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
	 * quits.
	 */
	private long downTime = 0;
	/**
	 * Set at the end of onCreate and cleared by onResumeFragments, so the delayed setup block runs
	 * once per creation, not on every resume.
	 */
	private boolean isOnCreateToInResume = false;
	private showExitDialog mShowExitDialog;
	/**
	 * Loaded from process prefs in onCreate; when true and the ad checks pass, back presses toggle
	 * mShowExitDialog instead of using the toast timer.
	 */
	private boolean isShowExitDialog = false;
	private ImageView diy;

	/**
	 * Created only on the first-run path, so the tab-change overlays in onTabChanged appear only
	 * in a session that began with the guide.
	 */
	private ShowGuideTheMaskLogic showGuideTheMaskLogic;

	/**
	 * Static so other classes can reach the bound service; it stays null until onServiceConnected
	 * runs after bindService in onCreate.
	 */
	private static DownloadUXService downloadService;

	/**
	 * Returns null before the binding completes, so callers must check the result.
	 */
	public static DownloadUXService getDownloadService() {
		return downloadService;
	}

	private class DownloadUXServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Unwraps the binder that DownloadUXService returns to get the service instance
			// itself.
			downloadService = ((DownloadUXService.DownloadUXServiceBind) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	}

	private DownloadUXServiceConnection connection = new DownloadUXServiceConnection();

	public Handler mHandler = new Handler();

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// A missing extra yields -1, which leaves the tab unchanged; for example, currentTab=2
			// both sets the openShowNew flag and switches to tab 2.
			final int currentTab = intent.getIntExtra("currentTab", -1);
			if (currentTab == 2) {
				setOpenShowNew(true);
			}
			if (currentTab > -1) {
				getFragmentTabHost().setCurrentTab(currentTab);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The storage check runs first so that without mounted external storage the activity
		// shows a toast and finishes with no services or SDKs set up.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			super.onCreate(savedInstanceState);
			Toast.makeText(DailyLockerMainActivity.this, getString(R.string.insertTcard), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		super.onCreate(savedInstanceState);

		this.mPhoneUtils = PhoneUtils.getInstance(this);
		this.mFileSpUtils = TTApplication.getFileSpUtils();
		this.CurrVersion = this.mPhoneUtils.getCurrVersion();
		// The key is the version name from PhoneUtils, so a version with no stored flag reads the
		// default false and takes the guide path.
		this.fir_enter_flag = TTApplication.getProcessDataSPOperator().getValueByKey(CurrVersion, false);
		if (!this.fir_enter_flag) {
			startActivity(new Intent(this, GuaidActivity.class));
			overridePendingTransition(-1, -1);
			// Records the install date under a settings key only on the first-run path.
			mFileSpUtils.setKeyToSetting("fir_install_date_for_log", mPhoneUtils.getPhoneCurrentDate());
			showGuideTheMask();// guide
		} else if (!"com.obvelia.change.unlock.content.gei3wo3lai2ge4xiao3he2shang1".equals("com.evvalio.unlock")
				&& TTApplication.getPhoneUtils().isExistsAppByPkgName("com.evvalio.unlock")) {
			try {
				Intent intent = getPackageManager().getLaunchIntentForPackage("com.evvalio.unlock");
				startActivity(intent);
				finish();// success

			} catch (Exception e) {

				// The splash ad needs both isShowAd and canHideAd to be true.
				if (MakeMoneyShowLogic.getInstance().isShowAd() && MMHideListUtils.getInstance().canHideAd(this)) {
					startActivity(new Intent(this, SplashActivity.class));
					overridePendingTransition(-1, -1);
				}
			}
		} else if (MakeMoneyShowLogic.getInstance().isShowAd() && MMHideListUtils.getInstance().canHideAd(this)) {
			startActivity(new Intent(this, SplashActivity.class));
			overridePendingTransition(-1, -1);
		}
		// Arms the one-time delayed setup in onResumeFragments.
		this.isOnCreateToInResume = true;

		isShowExitDialog = TTApplication.getProcessDataSPOperator()
				.getValueByKey("sp_key_is_show_exit_adview", false);
		SpecChannelCtr();
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		// Writes the push registration id to the task log file.
		LogUtils.getInstance().printf("log_file_task", TAG, "友盟push测试token", LogType.INFO,
				"token is : " + UmengRegistrar.getRegistrationId(this));
		// 合并文件并复制old 文件夹 到new 文件夹下
		FilesStructureOptimoze fileUtils = new FilesStructureOptimoze(this);
		// Moves files from the old directory layout into the new one before the later steps run.
		fileUtils.changeOldFilesDirToNewDir();

		// 更新LBS数据
		updateLocalLbsData();

		// Marks the app as in use in process prefs before the locker service starts.
		TTApplication.getProcessDataSPOperator().putValue("is_using", true);

		FunLockerService.startLockerService(this);

		initDiyView();

		Intent downloadUXService = new Intent(this, DownloadUXService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; onDestroy unbinds this same
		// connection.
		bindService(downloadUXService, connection, Service.BIND_AUTO_CREATE);
	}

	private void showGuideTheMask() {
		if (showGuideTheMaskLogic == null) {
			showGuideTheMaskLogic = new ShowGuideTheMaskLogic(this);
		}
		// Shows the first guide image over the whole window; tapping it swaps in the DIY guide
		// image.
		showGuideTheMaskLogic.showView(getWindow().getDecorView(), R.drawable.bg_guide_the_mask_of_new,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showGuideTheMaskLogic.updateView(R.drawable.bg_guide_the_mask_of_diy);
					}
				});
	}

	private void initDiyView() {
		diy = (ImageView) findViewById(R.id.diy);
		// Width, height and margins come from integer resources scaled by get720WScale, and the
		// icon is pinned to the bottom-right corner of its RelativeLayout parent.
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(TTApplication.getAppThemeUtil()
				.get720WScale(this, R.integer.app_icon_diy_width),
				TTApplication.getAppThemeUtil().get720WScale(this, R.integer.app_icon_diy_height));
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParam.rightMargin = TTApplication.getAppThemeUtil().get720WScale(this,
				R.integer.app_icon_diy_margin_right);
		layoutParam.bottomMargin = TTApplication.getAppThemeUtil().get720WScale(this,
				R.integer.app_icon_diy_margin_bottom);
		diy.setLayoutParams(layoutParam);
		diy.setBackgroundResource(R.drawable.app_comm_diy_selector);
		diy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(DailyLockerMainActivity.this, DiyMoudleActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
	}

	public void showDiy() {
		// Checking first skips setVisibility when nothing would change; this method and hideDiy
		// both rely on initDiyView having assigned diy.
		if (diy.getVisibility() != View.VISIBLE) {
			diy.setVisibility(View.VISIBLE);
		}
	}

	public void hideDiy() {
		if (diy.getVisibility() != View.GONE) {
			diy.setVisibility(View.GONE);
		}
	}

	private void SpecChannelCtr() {
		// The exchange dialog also needs the stored sp_key_avail_coin to be at least 10000.
		if ("yingyonghui".equals("sh_china_unicom")
				&& TTApplication.getSharedPreferences().getInt("sp_key_avail_coin", 0) >= 10000) {
			showExchangeLiuliangDialog();
		} else if ("yingyonghui".equals("baidu")) {
			try {
				// Loads the class by name and calls its static update(Activity) by reflection with
				// a null receiver; any failure, including an absent class, is only logged.
				Class<?> ownerClass = Class.forName("com.obvelia.thirdad.baidu.TP_BaiduAdUtil");
				Class[] argsClass = new Class[] { Activity.class };
				Method method = ownerClass.getMethod("update", argsClass);
				method.invoke(null, this);
			} catch (Exception e) {
				Log.e("ad", "百度更新异常", e);
			}
		}
	}

	/**
	 * 更新本地lbs 经纬度数据
	 */
	public void updateLocalLbsData() {

		// The location arrives through a callback; a non-null result is stored as JSON under
		// db_local_lbs_data, and a failure stores nothing, so any earlier value stays.
		LocationUtils.getInstance(this).getLocationInfo(new LocationUtils.Callback() {

			@Override
			public void onSuccess(LocationObj result) {
				if (result != null) {
					TTApplication.getProcessDataDBOperator().putValue("db_local_lbs_data",
							GsonUtils.toJson(result));
				}
			}

			public void onFailure(String result) {

			}
		});

	}

	private void showExchangeLiuliangDialog() {
		new DialogManager(this, new DialogManager.setOnButtonClick() {

			@Override
			public void onButtonClick(AlertDialog dialog, int which, ShowShare showShare) {
				// Only button index 2 opens the shop, with the index extra set to 2; every button
				// press dismisses the dialog.
				if (which == 2) {
					Intent intent = new Intent(DailyLockerMainActivity.this, Daily_Shop_Activity.class);
					intent.putExtra("index", 2);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
				dialog.dismiss();
			}
		}).setHasShare(false).setToastRes("提示", "您的荷包可以兑换流量啦").setButtonRes("取消", "去看看>>").showDialog();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		Log.e(TAG, "onResumeFragments");
		if (isOnCreateToInResume) {
			// The block runs 500 ms later on the main thread through mHandler, once per onCreate
			// because of isOnCreateToInResume.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					TTClientLogic.FeedBackByYoumeng(DailyLockerMainActivity.this);
					TTClientLogic.HandleYouMengPush(getIntent(), DailyLockerMainActivity.this);
					HandleOpenClient();// 打开客户端
					ShareSDK.initSDK(DailyLockerMainActivity.this);
					ShareSDK.registerService(Socialization.class);
					HandleopenClienTimesEvent();
					ExecService();
					RecordLogUtils.getInstance(DailyLockerMainActivity.this.getApplicationContext())
							.RecordByPostOPenClient();

					new UpdateVersionAsyncTask(DailyLockerMainActivity.this, false).execute("");

					UserUtil.InitUser(DailyLockerMainActivity.this);

					new ConnectNetShowAdview(DailyLockerMainActivity.this)
							.execute("http://promo.example/huodong/cpmad1.txt");

					// 获取友盟token
					String umengToken = UmengRegistrar.getRegistrationId(DailyLockerMainActivity.this);
					Log.e(DailyLockerMainActivity.TAG, "当前手机的友盟token is：" + umengToken);

					// "基础文件夹+社区文件夹"
					CommunityAPI mCommunityAPI = CommunityAPI.getInstance(DailyLockerMainActivity.this);
					CommunityAPI.UseActivityAnim(new TTActivityAnim());
					CommunityAPI.UseSavePath(Constant.FILE_COMMUNITY_IMG);
					mCommunityAPI.getCommunityConfig().useProgressRes(
							DailyLockerMainActivity.this.getResources().getDrawable(R.drawable.progress_image));
					mCommunityAPI.UseShareModel(new CommunityShare());
					
					// Community setup runs only when UserUtil.isCompleteUser returns true, after
					// InitUser above.
					if(UserUtil.isCompleteUser()){					
						CommunityInitUtils.InitCommunity(DailyLockerMainActivity.this);
					}
				}
			}, 500);

			this.isOnCreateToInResume = false;
		}
	}

	public void HandleOpenClient() {
		// Acts only when the launch intent carried lock_to_client=true.
		boolean flag = getIntent().getBooleanExtra("lock_to_client", false);
		if (flag) {
			@SuppressWarnings("unused")
			String bc_link_adr = getIntent().getStringExtra("bc_link_adr");
			boolean isGuideType = TTApplication.getProcessDataSPOperator().getValueByKey("depth_noti",
					false);
			// depth_noti is cleared after opening the task manager, so each time the flag is set
			// yields a single launch.
			if (isGuideType) {
				startActivity(new Intent(this, SlideTaskManagerActivity.class));
				TTApplication.getProcessDataSPOperator().putValue("depth_noti", false);
			}

		}
	}

	public void ExecService() {
		Intent intent = new Intent();
		intent.putExtra("startServer", true);
		intent.setClass(this, TodoService.class);
		startService(intent);

		TTApplication.getProcessDataSPOperator().putValue("is_using", true);

		FunLockerService.startLockerService(this);

	}

	public void HandleopenClienTimesEvent() {
		// The count is stored as a string, and a missing key parses "0"; it is incremented and
		// saved before the ad check, so the first open stores 1 and shows no dialog.
		int OPenClientNums = Integer.parseInt(TTApplication.getProcessDataSPOperator()
				.getValueByKey("record_open_client_nums", "0"));
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "第 " + OPenClientNums + " 次打开客户端");
		}
		OPenClientNums++;
		TTApplication.getProcessDataSPOperator().putValue("record_open_client_nums",
				String.valueOf(OPenClientNums));

		// From the second open on, and until the user has clicked the red ad, the online config
		// value "red_ad" is parsed as JSON; a parse failure or invalid value is logged and no
		// dialog appears.
		if (OPenClientNums >= 2
				&& !TTApplication.getProcessDataSPOperator().getValueByKey("click_red_ad", false)) {
			String red_ad = OnlineConfigAgent.getInstance().getConfigParams(DailyLockerMainActivity.this, "red_ad");
			try {
				RedAdConfig redAdConfig = GsonUtils.loadAs(red_ad, RedAdConfig.class);
				if (showRedAdDialog(redAdConfig, OPenClientNums)) {
					new RedAdDialog(this, redAdConfig).show();
				}
			} catch (Exception e) {
				Log.e(TAG, "redAdConfig", e);
			}
		}

	}

	/**
	 * Allows the dialog on even open counts up to twice the configured show value, and only with a
	 * non-empty title and a URL starting with "http". For example, show=3 allows opens 2, 4 and 6
	 * and refuses 5 and 8; a show of 0 or less never allows it.
	 */
	private boolean showRedAdDialog(RedAdConfig redAdConfig, int OPenClientNums) {
		if (redAdConfig != null) {
			int show = redAdConfig.getShow();
			if (show > 0 && OPenClientNums <= 2 * show && OPenClientNums % 2 == 0) {
				String title = redAdConfig.getTitle();
				String url = redAdConfig.getUrl();
				if (title != null && title.length() > 0 && url != null && url.startsWith("http")) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// An open guide mask takes the back press first and is dismissed without exiting.
		if (showGuideTheMaskLogic != null && showGuideTheMaskLogic.isShowing()) {
			showGuideTheMaskLogic.dismiss();
		} else {
			Exit();
		}
	}

	public void Exit() {
		if (isShowExitDialog && MakeMoneyShowLogic.getInstance().isShowAd()
				&& MMHideListUtils.getInstance().canHideAd(this)) {
			if (mShowExitDialog == null) {
				mShowExitDialog = new showExitDialog(this);
			}
			if (mShowExitDialog.isShowing()) {
				mShowExitDialog.dismiss();
			} else {
				mShowExitDialog.show();
			}
		} else if (System.currentTimeMillis() - downTime < 2000) {
			ExitClient();
		} else {
			mPhoneUtils.DisplayToast(this.getString(R.string.exit_tips) + this.getString(R.string.app_name));
			downTime = System.currentTimeMillis();
		}
	}

	public void ExitClient() {
		// The preference writes come before finish and process termination, so they are stored
		// before the process ends.
		TTApplication.getProcessDataSPOperator().putValue("fir_install_client_open", false);
		mFileSpUtils.commitSp("isDownloadFlag", false);
		mFileSpUtils.commitSp("is_show_user_info_shows", true);
		finish();
		System.gc();
		HandleImageDrawUtils.getInstance(getApplicationContext()).ReleaseBitmapRes();
		System.exit(0);
		Runtime.getRuntime().exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(connection);
		FileHelper.moveFiles("/data/anr/traces.txt",
				Constant.FILE_UXLOCK_CONFIG + "traces.txt");

		ShareSDK.stopSDK(this);
	}

	@Override
	public void onTabChanged(String tabId) {
		super.onTabChanged(tabId);
		Log.e(TAG, "onTabChanged: " + tabId);

		/**
		 * 统计首页
		 */
		if (tabId.equals(getString(R.string.main_tab_name_home))) {
			YouMengLogUtils.open_home_competitive(this);

		}
		/**
		 * 统计发现
		 */
		else if (tabId.equals(getString(R.string.main_tab_name_find))) {
			YouMengLogUtils.open_discovery(this);

		}
		/**
		 * 统计社区
		 */
		else if (tabId.equals(getString(R.string.main_tab_name_show))) {

			if (showGuideTheMaskLogic != null) {
				showGuideTheMaskLogic.showView(getWindow().getDecorView(), R.drawable.bg_guide_the_mask_of_show);
			}
			YouMengLogUtils.open_comm_main(this);

		}
		/**
		 * 统计赚钱
		 */
		else if (tabId.equals(getString(R.string.main_tab_name_money))) {
			YouMengLogUtils.open_money(this);

		}
		/**
		 * 统计本地
		 */
		else if (tabId.equals(getString(R.string.main_tab_name_local))) {
			if (showGuideTheMaskLogic != null) {
				showGuideTheMaskLogic.showView(getWindow().getDecorView(), R.drawable.bg_guide_the_mask_of_local);
			}
			YouMengLogUtils.open_local(this);

		}

	}

	/**
	 * Set true by onNewIntent when the intent asks for tab 2.
	 */
	private boolean openShowNew = false;

	public boolean isOpenShowNew() {
		return openShowNew;
	}

	public void setOpenShowNew(boolean openShowNew) {
		this.openShowNew = openShowNew;
	}

	private String topicId;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

}
