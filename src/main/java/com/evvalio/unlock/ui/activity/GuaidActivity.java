/*
 * Runs a first-install guide: onCreate loads four image pages into a ViewPager with a row of
 * indicator dots and asks Umeng for its online parameters, onResume does one-time setup, and the
 * button on the last page ends the guide. HandleLoadingView fills views before initGuideDots sizes
 * the dots array from it, and currentIndex tracks the highlighted dot. The one-time setup seeds
 * preferences when no install marker is stored, then writes that marker, copies bundled unlock
 * assets and records the install date. The comma-separated hide_title parameter is stored as a
 * JSON list, and the four page bitmaps are kept in fields so onDestroy can recycle them.
 */
package com.evvalio.unlock.ui.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.diy.CutOutUtils;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.service.TodoService;
import com.evvalio.unlock.ui.widget.view.GuideViewPagerAdapter;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.CopyAssetsFilesUtils;
import com.evvalio.unlock.utils.FileHelper;
import com.evvalio.unlock.utils.FileSpUtils;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.Utils;
import com.obvelia.common.utils.CacheUtils;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.TimeUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * App安装引导类
 */
public class GuaidActivity extends Activity implements
		UmengOnlineConfigureListener {

	private static final String TAG = GuaidActivity.class.getSimpleName();
	private ViewPager guideViewPager; // 引导页的视图容器
	private GuideViewPagerAdapter guideViewPagerAdapter; // 自定义Adapter
	private List<View> views; // 总的视图容器
	/**
	 * The dot at this index is the disabled one, which marks the current page; every other dot is
	 * enabled.
	 */
	private int currentIndex; // 当前位置索引
	private LinearLayout ll; // GuideView底部的点的视图容器
	private ImageView[] dots; // 底部指示点的集合
	// LoadingView的背景图片控件
	private ImageView img_bg_loading0, img_bg_loading1, img_bg_loading2,
			img_bg_loading3;
	// LoadingView的背景图片
	private Bitmap bmp_loading0;
	private Bitmap bmp_loading1;
	private Bitmap bmp_loading2;
	private Bitmap bmp_loading3;

	/**
	 * A new instance is created for each page in HandleLoadingView and set back to null once that
	 * page's bitmap is built.
	 */
	private CutOutUtils cutImage;

	/* LoadingView的View容器底部的确定按钮真实对象 */
	private Button install_guid_success;

	private PhoneUtils mPhoneUtils;
	private Utils mUtils;
	private FileHelper mFileHelper;

	private FileSpUtils mFileSpUtils;

	/* 点击按钮后的安全控制标志 */
	private boolean isOnClickButon = false;
	private String hotpage_hide_id = "";// 后台配置的隐藏的id
	/**
	 * Holds the parsed hide_title entries; initHideParams clears and refills it, then saves it.
	 */
	private List<String> HideIdList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout must contain guideViewPager and ll, and ll needs at least four children,
		// because initGuideDots casts the first four to ImageView.
		setContentView(R.layout.fir_install_loading);

		// 添加友盟在线参数设置
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
		// Once the parameters arrive, the listener is called back through onDataReceived.
		OnlineConfigAgent.getInstance().setOnlineConfigListener(this);

		mPhoneUtils = PhoneUtils.getInstance(this);
		mUtils = new Utils(this);
		/* 初始化SP侦测工具类 */
		mFileSpUtils = new FileSpUtils(this);

		mFileHelper = new FileHelper(this);

		/* 加载界面XML包含的组件 */
		initGuideViews();

		/* 初始化底部指示点的图片 */
		initGuideDots();

		// 初始化赚钱内容显示与否
		MakeMoneyShowLogic.getInstance().init();
	}

	/**
	 * 将后台把需要隐藏的应用类别存入集合
	 * 
	 * @param configParams
	 *            后台id
	 */
	public void initHideParams(String configParams) {
		if (HideIdList != null) {
			HideIdList.clear();
		} else {
			HideIdList = new ArrayList<String>();
			HideIdList.clear();
		}
		// Worked cases: "a,b" gives [a, b] and "a" gives [a]. An empty string gives a one-element
		// list holding "". String.split drops trailing empty pieces, so "a,b," also gives [a, b].
		if (configParams.contains(",")) {
			String[] configParam = configParams.split(",");
			for (int i = 0; i < configParam.length; i++) {
				HideIdList.add(configParam[i]);
			}
		} else {
			HideIdList.add(configParams);
		}
		// The whole list is written to the process DB as one JSON array, replacing the earlier
		// value under this key.
		TTApplication.getProcessDataDBOperator().putValue(
				"db_key_hide_title_unlock",
				GsonUtils.toJson(HideIdList));
	}

	@Override
	public void onDataReceived(JSONObject arg0) {
		hotpage_hide_id = OnlineConfigAgent.getInstance().getConfigParams(this,
				"hide_title");
		if (Config.__DEBUG_3_5_8__) {
			Log.e(TAG, "友盟后台需要隐藏的锁屏名称 ： " + hotpage_hide_id);
		}
		// 初始化后台隐藏应用名称集合
		initHideParams(hotpage_hide_id);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key presses are not handed to the superclass handler; every other key is.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void HandlePresetUnlockInfo() {
		long start = System.currentTimeMillis();
		if (Config.__DEBUG_3_5_1__) {
			Log.e(TAG, "准备拷贝解压...");
		}
		// Copies the "CHANGEUnlock" assets to Constant.FILE_UXLOCK_PATH. This runs synchronously
		// inside onResume.
		CopyAssetsFilesUtils mCopyAssetsFilesUtils = new CopyAssetsFilesUtils(
				this, "CHANGEUnlock", Constant.FILE_UXLOCK_PATH);
		mCopyAssetsFilesUtils.checkIfCopyDefaultToTcard();
		if (Config.__DEBUG_3_5_1__) {
			// Integer division, so 2500 ms is logged as "2s".
			Log.e(TAG, "拷贝解压完成,花费:  "
					+ (System.currentTimeMillis() - start) / 1000 + "s");
		}
	}

	/**
	 *  全局sp内容初始化
	 * */
	private void initSpData() {
		String value = TTApplication.getProcessDataSPOperator()
				.getValueByKey("sqlite_key_fir_install_min_sec", "");
		// An empty or missing install marker means first install. onResume writes the marker only
		// after calling this method, so that order is what makes the check work.
		if (value == null || value.equals("")) {
		    // 首次安装sp初始化
			ContentValues values = new ContentValues();
			values.put("upline_notice", true);
			values.put("vibrate", true);
			values.put("ring", true);
			values.put("is_unlock_Emergency", true);
			values.put("is_onStartCommand", true);
			// The first group goes to the process SP store and the second to the process DB store.
			TTApplication.getProcessDataSPOperator().batchPutValue(values);

			ContentValues values1 = new ContentValues();
			values1.put("record_open_client_nums", String.valueOf(0));
			values1.put("fir_install_client_open", true);
			values1.put("sp_local_lockscreen_task_update_state", false);
			TTApplication.getProcessDataDBOperator().batchPutValue(values1);
			
			if ("com.obvelia.change.unlock.content.gei3wo3lai2ge4xiao3he2shang1".equals("com.evvalio.unlock")) {
                PhoneUtils.shortCut(this, DailyLockerMainActivity.TAG,
						getString(R.string.app_name), R.drawable.ic_launcher);
			}
		} else {
			Log.e(TAG, "非首次安装，没有初始化sp");
			// On a later install, a true is_using_unlock_make_money also sets
			// showed_middle_page_guide to true.
			if (TTApplication.getProcessDataSPOperator().getValueByKey(
					"is_using_unlock_make_money", false)) {
				TTApplication.getProcessDataSPOperator().putValue(
						"showed_middle_page_guide", true);
			}
		}
	}

	/**
	 * 加载界面XML包含的组件
	 */
	private void initGuideViews() {
		views = new ArrayList<View>();
		// 初始化加载界面的View集合
		HandleLoadingView();
		guideViewPager = (ViewPager) findViewById(R.id.guideViewPager);
		guideViewPagerAdapter = new GuideViewPagerAdapter(views, this);
		guideViewPager.setAdapter(guideViewPagerAdapter);
		guideViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					/**
					 * 根据选中的页面设置底部点图片
					 * 
					 * @param position
					 *            索引
					 */
					@Override
					public void onPageSelected(int position) {
						// 设置底部的点，哪个亮，哪个不亮
						setCurrentDot(position);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						// 在这里不需要添加任何东西
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
						// 在这里不需要添加任何东西
					}
				});
	}

	/**
	 * 初始化底部指示点的图片
	 */
	private void initGuideDots() {
		ll = (LinearLayout) findViewById(R.id.ll);
		// The dot row's width and bottom margin come from the 480-based width scale, so 160 and
		// 110 grow or shrink with screen width.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				(int) (160 * mPhoneUtils.getWScale(480)),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		p.bottomMargin = (int) (110 * mPhoneUtils.getWScale(480));
		p.addRule(RelativeLayout.CENTER_HORIZONTAL);
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ll.setLayoutParams(p);
		// There is one dot per page, taken from ll's children in order; a view with fewer children
		// fails here.
		dots = new ImageView[views.size()];
		for (int i = 0; i < views.size(); i++) {
			// 得到每个点View的真实对象
			dots[i] = (ImageView) ll.getChildAt(i);
			// 获取不同分辨率，不同的大小
			dots[i].getLayoutParams().width = TTApplication.getAppThemeUtil()
					.get720WScale(this, R.integer.app_fir_install_dot_width);
			dots[i].getLayoutParams().height = TTApplication.getAppThemeUtil()
					.get720WScale(this, R.integer.app_fir_install_dot_height);
			// 初始状态下，都置灰底
			dots[i].setEnabled(true);
		}
		// 初始为 第一位为亮点格式
		currentIndex = 0;
		// Page 0 starts as current, matching the ViewPager's first page.
		dots[currentIndex].setEnabled(false);
	}

	/**
	 * 设置底部当前位置的点为亮
	 * 
	 * @param position
	 *            索引
	 */
	private void setCurrentDot(int position) {
		// On the last page (index 3 of 4) the dot row is hidden. On other pages every dot is reset
		// to the guide_dot0 image before the enabled states are swapped.
		if (position == views.size() - 1) {
			ll.setVisibility(View.INVISIBLE);
		} else {
			ll.setVisibility(View.VISIBLE);
			for (int i = 0; i < views.size(); i++) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.guide_dot0);
				dots[i].setImageDrawable(drawable);
			}
		}
		// Out-of-range or unchanged positions stop here, leaving the enabled states as they were.
		if (position < 0 || position > views.size() - 1
				|| currentIndex == position) {
			return;
		}
		// Example: currentIndex 0 and position 2 disable dot 2, enable dot 0, and set currentIndex
		// to 2.
		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);
		currentIndex = position;
	}

	/**
	 * 初始化加载界面的视图集合
	 */
	public void HandleLoadingView() {
		// Builds the pages in order 0 to 3; views gets them in that order, which fixes the page
		// index each dot refers to.
		for (int i = 0; i < 4; i++) {
			View v = null;
			if (i == 0) {
				v = LayoutInflater.from(this).inflate(R.layout.fir_install_loading0,
						null);
				img_bg_loading0 = (ImageView) v.findViewById(R.id.loading0_bg);
				cutImage = new CutOutUtils(this);
				Bitmap tmp_bmp_img_bg_loading0 = BitmapFactory.decodeResource(
						getResources(), R.drawable.fir_install_loading0);
				// calcCutMode takes the decoded image's size, and getMoudleBitmap builds the
				// displayed bitmap from that mode and the source image.
				cutImage.calcCutMode(tmp_bmp_img_bg_loading0.getWidth(),
						tmp_bmp_img_bg_loading0.getHeight());
				// The result is kept in a field so ReleaseBitmapRes can recycle it later.
				bmp_loading0 = mUtils.getMoudleBitmap(cutImage,
						tmp_bmp_img_bg_loading0);
				img_bg_loading0.setBackgroundDrawable(new BitmapDrawable(
						bmp_loading0));
				cutImage = null;
			} else if (i == 1) {
				v = LayoutInflater.from(this).inflate(R.layout.fir_install_loading1,
						null);
				img_bg_loading1 = (ImageView) v.findViewById(R.id.loading1_bg);
				cutImage = new CutOutUtils(this);
				Bitmap tmp_bmp_img_bg_loading1 = BitmapFactory.decodeResource(
						getResources(), R.drawable.fir_install_loading1);
				cutImage.calcCutMode(tmp_bmp_img_bg_loading1.getWidth(),
						tmp_bmp_img_bg_loading1.getHeight());
				bmp_loading1 = mUtils.getMoudleBitmap(cutImage,
						tmp_bmp_img_bg_loading1);
				img_bg_loading1.setBackgroundDrawable(new BitmapDrawable(
						bmp_loading1));
				cutImage = null;
			} else if (i == 2) {
				v = LayoutInflater.from(this).inflate(R.layout.fir_install_loading2,
						null);
				img_bg_loading2 = (ImageView) v.findViewById(R.id.loading2_bg);
				cutImage = new CutOutUtils(this);
				Bitmap tmp_bmp_img_bg_loading2 = BitmapFactory.decodeResource(
						getResources(), R.drawable.fir_install_loading2);
				cutImage.calcCutMode(tmp_bmp_img_bg_loading2.getWidth(),
						tmp_bmp_img_bg_loading2.getHeight());
				bmp_loading2 = mUtils.getMoudleBitmap(cutImage,
						tmp_bmp_img_bg_loading2);
				img_bg_loading2.setBackgroundDrawable(new BitmapDrawable(
						bmp_loading2));
				cutImage = null;
			} else if (i == 3) {
				v = LayoutInflater.from(this).inflate(R.layout.fir_install_loading3,
						null);
				img_bg_loading3 = (ImageView) v.findViewById(R.id.loading3_bg);
				cutImage = new CutOutUtils(this);
				Bitmap tmp_bmp_img_bg_loading2 = BitmapFactory.decodeResource(
						getResources(), R.drawable.fir_install_loading3);
				cutImage.calcCutMode(tmp_bmp_img_bg_loading2.getWidth(),
						tmp_bmp_img_bg_loading2.getHeight());
				bmp_loading3 = mUtils.getMoudleBitmap(cutImage,
						tmp_bmp_img_bg_loading2);
				img_bg_loading3.setBackgroundDrawable(new BitmapDrawable(
						bmp_loading3));
				/* 最后一页的确定按钮 */
				install_guid_success = (Button) v
						.findViewById(R.id.install_guid_success);
				// Only page 3 has the confirm button. Its size comes from the 720-based integer
				// resources and its bottom margin from the 480-based width scale.
				RelativeLayout.LayoutParams btn_p = (RelativeLayout.LayoutParams) install_guid_success
						.getLayoutParams();
				btn_p.width = TTApplication.getAppThemeUtil()
						.get720WScale(this, R.integer.app_fir_install_btn_width);
				btn_p.height = TTApplication
						.getAppThemeUtil()
						.get720WScale(this, R.integer.app_fir_install_btn_height);
				btn_p.bottomMargin = (int) (90 * mPhoneUtils.getWScale(480));
				cutImage = null;
				// The listener is bound here because the button exists only once page 3 is
				// inflated.
				bindListen();
			}
			views.add(v);
		}
	}

	/**
	 * 确定按钮的监听
	 */
	private void bindListen() {
		install_guid_success.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set on the first click and never cleared, so the button's work runs
				// at most once for each activity instance.
				if (!isOnClickButon) {
					isOnClickButon = true;
					// finish() only requests the close, so the service start and the following
					// activity launch below still run.
					handleOnClickGirlOrBoy("f");

					Intent mIntent = new Intent();
					mIntent.putExtra("fir_install_client", true);
					mIntent.setClass(GuaidActivity.this, TodoService.class);
					startService(mIntent);

					if (!"com.obvelia.change.unlock.content.gei3wo3lai2ge4xiao3he2shang1".equals("com.evvalio.unlock")) {
						openLocalDetailsActivity();
					}
				}
			}
		});

	}

	/**
	 * Saves the app name as the is_using_setting value, then opens LocalDetailsActivity with that
	 * name and a one-element list holding it.
	 */
	private void openLocalDetailsActivity() {
		/* 记录当前使用的锁屏名称，并打开其详情页 */
		FileSpUtils.getInstance(GuaidActivity.this)
				.setKeyToSetting("is_using_setting",
						getString(R.string.app_name));

		Intent intent = new Intent(this, LocalDetailsActivity.class);
		intent.putExtra("currNameForZh", getString(R.string.app_name));
		intent.putStringArrayListExtra("localCurrZhName",
				new ArrayList<String>() {
					// The list is an anonymous ArrayList subclass filled by an instance
					// initializer, and ArrayList is Serializable, which is why it declares a
					// serialVersionUID.
					private static final long serialVersionUID = 1L;

					{
						add(getString(R.string.app_name));
					}
				});
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	public void handleOnClickGirlOrBoy(String flag) {

		// record_open_client_nums is reset to "0" only when fir_enter_client is true and the
		// current version's key is not yet set.
		if (TTApplication.getProcessDataSPOperator().getValueByKey(
				"fir_enter_client", false)) {
			if (!TTApplication.getProcessDataSPOperator().getValueByKey(
					TTApplication.getPhoneUtils().getCurrVersion(), false)) {
				TTApplication.getProcessDataSPOperator().putValue(
						"record_open_client_nums", String.valueOf(0));
			}
		}
		// Marking the current version means the reset above happens at most once per version.
		TTApplication.getProcessDataSPOperator().putValue(
				TTApplication.getPhoneUtils().getCurrVersion(), true);
		finish();
		overridePendingTransition(-1, -1);

	}

	/**
	 * 释放图片资源
	 */
	public void ReleaseBitmapRes() {
		// Each bitmap is recycled only if it is non-null and not yet recycled, then nulled, so
		// calling this twice does no harm.
		if (bmp_loading0 != null && !bmp_loading0.isRecycled()) {
			bmp_loading0.recycle();
			bmp_loading0 = null;
		}
		if (bmp_loading1 != null && !bmp_loading1.isRecycled()) {
			bmp_loading1.recycle();
			bmp_loading1 = null;
		}
		if (bmp_loading2 != null && !bmp_loading2.isRecycled()) {
			bmp_loading2.recycle();
			bmp_loading2 = null;
		}
		if (bmp_loading3 != null && !bmp_loading3.isRecycled()) {
			bmp_loading3.recycle();
			bmp_loading3 = null;
		}

	}

	boolean isOnResume = false;

	@Override
	protected void onResume() {
		super.onResume();

		// onResume runs every time the activity comes to the front; this flag limits the setup
		// below to the first time.
		if (!isOnResume) {
			isOnResume = true;
			// 首次加载sd卡内数据
			mFileSpUtils.testIsSettingAvailable();

			mFileHelper.initFile();

			// 统计日志记录(user:模块统计)
			LogUtils.getInstance().printf(
					"log_file_task",
					TAG,
					"手机硬件信息",
					LogType.INFO,
					AnyscParamsUtils.conversionFirmwareType(
							AnyscParamsUtils.getFirmware()).toString());
			/* 当前全局数据的sp初始化 */
			initSpData();
			/* 设置最新安装的sp初始化 */
			if (TimeUtils.isCurrSecParity(TimeUtils.getCurrSec())) {
				// Worked value: when isCurrSecParity is true and getCurrTotalSec returns 1000, the
				// marker is "5_1000"; otherwise it is "4_1000". Writing any non-empty value makes
				// later initSpData calls take the not-first-install branch.
				TTApplication
						.getProcessDataSPOperator()
						.putValue(
								"sqlite_key_fir_install_min_sec",
								5 + "_"
										+ String.valueOf(TimeUtils
												.getCurrTotalSec()));
			} else {
				TTApplication
						.getProcessDataSPOperator()
						.putValue(
								"sqlite_key_fir_install_min_sec",
								4 + "_"
										+ String.valueOf(TimeUtils
												.getCurrTotalSec()));
			}
			// 预置解锁素材
			HandlePresetUnlockInfo();
			// Failures in clearing the disk cache or in saveFM are only printed, so the install
			// date below is still recorded.
			try {
				FileHelper.delDir(CacheUtils.getDiskCacheDir(this));
				 
				FileUtils.saveFM(this, Constant.fmfile);
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			/* 记录当前安装/激活的数据定格为天 */
			TTApplication
					.getProcessDataSPOperator()
					.putValue("sqlite_fir_install_client_data",
							TimeUtils.getDateForCurrent());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the page bitmaps built in HandleLoadingView when the activity is destroyed.
		ReleaseBitmapRes();
	}

}
