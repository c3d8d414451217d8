/*
 * Reads device, screen, network, package and storage facts, and performs small device actions:
 * toasts, launching apps and browsers, installing APKs, adding launcher shortcuts and plain HTTP
 * GETs. getInstance creates one process-wide instance the first time it is called, and that
 * instance keeps the first Context it was given; instance methods use that Context unless they
 * take their own. Screen metrics are read once and cached, so getModeData, the scale helpers and
 * the size helpers all share the same values. isCanDownload hands off to checkTcardCapacity, which
 * reports a shortage through DisplayToast. getUnlockListFromTcard runs getFiles, then
 * filesToArray, then arrayToList.
 */
package com.obvelia.common.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PhoneUtils {

    /**
     * Process-wide instance, created lazily by getInstance and never replaced.
     */
    private static PhoneUtils mPhoneUtils;
    /**
     * Cache filled on the first getPhoneScreen call; it keeps those values, so later changes such
     * as rotation are not re-read.
     */
    private DisplayMetrics displayMetrics;
    private Context context;


    private PhoneUtils(Context c){
        context=c;
    }

    /**
     * Only the first call's Context is stored; any Context passed on later calls is ignored.
     */
    public static PhoneUtils getInstance(Context c) {
        if (mPhoneUtils == null) {
            mPhoneUtils = new PhoneUtils(c);
        }
        return mPhoneUtils;
    }

    /**
     * 获取手机的屏幕模式
     *
     * @return 宽度小于480时为"1"，否则为"0"
     */
    public String getModeData() {
        String value = null;
        // Example: a width of 320 px gives "1" and a width of 720 px gives "0"; the two branches
        // cover every width, so the null start value is never returned.
        int screen_width = getPhoneScreen().widthPixels;
        if (screen_width < 480)
            value = "1";
        else if (screen_width >= 480)
            value = "0";

        return value;
    }

    /**
     * 获取手机IMSI号码
     *
     * @return
     */
    public String getPhoneImsiNum() {
        String imsiStr;
        // Reading the subscriber id needs the phone-state permission on the platform; the value is
        // returned as the manager gives it, which may be null.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imsiStr = telephonyManager.getSubscriberId();
        return imsiStr;
    }

    /**
     * 获取手机IMEI号码
     *
     * @return
     */
    public String getPhoneImeiNum() {
        String imeiStr;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imeiStr = telephonyManager.getDeviceId();

        return imeiStr;
    }

    /**
     * 获取手机使用的语言
     *
     * @return
     */

    public String getPhoneUseLanguage() {

        /*
         * 当前使用语言信息,如zh,en
         */
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();

        return language;
    }

    /**
     * 获取手机的屏幕超时时间
     *
     * @return
     */
    public int getPhoneSettingTime() {
        // If the setting is missing, the exception is swallowed and 0 is returned.
        int result = 0;
        try {
            result = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
        }
        return result;
    }

    public String getPhoneDistinGuishability() {
        // Builds "width*height" in pixels from the cached metrics, e.g. "720*1280".
        StringBuffer ss = new StringBuffer();
        ss.append(getPhoneScreen().widthPixels).append("*");
        ss.append(getPhoneScreen().heightPixels);
        return ss.toString();
    }

    /**
     * 设置手机屏幕超时时间
     *
     * @param dormancytime
     */
    public void setPhoneSettingTime(int dormancytime) {
        // SCREEN_OFF_TIMEOUT is in milliseconds, and writing system settings needs the platform's
        // write-settings permission.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, dormancytime);
    }

    /**
     * 获取手机内应用程序的版本
     *
     * @return mVersionName	版本号
     */
    public String getPhoneAppVersion() {
        // Stays null when there is no context or the package lookup fails; the failure is only
        // printed.
        String mVersionName = null;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(context.getPackageName(), 0);
                mVersionName = pi.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVersionName;
    }

    /**
     * 获取手机内应用程序的版本
     *
     * @param PackageName      需要检测的包名
     * @return
     */
    public String getPhoneAppVersion(String PackageName){
        String mVersionName=null;
        // A null or empty package name returns null without asking the PackageManager.
        if(context!=null&&PackageName!=null&&!PackageName.equals("")){
            PackageManager mManager=context.getPackageManager();
            PackageInfo mPInfo;
            try {
                mPInfo=mManager.getPackageInfo(PackageName, 0);
                mVersionName=mPInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVersionName;
    }

    /**
     * 检测当前手机的Wifi是否打开或建立连接
     *
     * @return
     */
    public boolean isPhoneCurrWifiOpen() {
        WifiInfo mWifiInfo = null;
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            mWifiInfo = mWifiManager.getConnectionInfo();
        } catch (Exception e) {
            Log.e("PhoneUtils", "isPhoneCurrWifiOpen", e);
        }
        // A missing connection info counts as IP 0, so true needs Wi-Fi enabled and a non-zero
        // assigned IP address.
        int ip = mWifiInfo == null ? 0 : mWifiInfo.getIpAddress();
        return mWifiManager.isWifiEnabled() && ip != 0;
    }

    /**
     * 检测当前手机的移动网络或wap网络是否打开或者建立链接
     *
     * @return
     */
    public boolean isPhoneCurrNetworkOpen(Context context) {
        // Uses the Context argument, not the stored field; any exception gives false.
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isAvailable();
            }else{
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检测当前手机的所有网络是否打开
     *
     * @return
     */
    public boolean hasNetWork(Context context) {
        // Returns true if either the active-network check or the Wi-Fi check passes; the mobile
        // check runs first.
        return isPhoneCurrNetworkOpen(context) || isPhoneCurrWifiOpen();
    }

    /**
     * 获取当前使用的手机运营商类型
     * @return
     */
    public String getPhoneUseMobileType(){
        String result = null;
        TelephonyManager iPhoneManager =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        // If the standard service is unavailable, a second service name is tried.
        if(iPhoneManager== null){
            iPhoneManager = (TelephonyManager) context.getSystemService("phone2");
        }
        String iNumeric = iPhoneManager.getSimOperator();
        // A null or empty operator code yields null; only the codes listed below map to labels,
        // and every other code maps to null.
        if(iNumeric!= null&& iNumeric.length()>0){
            if(iNumeric.equals("46000")|| iNumeric.equals("46002")){
                result = "YD";
            }else if(iNumeric.equals("46001")){
                result = "LT";
            }else if(iNumeric.equals("46003")){
                result = "DX";
            }else{
                result = null;
            }
        }

        return result;
    }

    /**
     * 获取当前使用的手机网络连接类型
     * @return
     */
    public String getPhoneUseNetWorkType() {
        String result = null;
        TelephonyManager telMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Only the network types listed below get a name, with UNKNOWN spelled "UNKNOW"; all other
        // types return null.
        int iNetType = telMgr.getNetworkType();
        switch (iNetType) {

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                result = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                result = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                result = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                result = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                result = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                result = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                result = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                result = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                result = "IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                result = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                result = "UNKNOW";
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Resolves the string resource through the stored Context and shows it as a long toast.
     */
    public void DisplayToast(int id) {
        Toast.makeText(context, context.getString(id), Toast.LENGTH_LONG).show();
    }

    public void DisplayToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    /**
     * 通过包名打开相应程序
     *
     * @param pkName 包名
     */
    public void startActionByPkName(String pkName) {
        // A null name does nothing. The launch intent returned by the PackageManager is what gets
        // started, and any exception from the lookup or the launch is logged, not thrown.
        if (pkName != null) {
            try {
                PackageManager pm = context.getPackageManager();
                Intent local = new Intent();
                local.setAction(Intent.ACTION_VIEW);
                local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent mintent = pm.getLaunchIntentForPackage(pkName);
                context.startActivity(mintent);
            } catch (Exception e) {
                Log.e("PhoneUtils", "打开失败", e);
            }
        }
    }

    /**
     * 通过包名打开相应程序
     *
     * @param context context
     * @param pkName  包名
     */
    public void startActionByPkName(Context context, String pkName) {
        // Same lookup and launch as the one-argument version, but it uses the given Context and
        // has no try, so failures reach the caller.
        if (pkName != null) {
            PackageManager pm = context.getPackageManager();
            Intent local = new Intent();
            local.setAction(Intent.ACTION_VIEW);
            local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent mintent = pm.getLaunchIntentForPackage(pkName);
            context.startActivity(mintent);
        }
    }

    /**
     * 通过包名获取相应程序的名字
     *
     * @param pkgName   包名
     */
    public String getPhoneAppNameByPkgName(String pkgName) {
        // Scans every installed package in order and stops at the first name match; the result is
        // null when none matches. pkgName must be non-null.
        String result = null;
        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo packInfo : packInfos) {
            if (pkgName.equals(packInfo.packageName)) {
                result = packInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                break;
            }
        }
        return result;
    }

    /**
     * 获取相应APP的信息(AndroidMainfest)
     *
     * @return 获取相应APP的信息
     */
    public PackageInfo getAndroidManifestInfo() {
        // If the own package is not found, an empty PackageInfo is returned, so its versionName is
        // null.
        PackageInfo pi = new PackageInfo();

        try {
            pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 获取当前APP的版本号(以"."分隔的前三段)
     *
     * @return eg:"2.2.2"
     */
    public String getCurrVersion() {
        String vesion = getAndroidManifestInfo().versionName;
        String result = "";
        String[] arr = vesion.split("\\.");

        for (int i = 0; i < 3; i++) {
            result += arr[i];
            if (i == 2) {
                break;
            }
            result += ".";
        }

        return result;
    }

    public String getPhoneCurrentDate(){
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added; the result reads "year month day"
        // separated by spaces.
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DAY_OF_MONTH);
        return String.valueOf((y + " " + m + " " + d));
    }

    /**
     * 检测TCard的容量是否足以保存需要下载文件
     *
     * @param dankamemory 需要下载文件的容量
     * @param path        需要检测的文件路径
     * @return
     */
    public boolean checkTcardCapacity(long dankamemory, String path) {
        File file = new File(path);
        // StatFs needs an existing path on a mounted volume.
        StatFs statfs = new StatFs(file.getPath());
        long blockSize = statfs.getBlockSize();
        long availableBlocks = statfs.getAvailableBlocks();
        // Free space in whole megabytes, truncated.
        long yuliu = (blockSize * availableBlocks) / 1024 / 1024;
        long youxiao = yuliu;
        long xuyao = dankamemory / 1024 / 1024;
        // Requires free space above three times the needed size. A 50 MB file needs more than 150
        // MB free. A 500 KB file truncates to 0 MB, so any volume with at least 1 MB free passes.
        if (youxiao > xuyao * 3) {
            return true;
        } else {
            DisplayToast("SD卡容量不足");
            return false;
        }
    }

    /**
     * 在桌面创建快捷方式
     *
     * @param context
     * @param DesktopName ui.activity包下的Activity类名
     * @param AppName     程序名
     * @param icon        图标
     */
    public static void shortCut(Context context, String DesktopName, String AppName, int icon) {
        // Static, so it needs no instance. It asks the launcher by broadcast to add a shortcut,
        // and the "duplicate" extra set to false asks it not to add a second copy.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, AppName);
        intent.putExtra("duplicate", false);
        // The target class is the package name plus ".ui.activity." plus DesktopName; for
        // DesktopName "MainActivity" that is <package>.ui.activity.MainActivity.
        ComponentName comp = new ComponentName(context.getPackageName(), context.getPackageName() + ".ui.activity." + DesktopName);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, icon));
        context.sendBroadcast(intent);
    }

    /**
     * 修改大小后的drawable
     *
     * @param scale_width  宽的比例
     * @param scale_height 高的比例
     */

    public Drawable getNewDrawable(int resourceId, float scale_width, float scale_height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Disabling inScaled decodes the resource at its stored pixel size, so only the matrix
        // scale below applies.
        options.inScaled=false;
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resourceId,options);
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(context.getResources(), resourceId,options);
        }
        int width_old = bmp.getWidth();
        int height_old = bmp.getHeight();
        Matrix matrix = new Matrix();
        // Example: a 100x50 bitmap with scales 2 and 0.5 becomes 200x25; the true flag turns on
        // filtering while resampling.
        matrix.postScale(scale_width, scale_height);
        Bitmap newBMP = Bitmap.createBitmap(bmp, 0, 0, width_old, height_old, matrix, true);
        return new BitmapDrawable(newBMP);
    }

    /**
     * 获取本地Mac地址
     *
     * @return
     */
    public String getLocalMacAddress() {
        // Any exception on the way, such as a null connection info, leaves "not found"; otherwise
        // the value comes straight from WifiInfo.
        String macAddress="not found";
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception e) {
            macAddress="not found";
        }

        return macAddress;
    }

    /**
     * 获取在用户屏幕图片的提示信息的高度
     *
     * @return 宽度不小于720时返回80，否则返回30
     */
    public int getUserTopWallPaperHeight() {
        int Width = getPhoneScreen().widthPixels;
        int Height = getPhoneScreen().heightPixels;
        int tempCropHeight = 0;

        // The threshold is 720 px of cached screen width; the height read above does not affect
        // the result.
        if (Width >= 720) {
            tempCropHeight = 80;
        } else {
            tempCropHeight = 30;
        }
        return tempCropHeight;
    }

    /**
     * 访问网络到一个String
     *
     * @param url
     * @return
     */
    public String getStringFromUrl(String url) {
        HttpGet httprequest = new HttpGet(url);
        HttpParams httpparams = new BasicHttpParams();

        // Four seconds covers both the wait for a pooled connection and opening the connection.
        int TIMEOUT_MILLISEC = 4000;//连接超时4秒钟
        ConnManagerParams.setTimeout(httpparams, TIMEOUT_MILLISEC);
        HttpConnectionParams.setConnectionTimeout(httpparams, TIMEOUT_MILLISEC);

        int HTTP_TIMEOUT = 6000; //设置等待数据超时时间6秒钟
        // Six seconds of socket inactivity while waiting for data ends the read.
        HttpConnectionParams.setSoTimeout(httpparams, HTTP_TIMEOUT);

        String result = "";
        HttpClient httpclient = new DefaultHttpClient(httpparams);

        try {
            HttpResponse httpResponse = httpclient.execute(httprequest);
            HttpEntity httpEntity = httpResponse.getEntity();

            // Only status 200 returns the body, read with UTF-8 as the fallback charset. Every
            // other status and every exception return "", so callers cannot tell an empty body
            // from a failure.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {//请求是否成功
                result = EntityUtils.toString(httpEntity, HTTP.UTF_8);
            } else {
                result = "";
            }
        } catch (ClientProtocolException e) {
            result = "";
        } catch (IOException e) {
            result = "";
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    /**
     * 从SDCard获取回来来锁列表的
     *
     * @param filepath
     * @return
     */
    public ArrayList<String> getDIYUnlockListFromTcard(String filepath) {
        // Returns null, not an empty list, when the directory cannot be listed; otherwise it
        // returns each entry's full path.
        ArrayList<String> listfiles = null;
        File[] fs = getFiles(filepath);
        if (fs != null) {
            listfiles = new ArrayList<String>();
            for (File file : fs) {
                listfiles.add(file.toString());
            }
        }
        return listfiles;
    }

    /**
     * 从Tcard获取本地的work列表
     *
     * @param filepath
     * @return
     */
    public ArrayList<String> getUnlockListFromTcard(String filepath) {
        File[] fs = getFiles(filepath);
        // Names ending in ".ux" are skipped by filesToArray, and arrayToList keeps only folders
        // that hold a matching ".ux" file.
        return arrayToList(filesToArray(fs), filepath);
    }

    /**
     * 获得文件夹中的所有的文件
     *
     * @param filepath 文件路径
     * @return
     */
    public File[] getFiles(String filepath) {
        File root;
        root = new File(filepath);
        // listFiles returns null when the path is not a directory or cannot be read.
        File[] files = root.listFiles();
        return files;
    }

    /**
     * 将文件数组转换为文件名数组
     *
     * @param files
     * @return
     */
    public String[] filesToArray(File[] files) {
        // The output has the same length and order as the input, but a name ending in ".ux" leaves
        // its slot null.
        String[] fileNames;
        if (files == null) {
            fileNames = null;
        } else {
            fileNames = new String[files.length];
        }
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (!files[i].getName().endsWith(".ux")) {
                    fileNames[i] = files[i].getName();
                }
            }
        }
        return fileNames;
    }

    /**
     * 将锁的信息list转换成list
     *
     * @param fnames
     * @return
     */
    public ArrayList<String> arrayToList(String[] fnames, String filepath) {
        // filepath is joined to the name with no separator, so it must end with one. With filepath
        // "/sdcard/locks/" and name "a", the check is "/sdcard/locks/a/a.ux". A name without that
        // file has "/sdcard/locks/a" deleted, and File.delete only removes files or empty
        // directories.
        ArrayList<String> lists = new ArrayList<String>();
        if (fnames != null) {
            for (String list : fnames) {
                File file = new File(filepath + list + File.separator + list + ".ux");
                File f = new File(filepath + list);
                if (file.exists()) {
                    lists.add(list);
                } else {
                    f.delete();
                }
            }
        }
        return lists;
    }

    /**
     * 根据设备信息，启动默认的Brower
     *
     * @param context
     * @param url
     */
    public void StartDefaultBrower(Context context, String url) {
        // Tries the stock browser's activity by explicit class first, and falls back to the
        // system-chosen browser if that package is missing or its activity cannot be started.
        if (isExistsAppByPkgName("com.android.browser")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startBrower(context, url);
            }
        } else {
            startBrower(context, url);
        }
    }

    /**
     * 用系统选择的浏览器打开url
     *
     * @param context
     * @param url
     */
    public void startBrower(Context context, String url) {
        // Plain VIEW intent, so the system picks or asks for a handler; any failure is logged
        // only.
        try {
            Intent in = new Intent();
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            in.setData(content_url);
            context.startActivity(in);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PhoneUtils", "Exception", e);
        }
    }

    /**
     * 安装指定的APK文件
     *
     * @param file
     */
    public void installApp(File file) {
        // Builds a file: URI with the APK MIME type so the package installer handles it;
        // startActivity exceptions reach the caller.
        Uri originalUri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(originalUri,
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 判断当前文件是否可以用于下载
     *
     * @param size
     * @param path
     * @return
     */
    public boolean isCanDownload(long size, String path) {
        boolean result = false;
        String str = Environment.getExternalStorageState();

        // Compares against the platform's mounted-state string; in any other state a toast is
        // shown and false is returned without checking space.
        if (!str.equals("mounted")) {
            DisplayToast("没有存储卡！");
        } else {
            result = checkTcardCapacity(size, path);
        }

        return result;
    }

    /**
     * 获取当前手机的品牌和手机机型
     *
     * @return "小米","华为","魅族","JINLI","OPPO","联想","步步高"，其他返回""
     */
    public String getCurrPhoneBrandModel() {
        // Checks brand and manufacturer strings in a fixed order, and the first branch that
        // matches decides the label; matching is case-sensitive. When nothing matches, an empty
        // string is returned.
        String model_result = "";
        String curr_brand = Build.BRAND;
        String curr_manufacture = Build.MANUFACTURER;
        String curr_model = Build.MODEL;
        String s = Build.DEVICE;
        if (curr_brand.contains("Xiaomi") || curr_manufacture.contains("Xiaomi")) {
            model_result = "小米";
        } else if (curr_brand.contains("Huawei") || curr_manufacture.contains("HUAWEI")) {
            model_result = "华为";
        } else if (curr_brand.contains("Meizu") || curr_manufacture.contains("Meizu")) {
            model_result = "魅族";
        } else if (curr_brand.contains("GiONEE") || curr_manufacture.contains("GiONEE")) {
            model_result = "JINLI";
        } else if (curr_brand.equals("OPPO")) {
            model_result = "OPPO";
        } else if (curr_brand.equals("OPPO") && curr_model.equals("U705T")) {
            model_result = "OPPO_U750T";
        } else if (curr_brand.equals("OPPO") && curr_model.equals("X9007")) {
            model_result = "OPPO_X9007";
        } else if (curr_brand.contains("Lenovo") || curr_manufacture.contains("Lenovo")) {
            model_result = "联想";
        } else if (curr_brand.contains("BBK") || curr_manufacture.contains("BBK")) {
            model_result = "步步高";
        }

        return model_result;
    }

    /**
     * 获取当前屏幕的信息
     *
     * @return
     */
    public DisplayMetrics getPhoneScreen() {

        // Metrics are fetched from the default display once, then served from the cache.
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            WindowManager WM = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            WM.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }



    /**
     * Scales a length designed for a 720-px-wide screen. On a 1080-px-wide screen the factor is
     * 1.5, so 100 becomes 150, with the cast truncating any fraction.
     */
    public int get720WScale(int w) {
        return (int) (w * getWScale(720));
    }

    /**
     * Same as the 720 version, but against a 480-px design width.
     */
    public int get480WScale(int w) {
        return (int) (w * getWScale(480));
    }

    /**
     * Ratio of the actual screen width to the design width, e.g. 1080 / 720 = 1.5.
     */
    public float getWScale(int fW) {
        int widthPhone = getPhoneScreen().widthPixels;

        return 1F * widthPhone / fW;
    }

    /**
     * Ratio of the actual screen height to the given design height.
     */
    public float getHScale(int fH) {
        int widthPhone = getPhoneScreen().heightPixels;

        return 1F * widthPhone / fH;
    }

    public int px2sp(float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to the nearest value. 45 px with a scaledDensity
        // of 2 gives 22.5 + 0.5, which becomes 23.
        return (int) (pxValue / scale + 0.5f);
    }

    public int getScaleTextSize(int size) {
        // Scales first, then converts. Size 30 on a 1080-px-wide screen becomes 45 px, then 23 at
        // a scaledDensity of 2.
        return px2sp(get720WScale(size));
    }

    /**
     * 检查当前APP是否存在
     * @param pkgName 包名
     * @return 存在则返回 true，否则返回 false
     */
    public boolean isExistsAppByPkgName(String pkgName) {
        boolean result = false;
        // A null name returns false without a lookup; an unknown package also returns false.
        if (pkgName == null) {
            return result;
        }
        try {
            context.getPackageManager().getApplicationInfo(pkgName, 0);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return result;
    }

    /**
     * 获取手机的状态栏的高度
     * @return
     */
    public int getPhoneStatusBarHeight(){
        int statusBarHeight = 0;
        try {

            // Reads the internal dimension resource id by reflection and resolves it to pixels;
            // any failure along the way leaves 0.
            final Class<?> c = Class.forName("com.android.internal.R$dimen");
            final Object obj = c.newInstance();
            final Field field = c.getField("status_bar_height");
            final int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);

        } catch (Exception e) {
        }

        return statusBarHeight;
    }
}
