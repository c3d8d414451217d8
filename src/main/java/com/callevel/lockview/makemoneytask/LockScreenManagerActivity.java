/*
 * Shows a task's web page in a WebView, under one of two bottom bars: a browse bar for task types
 * "005" and "008", or a download, install and open bar for type "004". initData takes the current
 * task objects from the base class, and initViews sets up the WebView, the bar and a banner ad.
 * getDownloadStateRunnable then sets the button label from the installed app, a local apk or the
 * download manager state. onClick chooses its action by that label, so the label text is the state
 * that the runnable, the handler and the click path share. Download progress goes from
 * downloadListener through handler messages 2000 to 2002 back to the button. Install and open
 * actions restart TaskService with a serial-open bean and the isonly_open flag.
 */
package com.callevel.lockview.makemoneytask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.unlock.obj.SerialOpenCPABean;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.ui.activity.dailyTask.MakeMoneyCPABaseActivity;
import com.evvalio.unlock.ui.widget.view.MyWebChromeClient;
import com.evvalio.unlock.upgrade.showDialog;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.ClientUtils;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.RecordLogUtils;
import com.evvalio.unlock.utils.UserUtil;
import com.evvalio.unlock.utils.Utils;
import com.evvalio.unlock.youmeng.MMHideListUtils;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.common.model.download.DownloadAsyncTask;
import com.obvelia.common.model.download.DownloadOperator;
import com.obvelia.common.model.download.autodownload.AutoDownloadService;
import com.obvelia.common.model.download.downloadmanager.DownloadConfig;
import com.obvelia.common.model.download.downloadmanager.DownloadInfo;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.model.download.downloadmanager.DownloadMd5Util;
import com.obvelia.common.model.download.downloadmanager.DownloadUtil;
import com.obvelia.common.model.download.downloadmanager.MonitorDownloadStatusDownloadAsyncTask;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.lock.funlocker.system.FunLockerMainActivity;
import com.callevel.lockview.makemoneytask.service.TaskService;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 锁屏任务管理的界面
 *
 */
@SuppressLint("JavascriptInterface")
public class LockScreenManagerActivity extends MakeMoneyCPABaseActivity implements View.OnClickListener {

	private static final String TAG = LockScreenManagerActivity.class.getSimpleName();

	private ImageView img_back, img_refresh, img_brower, img_close;
	private LinearLayout ll_web_cpc, ll_web_cpa;
	private TextView tv_download;
	private ProgressBar progressBarWebViewLoader, download_progressBar;
	private View client_no_net;
	private WebView webview;
	private PhoneUtils mPhoneUtils;
	private DownloadConfig downloadConfig;
	private RelativeLayout web_container;
	private LinearLayout layoutAd;
	/**
	 * Task used for types "004" and "005": the page URL, package name, apk name, size and download
	 * URL all come from it.
	 */
	private TaskData CurrLockscreenTask;
	/**
	 * When set, StartTaskService() passes this bean to the service as it is, instead of deriving
	 * the first bean from CurrLockscreenTask.
	 */
	private SerialOpenCPABean currentSerialOpenCPABean = null;
	/**
	 * Task used for type "008"; its getDescr() value is loaded as the page URL and reported as
	 * done once that page finishes.
	 */
	private Task CurrTask;
	/**
	 * Copied into isonly_open_flag before every install, open or download, and sent to TaskService
	 * as the "isonly_open" extra.
	 */
	private boolean isDepth;

	private showDialog mshowDialog;

	private Utils mUtils;

	private MonitorDownloadStatusDownloadAsyncTask monitorDownloadStatusDownloadAsyncTask;
	private DownloadAsyncTask downloadAsyncTask;

	/**
	 * Makes the type "008" completion report run once, although onPageFinished fires for every
	 * page and redirect; onDestroy clears it.
	 */
	private boolean isTaskExecOverFlag = false;
	/**
	 * "taskmanager" or "midpage" from the launching intent; it decides how the back key and the
	 * close buttons leave the page.
	 */
	private String opentypeString;
	private ImageView fir_cpa_guaid_tips;

	public boolean isOpenOther = false;

	/**
	 * Passes the layout to the base class and gets the phone helper before any lifecycle callback,
	 * so every later method can use mPhoneUtils.
	 */
	public LockScreenManagerActivity() {
		super("", R.layout.lockscreen_manageractivity);
		mPhoneUtils = TTApplication.getPhoneUtils();
		mUtils = new Utils(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read ahead of super.onCreate, so the field is already set if anything run during the
		// base setup looks at it.
		opentypeString = getIntent().getStringExtra("opentype");
		super.onCreate(savedInstanceState);
		isDepth = getIntent().getBooleanExtra("isDepth", false);
		if (opentypeString != null && opentypeString.equals("taskmanager")) {
			// Logs that the page was opened from the task manager with code 2; the state runnable
			// logs codes 0 and 1 for other cases.
			YouMengLogUtils.open_task_cpa(this, CurrLockscreenTask.getName(), 2);
		}
		// Posted instead of run directly, so the button state is worked out after onCreate returns
		// and the views are in place.
		handler.post(getDownloadStateRunnable);
		UpdateCoin();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gettxtTopNavBalanceValue()
				.getLayoutParams();
		// Pins the balance text to the right edge of the top bar; UpdateCoin fills it in when its
		// response arrives.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The same receiver gets both actions, but Received_BR only acts on the finish action; the
		// receiver is unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.bc.finish.self_task_activity");
		intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receivedUser, intentFilter);
		// Stops the background auto-download service while the user is on this page.
		AutoDownloadService.stopDownloadTaskService(this, "用户打开CPA页面");
	}

	@Override
	public void initData() {
		super.initData();
		// Both task sources are read here; the page is closed only when neither exists, because
		// type "008" pages work with CurrTask alone.
		CurrLockscreenTask = super.getCurrLockscreenTask();
		currentSerialOpenCPABean = super.getCurrentSerialOpenCPABean();
		CurrTask = super.getTask();
		if (CurrLockscreenTask == null && CurrTask == null) {
			LockScreenManagerActivity.this.finish();
		}

	}

	public void UpdateCoin() {
		// Posts an encrypted request; onSuccess reads the integer "avail", stores it locally and
		// shows it formatted. A response without that key leaves the display unchanged, and bad
		// JSON is only printed.
		CtrAsyncHttpResponse.ExecuteHttpRequest(this, "/coin/search/avail", RequestType.POST_ENCRYPTION,
				new HttpResponseCallback() {

					@Override
					public void onSuccess(String jsondata) {
						LogUtils.getInstance().printf("log_file_depth_task", TAG, "CPA界面更新余额", LogType.INFO,
								GsonUtils.toJson(jsondata));
						try {
							JSONObject jo = new JSONObject(jsondata);
							if (jo.has("avail")) {
								int coin = jo.getInt("avail");
								UserUtil.setAvailCoinToLocal(coin);
								if (Config.__DEBUG_3_5_0__) {
									Log.e(TAG, "获取可以用的余额是 ： " + coin);
								}
								gettxtTopNavBalanceValue().setText(
										LockScreenManagerActivity.this.getString(R.string.money_avail, UserUtil
												.formatPrice(coin)));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error) {
						LogUtils.getInstance().printf("log_file_depth_task", TAG, "CPA界面更新余额失败",
								LogType.INFO, error);
					}

					@Override
					public JSONObject onCreate() {
						// Supplies the request body parameters for the call.
						return AnyscParamsUtils.pramsNromal();
					}
				});
	}

	@Override
	public void initViews() {
		// 初始化浏览器的属性
		InitWebviewAtr();
		// InitWebviewAtr may already have called finish() when no task exists, and then the rest
		// of the setup is skipped.
		if (isFinishing()) {
			return;
		}

		// Type codes choose the bar: "005" and "008" get the browse bar, "004" the download bar.
		// Any other code keeps the layout's default visibilities.
		if (getTaskType().equals("005") || getTaskType().equals("008")) {
			ll_web_cpa.setVisibility(View.GONE);
			ll_web_cpc.setVisibility(View.VISIBLE);
		} else if (getTaskType().equals("004")) {
			ll_web_cpa.setVisibility(View.VISIBLE);
			ll_web_cpc.setVisibility(View.GONE);
		}

		if (ll_web_cpc.getVisibility() == View.VISIBLE) {
			img_back = (ImageView) findViewById(R.id.img_back);
			img_close = (ImageView) findViewById(R.id.img_close);
			img_refresh = (ImageView) findViewById(R.id.img_refresh);
			img_brower = (ImageView) findViewById(R.id.img_brower);

			// Height is scaled from a 480-wide design: 75 × getWScale(480). With a factor of 1.5
			// the bar is 112 px (112.5 truncated by the int cast).
			RelativeLayout.LayoutParams pramsCpc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					(int) (75f * (mPhoneUtils.getWScale(480))));
			pramsCpc.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ll_web_cpc.setLayoutParams(pramsCpc);
		}

		if (ll_web_cpa.getVisibility() == View.VISIBLE) {
			tv_download = (TextView) findViewById(R.id.btn_download);

			RelativeLayout.LayoutParams pramsCpa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					(int) (80f * (mPhoneUtils.getWScale(480))));
			pramsCpa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ll_web_cpa.setLayoutParams(pramsCpa);
			// The size is scaled in pixels first, then converted to sp for setTextSize.
			tv_download.setTextSize(mPhoneUtils.px2sp((25f * (mPhoneUtils.getWScale(480)))));

			setTextViewDownloadNomalColor();

			// The first-use guide image stays visible until it is tapped once; the tap stores the
			// flag, so it never shows again.
			boolean isShow = TTApplication.getProcessDataSPOperator().getValueByKey("sqlite_make_monkey_cpa_fir_guaid_tips", false);
			if (!isShow) {
				fir_cpa_guaid_tips = (ImageView) findViewById(R.id.img_makemoney_fir_tip);
				fir_cpa_guaid_tips.setVisibility(View.VISIBLE);
				fir_cpa_guaid_tips.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fir_cpa_guaid_tips.setVisibility(View.GONE);
						TTApplication.getProcessDataSPOperator().putValue("sqlite_make_monkey_cpa_fir_guaid_tips", true);
					}
				});
			}
		}
		createBannerAds();
	}

	public void createBannerAds() {
		// Uses the ad container that belongs to the visible bar and hides the other one; the
		// container stays INVISIBLE unless both show conditions pass.
		if (getTaskType().equals("005") || getTaskType().equals("008")) {
			this.findViewById(R.id.layoutAd_cpa).setVisibility(View.GONE);
			layoutAd = (LinearLayout) findViewById(R.id.layoutAd_cpc);
		} else if (getTaskType().equals("004")) {
			this.findViewById(R.id.layoutAd_cpc).setVisibility(View.GONE);
			layoutAd = (LinearLayout) findViewById(R.id.layoutAd_cpa);
		}
		layoutAd.setVisibility(View.INVISIBLE);
		if (MakeMoneyShowLogic.getInstance().isShowAd() && MMHideListUtils.getInstance().canHideAd(this)) {
			// The ad container is revealed 2 seconds after setup, giving the ad helper time to
			// fill it.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					layoutAd.setVisibility(View.VISIBLE);
				}
			}, 2000);

			if ("yingyonghui".contains("baidu")) {
				try {
					@SuppressWarnings("rawtypes")
					Class ownerClass = Class.forName("com.obvelia.ad.TP_BaiduAdUtil");
					Class[] argsClass = new Class[]{Activity.class, ViewGroup.class};
					Method method = ownerClass.getMethod("showBDBannerAd", argsClass);
					method.invoke(null, this, layoutAd);
				} catch (Exception e) {
					Log.e("ad", "广告显示异常", e);
				}
			} else {
				try {
					@SuppressWarnings("rawtypes")
					Class ownerClass = Class.forName("com.obvelia.thirdad.gdt.TP_GDTAdUtil");
					Class[] argsClass = new Class[]{Activity.class, ViewGroup.class};
					Method method = ownerClass.getMethod("showBannerAD", argsClass);
					method.invoke(null, this, layoutAd);
				} catch (Exception e) {
					Log.e(TAG, "广告加载异常", e);
				}
			}

			// 设置显示隐藏事件
			webview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					switch (motionEvent.getAction()) {
						case MotionEvent.ACTION_DOWN:
							Log.e(TAG, "ACTION_DOWN ----- ACTION_MOVE");
							if (handler != null) {
								// Cancels a pending fade-in, so a quick second touch does not
								// bring the ad back while the finger is down.
								handler.removeCallbacks(showAdRunable);
							}
							if (layoutAd != null && layoutAd.getVisibility() == View.VISIBLE) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
									// A 1 ms fade whose end listener sets GONE; showAdRunable
									// later clears this listener so it does not hide the ad again.
									layoutAd.animate().alpha(0).setDuration(1).setListener(new AnimatorListenerAdapter() {
										@Override
										public void onAnimationEnd(Animator animation) {
											layoutAd.setVisibility(View.GONE);
										}
									});
								} else {
									layoutAd.setVisibility(View.GONE);
								}
							}
							break;
						case MotionEvent.ACTION_UP:
							Log.e(TAG, "ACTION_UP");
							if (handler != null) {
								handler.postDelayed(showAdRunable, 200);
							}
							break;
					}
					return false;
				}
			});
		}
	}

	@Override
	public void bindListener() {
		if (ll_web_cpc.getVisibility() == View.VISIBLE) {
			img_back.setOnClickListener(this);
			img_close.setOnClickListener(this);
			img_refresh.setOnClickListener(this);
			img_brower.setOnClickListener(this);
		}
		if (ll_web_cpa.getVisibility() == View.VISIBLE) {
			tv_download.setOnClickListener(this);
		}
	}

	/**
	 * Maps densityDpi to a zoom setting: low gives CLOSE, medium gives MEDIUM, and high or any
	 * other value gives FAR, so a 320 dpi screen gets FAR.
	 */
	public WebSettings.ZoomDensity getWebviewZoomDensity() {
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		switch (screenDensity) {
			case DisplayMetrics.DENSITY_LOW:
				zoomDensity = WebSettings.ZoomDensity.CLOSE;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				zoomDensity = WebSettings.ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				zoomDensity = WebSettings.ZoomDensity.FAR;
				break;
			default:
				zoomDensity = WebSettings.ZoomDensity.FAR;
				break;
		}
		return zoomDensity;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void InitWebviewAtr() {
		// Fetched again if not yet set, since this can run before initData has filled the field.
		if (CurrLockscreenTask == null) {
			CurrLockscreenTask = super.getCurrLockscreenTask();
		}
		// Closes the page only when both the lockscreen task (or its type) and CurrTask are
		// missing; with a CurrTask present, setup goes on.
		if (CurrLockscreenTask == null || getTaskType() == null) {
			if (CurrTask == null) {
				LockScreenManagerActivity.this.finish();
				return;
			}
		}
		progressBarWebViewLoader.setVisibility(View.VISIBLE);
		// The chrome client gets the loader bar, the container and the no-network view so it can
		// show progress and the offline state.
		webview.setWebChromeClient(new MyWebChromeClient(this, true, progressBarWebViewLoader, web_container,
				getTaskType(), CurrLockscreenTask, client_no_net));
		WebSettings webSettings = webview.getSettings();
		if (webSettings != null) {
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDefaultZoom(getWebviewZoomDensity());
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setBlockNetworkImage(false);
			webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
		}
		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);

		if (getTaskType().equals("004") || getTaskType().equals("005")) {
			if (CurrLockscreenTask != null) {
				String url = CurrLockscreenTask.getDetail();
				String pathParent = Constant.FILE_DOWNLOAD_TASK_HTML + File.separator + CurrLockscreenTask.getName() + File.separator;
				String htmlName = CurrLockscreenTask.getId() + ".html";
				File localHtmlFile = new File(pathParent + htmlName);
				if (localHtmlFile.exists()) {
					url = "file://" + localHtmlFile.getAbsolutePath();
				}
				if (Config.__DEBUG_3_5_0__) {
					Log.e(TAG, "网页url: " + url);
				}
				webview.loadUrl(url);
			} else {
				if (Config.__DEBUG_3_5_0__) {
					Log.e(TAG, "当前任务不存在.");
				}
			}
		} else if (getTaskType().equals("008")) {
			webview.loadUrl(CurrTask.getDescr());
		}
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
				Log.e(TAG, "点击界面相应是 url is : " + url);
				if (url != null && url.startsWith("http://www")) {
					mPhoneUtils.StartDefaultBrower(LockScreenManagerActivity.this, url);
					result = true;
				} else {
					result = super.shouldOverrideUrlLoading(view, url);
				}
				return result;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The parent check keeps the loader from being added twice, because addView throws
				// for a view that already has a parent.
				if (progressBarWebViewLoader.getParent() != web_container) {
					web_container.addView(progressBarWebViewLoader);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The loader is removed only at 100% progress, so it stays up through partial
				// loads.
				if (view.getProgress() == 100) {
					web_container.removeView(progressBarWebViewLoader);
				}
				if (!isTaskExecOverFlag) {
					// A type "008" task counts as done once its page has loaded; the result
					// executor is given the task and then a success commit.
					if (getTaskType().equals("008")) {
						isTaskExecOverFlag = true;
						LockScreenTaskResultExec.getInstance(LockScreenManagerActivity.this).InitTask(CurrTask);
						LockScreenTaskResultExec.getInstance(LockScreenManagerActivity.this)
								.HandleCommitToServerSuccessResult(getTaskType(), "0");
					}
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
	}

	/**
	 * Fades the ad in from alpha 0 over 2 seconds. setListener(null) clears the hide listener from
	 * the touch handler, which would otherwise set GONE at the end of this fade.
	 */
	Runnable showAdRunable = new Runnable() {
		@Override
		public void run() {
			// API level 12 is HONEYCOMB_MR1, the level where view.animate() became available.
			if (Build.VERSION.SDK_INT >= 12) {
				if (layoutAd != null) {
					layoutAd.setAlpha(0);
					layoutAd.setVisibility(View.VISIBLE);
					layoutAd.animate().alpha(1).setDuration(2000).setListener(null);
				}
			} else {
				layoutAd.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onResume() {
		// Runs again when the user comes back from the installer or another app: an installed
		// package switches the label to open, and an activity package always shows the join label.
		if (ll_web_cpa.getVisibility() == View.VISIBLE) {
			if (mPhoneUtils.isExistsAppByPkgName(CurrLockscreenTask.getPkg())) {
				tv_download.setVisibility(View.VISIBLE);
				tv_download.setBackgroundResource(R.drawable.client_bottom_btn);
				tv_download.setText(getString(R.string.lockmanger_open));
			}
			Log.e(TAG, "CurrLockscreenTask.getPkg() is : " + CurrLockscreenTask.getPkg());
			if (CurrLockscreenTask.getPkg().startsWith("com.evvalio.huodong")) {
				tv_download.setVisibility(View.VISIBLE);
				tv_download.setBackgroundResource(R.drawable.client_bottom_btn);
				tv_download.setText("立即参与");
			}
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the monitoring service, then unregisters the receiver and cancels both download
		// tasks. An exception at any step is logged and skips the steps after it.
		stopService(new Intent(this, TaskService.class));
		isTaskExecOverFlag = false;
		try {
			unregisterReceiver(receivedUser);
			if (monitorDownloadStatusDownloadAsyncTask != null) {
				monitorDownloadStatusDownloadAsyncTask.cancel(true);
			}
			if (downloadAsyncTask != null) {
				downloadAsyncTask.cancel(true);
			}
		} catch (Exception e) {
			Log.e(TAG, "onDestroy", e);
		}
	}

	/**
	 * 关闭当前的页面
	 */
	public void finishCurrent() {
		// "midpage" just closes with a slide to the right; any other origin first opens the locker
		// main screen and then closes this page.
		if (opentypeString != null && opentypeString.equals("midpage")) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else {
			startActivity(new Intent(this, FunLockerMainActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}

	/**
	 * Value sent to TaskService as "isonly_open"; it is set from isDepth on each install, open or
	 * download path before the service starts.
	 */
	private boolean isonly_open_flag = false;//仅仅执行打开任务

	@Override
	public void onClick(View v) {
		// The download button's action depends on its current label text, so every label the
		// runnable, handler or onResume sets must match one of the branches below.
		switch (v.getId()) {
			case R.id.btn_download:
				if (tv_download != null && tv_download.getVisibility() == View.VISIBLE) {
					// Activity packages need a specific messaging app and a network. The group key
					// is fetched on a background thread and handed to the handler as message 1000,
					// with null turned into "".
					if (CurrLockscreenTask.getPkg().startsWith("com.evvalio.huodong")) {
						if (!mPhoneUtils.isExistsAppByPkgName("com.tencent.mobileqq")) {
							mPhoneUtils.DisplayToast("请安装QQ登陆后再点击");
							break;
						}
						if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(this)) {
							TTApplication.showToast(getString(R.string.open_middle_notnetwork));
							break;
						}
						try {
							new Thread(new Runnable() {
								@Override
								public void run() {
									String qq_group_key = NetUtils.getStringFromUrl("http://www.lockapp.example/huodong/idkey.txt");
									if (Config.__DEBUG_3_5_8__) {
										Log.e(TAG, "服务器返回qq_group_key ：" + qq_group_key);
									}
									if (qq_group_key == null) {
										qq_group_key = "";
									}
									Message msg = new Message();
									msg.what = 1000;
									msg.obj = qq_group_key;
									handler.sendMessage(msg);
								}
							}).start();
						} catch (Exception e) {
							e.printStackTrace();
							ClientUtils.joinQQGroup(this, "");
						}
					} else {
						String txtDownload = tv_download.getText().toString();
						// Install: no network only warns and carries on. The task JSON is saved if
						// none is stored, then the service starts and the apk at
						// FILE_UXLOCK_DOWNLOAD_CPA/name.apk is installed; a missing file sets the
						// label back to download.
						if (txtDownload.equals(getString(R.string.lockmanger_anzhuang))) {// 安装应用
							if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(this)) {
								TTApplication.showToast(getString(R.string.open_middle_notnetwork));
							}
							isonly_open_flag = isDepth;
							String json = TaskLogic.getValueFromDB(this, CurrLockscreenTask.getName());
							LogUtils.getInstance().printf("log_file_depth_task", TAG,
									"CPA界面安装——安装时获取本地保存的下载对象", LogType.INFO, json);
							if (Config.__DEBUG_3_5_0__) {
								Log.e(TAG, "本地已經保存的下載對象數據 ： " + json);
							}
							if (json == null || json.equals("")) {
								String CurrLockscreenTaskJson = GsonUtils.toJson(CurrLockscreenTask);
								TaskLogic.putValueToDB(this, CurrLockscreenTask.getName(), CurrLockscreenTaskJson);
								LogUtils.getInstance().printf("log_file_depth_task", TAG,
										"CPA界面安装——重新保存数据", LogType.INFO, CurrLockscreenTaskJson);
							}
							File file = new File(Constant.FILE_UXLOCK_DOWNLOAD_CPA + File.separator
									+ CurrLockscreenTask.getName() + ".apk");

							if (file.exists()) {
								StartTaskService();
								TTApplication.getPhoneUtils().installApp(file);
							} else {
								Toast.makeText(this, getString(R.string.lockmanger_nofile_resdown), Toast.LENGTH_SHORT).show();
								tv_download.setText(getString(R.string.lockmanger_down));
							}
						} else if (txtDownload.equals(getString(R.string.lockmanger_open))) {// 打开应用
							if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(this)) {
								TTApplication.showToast(getString(R.string.open_middle_notnetwork));
							}
							isonly_open_flag = isDepth;
							if (CurrLockscreenTask.getPkg() != null) {
								StartTaskService();
								mPhoneUtils.startActionByPkName(CurrLockscreenTask.getPkg());
							}
						} else if (txtDownload.equals(getString(R.string.lockmanger_down))
								|| txtDownload.equals(getString(R.string.lockmanger_continue_down))) {// 下载应用
							// Download and continue need a network. updateTaskData adds the
							// pending coin and saves the task before the download begins.
							if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(this)) {
								TTApplication.showToast(getString(R.string.connect_net_tip));
							} else {
								YouMengLogUtils.cpa_download(this, CurrLockscreenTask.getName());
								updateTaskData();
								download();
							}
						} else if (txtDownload.equals(getString(R.string.lockmanger_resdown))) {// 重新下载应用
							// Redownload does the same steps as download, with download() started
							// before the pending coin is added.
							if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(this)) {
								TTApplication.showToast(getString(R.string.connect_net_tip));
							} else {
								isonly_open_flag = isDepth;
								download();
								UserUtil.addSoonCoinFromLocal(TaskLogic.getSoonPriceByBcKey(CurrLockscreenTask, "inst"));
								String CurrLockscreenTaskJson = GsonUtils.toJson(CurrLockscreenTask);
								TaskLogic.putValueToDB(this, CurrLockscreenTask.getName(), CurrLockscreenTaskJson);
								LogUtils.getInstance().printf("log_file_depth_task", TAG,
										"CPA界面下载——重新下载", LogType.INFO, CurrLockscreenTaskJson);
							}
						} else if (txtDownload.equals(getString(R.string.lockmanger_fast_install))) {
							YouMengLogUtils.cpa_download_zero(this, CurrLockscreenTask.getName());
							updateTaskData();
							HandleDownloadOver();
							RecordLogUtils.getInstance(getApplicationContext()).RecordByPostCPADownload(UserUtil.getUid(),
									CurrLockscreenTask.getId(), "1");
						}
					}
				}
				break;
			case R.id.img_back:
				// Back walks the WebView history first and only closes the page when there is none
				// left.
				if (webview != null && webview.canGoBack()) {
					webview.goBack();
				} else {
					finishCurrent();
				}
				break;
			case R.id.img_close:
				finishCurrent();
				break;
			case R.id.img_refresh:
				webview.reload();
				break;
			case R.id.img_brower:
				// Reopens the page in the external browser; type "004" has no such button, so
				// nothing happens for it.
				if (getTaskType().equals("005")) {
					mPhoneUtils.StartDefaultBrower(this, CurrLockscreenTask.getDetail());
				} else if (getTaskType().equals("008")) {
					mPhoneUtils.StartDefaultBrower(this, CurrTask.getDescr());
				}
				break;
		}
	}

	/**
	 * Adds the task's "inst" price to the local pending balance and saves the task JSON; onFailed
	 * subtracts the same price, keeping the pending total in step when a download fails.
	 */
	private void updateTaskData() {
		isonly_open_flag = isDepth;
		UserUtil.addSoonCoinFromLocal(TaskLogic.getSoonPriceByBcKey(CurrLockscreenTask, "inst"));
		String CurrLockscreenTaskJson = GsonUtils.toJson(CurrLockscreenTask);
		TaskLogic.putValueToDB(this, CurrLockscreenTask.getName(), CurrLockscreenTaskJson);
		LogUtils.getInstance().printf("log_file_depth_task", TAG, "CPA界面下载——保存下载任务并更新即将收入", LogType.INFO,
				"即将收入 ：" + TaskLogic.getSoonPriceByBcKey(CurrLockscreenTask, "inst") + CurrLockscreenTaskJson);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1000:
					String qq_group_key = (String) msg.obj;
					if (!qq_group_key.equals("")) {
						ClientUtils.joinQQGroup(LockScreenManagerActivity.this, qq_group_key);
					} else {
						ClientUtils.joinQQGroup(LockScreenManagerActivity.this, "");
					}
					break;
				case 2000: // 更新进度条
					// Progress arrives capped at 99, so the label never reads 100%; message 2001
					// switches it to install instead.
					Integer progress = (Integer) msg.obj;
					if (download_progressBar != null) {
						download_progressBar.setProgress(progress);
					}
					if (tv_download != null) {
						setTextViewDownloadColor();
						tv_download.setText(progress + "%");
					}
					break;
				case 2001:
					if (tv_download != null) {
						setTextViewDownloadNomalColor();
						tv_download.setText(getString(R.string.lockmanger_anzhuang));
					}
					// Completion goes straight on to saving the record and starting the install.
					HandleDownloadOver();
					break;
				case 2002:

					Toast.makeText(LockScreenManagerActivity.this,
							getString(R.string.lockmanger_nofile_resdown), Toast.LENGTH_SHORT).show();

					setTextViewDownloadNomalColor();
					tv_download.setText(R.string.download_restart);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Checks in order: activity package, installed app, a finished local apk, a system download
	 * record, then the second downloader. The first match sets the label, and the default is
	 * download.
	 */
	private Runnable getDownloadStateRunnable = new Runnable() {
		public void run() {
			// 在这决定更新按钮的信息
			if (CurrLockscreenTask != null && CurrLockscreenTask.getPkg() != null
					&& CurrLockscreenTask.getPkg().startsWith("com.evvalio.huodong")) {
				tv_download.setVisibility(View.VISIBLE);
				tv_download.setBackgroundResource(R.drawable.client_bottom_btn);
				tv_download.setText("立即参与");
			} else {
				if (tv_download != null && CurrLockscreenTask != null) {
					setTextViewDownloadNomalColor();
					if (mPhoneUtils.isExistsAppByPkgName(CurrLockscreenTask.getPkg())) {
						tv_download.setText(getString(R.string.lockmanger_open));
					} else {
						tv_download.setText(getString(R.string.lockmanger_down));

						downloadConfig = new DownloadConfig(CurrLockscreenTask.getDownload(), Constant.FILE_UXLOCK_DOWNLOAD_CPA,
								CurrLockscreenTask.getName() + ".apk");
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							downloadConfig.setShowInNotification(false);
						}

						LogUtils.getInstance().printf("log_file_depth_task", TAG, "CPA界面下载——当前对象", LogType.INFO,
								"应用名称 ：" + CurrLockscreenTask.getName() + "   ；  下载地址 ：" + CurrLockscreenTask.getDownload());

						// 检查本地是否存在下载完成的文件
						File apkFile = new File(downloadConfig.getSavePath() + File.separator + downloadConfig.getSaveName());
						// A complete apk with a stored record gets the install label; without a
						// record it gets fast install. An incomplete file is deleted and the label
						// stays download.
						if (apkFile.exists()) {
							if (isCompleteFile(apkFile.getPath())) {
								String json = TaskLogic.getValueFromDB(LockScreenManagerActivity.this, CurrLockscreenTask.getName());
								if (json != null) {
									// 检查本地是否存在给对象的数据库记录
									tv_download.setText(getString(R.string.lockmanger_anzhuang));
								} else {
									tv_download.setText(getString(R.string.lockmanger_fast_install));
									YouMengLogUtils.open_task_cpa(LockScreenManagerActivity.this, CurrLockscreenTask.getName(), 1);
									RecordLogUtils.getInstance(getApplicationContext()).RecordByPostCPAAccess(UserUtil.getUid(),
											CurrLockscreenTask.getId(), "1");
								}
							} else {
								apkFile.delete();
							}
						} else {
							// With the system download manager usable, its record for the URL
							// decides the state. A running download is monitored and labelled
							// downloading, a failed or incomplete one has its file deleted, and
							// otherwise the file is renamed and labelled install if the rename
							// succeeds.
							if (DownloadManagerOperator.getInstance(LockScreenManagerActivity.this).isCanDownload()) {
								DownloadInfo downloadInfo = DownloadManagerOperator.getInstance(LockScreenManagerActivity.this)
										.getDownloadInfoByUrl(downloadConfig.getUrl());
								if (downloadInfo != null) {
									if (DownloadUtil.isDownloadingByStateId(downloadInfo.getStatus())) {
										tv_download.setText(getString(R.string.lockmanger_downing));
										monitorDownloadStatusDownloadAsyncTask = new MonitorDownloadStatusDownloadAsyncTask(LockScreenManagerActivity.this,
												downloadListener);
										monitorDownloadStatusDownloadAsyncTask.execute(downloadConfig);
									} else if (downloadInfo.getStatus() == DownloadManager.STATUS_FAILED ||
											!DownloadMd5Util.getInstance().isCompleteFile(downloadInfo.getUri(), downloadInfo.getLocal_filename())) {
										Log.e(TAG, "删除非完整文件: " + downloadInfo.getLocal_filename());
										try {
											new File(downloadInfo.getLocal_filename()).delete();
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										if (DownloadOperator.getInstance().renameDownloadCompleteFile(downloadInfo)) {
											tv_download.setText(getString(R.string.lockmanger_anzhuang));
										}
									}
								} else {
									// No record means a first visit, logged with code 0.
									YouMengLogUtils.open_task_cpa(LockScreenManagerActivity.this, CurrLockscreenTask.getName(), 0);
									RecordLogUtils.getInstance(getApplicationContext()).RecordByPostCPAAccess(UserUtil.getUid(),
											CurrLockscreenTask.getId(), "0");
								}
							} else {
								// With the system manager unusable, the second downloader is asked
								// whether it is still fetching this file; if it is, the label is
								// continue.
								if (DownloadOperator.getInstance().isDownloadingBySecond(LockScreenManagerActivity.this, downloadConfig)) {
									tv_download.setText(getString(R.string.lockmanger_continue_down));
								} else {
									YouMengLogUtils.open_task_cpa(LockScreenManagerActivity.this, CurrLockscreenTask.getName(), 0);
									RecordLogUtils.getInstance(getApplicationContext()).RecordByPostCPAAccess(UserUtil.getUid(),
											CurrLockscreenTask.getId(), "0");
								}
							}
						}
					}
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page with a slide to the right for "taskmanager" and "midpage"; other
		// origins return to the locker main screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e(TAG, "返回>>opentypeString: " + opentypeString);
			if (opentypeString != null && opentypeString.equals("taskmanager")) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			} else if (opentypeString != null && opentypeString.equals("midpage")) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			} else {
				finishCurrent();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Offline the result stays true, so an unchecked file counts as complete; online, the helper
	 * compares the file with the task's download URL.
	 */
	private boolean isCompleteFile(String apkPath) {
		boolean isComplete = true;
		if (mPhoneUtils.hasNetWork(this)) {
			isComplete = DownloadMd5Util.getInstance().isCompleteFile(CurrLockscreenTask.getDownload(), apkPath);
		} else {
			Log.e(TAG, "没有联网，无法校验文件完整性");
		}
		return isComplete;
	}

	/**
	 * Results are passed to the handler as messages rather than touching views here.
	 */
	private DownloadManagerOperator.DownloadListener downloadListener = new DownloadManagerOperator.DownloadListener() {
		@Override
		public void onReady(DownloadInfo downloadInfo) {
		}

		@Override
		public void onDownloading(DownloadInfo downloadInfo, int downloadSize, int countSize) {
			// Example: 512 of 1024 bytes gives 50; 1023 of 1024 gives 99.9, which becomes 99. A
			// zero total makes a float Infinity (cast to MAX_VALUE, then capped at 99) or NaN
			// (cast to 0).
			float num = (float) downloadSize / countSize;
			int result = (int) (num * 100);
			if (result <= 0) {
				result = 0;
			}
			if (result >= 99) {
				result = 99;
			}
			handler.sendMessage(handler.obtainMessage(2000, result));
		}

		@Override
		public void onPause(DownloadInfo downloadInfo) {
		}

		@Override
		public void onComplete(DownloadInfo downloadInfo, String filePath) {
			handler.sendMessage(handler.obtainMessage(2001, filePath));
		}

		@Override
		public void onFailed(final DownloadInfo downloadInfo, String reason) {
			// Resets the label through message 2002 and takes back the pending coin that was added
			// when the download started.
			handler.sendMessage(handler.obtainMessage(2002, reason));

			if (DownloadManagerOperator.getInstance(LockScreenManagerActivity.this).isCanDownload()) {
				YouMengLogUtils.cpa_httpconn_download_error(LockScreenManagerActivity.this);
			}
			Log.e(TAG, "下载失败: " + reason);
			UserUtil.subtractSoonCoinFromLocal(TaskLogic.getSoonPriceByBcKey(CurrLockscreenTask, "inst"));

			// 记录下载失败的信息
			if (CurrLockscreenTask != null && downloadInfo != null) {
				LogUtils.getInstance().printf("log_file_task", TAG, "下载失败", LogType.ERROR,
						"name: " + CurrLockscreenTask.getName(), "downloadSize_fail: "
								+ downloadInfo.getBytes_so_far(), "fileSize_fail: "
								+ downloadInfo.getTotal_size(), "reason: " + reason);
			}
		}
	};

	/**
	 * 下载CPA应用
	 */
	private void download() {
		// Sets the label to pending first; an empty URL returns and leaves that label in place.
		String downloadUrl = CurrLockscreenTask.getDownload();
		tv_download.setText(getString(R.string.downloading_pending));

		// 判断存储空间是否充足
		if ((CurrLockscreenTask.getSize() * 1024.0F * 1024.0F) > FileUtils.getSDFreeSize()) {
			tv_download.setText(getString(R.string.lockmanger_down));
			showInsufficientSpaceDialog();
		} else {
			if (downloadUrl == null || downloadUrl.equals("")) {
				return;
			} else {
				if (!DownloadManagerOperator.getInstance(LockScreenManagerActivity.this).isCanDownload()) {
					YouMengLogUtils.downloadManagerClosed(LockScreenManagerActivity.this);
				}
				// Uses the downloadConfig built by the state runnable and reports progress through
				// downloadListener.
				downloadAsyncTask = new DownloadAsyncTask(this, downloadListener);
				downloadAsyncTask.execute(downloadConfig);

				RecordLogUtils.getInstance(getApplicationContext()).RecordByPostCPADownload(UserUtil.getUid(),
						CurrLockscreenTask.getId(), "0");
				LogUtils.getInstance().printf("log_file_depth_task", TAG, "CPA界面下载——下载", LogType.INFO,
						"应用名称 ：" + CurrLockscreenTask.getName() + "   ；  下载地址 ：" + CurrLockscreenTask.getDownload());
			}
		}
	}

	/**
	 * 下载完成
	 */
	public void HandleDownloadOver() {
		// Saves the task record if none exists, then installs the apk from the same path as the
		// install branch when the file is present.
		String json = TaskLogic.getValueFromDB(this, CurrLockscreenTask.getName());
		LogUtils.getInstance().printf("log_file_depth_task", TAG, "CPA界面下载完成——获取本地下载任务", LogType.INFO, json);
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "本地已經保存的下載對象數據 ： " + json);
		}
		if (json == null || json.equals("")) {
			String CurrLockscreenTaskJson = GsonUtils.toJson(CurrLockscreenTask);
			TaskLogic.putValueToDB(this, CurrLockscreenTask.getName(), CurrLockscreenTaskJson);
			LogUtils.getInstance().printf("log_file_depth_task", TAG, "CPA界面下载完成——保存本地下载任务", LogType.INFO, json);
		}

		File file = new File(Constant.FILE_UXLOCK_DOWNLOAD_CPA + File.separator + CurrLockscreenTask.getName() + ".apk");
		if (file.exists()) {
			StartTaskService();
			TTApplication.getPhoneUtils().installApp(file);
		}
	}

	/**
	 * Stops any running instance first, then starts it again with the current bean and flag.
	 */
	private void StartTaskService() {
		stopService(new Intent(this, TaskService.class));
		if (currentSerialOpenCPABean == null) {
			StartTaskService(this, CurrLockscreenTask, isonly_open_flag, "inst");
		} else {
			startTaskService(this, currentSerialOpenCPABean, isonly_open_flag);
		}
	}

	/**
	 * Only the "inst" type (or null) starts monitoring, using the first serial-open bean derived
	 * from the task; other types do nothing.
	 */
	public static void StartTaskService(Context context, TaskData taskData, boolean isonly_open_flag, String bc_type) {
		if (bc_type == null || bc_type.equals("inst")) {
			startTaskService(context, TaskLogic.getSerialOpenCPABeanofFirst(taskData), isonly_open_flag);
		}
	}

	public static void startTaskService(Context context, SerialOpenCPABean serialOpenCPABean, boolean isonly_open_flag) {
		// Extras "serialOpenCPABean" and "isonly_open", with action "monitor_cpa_open_event", are
		// what the service receives.
		Intent taskIntent = new Intent(context, TaskService.class);
		taskIntent.putExtra("serialOpenCPABean", serialOpenCPABean);
		taskIntent.putExtra("isonly_open", isonly_open_flag);
		taskIntent.setAction("monitor_cpa_open_event");
		context.startService(taskIntent);
	}

	@SuppressLint("NewApi")
	@Override
	public void findViews(View root) {
		setLeftTxt(getString(R.string.app_name));

		// cpc
		ll_web_cpa = (LinearLayout) root.findViewById(R.id.ll_web_cpa);
		ll_web_cpc = (LinearLayout) root.findViewById(R.id.ll_web_cpc);
		webview = (WebView) root.findViewById(R.id.webview);
		client_no_net = (View) root.findViewById(R.id.client_no_net);
		progressBarWebViewLoader = (ProgressBar) root.findViewById(R.id.progressBar_webview_loader);
		download_progressBar = (ProgressBar) root.findViewById(R.id.download_progressBar);
		web_container = (RelativeLayout) root.findViewById(R.id.rl_client_content);
	}

	/**
	 * 修改下载默认颜色
	 */
	public void setTextViewDownloadColor() {
		// Clears the button drawable while the percentage text is shown.
		tv_download.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * 修改下载状态颜色
	 */
	public void setTextViewDownloadNomalColor() {
		tv_download.setBackgroundResource(R.drawable.client_bottom_btn);
		progressBarWebViewLoader.setProgress(0);
	}

	/**
	 * 清理空间dialog
	 */
	private void showInsufficientSpaceDialog() {
		// The first button opens the system app management screen, and a failed launch is ignored;
		// the other two buttons only dismiss the dialog.
		mshowDialog = mUtils.showAlert(getResources().getString(R.string.dialog_need_clear_sd), R.string.go_clear,
				R.string.no_clear, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.dialog_button_one:
								try {
									if (mshowDialog != null) {
										mshowDialog.dismiss();
										mshowDialog.cancel();
									}
									Intent intent = new Intent();
									intent.setAction("android.intent.action.MAIN");
									intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
									startActivity(intent);
								} catch (Exception e) {
								}
								break;
							case R.id.dialog_button_two:
								if (mshowDialog != null) {
									mshowDialog.dismiss();
									mshowDialog.cancel();
								}
								break;
							case R.id.dialog_button_three:
								if (mshowDialog != null) {
									mshowDialog.dismiss();
									mshowDialog.cancel();
								}
								break;
						}
					}
				});

	}

	/**
	 * Closes this page when the finish broadcast arrives; other actions it was registered for are
	 * ignored.
	 */
	class Received_BR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.bc.finish.self_task_activity")) {
				finish();
			}
		}
	}

	/**
	 * Created with the activity, registered in onCreate and unregistered in onDestroy.
	 */
	private Received_BR receivedUser = new Received_BR();

}
