package com.obvelia.lock.system.services;

import android.app.Notification;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evvalio.constants.Config;
import com.obvelia.lock.funlocker.system.FunLockerMainActivity;

/**
 * 锁屏服务基类：监听亮屏、息屏和来电状态，息屏时启动锁屏界面
 */
public abstract class BaseService extends Service {

    /** 此类的定义 */
    private static final String TAG = BaseService.class.getSimpleName();

    /** 是否已完成首次启动时的初始化 */
    private boolean initialized = false;

    /** 是否注册了广播 */
    private boolean registerReceiver = false;

    /** 屏幕是否处于点亮状态 */
    private boolean mwake = false;

    /**
     * Set only in register(); stays null until the first start command, so unregister() checks it.
     */
    private TelephonyManager tm = null;

    /**
     * Last call state seen; onScreenSleep() and the idle transition logic both compare against it.
     */
    private int phoneState = TelephonyManager.CALL_STATE_IDLE;

    /**
     * 分发亮屏和息屏事件
     */
    Handler mHandler = new Handler() {
        // Message 1 means screen on and 2 means screen off; the receiver sends these instead of
        // calling the hooks directly, so subclasses always run them on this handler's thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    onScreenWakeup();
                    break;
                case 2:
                    onScreenSleep();
                    break;
                default:
                    break;
            }
        }
    };

    /** 亮屏、息屏广播 */
    private BroadcastReceiver receive_Screen = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter holds only SCREEN_ON and SCREEN_OFF, so the action is one of these two.
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                // The flag is updated before the message is posted, so it already holds the new
                // state when the handler runs.
                mwake = true;
                mHandler.sendEmptyMessage(1);
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                mwake = false;
                mHandler.sendEmptyMessage(2);
            }
        }
    };

    /** 同一个service广播的跳板类，在此广播中分配相应的Intent */
    private BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Receives every action returned by addRegister(), including this service's own
            // startup broadcast.
            onReceiveSelf(intent);
        }
    };

    /**
     * Only forwards to onPhoneStateChanged() so subclasses can override the reaction.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            BaseService.this.onPhoneStateChanged(state, incomingNumber);
        }

    };

    public void onCreate() {
        super.onCreate();
        // Runs once per service instance, before any start command.
        setForeground();
    };

    public IBinder onBind(Intent intent) {
        return null;
    };

    /** 设置前台服务，并设置前台提示 */
    private void setForeground() {
        // Icon 0 and null ticker; FLAG_NO_CLEAR keeps the notification from being cleared while
        // the service is in the foreground.
        Notification note = new Notification(0, null, System.currentTimeMillis());
        note.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(42, note);
    }

    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed before foreground is dropped; unregister() is a no-op if
        // register() never ran.
        unregister();
        stopForeground(true);
    }

    /**
     * 程序启动命令；首次启动时发送广播并注册广播类，之后只调用{@linkplain #onRestartCommand(Intent)}
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        // initialized is per instance; after the system recreates a sticky service, the
        // first-start branch runs again.
        if (initialized) {
            onRestartCommand(intent);
        } else {
            // Sent before register(), so this instance's own receiver does not get this broadcast.
            Intent stop_self = new Intent("ki.tp.action.broadcast.LOCKSERVICE");
            sendBroadcast(stop_self);
            register();
            // The hook still runs on the first start, after the receivers are live.
            onRestartCommand(intent);
            // Set last so that an exception above leaves a later start free to retry the
            // initialization.
            initialized = true;
        }
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // may then get a null intent.
        return START_STICKY;
    }

    /** 用于同一个service 广播的机制，从此广播中获取相应的Intent */
    protected void onReceiveSelf(Intent intent) {};

    private void register() {
        // Guards against registering the same receivers twice.
        if (!registerReceiver) {
            IntentFilter screen = new IntentFilter();
            screen.addAction(Intent.ACTION_SCREEN_ON);
            screen.addAction(Intent.ACTION_SCREEN_OFF);
            tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            // Subclasses that override addRegister() should include these base actions, or
            // onReceiveSelf() stops seeing them.
            IntentFilter filter = addRegister();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(broadcast, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(broadcast, filter);
            }
            registerReceiver(receive_Screen, screen);
            registerReceiver = true;
        }
    }

    /** 子类里需要注册action的地方 */
    public IntentFilter addRegister() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ki.tp.action.broadcast.LOCKSERVICE");
        filter.addAction("ki.tp.action.broadcast.UNLOCKED");
        return filter;
    }

    private void unregister() {
        if (registerReceiver) {
            unregisterReceiver(broadcast);
            unregisterReceiver(receive_Screen);
            if (tm != null)
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            registerReceiver = false;
        }
    }

    /** 该方法通过返回一个指定类的intent来激活Activity */
    protected Intent gotClassIntent() {
            Intent lockScreen = new Intent(this, invokedClass());
            // NEW_TASK is required because the activity is started from a service context.
            lockScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            return lockScreen;
    }

    private Intent closeDialogs = null;

    /** 激活相应的Activity */
    protected void StartClass() {
        // Created lazily once and reused for every lock launch.
        if (closeDialogs == null) {
            closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        }
        // System dialogs such as the power menu are closed first so they do not cover the lock
        // activity.
        getApplicationContext().sendBroadcast(closeDialogs);
        try {
        	Intent gotClassIntent = gotClassIntent();
			getApplicationContext().startActivity(gotClassIntent);
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
    }

    /**
     * 当接收到onStartCommand指令时调用，子类可覆盖
     */
    protected void onRestartCommand(Intent intent) {}

    /**
     * 亮屏时调用，子类可覆盖
     */
    protected void onScreenWakeup() {}

    /**
     * 息屏方法，若来电，则不启动Activity
     */
    protected void onScreenSleep() {
        // While ringing or in a call, screen off does not start the lock activity.
        if (phoneState == TelephonyManager.CALL_STATE_IDLE) {
            StartClass();
        }
    }

    /**
     * 默认启动该方法里的Activity，子类可覆盖
     */
    @SuppressWarnings("rawtypes")
    protected Class<?> invokedClass() {
        return FunLockerMainActivity.class;
    }

    public void onPhoneStateChanged(int state, String incomingNumber) {
        if (Config.__DEBUG_3_5_8__) {
            Log.e("locker", "电话状态变化>> 从" + getPhoneStats(phoneState) + "到" + getPhoneStats(state));
        }
        // Rules: RINGING to IDLE is a missed or rejected call and relaunches the lock; OFFHOOK to
        // IDLE does not. Every known state is recorded, and unknown states are ignored.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (phoneState != TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (phoneState == TelephonyManager.CALL_STATE_RINGING) {
                        // 由响铃直接转为空闲（未接听）时重新启动Locker
                        StartClass();
                    }
                }
                phoneState = state;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                phoneState = state;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                phoneState = state;
                break;
        }
    }

    /**
     * Used only for the debug log text.
     */
    private String getPhoneStats(int state) {
        String stats;
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                stats = "空闲状态CALL_STATE_IDLE";
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                stats = "接起电话CALL_STATE_OFFHOOK";
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                stats = "响铃状态CALL_STATE_RINGING";
                break;
            default:
                stats = "未知状态: " + state;
                break;
        }
        return stats;
    }

}
