/*
 * Hosts a three-tab task manager (daily, depth, income) on top of the slide-tab base activity and
 * picks the first tab shown from the fromType extra. onCreate starts a one-off available-coin
 * request whose result the handler stores locally, binds ScreenSerialOpenCPAsService, and
 * registers a receiver for task and download-complete broadcasts. Each resume or broadcast posts
 * screenCPARunnable, which retries every 500 ms until the service is bound, asks it to screen CPA
 * task data, and on completion sends a message. That message pushes the service's daily, depth and
 * three income lists into the matching fragments created by setFragments.
 */
package com.evvalio.unlock.ui.activity.dailyTask;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.ui.activity.makeMoneyBase.MakeMoneySlideTabsBaseFragmentActivity;
import com.evvalio.unlock.ui.frament.dailyTask.TM_Daily_Task_Fragment;
import com.evvalio.unlock.ui.frament.dailyTask.TM_Depth_Task_Fragment;
import com.evvalio.unlock.ui.frament.dailyTask.TM_Income_Task_Fragment;
import com.evvalio.unlock.ui.widget.view.PagerSlidingTabStrip;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.UserUtil;
import com.obvelia.common.utils.homeListen.HomeListen;
import com.obvelia.common.utils.homeListen.OnHomeBtnPressLitener;
import com.callevel.lockview.makemoneytask.service.ScreenSerialOpenCPAsService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideTaskManagerActivity extends
		MakeMoneySlideTabsBaseFragmentActivity {
	/******* 未开启 ********/
	public final static String TYPE_UNOPEN_TASK = "type_unopen_task";
	/**** 下载中 *******/
	public final static String TYPE_DOWNLOADING_TASK = "type_downloading_task";
	/************** 待安装 *************/
	public final static String TYPE_UNINSTALL_TASK = "type_uninstall_task";

	/** 日常任务 */
	public final static String TYPE_DAILY_TASK = "type_daily_task";
	/** 深度任务 */
	public final static String TYPE_DEPTH_TASK = "type_depth_task";

	private static final String TAG = SlideTaskManagerActivity.class
			.getSimpleName();

	private HomeListen mHomeListen;

	private PagerSlidingTabStrip pagerSlidingTabStrip;
	// 数据加载
	private ScreenSerialOpenCPAsService screenSerialOpenCPAsService;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	TM_Daily_Task_Fragment dailyTaskFragment = null;
	TM_Depth_Task_Fragment depthTaskFragment = null;
	TM_Income_Task_Fragment incomeTaskFragment = null;

	private String fromType = "";

	private static final int WHAT_GET_AVAIL_COIN = 10;

	private static final int WHAT_SCREEN_CPA_COMPLETE = 20;

	/**
	 * Created with the no-argument constructor during activity construction, so messages are
	 * handled on the main thread's looper.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case WHAT_GET_AVAIL_COIN:
				// msg.obj carries the boxed int taken from the avail field in getAvailCoinRun.
				int availCoin = (Integer) msg.obj;
				UserUtil.setAvailCoinToLocal(availCoin);

				break;

			case WHAT_SCREEN_CPA_COMPLETE:
				// Each fragment is null-checked because the fields are filled only by
				// setFragments.
				if ((screenSerialOpenCPAsService) != null) {
					// 日常任务
					if (dailyTaskFragment != null) {
						dailyTaskFragment
								.loadData(screenSerialOpenCPAsService
										.getTaskDailyCPAs());
					}

					// 深度任务
					if (depthTaskFragment != null) {
						depthTaskFragment
								.loadData(screenSerialOpenCPAsService
										.getTaskDepthCPAs());
					}

					// 收益任务
					if (incomeTaskFragment != null) {
						// The income tab takes three lists: unopened, waiting-to-install and
						// downloading tasks.
						incomeTaskFragment.loadData(
								screenSerialOpenCPAsService
										.getTaskUnOpenCPAs(),
								screenSerialOpenCPAsService
										.getTaskUninstallCPAs(),
								screenSerialOpenCPAsService
										.getTaskDownloadingCPAs());
					}

				}

				break;

			default:
				break;
			}
		}

	};

	ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Casting to the service's binder gives direct access to the service instance; until
			// this runs the field stays null and screenCPARunnable keeps retrying.
			screenSerialOpenCPAsService = ((ScreenSerialOpenCPAsService.ServiceBind) service)
					.getService();

		}

	};

	private boolean isRefreshing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHomeListen();
		// With no fromType extra the value becomes push, which selects the depth tab below.
		if (getIntent().hasExtra("fromType")) {
			fromType = getIntent().getStringExtra("fromType");
		} else {

			fromType = "push";
		}

		if (Config.__DEBUG_3_5_8__) {

			Log.e(TAG, "fromType: " + fromType);
		}

		pagerSlidingTabStrip = getmPagerSlidingTabStrip();
		pagerSlidingTabStrip.setIndicatorColorResource(R.color.app_blue);
		pagerSlidingTabStrip.setTabTextSelectColorResource(R.color.app_blue);

		// Tab indices follow the order in setFragments (0 daily, 1 depth, 2 income); any other
		// value leaves the pager on its default page.
		switch (fromType) {
		case "view_daily":

			getViewPager().setCurrentItem(0);

			break;
		case "view_depth":
		case "push":
			getViewPager().setCurrentItem(1);

			break;
		case "view_activate":
		case "midpage":
		case "cpa":
		case "user":
			getViewPager().setCurrentItem(2);

			break;

		default:
			break;
		}



		// The coin balance is fetched once, on creation.
		handler.post(getAvailCoinRun);
		Intent intent =new Intent(this, ScreenSerialOpenCPAsService.class);
		// Binding completes asynchronously, so the service field can still be null at the first
		// onResume.
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
		
		   // 注册广播监听
        // 在获得一个服务任务后，进行数据刷新
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_HAVE_GET_TASK");
        intentFilter.addAction("com.tt.commit.DOWNLOAD_COMPLETE");
        registerReceiver(broadcastReceiver, intentFilter);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-screens the task lists each time the activity comes to the front.
		loadData();

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops a pending retry loop while paused; onResume posts it again.
		if (handler != null)
			handler.removeCallbacks(screenCPARunnable);
	}

	public void loadData() {

		handler.post(screenCPARunnable);
	}

	@Override
	public String setTitle() {

		return getString(R.string.task_manager_title);
	}

	@Override
	public boolean showRight() {

		return true;
	}

	@Override
	public String[] setTabsTitle() {

		return getResArray(R.array.task_manager_tabs);
	}

	@Override
	public List<Fragment> setFragments() {
		// Creates fresh fragments and reassigns the three fields, so the handler feeds the same
		// instances this list hands to the pager.
		fragments = new ArrayList<Fragment>();
		dailyTaskFragment = new TM_Daily_Task_Fragment();
		depthTaskFragment = new TM_Depth_Task_Fragment();
		incomeTaskFragment = new TM_Income_Task_Fragment();

		fragments.add(dailyTaskFragment);
		fragments.add(depthTaskFragment);
		fragments.add(incomeTaskFragment);

		return fragments;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes both runnables before unbinding so no queued work reaches the service
		// afterwards; any exception from unbinding or unregistering is ignored.
		try {
			handler.removeCallbacks(getAvailCoinRun);

			handler.removeCallbacks(screenCPARunnable);

			unbindService(connection);
			
			  // 注销广播监听
	        unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		if (outState != null) {
			// Saved under the same key the intent uses for this value.
			outState.putString("fromType", fromType);
		}

		super.onSaveInstanceState(outState);
	}

	public String getFromType() {

		return fromType;
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast triggers a full re-screen of task data.
			loadData();

			isRefreshing = false;
		}

	};

	/**
	 * Launches this screen with the given fromType and a slide-in-from-right animation that
	 * mirrors the exit animation.
	 */
	public static void startActivity(Activity activity, String fromType) {
		Intent intent = new Intent(activity, SlideTaskManagerActivity.class);
		intent.putExtra("fromType", fromType);
		activity.startActivity(intent);
		//设置动画
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	Runnable screenCPARunnable = new Runnable() {

		@Override
		public void run() {
			// 服务尚未绑定时稍后重试
			if (screenSerialOpenCPAsService != null) {
				// Results are not returned here; the callback only signals the handler, which then
				// reads the lists from the service.
				screenSerialOpenCPAsService
						.screenCPATaskData(new ScreenSerialOpenCPAsService.Callback() {

							@Override
							public void onComplete() {
								handler.sendEmptyMessage(WHAT_SCREEN_CPA_COMPLETE);
							}
						});
			} else {
				// Reposts itself every 500 ms while the service is unbound; onPause and onDestroy
				// remove it.
				handler.postDelayed(this, 500);
			}
		}
	};

	private void initHomeListen() {
		// Pressing home finishes the activity; a long press does nothing.
		mHomeListen = new HomeListen(this);
		mHomeListen.setOnHomeBtnPressListener(new OnHomeBtnPressLitener() {

			@Override
			public void onHomeBtnPress() {

				finish();
			}

			@Override
			public void onHomeBtnLongPress() {

			}
		});

	}

	/**
	 * Sends an encrypted POST to the available-coin endpoint with the normal parameters from
	 * AnyscParamsUtils; only a response that contains avail updates the local count, and failures
	 * or parse errors are dropped apart from debug logging.
	 */
	Runnable  getAvailCoinRun = new Runnable() {
		
		@Override
		public void run() {
			// get avail coin
			CtrAsyncHttpResponse.ExecuteHttpRequest(SlideTaskManagerActivity.this,
					"/coin/search/avail",
					RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

						@Override
						public void onSuccess(String jsondata) {

							if (Config.__DEBUG_3_5_8__) {
								Log.e(TAG, "jsondata: " + jsondata);
							}

							try {
								JSONObject jo = new JSONObject(
										jsondata);
								if (jo.has("avail")) {

									// The local write happens when the handler processes this
									// message on the main thread.
									handler.sendMessage(handler.obtainMessage(
											WHAT_GET_AVAIL_COIN,
											jo.getInt("avail")));
								}
							} catch (JSONException e) {

							}

						}

						@Override
						public void onFailure(String error) {
							if (Config.__DEBUG_3_5_8__) {
								Log.e(TAG, "error: " + error);
							}
						}

						@Override
						public JSONObject onCreate() {
							return AnyscParamsUtils.pramsNromal();
						}
					});

		}
	};

}
