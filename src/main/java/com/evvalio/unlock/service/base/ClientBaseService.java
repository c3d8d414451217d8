/*
 * Abstract foreground service that turns system events into mostly empty hooks for subclasses.
 * onCreate goes foreground and calls onFirstStart, which registers a screen receiver, a receiver
 * for the app's own, time, shutdown and connectivity broadcasts, and a call-state listener. Screen
 * broadcasts set the wake flag and reach onScreenWakeup or onScreenSleep through mHandler, other
 * broadcasts go straight to onReceiveSelf, and call-state changes become ring, start, missed and
 * end hooks. Each start forwards its intent to onRestartCommand and returns START_STICKY;
 * onDestroy unregisters all three.
 */
package com.evvalio.unlock.service.base;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;

public abstract class ClientBaseService extends Service {

	private static final String TAG = "LockService";

	/**
	 * These custom actions, with the system time, date, shutdown and connectivity actions, form
	 * receive_Self's filter; the override must check which action arrived.
	 */
	public static final String ACTION_CONTENT_START = "ki.tp.action.broadcast.CONTENT_START";// 锁屏start
	public final static String ACTION_RECEIVED_CONTENT_START_STANDARD = "ki.tp.action.broadcast.CONTENT_START_STANDARD";// 锁屏界面终极开启命令
	public final static String ACTION_RECEIVED_OPEN_MAKEMONEY_SWITCH = "ki.tp.action.broadcast.MAKE_MONEY_OPEN";// 锁屏界面赚钱入口开启命令
	public final static String ACTION_RECEIVED_UNLOCKED = "ki.tp.action.broadcast.UNLOCKED";// 接收离开锁屏
	public final static String ACTION_RECEIVED_STOP_SELF = "ki.tp.action.broadcast.LOCKSERVICE";//服务关闭
	/**
	 * Holds the same string as the platform's Intent.ACTION_TIME_CHANGED.
	 */
	public final static String ACTION_RECEIVED_TIME_SET = "android.intent.action.TIME_SET";
	public final static String ACTION_RECEIVED_UPDATE_ALREADY_SHOWS = "ki.tp.action.broadcast.UPDATE_ALREADY_SHOWS";// 密码图过期刷新广播

	private static final int TAG_SCREEN_ON = 1;
	private static final int TAG_SCREEN_OFF = 2;

	private boolean initialized = false;
	/**
	 * Keeps receivers and the listener added at most once, since onFirstStart and the first
	 * onStartCommand both call register, and removed only if added.
	 */
	private boolean registerReceiver = false;
	/**
	 * Last call state seen by phoneStateListener, -1 before the first callback; comparing it with
	 * the new state picks the hook.
	 */
	private int phoneState = -1;
	/**
	 * True from a screen-on broadcast until the next screen-off; false before any screen
	 * broadcast.
	 */
	private boolean mwake = false;
	// 电话标志
	private boolean callFlag = false;
	// 正在打出电话
	public boolean placingCall = false;
	// 正在接受电话
	public boolean receiveCall = false;

	TelephonyManager tm = null;

	/**
	 * Built while the service is constructed, so the screen hooks run on that thread's looper
	 * after onReceive returns.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TAG_SCREEN_ON:
				onScreenWakeup();
				break;
			case TAG_SCREEN_OFF:
				onScreenSleep();
				break;
			}
		}
	};

	Intent lockScreen;
	Intent closeDialogs;

	protected void onReceiveSelf(Intent intent) {
	};

	protected void onCallRing() {

	}

	protected void onCallStart() {

	}

	protected void onCallMissed() {

	}

	protected void onCallEnd() {

	}

	protected void onScreenWakeup() {

	}

	protected void onScreenSleep() {
		if(Config.__DEBUG_3_5_8__)Log.e(TAG, "onScreenSleep()");
	}

	/**
	 * Runs on every start, the first included, after registration; a START_STICKY restart by the
	 * system can pass a null intent.
	 */
	protected void onRestartCommand(Intent intent) {
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Promotes the service to the foreground with a notification that clear-all does not remove;
	 * onDestroy takes it down again.
	 */
	private void setForeground() {
		Notification note = new Notification(0, null, System.currentTimeMillis());
		note.flags |= Notification.FLAG_NO_CLEAR;
		startForeground(42, note);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregister();
		stopForeground(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// register here does nothing unless an onFirstStart override skipped it, because the flag
		// is already set.
		if (initialized) {
			onRestartCommand(intent);
		} else {
			register();
			onRestartCommand(intent);
			initialized = true;
		}
		return Service.START_STICKY;
	}

	private void register() {
		if (!registerReceiver) {
			IntentFilter service_self = new IntentFilter();
			service_self.addAction(ACTION_RECEIVED_STOP_SELF);
			service_self.addAction(ACTION_RECEIVED_UNLOCKED);
			service_self.addAction(ACTION_RECEIVED_CONTENT_START_STANDARD);
			service_self.addAction(ACTION_CONTENT_START);
			service_self.addAction(Intent.ACTION_SHUTDOWN);
			service_self.addAction(ACTION_RECEIVED_TIME_SET);
			service_self.addAction(Intent.ACTION_TIME_TICK);
			service_self.addAction(Intent.ACTION_TIME_CHANGED);
			service_self.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			service_self.addAction(Intent.ACTION_DATE_CHANGED);
			service_self.addAction(ACTION_RECEIVED_OPEN_MAKEMONEY_SWITCH); // 赚钱入口功能
			service_self.addAction(ACTION_RECEIVED_UPDATE_ALREADY_SHOWS); // 刷新密码图行为
			service_self.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			service_self.addAction("action.brocase.REFRESH_TASK");

			IntentFilter screen = new IntentFilter();
			screen.addAction(Intent.ACTION_SCREEN_ON);
			screen.addAction(Intent.ACTION_SCREEN_OFF);
			tm = (TelephonyManager) getSystemService("phone");
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			registerReceiver(receive_Screen, screen);
			// On TIRAMISU and later the receiver is not exported, so other apps cannot deliver the
			// custom actions; system broadcasts still arrive.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(receive_Self, service_self, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receive_Self, service_self);
			}
			registerReceiver = true;
		}
	}

	private void unregister() {
		if (registerReceiver) {
			unregisterReceiver(receive_Screen);
			unregisterReceiver(receive_Self);
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			registerReceiver = false;
		}
	}

	public boolean isWake() {
		return mwake;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setForeground();
		onFirstStart();
	}

	/**
	 * True only for MEDIA_MOUNTED; read-only, removed or unmounted storage gives false.
	 */
	protected boolean judgeTCard() {
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Shows the toast and returns true whatever the storage state.
	 */
	protected boolean noTCard() {
		Toast.makeText(getApplicationContext(), getString(R.string.insertTcard), Toast.LENGTH_SHORT).show();
		return true;
	}

	protected void onFirstStart() {
		register();
	}
	
	private BroadcastReceiver receive_Screen = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				// The flag changes before the message is posted, so isWake already reports the new
				// state when the hook runs.
				mwake = true;
				mHandler.sendEmptyMessage(TAG_SCREEN_ON);
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				mwake = false;
				mHandler.sendEmptyMessage(TAG_SCREEN_OFF);
			}

		}
	};
	private BroadcastReceiver receive_Self = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onReceiveSelf(intent);
		}
	};
	/**
	 * 通话状态监听
	 */
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {

		// Picks the hook from the previous and new state. IDLE, RINGING, OFFHOOK, IDLE fires
		// onCallRing, onCallStart with receiveCall true, then onCallEnd, which clears both flags;
		// IDLE, RINGING, IDLE ends in onCallMissed; IDLE, OFFHOOK sets placingCall.
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// 电话挂断
			case TelephonyManager.CALL_STATE_IDLE:
				callFlag = false;
				switch (phoneState) {
				case TelephonyManager.CALL_STATE_RINGING: // 响铃
					onCallMissed();
					phoneState = state;
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK: // 接听
					onCallEnd();
					placingCall = false;
					receiveCall = false;
					phoneState = state;
					break;
				// An IDLE report while phoneState is still -1 fires no hook, only records the
				// state.
				case -1:
					if (Config.__DEBUG_3_5_8__) {
						Log.e(TAG, "phone call listener init!!");
					}
					phoneState = state;
					break;
				default:
					phoneState = state;
					break;
				}
				break;
			// 拨打电话
			case TelephonyManager.CALL_STATE_OFFHOOK:
				callFlag = true;
				switch (phoneState) {
				case TelephonyManager.CALL_STATE_IDLE: // 打电话
					placingCall = true;
					break;
				case TelephonyManager.CALL_STATE_RINGING: // 接听
					receiveCall = true;
					break;
				default:
					break;
				}

				// Fires on every OFFHOOK report, whether the call was placed or answered;
				// placingCall and receiveCall tell which.
				onCallStart();
				break;
			// 响铃
			case TelephonyManager.CALL_STATE_RINGING:
				callFlag = true;
				onCallRing();
				break;
			default:
				break;
			}
			phoneState = state;
		}
	};
}
