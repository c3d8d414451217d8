/*
 * Runs the lock-screen service and forwards lock-state events to a lazily created CheckSafeLock as
 * handler messages. Each start command reads the "send" extra: true (or a null intent) broadcasts
 * a kill request with flag 0 right away, while false sets BOOT_START_KILL_FLAG so user-present and
 * home-mode events are ignored until an UNLOCKED broadcast arrives. The "is_using" setting decides
 * its lifetime: onCreate stops the service when it is off, and onDestroy restarts the service when
 * it is on. Start intents can also carry a toast message to show.
 */
package com.obvelia.lock.funlocker.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.TTApplication;
import com.obvelia.lock.system.services.BaseService;
import com.obvelia.lock.system.services.safelock.ctr.CheckSafeLock;

/**
 * 锁屏服务
 */
public class FunLockerService extends BaseService {
    
    private static final String TAG = FunLockerService.class.getSimpleName();
    
    /**
     * A start with no extras reaches onStartCommand with "send" defaulting to true, so the kill
     * broadcast with flag 0 is sent.
     */
    public static void startLockerService(Context context) {
        context.startService(new Intent(context, FunLockerService.class));
    }
    
    private CheckSafeLock mCheckSafeLock;
    
    public boolean keyguardState = false;
    
    /**
     * Set from the "send" extra on each start command, and true when the extra or the whole intent
     * is missing.
     */
    public boolean isKeyguardState;
    
    /**
     * While true, the receiver ignores user-present and home-mode broadcasts; a start with
     * send=false sets it, and the next send=true start or an UNLOCKED broadcast clears it.
     */
    private boolean BOOT_START_KILL_FLAG = false;
    
    private FunAudioMonitorTool funAudioMonitorTool;
    
    @Override
    protected Class<?> invokedClass() {
        return FunLockerMainActivity.class;
    }
    
    @Override
    protected void onScreenSleep() {
        super.onScreenSleep();
        
        if (Config.__DEBUG_3_5_8__)
            Log.e(TAG, "onScreenSleep onScreenSleep onScreenSleep");
    }
    
    @Override
    protected void onScreenWakeup() {
        super.onScreenWakeup();
        
        if (Config.__DEBUG_3_5_8__)
            Log.e(TAG, "onScreenWakeup onScreenWakeup onScreenWakeup");
    }
    
    
    @Override
    public void onCreate() {
        super.onCreate();
        if (!TTApplication.getProcessDataSPOperator().getValueByKey("is_using", true)) {// 如果设置为不使用程序锁屏，就停止服务。
            this.stopSelf();
        }
        this.keyguardState = true;
        this.isKeyguardState = true;
        // The receiver registered here is unregistered in onDestroy; the kill action is what this
        // service broadcasts to itself from onStartCommand and onReceiveSelf.
        final IntentFilter kill_lock = new IntentFilter();
        kill_lock.addAction("com.evvalio.unlock.upgrade.CheckSafeLock.kill");
        kill_lock.addAction("android.intent.action.HOME_MODE_CHANGE");
        this.registerReceiver(user_present, kill_lock);
        // 初始化音量监听
        funAudioMonitorTool = new FunAudioMonitorTool(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (user_present != null) {
            unregisterReceiver(user_present);
        }
        
        if (mCheckSafeLock != null) {
            mCheckSafeLock.release();
        }
        mCheckSafeLock = null;
        
        if (Config.__DEBUG_3_5_8__){
            Log.e(TAG, "结束锁屏服务--》锁屏开关："+TTApplication.getProcessDataSPOperator().getValueByKey("is_using", true));
        }
        // Restarts itself whenever the is_using setting is still true, so the service stays
        // stopped only after something stores false, as the LOCKSERVICE branch of onReceiveSelf
        // does.
        if (TTApplication.getProcessDataSPOperator().getValueByKey("is_using", true)) {
            this.startService(new Intent(this, FunLockerService.class));
        }
    }
    
    @Override
    public IntentFilter addRegister() {
        // Adds the volume-change action to the base service's filter so that the volume branch in
        // onReceiveSelf can receive it.
        IntentFilter intentFilter = super.addRegister();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        return intentFilter;
    }

    private BroadcastReceiver user_present = new BroadcastReceiver() {
        
        
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            
            // Created on the first broadcast, so every branch below can use it; onDestroy releases
            // it and sets it back to null.
            if (mCheckSafeLock == null) {
                mCheckSafeLock = new CheckSafeLock(FunLockerService.this);
            }
            if (action == null) {
                return;
            } else if (action
                    .equals("com.evvalio.unlock.upgrade.CheckSafeLock.kill")) {
                // A missing extra counts as 1; flag 0 sends message 2, flag 1 sends message 1
                // (debounced), flag 2 sends message 3, and any other value does nothing.
                final int kill_flag = intent.getIntExtra("kill_flag", 1);
                switch (kill_flag) {
                    case 0: {
                        mCheckSafeLock.handler.sendEmptyMessage(2);
                    }
                    break;
                    case 1:
                        // Debounce of 4000 ms against CheckSafeLock.currentTime: with currentTime
                        // 10000 and now 13500 the gap is 3500, so nothing is sent, while at 14001
                        // message 1 is sent.
                        if ((System.currentTimeMillis() - mCheckSafeLock.currentTime) > 4000L) {
                            mCheckSafeLock.handler.sendEmptyMessage(1);
                        }
                    break;
                    case 2: {
                        mCheckSafeLock.handler.sendEmptyMessage(3);
                    }
                    break;
                }
                
            } else if (action.equals(Intent.ACTION_USER_PRESENT)
                    && !BOOT_START_KILL_FLAG) {
                // 解锁的瞬间
                if (((System.currentTimeMillis() - mCheckSafeLock.currentTime) > 4000L)) {
                    mCheckSafeLock.handler.sendEmptyMessage(1);
                }
            } else if (action.equals("android.intent.action.HOME_MODE_CHANGE")
                    && !BOOT_START_KILL_FLAG) {
                if ((System
                        .currentTimeMillis() - mCheckSafeLock.currentTime) > 4000L) {
                    mCheckSafeLock.handler.sendEmptyMessage(1);
                }
            }
        }
    };

    @Override
    public void onReceiveSelf(Intent intent) {
        super.onReceiveSelf(intent);
        String action = intent.getAction();
        if (action == null) {
            return;
        } else if (action.equals("ki.tp.action.broadcast.UNLOCKED")) {
            // Kill flag 0 is only sent for an UNLOCKED event if a send=false start has deferred
            // it; clearing the flag then turns user-present and home-mode handling back on.
            if (BOOT_START_KILL_FLAG) {
                sendBroadcast(new Intent("com.evvalio.unlock.upgrade.CheckSafeLock.kill")
                        .putExtra("kill_flag", 0));// 通知CheckSafeLock
                BOOT_START_KILL_FLAG = false;
            }
        } else if (action.equals("ki.tp.action.broadcast.LOCKSERVICE")) {
            // Storing false before stopSelf stops onDestroy from starting the service again.
            TTApplication.getProcessDataSPOperator().putValue("is_using", false);
            stopSelf();
            
        } else if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
            if (funAudioMonitorTool != null) {
                funAudioMonitorTool.doReceive(intent);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Toast-only starts, such as those from UxUnlocker.showServiceToast, carry no "send"
            // extra, so they also take the true path below.
            isKeyguardState = intent.getBooleanExtra("send", true);
            boolean isShowToast = intent.getBooleanExtra("is_show_toast", false);
            if (isShowToast) {
                String show_toast_mess = intent.getStringExtra("show_toast_mess");
                Toast.makeText(this, show_toast_mess, Toast.LENGTH_SHORT).show();
            }
        }else{
            isKeyguardState = true;
        }
        if (isKeyguardState) {
            BOOT_START_KILL_FLAG = false;
            sendBroadcast(new Intent("com.evvalio.unlock.upgrade.CheckSafeLock.kill")
                    .putExtra("kill_flag", 0));
        }else{
            BOOT_START_KILL_FLAG = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }
    
}
