/*
 * Starts activities and vibrates the phone on behalf of a given Context, and looks up the display
 * name of the phone's app store. The constructor stores the Context, the shared PhoneUtils from
 * TTApplication and the vibrator service. Every launch method uses that Context and sets
 * FLAG_ACTIVITY_NEW_TASK. getAppNamebyret passes "thirdapp" to getNameByThirdApp, which picks a
 * store package by Build.BRAND and asks PhoneUtils for its label.
 */
package com.evvalio.unlock.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.evvalio.unlock.TTApplication;
import com.obvelia.common.utils.PhoneUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

//功能辅助类
public class EngineUtils {
    
    private final String TAG = "EngineUtils";
    
    private FileSpUtils fsu;
    private Context context;
    private PhoneUtils pu;
    /**
     * Fetched once in the constructor; shakePhoneForTask skips vibrating when it is null.
     */
    private Vibrator vibrator;
    
    public EngineUtils(Context context) {
        super();
        this.context = context;
        pu = TTApplication.getPhoneUtils();
        fsu = new FileSpUtils(context);
        vibrator =(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
    
    /**
     * Fields are not zero-padded, so a time of 9:05:03 on a Sunday starts "9:5:3" and ends with "
     * 0".
     */
    public static String getPhoneSysTime()
    {
        Calendar rightNow = Calendar.getInstance();
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);//24小时制
        int min = rightNow.get(Calendar.MINUTE);
        int sec = rightNow.get(Calendar.SECOND);
        int year = rightNow.get(Calendar.YEAR);
        int month = rightNow.get(Calendar.MONTH) + 1; //0--11表示 1--12月 
        int day = rightNow.get(Calendar.DATE);
        int date = rightNow.get(Calendar.DAY_OF_WEEK)-1; //周日为0，周六为6
        return hour + ":" + min + ":" + sec + " " + year + "/" + month + "/" + day + " " + date;
    }
    
    /**
     * @param appName 查询的应用名称(自动筛选无法开启的应用如联系人/信息等底层应用) 
     * */
    public void launchApp(String appName) {
        // Scans every launcher activity and compares its visible label, not its package name, with
        // appName.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);
        if (resolveInfos!=null) {
            if (resolveInfos.size()!=0) {
                Iterator<ResolveInfo> it = resolveInfos.iterator();
                while (it.hasNext()) {
                    ResolveInfo app = it.next();
                    String app_Name = app.loadLabel(pm).toString();
                    // The match is exact and case-sensitive. The loop does not stop after a match,
                    // so two apps with the same label are both started, and no match starts
                    // nothing.
                    if (app_Name.equals(appName)) {
                        ComponentName componentName = new ComponentName(app.activityInfo.applicationInfo.packageName, app.activityInfo.name);
                        Intent intent = new Intent();
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setComponent(componentName);
                        // RESET_TASK_IF_NEEDED lets an existing task of that app come forward the
                        // way a home-screen tap does.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        context.startActivity(intent);
                    }
                }
            }
        }
    }
    
    public void shakePhone() {
    	// Vibrates for 200 ms only when the "vibrate" process setting is true. It counts as true
    	// when the setting is absent.
    	if(TTApplication.getProcessDataSPOperator().getValueByKey("vibrate", true)) {
    		vibrator.vibrate(200);
    	}
    }
    
    public void shakePhoneForTask() {
       if(vibrator!=null){
           vibrator.vibrate(200);
       }
    }
    
    public void startWithACT(String action) {
        Intent i = new Intent(action);
        // NEW_TASK is required when the stored Context is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
    
    public void startWithACT_DATA(String act, String data) {
        Intent i = new Intent(act);
        i.setData(Uri.parse(data));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any failure to start is silently dropped. The Uri overload below lets exceptions reach
        // the caller.
        try {
            context.startActivity(i);
            
        } catch (Exception e) {
        }
    }
    
    public void startWithACT_DATA(String act, Uri data) {
        Intent i = new Intent(act);
        i.setData(data);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
    
    public void startWithACT_TYPE(String act, String type) {
        Intent i = new Intent(act);
        i.setType(type);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only ActivityNotFoundException is caught here; other exceptions still propagate.
        try {
            context.startActivity(i);
            
        } catch (ActivityNotFoundException ex) {
        }
    }
    
    public void startBrower(String value) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Uri.parse does no validation, so a value that no app can view fails only at
        // startActivity.
        i.setData(Uri.parse(value));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
    
    //第三方应用
    public String getAppNamebyret(String ret) {
    	
    	String appName="";
    	
    	// "thirdapp" is the only value that leads to a lookup; any other value returns "".
    	if (ret.equals("thirdapp")) {
    	   appName = getNameByThirdApp();
        } 
    	
    	return appName;
    }
    
    public String getNameByThirdApp() {
    	
    	String appName="";
    	String name = null;
    	
    	// The brand is compared case-sensitively with equals, so a brand reported as "HUAWEI"
    	// would fall to the last branch.
    	String PhoneBrand = Build.BRAND;
    	
		//适配手机：华为，金立，oppo，vivo，中兴，联想
    	
    	if (PhoneBrand.equals("GIONEE")) {
    		
			// Each known brand tries its own store package first, then falls back to
			// com.lenovo.leos.appstore.
			name = pu.getPhoneAppNameByPkgName("com.gionee.aora.market");
			if (name!=null) {
				appName=name;
			}else {
				name = pu.getPhoneAppNameByPkgName("com.lenovo.leos.appstore");
				if (name!=null) {
					appName=name;
				}
			}
		}else if (PhoneBrand.equals("Huawei")) {
			
			name = pu.getPhoneAppNameByPkgName("com.huawei.appmarket");
			if (name!=null) {
				appName=name;
			}else {
				name = pu.getPhoneAppNameByPkgName("com.lenovo.leos.appstore");
				if (name!=null) {
					appName=name;
				}
			}
		}else if (PhoneBrand.equals("OPPO")) {
			name = pu.getPhoneAppNameByPkgName("com.oppo.market");
			if (name!=null) {
				appName=name;
			}else {
				name = pu.getPhoneAppNameByPkgName("com.lenovo.leos.appstore");
				if (name!=null) {
					appName=name;
				}
			}
		}else if (PhoneBrand.equals("vivo")) {
			name = pu.getPhoneAppNameByPkgName("com.bbk.appstore");
			if (name!=null) {
				appName=name;
			}else {
				name = pu.getPhoneAppNameByPkgName("com.lenovo.leos.appstore");
				if (name!=null) {
					appName=name;
				}
			}
		}else if (PhoneBrand.equals("ZTE")) {
			name = pu.getPhoneAppNameByPkgName("zte.com.market");
			if (name!=null) {
				appName=name;
			}else {
				name = pu.getPhoneAppNameByPkgName("com.lenovo.leos.appstore");
				if (name!=null) {
					appName=name;
				}
			}
		}else {
			// Brands not listed try only the fallback store.
			name = pu.getPhoneAppNameByPkgName("com.lenovo.leos.appstore");
			if (name!=null) {
				appName=name;
			}
		}
    	// Returns "" when neither package gives a name, so callers get an empty string rather than
    	// null.
    	return appName;
    }

}
