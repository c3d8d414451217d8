/*
 * Bundles helpers that share one Context: checking whether a package has a launcher entry,
 * installing an APK, reading screen size, sorting a skin's photo files into image and wallpaper
 * folders, applying a lock-screen skin, and opening pages or other apps through intents. The
 * instance methods use the helpers built in the constructor and TTApplication's process
 * preferences, where "is_using", "curr_use" and "firstApply" track which skin is active. The
 * static methods need no instance and take their Context or Activity as an argument. Only
 * joinQQGroup and FocusWXPublic catch a failed launch.
 */
package com.evvalio.unlock.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.service.TodoService;
import com.evvalio.unlock.ui.activity.OnlineDetailsActivity;
import com.evvalio.unlock.upgrade.showDialog;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.lock.funlocker.system.FunLockerMainActivity;
import com.obvelia.lock.funlocker.system.FunLockerService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClientUtils {

	/**
	 * Created lazily by getInstance and kept for the process, so every later caller shares the
	 * Context passed the first time.
	 */
	private static ClientUtils clientUtils;
	private Context context;
	private Utils utils;
	private PhoneUtils pu;
	private com.obvelia.common.utils.NetUtils nu;
	public showDialog mshowDialog;
	private FileHelper filehelper;
	
	
	// 上一次点击的时间
	private long Clicktime;
	// 本地皮肤资源组成字符串
	public final static String LOCAL_LOCK_UX2_TITLE = "[title]";
	/**
	 * These tags, together with LOCAL_LOCK_UX2_TITLE, are in the bracketed form that
	 * getStringFromSpecifiedKey matches with startsWith and then strips through the closing
	 * bracket.
	 */
	public final static String LOCAL_LOCK_UX2_AUTHOR = "[author]";
	public final static String LOCAL_LOCK_UX2_SHORT_DESC = "[sdesc]";
	public final static String LOCAL_LOCK_UX2_LONG_DESC = "[ldesc]";
	private FileSpUtils fsu;
	private static final String TAG = ClientUtils.class.getSimpleName();

	/**
	 * Builds its own helpers from the given context, but takes PhoneUtils from TTApplication
	 * rather than creating one.
	 */
	public ClientUtils(Context context) {
		this.context = context;
		utils = new Utils(context);
		filehelper = new FileHelper(context);
		fsu = new FileSpUtils(context);
		pu = TTApplication.getPhoneUtils();
		nu = new com.obvelia.common.utils.NetUtils(context);
	}
	/**
	 * Later calls return the first instance and ignore their own context argument.
	 */
	public static ClientUtils getInstance(Context context) {
		if (clientUtils == null) {
			clientUtils = new ClientUtils(context);
		}
		return clientUtils;
	}
	
	/**
	 * 判断应用有没有安装。
	 * @param appPkgName
	 * @return
	 */
	public int getDownLoadType (String appPkgName) {
		// 0 means the package has no launcher activity and 1 means it has one; a null or empty
		// name returns 0 without querying.
		int downtype = 0;
		if(appPkgName == null || appPkgName.equals("")) {
			return downtype;
		}
		PackageManager manager = context.getPackageManager();
		Intent intent = new Intent();
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		// Only activities with MAIN and LAUNCHER are listed, so an installed package without a
		// launcher icon also yields 0.
		List<ResolveInfo> resolveInfos = manager.queryIntentActivities(intent,0);
		if(resolveInfos != null && resolveInfos.size() > 0){
			for(ResolveInfo resolveInfo:resolveInfos){
				String packageName = resolveInfo.activityInfo.packageName;
				if(packageName.equals(appPkgName)){
					downtype = 1;
					break;
				}
			}
		}
		return downtype;
		
	}
	
	/**
	 * 安装程序
	 * @param path
	 */
	public void installApp(String path){
		// If the file is missing, a toast is shown and nothing is started.
		if(!filehelper.getIsFileExits(path)){
			TTApplication.showToast(context.getString(R.string.download_apkfile_not_exists));
		}else{
			// A file URI is sent with the APK MIME type, so the system package installer handles
			// the view intent.
			Uri uri = Uri.fromFile(new File(path));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	public DisplayMetrics getScreen() {
		DisplayMetrics metrics = new DisplayMetrics() ;
		WindowManager WM = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		WM.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public int getModel() {
		// Both dimensions must be below the limits to get 16: 320x480 returns 16, while 320x800 or
		// 480x800 returns 32.
		int width = getScreen().widthPixels;
		int height = getScreen().heightPixels;
		if (width < 480 && height < 640) {
			return 16;
		} else {
			return 32;
		}
	}

	/**
	 * The parts are joined directly onto filePrefix, so it must end with a separator: prefix
	 * "/sd/skin/" and id "abc" give "/sd/skin/abc/wallpaper".
	 */
	public void createNewFileByConIdName(String filePrefix, String conIdName) {
		// 实例化File对象，给出目录位置
		String wallpaperPath = new StringBuffer(filePrefix)
				.append(conIdName).append(File.separator).append("wallpaper")
				.toString();
		String imagePath = new StringBuffer(filePrefix).append(conIdName)
				.append(File.separator).append("image").toString();
		String phonePath = new StringBuffer(filePrefix).append(conIdName)
				.append(File.separator).append("photo").toString();
		// mkdir creates only the last level, so the conIdName folder must already exist; otherwise
		// creation fails and is only logged.
		File wallpaperFile = new File(wallpaperPath);
		File imageFile = new File(imagePath);
		File photoFile = new File(phonePath);
		// 判断目录是否存在
		if (!wallpaperFile.exists()) {
			// 如果不存在则创建，并判断创建目录是否成功
			if (!wallpaperFile.mkdir()) {
				Log.e(TAG, "handleAutoDecodeEventUx() create wallpaper file error!!");
			}
		}// 判断目录是否存在
		if (!imageFile.exists()) {
			// 如果不存在则创建，并判断创建目录是否成功
			if (!imageFile.mkdir()) {
				Log.e(TAG, "handleAutoDecodeEventUx() create image file error!!");
			}
		}// 判断目录是否存在
		// If there is no photo folder, nothing is moved.
		if (photoFile.exists()) {
			// 将预览图移到image目录，壁纸移到wallpaper目录
			String[] namelist = photoFile.list();
			for (int index = 0; index < namelist.length; index++) {
				String name = namelist[index];
				// "preview" is tested first, so a name containing both words goes to image; every
				// preview file is renamed to the same target, image/<conIdName>.png (for example
				// "abc.png"), and rename results are ignored.
				if(name.contains("preview")){
					this.renameFile(
						new StringBuffer(filePrefix).append(conIdName)
									.append(File.separator).append("photo").append(File.separator)
									.append(name).toString(),
						new StringBuffer(filePrefix).append(conIdName)
									.append(File.separator).append("image").append(File.separator)
									.append(conIdName)
									.append(".png").toString());
				}else if(name.contains("wallpaper")){
					// Wallpaper files keep their own names when moved.
					this.renameFile(
							new StringBuffer(filePrefix).append(conIdName)
										.append(File.separator).append("photo").append(File.separator)
										.append(name).toString(),
							new StringBuffer(filePrefix).append(conIdName)
										.append(File.separator).append("wallpaper").append(File.separator)
										.append(name).toString());
				}
			}
		}
	
	}
	
	// 文件重命名
	public boolean renameFile(String oldPath,String newPath){
		// File.renameTo reports a failed move through a false result instead of an exception.
		File oldFile = new File(oldPath);
		File newFile = new File(newPath);
			//执行重命名
		return oldFile.renameTo(newFile);
	}

	public void setShowDialog(showDialog sd) {
		this.mshowDialog = sd;
	}

	public void HandleOnIntemClickbtn(String currNameForZh,String currUseName,ArrayList<String> localCurrZhName) {
		
		// is_using defaults to true, so when no value is stored, choosing the current name again
		// is rejected.
		boolean execFlag = TTApplication.getProcessDataSPOperator().getValueByKey("is_using", true);
		// A null currUseName falls back to the stored "curr_use", which defaults to "".
		if (currUseName == null) {
			currUseName = TTApplication.getProcessDataSPOperator().getValueByKey("curr_use", "");
		}
		
		// This check runs before the click-time gap test, so a repeat of the active skin always
		// shows the toast.
		if (currUseName.equals(currNameForZh) && execFlag) {
			// 本次要应用的锁屏皮肤名字与当前使用过的锁屏名字一样
			pu.DisplayToast(context.getString(R.string.clientutils_lockusing));
			return;
		}

		 // 防止短时间内重复点击多次启动：取当前系统时间与上一次点击时的时间差.
		 if (System.currentTimeMillis() - Clicktime > 500) {
		 // 防止连续点击时候锁屏重复加载
		 Clicktime = System.currentTimeMillis();
	 	// Reached only when more than 500 ms have passed since the last accepted click; a click
	 	// 300 ms later is dropped with no toast. Clicktime is on the instance, so the singleton's
	 	// callers share the gap.
	 	FunLockerService.startLockerService(context);
			Intent intent = new Intent("ki.tpad.broadcast.unlock_event");
			context.sendBroadcast(new Intent(intent));
			// The values written here are what the early-return check above reads on the next
			// call.
			TTApplication.getProcessDataSPOperator().putValue("is_using", true);
			TTApplication.getProcessDataSPOperator().putValue("curr_use",currNameForZh);
			//将提示文本存入changesetting里
			fsu.setKeyToSetting("is_using_setting", currNameForZh);
			Intent settingtext = new Intent();
			settingtext.putExtra("listener_confirm", true);
			settingtext.setClass(context, TodoService.class);
			context.startService(settingtext);
			// 跳转到一个新Activity，通知FunLockerMainActivity去显示锁屏。
			boolean firstApply = TTApplication.getProcessDataSPOperator().getValueByKey("firstApply", true);
			// firstApply is read before it is cleared below, so only the first apply passes true
			// to FunLockerMainActivity.
			Intent i = new Intent(context, FunLockerMainActivity.class);
			i.putExtra("firstApply", firstApply);
			context.startActivity(i);
			TTApplication.getProcessDataSPOperator().putValue("firstApply", false);
			pu.DisplayToast(context.getString(R.string.clientutils_lockstarting));
		 	}
	}

	/**
	 * 跳转线上解锁皮肤
	 * @param activity
	 * @param id
	 * @return
	 */
	public static boolean startOnlineActivity(Activity activity, String id) {
		// A null id, an empty id or the literal text "null" returns false and opens nothing.
		if(id == null || id.equals("") || id.equals("null")) {
			return false;
		}
		String gender = "f";
		if (gender == null) {
			gender = "f";
		}
		if (gender.equals("female")) {
			gender = "f";
		} else {
			gender = "m";
		}
		// The id becomes part of the file name, so id "42" ends the URL with
		// "/details/id42.json?".
		String url = "http://www.app-server.example/ums3-client2" + File.separator + "app/" + gender + "/details/id" + id + ".json" + "?";
		Intent i = new Intent(activity, OnlineDetailsActivity.class);
		i.putExtra("url", url);
		activity.startActivity(i);
		// Called right after startActivity so the slide transition applies to this launch.
		activity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
		return true;
	}
	
	/**
	 * splitvalue is used as a regular expression, so characters such as "|" or "." need escaping.
	 * The first piece starting with key wins, and the text after its last "]" is returned:
	 * "[title]Clock;[author]Ann" split on ";" with key "[author]" gives "Ann". No match, or null
	 * or empty input, gives "".
	 */
	public static String getStringFromSpecifiedKey(String srcvalue, String splitvalue, String key) {
		String result = "";
		if(srcvalue == null || srcvalue.equals("")){
			return result;
		}
		String[] str = srcvalue.split(splitvalue);
		for(int index = 0; index < str.length; index++) {
			if(Config.__DEBUG_3_5_2__){
				Log.e(TAG, "key is : "+ key);
				Log.e(TAG, "str[index] is : "+str[index]);
			}
			if(str[index].startsWith(key)) {
				result = str[index].substring(str[index].lastIndexOf("]") + 1, str[index].length());
				break;
			}
		}
		return result;
	}
	
	/****************
    *
    * 发起添加群流程，呼起手Q客户端申请加群
    *
    * @return 返回true表示呼起手Q成功，返回false表示呼起失败
    ******************/
   public static boolean joinQQGroup(Context context) {
           // Returns true only because startActivity did not throw; if no app handles the custom
           // scheme, a toast is shown and false is returned.
           Intent intent = new Intent();
           intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D7iaUNEuTHKpDmyHqwgmoq7KGPeTrncBB"));
           try {
                   context.startActivity(intent);
                   return true;
           } catch (Exception e) {
                   // 未安装手Q或安装的版本不支持
        	   TTApplication.showToast("当前版本不支持自动添加功能");
                   return false;
           }
   }
   public static boolean joinQQGroup(Context context,String key) {
           Intent intent = new Intent();
           // An empty key selects the fixed default URI; any other key is appended unencoded to
           // the end of the fixed URI.
           if (key.equals("")) {
        	   intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DSe9C4wUpxrPq3CXuFjn6eZrksAYi7qqI"));
           } else {
        	   if (Config.__DEBUG_3_5_8__) {
				Log.e(TAG, "服务器决定打开的qq群组！！！");
        	   }
        	   intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
        			   					+ key));
           }
           try {
                   context.startActivity(intent);
                   return true;
           } catch (Exception e) {
                   // 未安装手Q或安装的版本不支持
        	   TTApplication.showToast("当前版本不支持自动添加功能");
                   return false;
           }
   }
   
   /**
    * 跳转到微信公众号介绍页面
    * @param context
    */
   public static void FocusWXPublic(Context context) {
	   // Targets an explicit component in another app; NEW_TASK lets a non-Activity context start
	   // it, and a failure is only logged and not reported to the caller.
	   Intent localIntent = new Intent("gh_31cc184d71db");
	   localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	   localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   localIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
	   localIntent.putExtra("LauncherUI_From_Biz_Shortcut", true);
	   try {
		   context.startActivity(localIntent);
	   } catch (Exception e) {
		   Log.e(TAG, "FocusWXPublic() start activity error: " + e);
	   }

   }
}
