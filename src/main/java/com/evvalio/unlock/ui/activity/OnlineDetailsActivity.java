/*
 * Shows the detail page for one online lock-screen theme whose URL arrives in the launching
 * intent's "url" extra. An id cut from that URL names a local cache file. Cached JSON, or a fresh
 * HTTP GET response, goes to the main-thread handler, which parses it into CurrOnLineData and the
 * "also like" list. Two follow-up messages then fill the preview gallery and header text, and
 * after that set the bottom button state. The bottom button's text acts as the page state
 * (download, pending, percent, unzip, apply, already applied), and taps branch on it; download
 * progress comes from a DownloadUXService listener filtered to this theme's URL, and ShareSDK
 * share results come back through handleMessage.
 */
package com.evvalio.unlock.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.socialization.CommentListPage;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.logic.ShowGuideTheMaskLogic;
import com.evvalio.unlock.obj.LocalDetailsData;
import com.evvalio.unlock.obj.LockItem;
import com.evvalio.unlock.obj.OnLineData;
import com.evvalio.unlock.obj.UXDownloadBean;
import com.evvalio.unlock.service.DownloadUXService;
import com.evvalio.unlock.service.TodoService;
import com.evvalio.unlock.ui.adapter.LockItemAdapter;
import com.evvalio.unlock.ui.widget.view.MyGallery;
import com.evvalio.unlock.upgrade.showDialog;
import com.evvalio.unlock.user.CommentUtils;
import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.unlock.utils.ActivityManageFinish;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.FileHelper;
import com.evvalio.unlock.utils.FileSpUtils;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.RecordLogUtils;
import com.evvalio.unlock.utils.UniversalImageLoader;
import com.evvalio.unlock.utils.Utils;
import com.evvalio.unlock.youmeng.MMHideListUtils;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obvelia.common.utils.CacheUtils;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.lock.funlocker.system.FunLockerMainActivity;
import com.obvelia.lock.funlocker.system.FunLockerService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, gallery-selection and share-result listener, and also the
 * Handler.Callback that UIHandler delivers share results to.
 */
public class OnlineDetailsActivity extends Activity implements
		Handler.Callback, View.OnClickListener, AdapterView.OnItemSelectedListener,
		PlatformActionListener {

	private static final String TAG = OnlineDetailsActivity.class
			.getSimpleName();
	private static final String CurrLinkLinkSuffix = ".json?usenative=true";
	/**
	 * Gallery spacing in pixels; a negative value makes the two preview items overlap.
	 */
	private int SPACE = -10;

	private FileSpUtils mFileSpUtils;
	private PhoneUtils mPhoneUtils;

	/**
	 * Stays false until MSG_ENTER_ACTIVITY_REFRESH_BOTTOM_CENTER_STATUS is handled, so share,
	 * main-button and comment/cancel taps do nothing before the details have been parsed.
	 */
	private boolean isCanClick = false;
	private CommentUtils mCommentUtils;

	/** 当前锁屏的名称 */
	private String currNameForZh;

	/** 标记当前页面 ： 1是制作锁屏详情预览 2是 获取数据，并保存本地成功 */
	private static final int WHAT_RESPONSE_SUCCESS = 2;

	/**
	 * Gallery控件加载所需要的数据源--LockScreenDetailPreviewBean
	 * 存放的分别为详情预览的图片地址--当前选择的已解锁、已锁屏的图片地址
	 * */
	private List<String> DetailPreviewPath = null;

	/**
	 * 当前页面需要展示详情的对象
	 * */
	private OnLineData CurrOnLineData;
	/** 工具类 */
	private Utils mUtils;
	// ImageLoader 相关
	private UniversalImageLoader mImageLoaderUtils;
	private DisplayImageOptions mDisplayImageOptions;
	/**
	 * Codes for the anonymous handler below; they only have to differ from each other and from
	 * WHAT_RESPONSE_SUCCESS.
	 */
	private final static int WHAT_SHOW_TOAST = 10101010;
	private static final int MSG_GET_DATA_SUCCESS_FROM_SERVER_TO_REFRESH_DETAILS_PREVIEW = 1;
	private static final int MSG_ENTER_ACTIVITY_REFRESH_BOTTOM_CENTER_STATUS = 3;

	private LinearLayout layoutAd;
	private ScrollView online_scrollview;
	private ImageView imageView;// (跳动的小圆点) 存放预览界面的点--
	/**
	 * Three dots are created by InitPreviewPoint, but onItemSelected only switches the first and
	 * the last.
	 */
	private ImageView[] imageViews;

	private TextView btn_bottom_center, lock_details_info, text_top_center;
	private ImageView img_bottom_left, img_top_left, img_top_right;
	private ImageView img_bottom_right;

	private GridView gridview_alsolike;
	private ProgressBar progress_bar;
	private MyGallery gallery;
	/** 猜你喜欢的数据源 */
	private List<LockItem> localLockScreenList = new ArrayList<LockItem>();

	private DetailsAdapter mDetailsAdapter;
	private LockItemAdapter adapter_alsolike;
	/**
	 * 标记当前页面的属性ID--用意： 1.当前根据地址访问如果成功，则根据此属性保存到本地进行缓存处理
	 */
	private String CurrLockId = "";

	/** 当前锁屏对应的边接地址的前缀*/
	private String CurrLinkUrlPrefix = "";
	/** 空间不足提示对话框 */
	private showDialog mshowDialog;

	/** 标记当前对象的链接--当前系统使用的锁屏解锁对象 */
	private String currUseName = "";

	/**
	 * Static, so it holds the URL of the most recently created instance; it is the request URL,
	 * part of the cached preview data and the value stored when a download starts.
	 */
	private static String onLineUrl = "";

	/**
	 * Built without a Looper argument on the thread that creates the activity, so these messages
	 * run on the main thread in the order sent; decodeJsonData depends on that by sending the
	 * preview refresh before the button-state refresh.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Swaps the placeholder adapter for one over the two preview URLs set by
			// decodeJsonData, then fills the header, size, author, download count and description.
			case MSG_GET_DATA_SUCCESS_FROM_SERVER_TO_REFRESH_DETAILS_PREVIEW:
				/** 准备初始化锁屏对象 */
				mDetailsAdapter = new DetailsAdapter(OnlineDetailsActivity.this,	DetailPreviewPath);
				gallery.setAdapter(mDetailsAdapter);
				gallery.setSelection(0);
				gallery.setSpacing(SPACE);
				progress_bar.setVisibility(View.GONE);
				text_top_center.setText(CurrOnLineData.getTitle());
				long showSize = 0;
				if (CurrOnLineData.getLockType().equals("2")) {
					showSize = CurrOnLineData.getFileSize();
				} else {
					showSize = CurrOnLineData.getUxSize();
				}
				online_top_apksize.setText(getString(R.string.size) + ":"
						+ FileHelper.FormetFileSize(showSize, 3) + "M");
				// Appends the author to whatever the view already shows, so a label from the
				// layout stays in front; handling this message a second time would append the
				// author again.
				online_top_author
						.setText(online_top_author.getText().toString()
								+ CurrOnLineData.getAuthor());

				online_top_downloadnums.setText(getString(R.string.download_num) 
						+ ":" + CurrOnLineData.getDownloadTimes());

				lock_details_info.setText(CurrOnLineData.getDescr());

				/** 更新商店界面访问记录 */
				RecordLogUtils.getInstance(getApplicationContext())
						.RecordByPostOPenOnlineInfo(
								CurrOnLineData.getId());
				// Passes the list that decodeJsonData appended to, so the grid shows every parsed
				// "shuffle" item.
				adapter_alsolike.setData(localLockScreenList);
				break;
			case WHAT_RESPONSE_SUCCESS:
				if (msg.obj != null) {
					// msg.obj is the raw JSON text, taken either from the cache file or from the
					// network response in initShowData.
					String jsondata = msg.obj.toString();
					LogUtils.getInstance().printf("log_file_client", TAG,
							"商店详情界面", LogType.INFO, "商店详情数据 jsondata is : " + jsondata);
					decodeJsonData(jsondata);
				}
				break;
			case MSG_ENTER_ACTIVITY_REFRESH_BOTTOM_CENTER_STATUS:
				// From here on bottom-bar taps are handled; CurrOnLineData's title is now the
				// parsed one.
				isCanClick = true;
				currNameForZh = CurrOnLineData.getTitle();
				if (currNameForZh != null) {
					/** 判断本地是否已存在该锁屏文件 */
					if (isExistLockFile(currNameForZh)) {
						if (btn_bottom_center != null) {
							if (currUseName != null
									&& currUseName.equals(currNameForZh)) {
								btn_bottom_center
										.setText(getString(R.string.already_apply));
							} else {
								btn_bottom_center
										.setText(getString(R.string.apply));
							}
						}
					} else {
						/** 判断当前锁屏的正在下载状态 */
						judgeDownloadStatus();
					}
				} else {
					/** 判断当前锁屏的正在下载状态 */
					judgeDownloadStatus();
				}
				break;
			case WHAT_SHOW_TOAST:
				// Used by the download listener for its failure messages.
				Toast.makeText(OnlineDetailsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private boolean isShowBannerAdview = false;
	private TextView text_tip_alsolike;
	private TextView online_top_apksize;
	private TextView online_top_downloadnums;
	private TextView online_top_author;
	/** 广告显示 */
	Runnable showAdRunable = new Runnable() {
		@Override
		public void run() {
			// HONEYCOMB_MR1 is API 12, the first level with View.animate(); there the ad fades
			// from transparent to opaque over 2000 ms, and older devices just show it.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				if (layoutAd != null) {
					layoutAd.setAlpha(0f);
					layoutAd.setVisibility(View.VISIBLE);
					layoutAd.animate().alpha(1f).setDuration(2000)
							.setListener(null);
				}
			} else {
				layoutAd.setVisibility(View.VISIBLE);
			}
		}
	};
	private ProgressBar onlinedetails_download_progressBar;
	private RelativeLayout rl_details_bottom;
	private long Clicktime;
	private CommentListPage page = null;
	private ShowGuideTheMaskLogic showGuideTheMaskLogic;

	/** 判断当前锁屏的本地地址 */
	private boolean isExistLockFile(String name) {
		// For name "Sky" the checked path is FILE_UXLOCK_UX + "Sky" + separator + "Sky.ux", the
		// place the unpacked archive is expected.
		String path = Constant.FILE_UXLOCK_UX + name + File.separator + name
				+ ".ux";
		Log.e(TAG, "当前锁屏的本地地址是 ： " + path);
		if (new File(path).exists()) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCanClick = false;
		setContentView(R.layout.funlocker_client_online_details);
		// May be null; download(), judgeDownloadStatus and the cancel branch all check it before
		// use.
		downloadService = DailyLockerMainActivity.getDownloadService();
		onLineUrl = getIntent().getStringExtra("url");
		// Without the extra the activity closes at once and none of the setup below runs.
		if (onLineUrl == null) {
			finish();
		} else {
			// Order matters: InitClassObj supplies mPhoneUtils for later steps; the id must be cut
			// before initShowData builds the cache name; views are looked up before InitData sizes
			// them; InitData creates the CurrOnLineData and lists that decodeJsonData fills; the
			// dots exist before the gallery listener is registered.
			InitClassObj();
			InitImageLoader();
			getCurrLockIdFromUrl(onLineUrl);
			findViewById();
			InitData();
			initShowData();
			// 初始化底部高亮显示的界面
			InitPreviewPoint();
			// 注册方法
			HandRegisterBtnEvent();
			ActivityManageFinish.getInstance(getApplicationContext()).addActivity(this);
			showGuideTheMaskLogic = new ShowGuideTheMaskLogic(this);
			// While this guide overlay is showing, the back key only dismisses it.
			showGuideTheMaskLogic.showView(getWindow().getDecorView(), R.drawable.bg_guide_the_mask_of_download);
		}

	}

	private void initShowData() {
		// For CurrLockId "id42" the cache name is "cache_lock_id42.txt"; if the id could not be
		// cut it is "cache_lock_.txt".
		String cacheName = "cache_lock_" + CurrLockId + ".txt";
		String localCacheObj = CacheUtils.getDataFromCache(this, cacheName);
		LogUtils.getInstance().printf("log_file_client", TAG,
				"商店详情界面", LogType.INFO, "onLineUrl is : " + onLineUrl ,
				"缓存数据对象 ： " + localCacheObj);
		// Either path ends in a WHAT_RESPONSE_SUCCESS message, so parsing always runs on the
		// handler's thread, even when the HTTP callback runs elsewhere.
		if (localCacheObj != null) {
			String localJsondata = localCacheObj.toString();
			handler.sendMessage(handler.obtainMessage(WHAT_RESPONSE_SUCCESS,
					localJsondata));
		} else {
			/*** 本地数据没有的情况下，才去网络获取并缓存 */
			CtrAsyncHttpResponse.ExecuteHttpRequest(this, onLineUrl, RequestType.GET, new HttpResponseCallback() {

				@Override
				public void onSuccess(String jsondata) {
					// Only text that passes isGoodJson is cached and parsed; otherwise the user
					// gets a toast and the page closes, so a bad response is never written to the
					// cache.
					if(GsonUtils.isGoodJson(jsondata)){
						CacheUtils.saveDataToCache(OnlineDetailsActivity.this, cacheName, jsondata);
						handler.sendMessage(handler.obtainMessage(WHAT_RESPONSE_SUCCESS,jsondata));
					}else{
						mPhoneUtils.DisplayToast(getString(R.string.fail_to_get_data));
						finish();
					}
				}

				@Override
				public void onFailure(String error) {
					// Any request failure closes the page; there is no retry here.
					mPhoneUtils.DisplayToast(getString(R.string.fail_to_get_data));
					finish();
				}

				@Override
				public JSONObject onCreate() {
					return null;
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// First back press closes the guide overlay; only a later one leaves the page with the
		// slide-out animation.
		if(showGuideTheMaskLogic != null && showGuideTheMaskLogic.isShowing()){
			showGuideTheMaskLogic.dismiss();
		}else{
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}

	public void InitClassObj() {
		// Must run before InitData and InitGallerySpace, which read mPhoneUtils, and before any
		// tap that uses mUtils or mFileSpUtils.
		mCommentUtils = CommentUtils.getInstance(this);
		mPhoneUtils = TTApplication.getPhoneUtils();
		mFileSpUtils = new FileSpUtils(this);
		mUtils = new Utils(this);
	}

	/** 初始图片加载工具类 */
	public void InitImageLoader() {
		// Options set a default drawable for images while they load.
		mImageLoaderUtils = TTApplication.getImageLoader();
		mDisplayImageOptions = mImageLoaderUtils
				.getDisplayImageOptions(R.drawable.details_bottom_like_default_preview);
	}

	/** 从链接中截取出当前页面的ID */
	public void getCurrLockIdFromUrl(String url) {
		Log.e(TAG, "1111 url is : " + url);
		// Example: for "x/details/id42.json" posTitle is 2, ".json" sits at 12 inside the
		// substring, so posNextAnd becomes 14 and the id is the text between 10 and 14, "id42".
		try {
			final String temp = url;

			// 以"details/" 作截取头
			int posTitle = url.indexOf("details/");
			// 以 ".json"作截取尾，如果没有参数了，就是最后一个
			int posNextAnd = url.substring(posTitle).indexOf(".json");
			// 如果是最后一个
			if (posNextAnd == -1) {
				// When no ".json" follows "details/", the id runs to the end of the URL.
				posNextAnd = url.length();
			} else {
				// indexOf was taken on the substring, so the start offset is added back to get a
				// position in the full URL.
				posNextAnd += posTitle;
			}
			// 截取id的数值
			String titleKeyValue = "";
			titleKeyValue = url.substring((posTitle + "details/".length()),
					posNextAnd);
			Log.e(TAG, "1111 titleKeyValue is : " + titleKeyValue);
			//url解码
			CurrLockId = URLDecoder.decode(titleKeyValue);
			
			// split takes a regex, but "details/id" has no special characters; for
			// "x/details/id42.json" the prefix is "x/details/id".
			CurrLinkUrlPrefix = temp.split("details/"+"id")[0] + "details/"+"id";
			Log.e(TAG, "1111 CurrLockId is : " + CurrLockId);
			Log.e(TAG, "1111 CurrLinkUrlPrefix is : " + CurrLinkUrlPrefix);
		} catch (Exception e1) {
			// If "details/" is missing, indexOf gives -1 and substring(-1) throws, so both
			// CurrLockId and CurrLinkUrlPrefix keep their empty defaults.
			Log.e(TAG, "Exception", e1);
		}
	}

	public void InitGallerySpace() {
		// Below 720 px width the spacing is set to -10; on wider screens SPACE keeps its initial
		// value.
		if (mPhoneUtils.getPhoneScreen().widthPixels < 720) {
			SPACE = -10;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so the shared activity list does not keep this
		// finished page.
		ActivityManageFinish.getInstance(this).removeActivity(this);
	}

	public void InitData() {
		InitGallerySpace();
		// The bottom bar is 77 units tall on a 480-wide baseline, scaled to the screen by
		// getWScale.
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (77 * mPhoneUtils.getWScale(480)));
		mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl_details_bottom.setLayoutParams(mParams);

		// The same params go to the button and to the download progress bar, so the bar has the
		// same size and centre and lies right behind the button text.
		RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams((int) (328 * mPhoneUtils.getWScale(720)), (int) (76 * mPhoneUtils.getWScale(720)));
		mParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		btn_bottom_center.setLayoutParams(mParam);
		// isNormalColor starts true, so this first call applies the button background and flips
		// the flag to false.
		setNormalColor();
		onlinedetails_download_progressBar.setLayoutParams(mParam);
		onlinedetails_download_progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.onlinedetails_progress_style));

		// 初始化数据源
		DetailPreviewPath = null;
		// These fresh containers are what decodeJsonData writes into; it relies on this method
		// having run first.
		DetailPreviewPath = new ArrayList<String>();
		CurrOnLineData = null;
		CurrOnLineData = new OnLineData();
		localLockScreenList = null;
		localLockScreenList = new ArrayList<LockItem>();

		// Two placeholder entries, because DetailsAdapter always reports two items and needs a URL
		// for each before the real previews arrive.
		DetailPreviewPath.add("drawable://2130837772");
		DetailPreviewPath.add("drawable://2130837772");

		mDetailsAdapter = new DetailsAdapter(this,DetailPreviewPath);
		gallery.setAdapter(mDetailsAdapter);
		gallery.setSelection(0);
		gallery.setSpacing(SPACE);
		gallery.setFocusable(true);

		// currNameForZh has not been assigned yet here, so the title stays empty until the refresh
		// message sets the parsed title.
		text_top_center.setText(currNameForZh);
		text_top_center.setTextSize(AppThemeUtil.getInstance().getFontLarger(this));
		
		btn_bottom_center = TTApplication.getTextUtil().ConverTextTypeface( this, btn_bottom_center);

		btn_bottom_center.setTextSize(TTApplication.getPhoneUtils()
				.getScaleTextSize(30));

		// Top
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		img_top_right.setBackgroundResource(R.drawable.ic_back_to_home_selector);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_top_right
				.getLayoutParams();
		layoutParams.width = TTApplication.getAppThemeUtil().get720WScale(
				this, R.integer.app_class_top_right_width);
		layoutParams.height = TTApplication.getAppThemeUtil().get720WScale(
				this, R.integer.app_class_top_right_height);
		layoutParams.rightMargin = TTApplication.getAppThemeUtil()
				.getAppMarginLarge(this);

		/** 获取当前系统使用的锁屏主题名称 */
		currUseName = mFileSpUtils.getCurrUseUnlockName();

		// Bottom
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) img_bottom_left
				.getLayoutParams();
		// Both bottom icons are 82 by 77 units on the 480-wide baseline.
		layoutParams2.width = mPhoneUtils.get480WScale(82);
		layoutParams2.height = mPhoneUtils.get480WScale(77);
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) img_bottom_right
				.getLayoutParams();
		layoutParams3.width = mPhoneUtils.get480WScale(82);
		layoutParams3.height = mPhoneUtils.get480WScale(77);

	}

	/** 初始化预览指示点 */
	public void InitPreviewPoint() {
		// 初始化图片资源
		imageViews = new ImageView[3];
		for (int i = 0; i < imageViews.length; i++) {
			// Each dot is 10 by 10 units on a 480-wide baseline and is added straight to the
			// viewGroup container.
			imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					(int) (10 * mPhoneUtils.getWScale(480)),
					(int) (10 * mPhoneUtils.getWScale(480))));// 设置图片宽高
			imageViews[i] = imageView;
			((LinearLayout) findViewById(R.id.viewGroup)).addView(imageView);
		}
	}

	public void HandRegisterBtnEvent() {
		btn_bottom_center.setOnClickListener(this);
		img_bottom_left.setOnClickListener(this);
		img_bottom_right.setOnClickListener(this);
		gallery.setOnItemSelectedListener(this);
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setOnClickListener(this);
		img_top_right.setVisibility(View.VISIBLE);
		img_top_right.setOnClickListener(this);

		if (online_scrollview != null) {
			// online_scrollview is only assigned in the ad branch of findViewById, so this
			// listener exists only when a banner ad is shown.
			online_scrollview.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						if (handler != null) {
							// Drops a show that an earlier ACTION_UP has scheduled, so the ad
							// cannot reappear during a new drag.
							handler.removeCallbacks(showAdRunable);
						}
						if (layoutAd != null
								&& layoutAd.getVisibility() == View.VISIBLE) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
								// A 1 ms fade to zero with an end listener that sets GONE, so the
								// ad frees its space once the fade ends.
								layoutAd.animate().alpha(0f).setDuration(1)
										.setListener(new AnimatorListenerAdapter() {
											@Override
											public void onAnimationEnd(
													Animator animation) {
												layoutAd.setVisibility(View.GONE);
											}
										});
							} else {
								layoutAd.setVisibility(View.GONE);
							}
						}

						break;
					case MotionEvent.ACTION_UP:
						if (handler != null) {
							// The ad comes back 200 ms after the finger lifts.
							handler.postDelayed(showAdRunable, 200);
						}
						break;
					default:
						break;
					}
					// Returning false leaves the touch to the ScrollView, so scrolling still
					// works.
					return false;
				}
			});
		}

	}

	public void findViewById() {
		text_tip_alsolike = (TextView) findViewById(R.id.text_tip_alsolike);
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		gallery = (MyGallery) findViewById(R.id.online_details_gallery);
		rl_details_bottom = (RelativeLayout) findViewById(R.id.rl_details_bottom);
		img_top_left = (ImageView) findViewById(R.id.top_template_left_icon);
		img_top_right = (ImageView) findViewById(R.id.top_template_right_icon);
		text_top_center = (TextView) findViewById(R.id.top_template_center_tips);
		btn_bottom_center = (TextView) findViewById(R.id.btn_bottom_center);
		onlinedetails_download_progressBar = (ProgressBar) findViewById(R.id.onlinedetails_download_progressBar);
		img_bottom_left = (ImageView) findViewById(R.id.img_bottom_left);
		img_bottom_right = (ImageView) findViewById(R.id.img_bottom_right);

		online_top_apksize = (TextView) findViewById(R.id.online_top_apksize);
		online_top_downloadnums = (TextView) findViewById(R.id.online_top_downloadnums);
		online_top_author = (TextView) findViewById(R.id.online_top_author);
		lock_details_info = (TextView) findViewById(R.id.lock_details_info);

		RelativeLayout top_title_rl = (RelativeLayout) findViewById(R.id.top_title_rl);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, AppThemeUtil.getInstance()
						.getNavHeight(this));
		top_title_rl.setLayoutParams(layoutParams);

		// tvMargin is 40 units on a 720-wide baseline; the coloured bar drawable is radius wide
		// and tvMargin tall, and the text padding is three quarters of tvMargin, 30 px when
		// tvMargin is 40.
		int tvMargin = TTApplication.getPhoneUtils().get720WScale(40);
		final int radius = TTApplication.getAppThemeUtil().getFilletRadius(this);
		GradientDrawable cursorDrawable = new GradientDrawable();
		cursorDrawable.setColor(TTApplication.getAppThemeUtil().getColor(this, R.color.app_blue));
		AppThemeUtil.setCornerRadii(cursorDrawable, 0f, radius,
				radius, 0f);
		cursorDrawable.setSize(radius, tvMargin);
		text_tip_alsolike.setCompoundDrawablesWithIntrinsicBounds(cursorDrawable, null, null, null);
		text_tip_alsolike.setCompoundDrawablePadding(tvMargin * 3 / 4);
		text_tip_alsolike.setTextSize(TTApplication.getPhoneUtils()
				.getScaleTextSize(30));
		// 初始化适配器
		gridview_alsolike = (GridView) findViewById(R.id.gridview_alsolike);
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) gridview_alsolike.
				getLayoutParams();
		layoutParams2.leftMargin = TTApplication.getAppThemeUtil().get720WScale(
				this, R.integer.app_lock_item_horizontal_spacing);
		layoutParams2.rightMargin = TTApplication.getAppThemeUtil().get720WScale(
				this, R.integer.app_lock_item_horizontal_spacing);
		layoutParams2.topMargin = TTApplication.getAppThemeUtil().get720WScale(
				this, R.integer.app_lock_item_vertical_spacing);
		layoutParams2.bottomMargin = TTApplication.getAppThemeUtil().get720WScale(
				this, R.integer.app_lock_item_vertical_spacing);
		gridview_alsolike.setVerticalSpacing(TTApplication.getAppThemeUtil()
				.get720WScale(this,
						R.integer.app_lock_item_vertical_spacing));
		gridview_alsolike.setHorizontalSpacing(TTApplication.getAppThemeUtil()
				.get720WScale(this,
						R.integer.app_lock_item_horizontal_spacing));
		adapter_alsolike = new LockItemAdapter(this);
		gridview_alsolike.setAdapter(adapter_alsolike);
		gridview_alsolike
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The adapter handles the tap itself and gets the activity as its context.
						adapter_alsolike.onItemClick(OnlineDetailsActivity.this,position);
					}
				});

		// The grid is kept from taking focus inside the ScrollView.
		gridview_alsolike.clearFocus();
		gridview_alsolike.setFocusable(false);
		gridview_alsolike.setFocusableInTouchMode(false);

		// ad
		isShowBannerAdview = TTApplication.getProcessDataSPOperator().getValueByKey("sp_key_is_show_banner_adview",	
						false);
		// The banner is used only when the stored flag and both show-ad checks all agree.
		if (isShowBannerAdview && MakeMoneyShowLogic.getInstance().isShowAd() &&
				MMHideListUtils.getInstance().canHideAd(this)) {
			layoutAd = (LinearLayout) findViewById(R.id.layoutAd);
			// 延时2秒显示广告，否则初始化加载时，广告会挡着一部分
			layoutAd.setVisibility(View.INVISIBLE);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					layoutAd.setVisibility(View.VISIBLE);
				}
			}, 2000);
			online_scrollview = (ScrollView) findViewById(R.id.online_scrollview);

			try {
				Class<?> clazz = null;
				// The ad helper is found by class name and its static showBannerAD(Activity,
				// ViewGroup) is called with a null receiver; a missing class, a missing method or
				// an error inside it all land in the catch and leave layoutAd empty.
				clazz = Class.forName("com.obvelia.thirdad.gdt.TP_GDTAdUtil");
				Class<?>[] parameterTypes = new Class[] { Activity.class,
						ViewGroup.class };
				Method method = clazz.getMethod("showBannerAD", parameterTypes);
				method.invoke(null,this, layoutAd);
			} catch (Exception e) {
				Log.e(TAG, "广告加载异常", e);
			}
		}

		if ("yingyonghui".contains("yidongmm")) {
			text_tip_alsolike.setVisibility(View.GONE);
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		/** 当前页面需要改变跳动的ImageView */
		if (position == 0) {
			imageViews[0].setBackgroundResource(R.drawable.guide_dot_checked0);
			imageViews[2].setBackgroundResource(R.drawable.guide_dot_normal0);
		} else {
			imageViews[2].setBackgroundResource(R.drawable.guide_dot_checked0);
			imageViews[0].setBackgroundResource(R.drawable.guide_dot_normal0);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_template_left_icon:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.top_template_right_icon:
			// Leaves through the shared activity list rather than just finishing this page.
			ActivityManageFinish.getInstance(getApplicationContext()).exit(this);
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.img_bottom_left:
			if (isCanClick) {
				// InitData always creates CurrOnLineData before a tap can get past isCanClick, so
				// sharing uses the network locked-preview URL and the parsed description.
				if (CurrOnLineData != null) {
					ShareUtils.getInstance(this).ShareForOnLine(currNameForZh, "", CurrOnLineData.getLockedPreView(), CurrOnLineData.getDescr());
				} else {
					ShareUtils.getInstance(this).ShareForOnLine(currNameForZh, getShareImagePath(currNameForZh), "" ,getString(R.string.share_front2));
				}
				// 数据统计 -> 商店详情 -> 点击分享
				YouMengLogUtils.openClickShare(this, "detail");
			}
			break;
		case R.id.btn_bottom_center:
			if (isCanClick) {
				// The button's current text picks the action, so these string resources must stay
				// distinct; a percent or pending text matches no branch and the tap does nothing.
				if (btn_bottom_center.getText().equals(
						getString(R.string.apply))) {
					File file2 = new File(Constant.FILE_UXLOCK_UX+ currNameForZh + File.separator);
					// Only the theme's directory is checked here; if it is gone the user is told
					// and the button goes back to download.
					if (!file2.exists()) {
						mPhoneUtils.DisplayToast(getString(R.string.nolockscreen_to_restartdownload));
						btn_bottom_center.setText(getString(R.string.download));
					} else {
						// Ignores a second apply tap within 500 ms of the last one.
						if (System.currentTimeMillis() - Clicktime > 500) {
							Clicktime = System.currentTimeMillis();
							/** 设置为当前正在使用该主题 */
							FunLockerService.startLockerService(this);
							// The theme is first recorded as in use under "is_using", "curr_use"
							// and "is_using_setting" before the confirmation service and main
							// screen start.
							sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
							TTApplication.getProcessDataSPOperator().putValue("is_using", true);
							TTApplication.getProcessDataSPOperator().putValue("curr_use", currNameForZh);
							mFileSpUtils.setKeyToSetting("is_using_setting",currNameForZh);

							Intent intentx = new Intent();
							intentx.putExtra("listener_confirm", true);
							intentx.setClass(this, TodoService.class);
							startService(intentx);

							// firstApply is read with a default of true before it is cleared
							// below, so only the very first apply passes true to
							// FunLockerMainActivity.
							boolean firstApply = TTApplication.getProcessDataSPOperator().getValueByKey("firstApply",true);
							Intent toIntent = new Intent(this,FunLockerMainActivity.class);
							toIntent.putExtra("firstApply", firstApply);
							startActivity(toIntent);
							// 设置不是第一次进行设置
							TTApplication.getProcessDataSPOperator().putValue("firstApply", false);

							mPhoneUtils.DisplayToast(getString(R.string.already_apply_wait));
							btn_bottom_center.setText(getString(R.string.already_apply));
						}
					}
				} else if (btn_bottom_center.getText().equals(
						getString(R.string.already_apply))) {
					mPhoneUtils.DisplayToast(getString(R.string.currUsing));
				} else if (btn_bottom_center.getText().equals(
						getString(R.string.download))
						|| btn_bottom_center.getText().equals(
								getString(R.string.download_restart))) {

					/** 判断当前网络是否可用 */
					if (mPhoneUtils.isPhoneCurrWifiOpen() || mPhoneUtils.isPhoneCurrNetworkOpen(this)) {

						/** 如果当前存储空间不足，提示清理，存储空间的是 --下载后内部内存 */
						if (!mPhoneUtils.isCanDownload(CurrOnLineData.getFileSize(),Constant.ALBUM_PATH)) {
							showInsufficientSpaceDialog();
						} else {
							/** 类型 下载壁纸 还是 下载APK */
							if (CurrOnLineData.getLockType() != null
									&& !CurrOnLineData.getLockType().equals("")
									&& CurrOnLineData.getLockType().equals("2")) {
								HandleDownloadThirdApp();
								/** 下载记录 */
								RecordLogUtils.getInstance(getApplicationContext())
										.RecordByPostLockContentDownload(
												CurrOnLineData.getId());
								btn_bottom_center.setText(getString(R.string.downloading_status));
							} else {
								/** 执行下载方法 */
								if (CurrOnLineData.getTitle() != null
										&& !CurrOnLineData.getTitle().equals("")) {
									/** 下载记录 */
									RecordLogUtils.getInstance(getApplicationContext())
											.RecordByPostLockContentDownload(
													CurrOnLineData.
															getId());
									// Posted to the handler so download() runs after this click
									// handler returns.
									handler.post(new Runnable() {
										@Override
										public void run() {
											download();
										}
									});
								}
							}
						}
					} else {
						Toast.makeText(this, R.string.connect_net_tip, Toast.LENGTH_LONG).show();
					}
				}
			}
			break;
		case R.id.img_bottom_right:
			if (isCanClick) {
				// A "cancel" tag, set by setImageBottomRight(true), means a download is running
				// and this icon stops it; without the tag the same icon opens the comment page.
				if (img_bottom_right.getTag() != null) {
					if (downloadService != null) {
						downloadService.stopDownload();
					}
					setImageBottomRight(false);
					setNormalColor();
					btn_bottom_center.setText(getString(R.string.download));
				} else {
					// Comments are allowed unless the stored flag has been set to false.
					boolean flag = TTApplication.getProcessDataSPOperator().getValueByKey("sp_allow_comment", true);
					if (flag) {
						page = new CommentListPage();
						page.setTopic(CurrOnLineData.getId(),
								CurrOnLineData.getTitle(), mCommentUtils.getPhoneSysTime(),
								CurrOnLineData.getAuthor());
						page.setOnekeyShare(mCommentUtils.initOnekeyShare(currNameForZh));
						page.setCommentFilter(mCommentUtils.initFileter());
						page.show(this, null);
					} else {
						mPhoneUtils.DisplayToast(getString(R.string.No_permission));
					}
				}
			}
			break;
		default:
			break;
		}
	}
    /**
     * Taken from the main activity in onCreate; null when that service is not available.
     */
    private DownloadUXService downloadService;
	private void download() {
		if (Config.__DEBUG_3_5_2__) {
			Log.e(TAG, "准备下载: " + CurrOnLineData.getDownloadUxUrl());
		}
		// 如果锁屏下载路径值不为空 ，则执行下载操作
		if (downloadService != null) {
			// Pending text is set first and is replaced either by progress updates or by
			// "download" if the checks below fail.
			btn_bottom_center.setText(getString(R.string.downloading_pending));
			// Both the archive name (title + ".ux") and the unpack directory name (title) must
			// resolve strictly inside their base directories, or no download starts.
			if (CurrOnLineData != null
					&& CurrOnLineData.getDownloadUxUrl() != null
					&& !CurrOnLineData.getDownloadUxUrl().equals("")
					&& CurrOnLineData.getTitle() != null
					&& isInsideDir(Constant.FILE_UXLOCK_APK, CurrOnLineData.getTitle() + ".ux")
					&& isInsideDir(Constant.FILE_UXLOCK_UX, CurrOnLineData.getTitle())) {
				// Switches the right icon to cancel before the task starts, so the user can stop
				// it at once.
				setImageBottomRight(true);

				// 确保下载目录存在
				File file = new File(Constant.FILE_UXLOCK_APK);
				// Creates the save directory and any missing parents; the result is not checked.
				file.mkdirs();
				if (Config.__DEBUG_3_5_2__) {
					Log.e(TAG, "savePath: " + Constant.FILE_UXLOCK_APK + 
							", name: " + CurrOnLineData.getTitle() + ".ux");
				}
				// The bean carries the save directory, file name, URL and expected uxSize;
				// validate later matches callbacks by this URL.
				downloadService.download(
						new UXDownloadBean(Constant.FILE_UXLOCK_APK,
								CurrOnLineData.getTitle() + ".ux",
								CurrOnLineData.getDownloadUxUrl(),
								CurrOnLineData.getUxSize(), 0), downloadListener);
				YouMengLogUtils.downloadLockScreenStart(this);
				// Remembers which detail page started the current download.
				TTApplication.getFileSpUtils().commitSp("sp_key_current_lock_url", onLineUrl);

			} else {
				btn_bottom_center.setText(getString(R.string.download));
				if (Config.__DEBUG_3_5_2__) {
					Log.e(TAG, "下载失败>>存在下载任务或者参数传递有误");
				}
			}
		} else {
			btn_bottom_center.setText(getString(R.string.download));
			if (Config.__DEBUG_3_5_2__) {
				Log.e(TAG, "下载失败>>下载服务不存在或已关闭");
			}
		}
	}

	/** 判断文件名解析后的路径是否位于指定目录之下 */
	private static boolean isInsideDir(String dir, String name) {
		// Both paths are made canonical first, so ".." and symlinks are resolved; e.g. dir "/a"
		// with "x.ux" gives "/a/x.ux" (true), with "../b" gives "/b" (false), and an empty name
		// gives "/a" itself, which lacks the trailing separator (false).
		try {
			File base = new File(dir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/** 判断回调的下载任务是否属于当前锁屏 */
	private boolean validate(UXDownloadBean uxDownloadBean) {
		// A callback belongs to this page only when its URL equals the current theme's
		// downloadUxUrl; null on either side gives false.
		return ((uxDownloadBean != null)
				&& uxDownloadBean.getDownloadUrl() != null && CurrOnLineData != null
				&& CurrOnLineData.getDownloadUxUrl() != null && uxDownloadBean.getDownloadUrl()
					.equals(CurrOnLineData.getDownloadUxUrl()));
	}

	/**
	 * Callbacks are filtered by validate and their UI work moved to the main thread with
	 * runOnUiThread, since the service may call them from any thread.
	 */
	DownloadUXService.DownloadListener downloadListener = new DownloadUXService.DownloadListener() {
		@Override
		public void onDecompressComplete(UXDownloadBean uxDownloadBean,
				final int status, final int reason) {
			if (validate(uxDownloadBean)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 0 表示解压成功
						if (status == 0)
							updateCenterBottomStatus(true);
						else
							updateCenterBottomStatus(false);
					}
				});
			}
		}

		@Override
		public void onDownloadComplete(UXDownloadBean uxDownloadBean,
				final int status, final int reason) {
			// On success the button shows the unzip text; the apply text only follows when
			// onDecompressComplete reports status 0.
			if (validate(uxDownloadBean)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 0 表示下载成功
						if (status == 0) {
							if (btn_bottom_center != null) {
								setNormalColor();
								btn_bottom_center.setText(getString(R.string.download_unzip));
								setImageBottomRight(false);
							}
						} else {
							// Only reasons 1 and 400 change the page; any other failure reason
							// leaves the button as it was.
							switch (reason) {
							case 1:
								// 下载任务已存在
								handler.sendMessage(handler.obtainMessage(WHAT_SHOW_TOAST, 
										getString(R.string.already_download_click_wait))); 
								setNormalColor();
								setImageBottomRight(false);
								btn_bottom_center.setText(getString(R.string.download));
								break;
							case 400:
								// 下载失败
								handler.sendMessage(handler.obtainMessage(WHAT_SHOW_TOAST, 
										getString(R.string.download_fail))); 
								setNormalColor();
								setImageBottomRight(false);
								btn_bottom_center.setText(R.string.download_restart);
								// 错误数据采集统计
								String sizeCompare = CurrOnLineData.getUxSize()
										+ "/"
										+ FileUtils.getFileSize(Constant.FILE_UXLOCK_APK
												+ CurrOnLineData.getTitle()
												+ ".ux");
								if (Config.__DEBUG_3_5_2__) {
									Log.e(TAG, "sizeCompare: " + sizeCompare);
								}
								YouMengLogUtils.downloadLockScreenError(
										OnlineDetailsActivity.this, reason,
										CurrOnLineData.getTitle(), sizeCompare);
								break;
							default:
								break;
							}
						}
					}
				});
			}
		}

		@Override
		public void onDownloading(UXDownloadBean uxDownloadBean, final int progress) {
			if (validate(uxDownloadBean)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (btn_bottom_center != null) {
							// Clears the button background so the progress bar behind it shows;
							// the flag makes this act only on the first update after
							// setNormalColor.
							setDownloadColor();
							// Values outside 0 to 100 are dropped, so the bar and text never show
							// an invalid percent.
							if (progress >= 0 && progress <= 100) {
								onlinedetails_download_progressBar.setProgress(progress);
								btn_bottom_center.setText(progress + "%");
							}
						}
					}
				});
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the slide-out animation, then still hands the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 下载第三方壁纸（联网，并给予提示） */
	public void HandleDownloadThirdApp() {
		// Nothing happens when the title or the third-party download URL is null or empty; the
		// toast only follows an actual service start.
		if (CurrOnLineData.getTitle() != null && CurrOnLineData.getDownloadUrl() != null) {
			if(!CurrOnLineData.getTitle().equals("") && !CurrOnLineData.getDownloadUrl().equals("")) {
				Intent intent = new Intent();
				intent.setClass(this, TodoService.class);
				intent.putExtra("thirdSoftDownload", true);
				intent.putExtra("url", CurrOnLineData.getDownloadUrl());
				intent.putExtra("title", CurrOnLineData.getTitle());
				startService(intent);
				TTApplication.showToast(getString(R.string.downloading));
			}
		}
	}

	/** 根据当前锁屏对象的标题构造进行分享所需要的图片地址 */
	public String getShareImagePath(String currIconName) {
		/**
		 * 截取预览图的地址：image目录下的第一张，目录不存在则返回空串
		 * */
		String tempImagePath = null;
		// For theme "Sky" this lists FILE_UXLOCK_UX + "Sky/image"; a missing directory makes
		// list() return null and the result "".
		String imagePath = Constant.FILE_UXLOCK_UX + currIconName + "/image";
		File file = new File(imagePath);
		String[] files = file.list();
		if (files == null) {
			tempImagePath = "";
		} else {
			if (0 < files.length) {
				// File.list gives no guaranteed order, so "first" is whatever entry the file
				// system returns first.
				tempImagePath = files[0];
			}
			tempImagePath = imagePath + "/" + tempImagePath;
		}
		return tempImagePath;
	}

	private static final int MSG_TOAST = 10000;
	private static final int MSG_ACTION_CCALLBACK = 10001;
	private static final int MSG_CANCEL_NOTIFY = 10002;

	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// arg1 codes the result (1 done, 2 error, 3 cancelled), arg2 the share action and obj the
		// platform or the error; UIHandler hands the message to handleMessage on the UI thread.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, plat);
	}

	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Runs for ShareSDK results sent through UIHandler; it returns false after handling.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_TOAST:
			if (msg.obj  != null) {
				TTApplication.getPhoneUtils().DisplayToast(String.valueOf(msg.obj));
			}
			break;
		case MSG_ACTION_CCALLBACK:
			switch (msg.arg1) {
			case 1: {
				// 成功
				TTApplication.showToast(getString(R.string.share_completed));
			}
				break;
			case 2: {
				// 失败
				String expName = msg.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expName)
						|| "WechatTimelineNotSupportedException".equals(expName)
						|| "WechatFavoriteNotSupportedException".equals(expName)) {
					int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "wechat_client_inavailable");
					// getStringRes looks the name up at run time; a toast is shown only when a
					// resource is found (id above 0).
					if (resId > 0) {
						Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
					}
				} else if ("GooglePlusClientNotExistException".equals(expName)) {
					int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "google_plus_client_inavailable");
					if (resId > 0) {
						Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
					}
				} else if ("QQClientNotExistException".equals(expName)) {
					int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "qq_client_inavailable");
					if (resId > 0) {
						Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
					}
				} else if ("YixinClientNotExistException".equals(expName)
						|| "YixinTimelineNotSupportedException".equals(expName)) {
					int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "yixin_client_inavailable");
					if (resId > 0) {
						Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
					}
				} else {
					int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "share_failed");
					if (resId > 0) {
						Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
					}
				}
			}
				break;
			case 3: {
				// 取消
				int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "share_canceled");
				if (resId > 0) {
					Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
				}
			}
				break;
			}
			break;
		case MSG_CANCEL_NOTIFY: {
			// obj carries the NotificationManager and arg1 the id of the notification to cancel.
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
			break;
		}
		return false;
	}

	/**
	 * Feeds the preview gallery; position 0 is the locked preview and position 1 the unlocked one.
	 */
	private class DetailsAdapter extends BaseAdapter {

		/**
		 * One holder field shared by all calls; it is reassigned on every getView, from the new
		 * view or from the recycled view's tag.
		 */
		private ViewHolder holder = null;
		private Context mContext;
		private List<String> detailsListUrl;

		public DetailsAdapter(Context context, List<String> url) {
			this.mContext = context;
			this.detailsListUrl = url;
		}

		@Override
		public int getCount() {
			// Fixed at two because every list this adapter gets, placeholders or parsed previews,
			// holds exactly two URLs.
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return detailsListUrl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater
						.from(mContext)
						.inflate(
								R.layout.funlocker_client_details_preview_item,
								null);
				holder = new ViewHolder();
				holder.rl_client_content = (RelativeLayout) convertView
						.findViewById(R.id.rl_client_content);
				holder.img = (RoundedImageView) convertView
						.findViewById(R.id.details_preview_img);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = (int)(10 * mPhoneUtils.getWScale(480));
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				holder.rl_client_content.setLayoutParams(params);
				// Each preview is 320 by 533 units on the 480-wide baseline, with corners rounded
				// by a 720-based radius.
				holder.img.setLayoutParams(new RelativeLayout.LayoutParams((int) (320 * mPhoneUtils.getWScale(480)), (int) (533 * mPhoneUtils.getWScale(480))));
				float roundRadius = TTApplication.getAppThemeUtil().get720WScale(mContext, R.integer.app_fillet_radius_lockpreview);
				holder.img.setCornerRadius(roundRadius);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Skips loading when the list is empty, which happens to the old adapter after
			// decodeJsonData has cleared its list and before the refresh message swaps adapters.
			if (!detailsListUrl.isEmpty() && detailsListUrl.size() > 0) {
				// 图片 加载
				mImageLoaderUtils.displayImage(
						detailsListUrl.get(position), holder.img,
						mDisplayImageOptions);
			}
			return convertView;
		}

		class ViewHolder {
			RelativeLayout  rl_client_content;
			RoundedImageView img;
		}
	}

	public void decodeJsonData(String JsonData) {
		try {
			// Keys under "current" other than uxSize are required; a missing one throws
			// JSONException, the method returns, and neither refresh message is sent, so the
			// bottom bar stays inactive; fields set before the failure stay in CurrOnLineData.
			JSONObject object = new JSONObject(JsonData);
			// 解析猜你喜欢相关数据
			JSONArray likeList = null;

			try {
				// "shuffle" is optional; without it likeList stays null and the loop below fails
				// at once inside its own catch.
				likeList = object.getJSONArray("shuffle");
			} catch (Exception e) {
			}

			JSONObject currentobj = new JSONObject(JsonData)
					.getJSONObject("current");
			CurrOnLineData.setId(currentobj.getString("id"));
			CurrOnLineData.setName(currentobj.getString("name"));
			CurrOnLineData.setTitle(currentobj.getString("title"));
			CurrOnLineData.setLabel(currentobj.getString("label"));
			CurrOnLineData.setDescr(currentobj.getString("descr"));
			CurrOnLineData.setDownloadUxUrl(currentobj.getString("downloadUxUrl"));
			CurrOnLineData.setAuthor(currentobj.getString("author"));
			CurrOnLineData.setFileSize(currentobj.getLong("size"));
			// 设置ux包大小，缺失时为0
			try {
				// A missing or non-numeric uxSize becomes 0, which is then the displayed size and
				// the expected download size.
				CurrOnLineData.setUxSize(currentobj.getLong("uxSize"));
			} catch (Exception e) {
				CurrOnLineData.setUxSize(0);
			}
			CurrOnLineData.setIcon(currentobj.getString("icon"));
			CurrOnLineData.setLockedPreView(currentobj
					.getString("lockedPreView"));
			CurrOnLineData.setUnlockedPreView(currentobj
					.getString("unlockedPreView"));
			CurrOnLineData.setDownloadUrl(currentobj.getString("downloadUrl"));
			CurrOnLineData
					.setDownloadTimes(currentobj.getString("downloadTimes"));
			CurrOnLineData
					.setLockType(currentobj.getString("dtype"));

			// Items are appended to localLockScreenList; an item missing a key stops the loop but
			// keeps the items added before it.
			try {
				// 猜你喜欢的数据
				for (int i = 0; i < likeList.length(); i++) {
					LockItem lockScreenObj = new LockItem();
					lockScreenObj.setId(likeList.getJSONObject(i).getString(
							"id"));
					lockScreenObj.setName(likeList.getJSONObject(i).getString(
							"name"));
					lockScreenObj.setTitle(likeList.getJSONObject(i).getString(
							"title"));
					lockScreenObj.setIconPath(
							likeList.getJSONObject(i).getString("icon"));
					lockScreenObj.setDownloadTimes(
							likeList.getJSONObject(i).getString("downloadTimes"));
					localLockScreenList.add(lockScreenObj);
				}
			} catch (Exception e) {
			}

			/** 将属性相匹配的数据缓存到本地 */
			mFileSpUtils.commitSp(CurrLockId, JsonData);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// 初始化添加要显示的图片地址：锁屏预览图和解锁预览图
		DetailPreviewPath.clear();
		// The new list object is what the refresh message hands to the new adapter; the old
		// adapter keeps the cleared list until then.
		DetailPreviewPath = null;
		DetailPreviewPath = new ArrayList<String>();
		DetailPreviewPath.add(CurrOnLineData.getLockedPreView());
		DetailPreviewPath.add(CurrOnLineData.getUnlockedPreView());
		// 在这里发送消息，去刷新列表，为页面的信息变更准备
		handler.sendEmptyMessage(MSG_GET_DATA_SUCCESS_FROM_SERVER_TO_REFRESH_DETAILS_PREVIEW);

		// The preview data is stored in process settings under "preview_" + title, e.g.
		// "preview_Sky", as JSON from GsonUtils.
		LocalDetailsData preData = new LocalDetailsData();
		preData.setPreviewLock(DetailPreviewPath.get(0));
		preData.setPreviewUnLock(DetailPreviewPath.get(1));
		preData.setUnlockDesc(CurrOnLineData.getDescr());
		if (Config.__DEBUG_3_4_0__) {
			Log.e(TAG, "聯網獲取詳情界面的數據：onLineUrl is : " + onLineUrl);
			Log.e(TAG, "唯一屬性ID is： " + CurrOnLineData.getId());
		}
		preData.setId(CurrOnLineData.getId());
		preData.setThemeTitle(CurrOnLineData.getTitle());
		preData.setCurrPageLinkUrl(onLineUrl);
		preData.setCurrAuthor(CurrOnLineData.getAuthor());
		// 缓存预览本地数据
		TTApplication.getProcessDataSPOperator().putValue("preview_"+CurrOnLineData.getTitle(), GsonUtils.toJson(preData));
		/** 在这里发送消息，去更新进度条的位置--主要是之后的状态是否是已经下载 */
		handler.sendEmptyMessage(MSG_ENTER_ACTIVITY_REFRESH_BOTTOM_CENTER_STATUS);
	}

	/**
	 * Nothing happens unless the theme URL, the service and the button all exist and the service
	 * reports a current task.
	 */
	private void judgeDownloadStatus() {
		if (CurrOnLineData != null
				&& CurrOnLineData.getDownloadUxUrl() != null
				&& downloadService != null
				&& btn_bottom_center != null) {
			UXDownloadBean curUXDownloadBean = downloadService.getCurrentUXDownloadBean();
			if (curUXDownloadBean != null) {
				// The cancel icon shows whenever the service has any current task; progress for
				// this theme then arrives through downloadListener, which validate filters by URL.
				setImageBottomRight(true);
				downloadService.getDownloadProgressByUrl(CurrOnLineData.getDownloadUxUrl(), downloadListener);
			}
		}
	}

	/**
	 * The tag doubles as the running-download marker that onClick checks, so icon and tag must
	 * always change together.
	 */
	private void setImageBottomRight(boolean ifDownloading) {
		if (ifDownloading) {
			img_bottom_right.setBackgroundResource(R.drawable.dl_cancel);
			img_bottom_right.setTag("cancel");
		} else {
			img_bottom_right.setTag(null);
			img_bottom_right.setBackgroundResource(R.drawable.selector_client_bottom_pinglun);
		}
	}

	/**
	 * Called only from onDecompressComplete: success offers apply, failure offers a restart and
	 * shows the unzip-failed toast.
	 */
	private void updateCenterBottomStatus(boolean flag) {
		if (btn_bottom_center != null) {
			setNormalColor();
			if (flag) {
				btn_bottom_center.setText(getString(R.string.apply));
			} else {
				Toast.makeText(this,getString(R.string.UnZip_fail), Toast.LENGTH_SHORT).show();
				btn_bottom_center.setText(getString(R.string.download_restart));
			}
		}
	}
	/**
	 * Tracks which of the two button looks is active, so each setter only acts when switching away
	 * from the other look.
	 */
	private boolean isNormalColor = true;
	private void setDownloadColor(){
		if (!isNormalColor) {
			btn_bottom_center.setBackgroundColor(0x00000000);
			isNormalColor = true;
		}
	}
	/**
	 * Restores the button background and resets progress_bar to 0, then marks the normal look as
	 * applied.
	 */
	private void setNormalColor() {
		if (isNormalColor) {
			btn_bottom_center.setBackgroundResource(R.drawable.client_bottom_btn);
			progress_bar.setProgress(0);
			isNormalColor = false;
		}
	}

	// 空间不足提示
	private void showInsufficientSpaceDialog() {
		// Button one opens the system application manager so the user can free space; the other
		// two only close the dialog.
		mshowDialog = mUtils.showAlert(
				getResources().getString(R.string.dialog_need_clear_sd),
				R.string.go_clear,
				R.string.no_clear,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.dialog_button_one:
							try {
								if (mshowDialog != null) {
									mshowDialog.dismiss();
									mshowDialog.cancel();
								}
								Intent i = new Intent();
								i.setAction(Intent.ACTION_MAIN);
								// The settings screen is named by an explicit class; if it cannot
								// be started, the empty catch leaves the user on this page.
								i.setClassName("com.android.settings",
										"com.android.settings.ManageApplications");
								startActivity(i);
							} catch (Exception expx) {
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
						default:
							break;
						}
					}
				});
	}

}
