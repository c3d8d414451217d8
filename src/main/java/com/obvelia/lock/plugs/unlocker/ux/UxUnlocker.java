/*
 * Builds the lock-screen view for the selected theme by reading its .ux file into bytes and
 * handing them to a RenderView, then starts the engine, restores saved script state and sets up
 * voice playback. The constructor runs initClassObjUtils and then init, and init goes through
 * getUxName, initData, startEngine and initVoice in that order, because initVoice reads the
 * engine's start result. After that, screen on/off broadcasts resume or pause rendering and shake
 * input, and the engine reaches back through the JS_* callbacks. Any failure to find or load the
 * theme, and each unlock request from script, goes through unlock.
 */
package com.obvelia.lock.plugs.unlocker.ux;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RelativeLayout;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.utils.EngineUtils;
import com.evvalio.unlock.utils.FileSpUtils;
import com.evvalio.unlock.utils.LogUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.lock.funlocker.system.FunLockerService;
import com.obvelia.lock.plugs.unlocker.UnLocker;
import com.obvelia.lock.plugs.unlocker.ux.shake.ShakeListener;
import com.obvelia.lock.plugs.widget.multimedia.voice.VoicePlay;
import com.obvelia.lock.system.UnLockerControl;
import com.obvelia.ux.funlocker.ActionType;
import com.obvelia.ux.funlocker.Dodetials;
import com.obvelia.ux.funlocker.HandlerFunc;
import com.obvelia.ux.funlocker.JSCallback;
import com.obvelia.ux.funlocker.RenderCondition;
import com.obvelia.ux.funlocker.RenderView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UxUnlocker extends RelativeLayout implements UnLocker, ShakeListener.OnShakeListener, JSCallback, RenderView.EngineCallBack {
    
    private static final String TAG = UxUnlocker.class.getSimpleName();
    
    private RenderView mRenderView;
    private Context mContext;
    private ShakeListener listener;
    private String selected_ux;
    private PhoneUtils pu;
    private VoicePlay mVoicePlay;
    private String path = null;
    private EngineUtils mEngineUtils;
    private Dodetials dodetails;
    private String spValue;
    private UnLockerControl unLockerControl;
    /**
     * Raw bytes of the .ux file; handleScreenOn treats null or empty as a failed load and unlocks.
     */
    private byte[] buff;
    
    public UxUnlocker(Context context, UnLockerControl unLockerControl) {
        super(context);
        
        this.unLockerControl = unLockerControl;
        this.mContext = context;
        // Must run before init, which uses pu, mVoicePlay and dodetails through startEngine,
        // initVoice and the JS callbacks.
        initClassObjUtils();
        init();
    }
    
    /**
     * 初始化关联类对象
     */
    public void initClassObjUtils() {
        pu = TTApplication.getPhoneUtils();
        this.dodetails = new Dodetials(mContext);
        listener = new ShakeListener(mContext);
        listener.setOnShakeListener(this);
        mEngineUtils = new EngineUtils(mContext);
        mVoicePlay = VoicePlay.getInstance(mContext);
    }
    
    public void unlock() {
        if (listener != null) {
            // Dropping the shake listener makes handleScreenOn and handleScreenOff skip its resume
            // and pause calls from now on.
            listener = null;
        }
        VoicePlay.getInstance(mContext).stopPlay();
        if (unLockerControl != null)
            unLockerControl.unLock();
        if (Config.__DEBUG_3_5_8__)
            Log.e(TAG, "解锁  1111");
    }
    
    public String getUxName() {
        selected_ux = getCurrUseLockName(mContext);
        if (selected_ux == null || selected_ux.equals("")) {
            unlock();
            return null;
        }
        return selected_ux;
    }
    
   public static String getCurrUseLockName(Context context) {
        // Falls back to the "curr_use" setting when the file-based name is null or empty; the
        // result can still be empty.
        String currUnlockName = FileSpUtils.getInstance(context)
                .getCurrUseUnlockName();
        if (currUnlockName == null || currUnlockName.equals("")) {
            currUnlockName = TTApplication.getProcessDataSPOperator().getValueByKey("curr_use", "");
        }
        return currUnlockName;
    }
    
    private void init() {
        selected_ux = getUxName();
        if (selected_ux == null) {
            unlock();
        } else {
            // 初始化锁屏内容并启动引擎
            initData();
            startEngine();
            // 初始化语音
            initVoice();
        }
    }
    
    /**
     * Voice Play Initialization And ,voiceData Set Up .
     */
    public void initVoice() {
        try {
            // Media is read from the theme's media/ folder; the engine start result comes from
            // mRenderView, which is only set when initData loaded the file, and any exception here
            // is only logged.
            mVoicePlay.init(Constant.FILE_UXLOCK_UX + selected_ux + File.separator + "media/",
                    mRenderView.getUXEngine().getStartRet());
        } catch (Exception e) {
            Log.e(TAG, "initVoice", e);
        }
    }
    
    public void initData() {
        // For theme name abc this is FILE_UXLOCK_UX + "abc/abc.ux", the same path isExistUxFiles
        // checks.
        path = Constant.FILE_UXLOCK_UX + selected_ux + File.separator + selected_ux + ".ux";
        if (new File(path).exists()) {
            buff = getBytesFromUxRes(path);
            if (buff != null && buff.length > 0) {
                mRenderView = new RenderView(mContext, buff, this, ActionType.FLAG_ACTION_CALLEVEL);
                addView(mRenderView, new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                LogUtils.getInstance().printf("log_file_lock",
                        TAG, "当前锁屏内容的buffer",
                        LogType.ERROR, "buff is :" + buff);
                unlock();
            }
        } else {
            LogUtils.getInstance().printf("log_file_lock",
                    TAG, "当前锁屏内容的路径",
                    LogType.ERROR, "path is :" + path);
            unlock();
        }
    }
    
    public void startEngine() {
        if (mRenderView != null) {
            try {
                mRenderView.startEngine();
                // Mode data is only passed when RenderView.ischeckMode reports it is needed.
                if (RenderView.ischeckMode()) {
                    mRenderView.setModeData(pu.getModeData());
                }

                // Language code to notify language: "zh" gives 2, "en" or "ja" give 1, and every
                // other code also gives 2.
                if (pu.getPhoneUseLanguage().equals("zh")) {
                    mRenderView.setNotifyLanguage(2);
                } else if (pu.getPhoneUseLanguage().equals("en")
                        || pu.getPhoneUseLanguage().equals("ja")) {
                    mRenderView.setNotifyLanguage(1);
                } else {
                    mRenderView.setNotifyLanguage(2);
                }
                // Restores the script state that JS_SavedValue stored under the theme name, or "0"
                // if none was saved; a failed restore is logged but does not stop the engine.
                spValue = TTApplication.getProcessDataSPOperator().getValueByKey(
                        selected_ux, "0");
                try {
                    mRenderView.restoreValue(spValue);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "restoreValue error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public byte[] getBytesFromUxRes(String SrcPath) {
        byte[] buffer = null;
        try {
            FileInputStream fin = new FileInputStream(SrcPath);
            // The buffer size comes from available() and the bytes come from a single read call;
            // each failure unlocks and sends the message to FunLockerService to be shown as a
            // toast, and the method returns null.
            buffer = new byte[fin.available()];
            fin.read(buffer);
            fin.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            unlock();
            showServiceToast(mContext, "获取锁屏buffer 出现异常 FileNotFoundException");
        } catch (IOException e) {
            e.printStackTrace();
            unlock();
            showServiceToast(mContext, "获取锁屏buffer 出现异常 IOException");
        } catch (java.lang.OutOfMemoryError e) {
            unlock();
            showServiceToast(mContext, "获取锁屏buffer 出现异常 OutOfMemoryError");
        }
        return buffer;
    }
    
    
    // ---------------------以下是UnLocker实现
    
    @Override
    public List<String> addRegisterReceiverActions() {
        List<String> temp = new ArrayList<String>();
        temp.add("ki.tpad.broadcast.unlock_event");
        temp.add(Intent.ACTION_SCREEN_ON);
        temp.add(Intent.ACTION_SCREEN_OFF);
        return temp;
    }
    
    @Override
    public void onBroadcastReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case Intent.ACTION_SCREEN_ON:
                handleScreenOn();
                break;
            case Intent.ACTION_SCREEN_OFF:
                handleScreenOff();
                break;
            case "ki.tpad.broadcast.unlock_event":
                unlock();
                break;
            default:
                break;
        }
    }
    
    private void handleScreenOn(){
        // A theme that never loaded has nothing to render, so a screen-on event unlocks instead.
        if(buff != null  && buff.length > 0){
            try {
                if (listener != null) {
                    listener.onResume();
                }
                // Errors from the shake listener or analytics are swallowed so that rendering
                // still resumes.
                MobclickAgent.onResume(mContext);
            } catch (Exception e) {
            }
            if (mRenderView != null) {
                try {
                    mRenderView
                            .setRenderState(RenderCondition.RENDER_START);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            unlock();
        }
    }
    
    
    private void handleScreenOff(){
        try {
            if (listener != null) {
                listener.onPause();
            }
            MobclickAgent.onPause(mContext);
        } catch (Exception e) {

        }
        if (mRenderView != null) {
            try {
                // The view is reset before rendering pauses, so the next screen-on starts again
                // from the reset state.
                mRenderView.resetView();
                mRenderView.setRenderState(RenderCondition.RENDER_PAUSE);
            }catch (Exception e){
                if(Config.__DEBUG_CATCH__){
                    Log.e(TAG,"Exception");
                }
            }
        }
    }
    
    @Override
    public void onResume() {
        // Resuming does the same work as a screen-on broadcast; pausing is left to the screen-off
        // broadcast.
        handleScreenOn();
    }
    
    @Override
    public void onPause() {
        
    }
    
    @Override
    public void refresh() {
        if (mRenderView != null) {
            try {
                mRenderView.updateTime(EngineUtils.getPhoneSysTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
    }

    @Override
    public void callback(RenderView.UXEngine uxEngine) {
        // A negative render result from the engine means the theme can't be shown, so the screen
        // is unlocked.
        if (uxEngine.getRenderRet() < 0) {
            unlock();
        }
    }

    // JS调用接口实现
    @Override
    public void JS_SavedValue(String value) {
        // Keyed by the theme name; startEngine reads this value back the next time this theme
        // starts.
        TTApplication.getProcessDataSPOperator().putValue(selected_ux, value);
    }
    
    @Override
    public void JS_StartCommonFunc(String value) {
        if (value == null) {
            return;
        } else if (value.contains("playvoice")) {
            // The text after the first "playvoice" must parse as an int: "playvoice3" splits into
            // "" and "3", giving voice 3.
            int voiceId = Integer.parseInt(value.split("playvoice")[1]);
            VoicePlay.getInstance(mContext).startPlay(voiceId);
        } else if (value.contains("deblock")) {
            if (Config.__DEBUG_3_5_8__)
                Log.e(TAG, "解锁！！！");
            unlock();
        } else {
            // Each handler whose result string appears anywhere in value runs, so more than one
            // can fire; constant apps then need an exact match.
            for (HandlerFunc engRet : dodetails.getHandlerRets()) {
                if (value.contains(engRet.getRet())) {
                    engRet.handlerMethod(value);
                }
            }
            for (String str : dodetails.constantApps) {
                if (str.equals(value)) {
                    dodetails.startConstantApp.handlerMethod(value);
                }
            }
            
        }
    }
    
    @Override
    public void JS_StartThirdApp(String pkgName) {
        String HZW_URL_PLATFORM_SPLIT = "_@&_";
        String webUrl = "";
        String appPkgName = pkgName;
        
        // An argument like "pkg_@&_page" gives package "pkg" and web address "page"; without the
        // separator the whole string is the package and no address is used.
        if (pkgName.contains(HZW_URL_PLATFORM_SPLIT)) {
            appPkgName = pkgName.split(HZW_URL_PLATFORM_SPLIT)[0];
            webUrl = pkgName.split(HZW_URL_PLATFORM_SPLIT)[1];
        }
        if(Config.__DEBUG_3_5_5__)
        Log.e(TAG, "JS_StartThirdApp : " + pkgName);
        String mAppName = pu.getPhoneAppNameByPkgName(appPkgName);
        // An installed app is launched and unlocks the screen; the lockshare package only shakes
        // the phone and stays locked.
        if (mAppName != null) {
            mEngineUtils.launchApp(mAppName);
            unlock();
        } else if (appPkgName.equals("com.evvalio.unlock.lockshare")) {
            mEngineUtils.shakePhone();
        } else {
            try {
                if (!webUrl.equals("")) {
                    mEngineUtils.startBrower(webUrl);
                }
                // Only reached if opening the browser didn't throw; when no activity can handle
                // it, the screen stays locked and the view is reset instead.
                unlock();
            } catch (ActivityNotFoundException e) {
                if (mRenderView != null) {
                    try {
                        mRenderView.resetView();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        
    }

    @Override
    public void JS_PlayMedia(String path, int type) {
    }
    
    @Override
    public void JS_PlayPhoto(String path) {
        if (!path.equals("")) {
            if (path.startsWith("/photo/")) {
                // "/photo/a.png" becomes "/photo/diy_a.png"; the path then goes straight after the
                // theme name, so it has to start with a separator.
                String temp = path.split("/photo/")[1];
                StringBuffer tdata = new StringBuffer("/photo").append(File.separator).append("diy_")
                        .append(temp);
                path = tdata.toString();
            }
            
            String filepath = new StringBuffer(Constant.FILE_UXLOCK_UX).append(selected_ux).append(path).toString();
            Log.e(TAG, "DIY file path is： " + filepath);
            
            mRenderView.setPlayPhoto(filepath);
        }
    }

    @Override
    public boolean JS_IsFullscreen() {// 是否全屏显示
        // Reads the "is_FullScreen" setting, which is false when unset.
        return TTApplication.getProcessDataSPOperator().getValueByKey("is_FullScreen", false);
    }
    
    @Override
    public void JS_PlayUtils(String contentValue) {
    }
    
    @Override
    public void JS_Callback(String VALUE) {
        // Any script callback unlocks, whatever its value.
        unlock();
    }
    
    @Override
    public void onShake(int x, int y, int shake) {
        if (mRenderView != null) {
            try {
                mRenderView.shakeView(x, y, shake);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public String getPath() {
        return path;
    }
    
    public static boolean isExistUxFiles(Context context) {
        String str = getCurrUseLockName(context);
        boolean temp = false;
        // Same path formula as initData, using the name from getCurrUseLockName.
        String path = Constant.FILE_UXLOCK_UX + str + File.separator + str + ".ux";
        if (path != null && new File(path).exists()) {
            temp = true;
        } else {
            Log.e(TAG, "锁屏文件不存在！！！");
            temp = false;
        }
        return temp;
    }

    private static void showServiceToast(Context context,String mess){
        // The message goes through a FunLockerService start command, which shows the toast;
        // because "send" is absent, that start also takes the service's send=true path.
        Intent toast = new Intent(context,FunLockerService.class);
        toast.putExtra("is_show_toast",true);
        toast.putExtra("show_toast_mess", mess);
        context.startService(toast);
    }
}
