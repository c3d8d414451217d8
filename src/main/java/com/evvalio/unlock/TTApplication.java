/*
 * Sets up process-wide state when the application starts and hands it out through static getters,
 * so any class can reach the text, preference, file, image and theme helpers without a Context.
 * onCreate stores the instance first, installs the crash handler, then builds each helper, so most
 * getters return null until it has run; getPhoneUtils instead builds its helper on first use. A
 * single static Handler turns showToast and showUnLineDialog calls into messages, so the toast or
 * re-login dialog is created when the handler's looper processes them. It also supplies the two
 * content-provider paths and the ORMLite connection source that its base class asks for.
 */
package com.evvalio.unlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.model.ormLite.DailyLockerOrmLiteHelper;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.DialogManager;
import com.evvalio.unlock.utils.FileSpUtils;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.ShowShare;
import com.evvalio.unlock.utils.UniversalImageLoader;
import com.evvalio.unlock.utils.UserUtil;
import com.evvalio.unlock.utils.Utils;
import com.evvalio.unlock.youmeng.UmengPushUtils;
import com.j256.ormlite.support.ConnectionSource;
import com.obvelia.common.application.CommonWithProcessDataApp;
import com.obvelia.common.model.processData.entities.ProcessDataConfig;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.TextUtils;
import com.obvelia.common.utils.logPrint.CrashHandler;
import com.umeng.fb.push.FeedbackPush;

import java.io.File;

import net.tsz.afinal.FinalBitmap;

/**
 * 主APP 用于 统计,崩溃日志的处理.
 */
public class TTApplication extends CommonWithProcessDataApp{
	/**常用的 工具类*/
	private static TextUtils textUtil;
	private static SharedPreferences sharedPreferences;
	private static FileSpUtils mFileSpUtils;
	
	/**
	 * Message what codes read by the handler below: the first shows obj as a toast, the second
	 * shows the re-login dialog.
	 */
	public static final int WHAT_SHOW_TOAST = 1010101;
	public static final int WHAT_SHOW_UNLINE_DIALOG = 1010102;
	/**
	 * Set at the start of onCreate. The handler, the dialog and the lazy getPhoneUtils use it as
	 * their Context, so each of them needs onCreate to have run.
	 */
	private static TTApplication ttApplication;
	private  static PhoneUtils phoneUtils;
	private static UniversalImageLoader imageLoader;
	private static FinalBitmap mFinalBitmap;
	private static String mainloadUrlPath;
	private static AppThemeUtil appThemeUtil;
	/**
	 * Shared by showToast and showUnLineDialog. Callers only enqueue messages, and messages with a
	 * null obj are dropped without any output.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case WHAT_SHOW_TOAST:
				if(msg.obj != null){
					String info = msg.obj.toString();
					// arg1 carries the duration from showToast. Any other value, e.g. a raw 5000,
					// falls back to LENGTH_LONG.
					if(msg.arg1 ==Toast.LENGTH_SHORT){
						Toast.makeText(ttApplication, info, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ttApplication, info, Toast.LENGTH_LONG).show();
					}
				}
				break;
			case WHAT_SHOW_UNLINE_DIALOG:
				if(msg.obj != null){
					// Only an Activity can host the dialog. Any other non-null obj gets the reload
					// toast, and its own content is ignored.
					if(msg.obj instanceof Activity){
						final Activity activity = (Activity) msg.obj;
						showReLoginDialog(activity);
					}else{
						Toast.makeText(ttApplication, ttApplication.getString(R.string.reload), Toast.LENGTH_SHORT).show();	
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before anything else so the helpers created below, and any early getter call, see
		// the instance.
		ttApplication = this;
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.initLocalFiles(Constant.FILE_UXLOCK_CRASH_LOG);
		crashHandler.init(this);
		//feedback push
		FeedbackPush.getInstance(this).init(true);

		this.phoneUtils = PhoneUtils.getInstance(this);
		textUtil = new TextUtils();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		mFileSpUtils = new FileSpUtils(this);
		TTApplication.mFinalBitmap = FinalBitmap.create(ttApplication);
		imageLoader = UniversalImageLoader.getInstance().init(getApplicationContext());
		appThemeUtil = AppThemeUtil.getInstance().init(PhoneUtils.getInstance(this));

		if(Config.__DEBUG_3_5_8__){
			Log.e("TTApplication", Utils.getCurrentProcessName(ttApplication));
		}
		// Logging is switched off unconditionally, after the debug check above has already logged
		// the process name.
		LogUtils.setLogSwitch(false);
		//UmengPush
		UmengPushUtils.getInstance().init(this);
	}
	public static TTApplication getTTApplication() {
		return ttApplication;
	}

	public static PhoneUtils getPhoneUtils() {
		// Builds the helper if onCreate has not set it yet. This still passes ttApplication, so a
		// call made before onCreate passes a null Context.
		if(phoneUtils == null){
			phoneUtils = PhoneUtils.getInstance(ttApplication);
		}
		return phoneUtils;
	}
	/** 获取 APP 内常用的工具类 */
	public static TextUtils getTextUtil() {
		return textUtil;
	}
	/** 获取文件的 工具类 */
	public static FileSpUtils getFileSpUtils(){
		return mFileSpUtils;
	}
	/** 获取配置文件 常用 */
	public static SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}
	
	/**
	 * Shows at most one re-login dialog at a time by using a flag file on disk. The dialog is
	 * built only when the file is absent, and the file is created before the dialog. The file is
	 * deleted when any button is pressed, or if building the dialog throws.
	 */
	public static void showReLoginDialog(final Activity activity){
		UserUtil.HandleHandyRegister(activity);
		final File file = new File(Constant.FILE_FOR_RELOGIN_FLAG_PATH);
		if (!file.exists()) {
			try {
				file.createNewFile();
				new DialogManager(activity, true, new DialogManager.setOnButtonClick() {
					@Override
					public void onButtonClick(AlertDialog alertDialog, int whichButton,ShowShare showShare) {
						// Only button index 2 opens the login screen; every button clears the flag
						// file and closes the dialog.
						if (whichButton == 2) {
							UserUtil.startUserLoginActivity(activity);
						}
						file.delete();
						alertDialog.dismiss();
					}
				}).setToastRes(ttApplication.getString(R.string.offline_noti), ttApplication.getString(R.string.reload))
				.setButtonRes(ttApplication.getString(R.string.menu_exit),ttApplication.getString(R.string.reloading)).showDialog();
			} catch (Exception e) {
				file.delete();
				e.printStackTrace();
			}
		}
	 }
	
	public static FinalBitmap getFinalBitmap(){
		return mFinalBitmap;
	}
	public static Handler getHandler(){
		return handler;
	}
	public static String getMainloadUrlPath() {
		return mainloadUrlPath;
	}

	public static void setMainloadUrlPath(String mainloadUrlPath) {
		TTApplication.mainloadUrlPath = mainloadUrlPath;
	}
	/**显示吐丝*/
	public static void showToast(String shortStr){
		showToast(shortStr, Toast.LENGTH_SHORT);
	}
	/**显示吐丝*/
	public static void showToast(String str,int toastTime){
		// The duration travels in arg1 and the text in obj; a null str is still sent, but the
		// handler ignores it.
		TTApplication.getHandler().sendMessage(TTApplication.getHandler().obtainMessage(WHAT_SHOW_TOAST,toastTime, 0, str));
	}
	/**
	 * An Activity gets the dialog, and any other non-null object gets only the reload toast.
	 */
	public static void showUnLineDialog(Object activityOrText){
		TTApplication.getHandler().sendMessage(TTApplication.getHandler().obtainMessage(WHAT_SHOW_UNLINE_DIALOG, activityOrText));
	}
	/**
	 * 设置宽度的适配(以 720 宽为基准)
	 */
	public static int getScale(int width) {
		// Multiplies by the factor PhoneUtils gives for a 720-wide base; the int cast truncates
		// the result toward zero.
		int s = (int) (width * getPhoneUtils().getWScale(720));
		return s;
	}
	
	/**
	 * 设置宽度的适配(以 480 宽为基准)
	 */
	public static int get480Scale(int width) {
		// Unlike getScale, the width is handed straight to PhoneUtils, which returns the scaled
		// value itself.
		int s = getPhoneUtils().get480WScale(width);
		return s;
	}

	@Override
	public ProcessDataConfig getProcessDataConfig() {
		// Two provider URIs that differ only in their last segment, one for shared-preference data
		// and one for database data, are handed to the base class.
		return new ProcessDataConfig("content://com.obvelia.change.unlock.content.gei3wo3lai2ge4xiao3he2shang1.ProcessDataContentProvider/sp/",
				"content://com.obvelia.change.unlock.content.gei3wo3lai2ge4xiao3he2shang1.ProcessDataContentProvider/db/");
	}

	@Override
	public ConnectionSource getConnectionSource() {
		return DailyLockerOrmLiteHelper.getInstance(this).getConnectionSource();
	}
	public static UniversalImageLoader getImageLoader() {
		return imageLoader;
	}
	public static AppThemeUtil getAppThemeUtil() {
		return appThemeUtil;
	}

}
