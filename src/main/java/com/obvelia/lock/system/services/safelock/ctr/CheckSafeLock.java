package com.obvelia.lock.system.services.safelock.ctr;

import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import java.io.File;

/**
 * Watches lock related secure settings and the system lock key files, and switches the system
 * keyguard through KeyguardManager when they change.
 */
public class CheckSafeLock extends ContentObserver {
	public long currentTime = 0;
	private final String TAG = "CheckSafeLock";

	/**
	 * While true, getInt() ignores the stored value of every existing setting: password_type reads
	 * as PASSWORD_QUALITY_SOMETHING and all others read as 0. Only missing settings still read as
	 * -1.
	 */
	private boolean ALLKILL = true;

	// 获取手势状态
	int keyguard_unlock_enabled = 0;
	int screenlockenabled = 0;

	// 获取密码类型
	int pattern_autolock = 0;
	int password_type = 0;

	private Context context;
	private ContentResolver mContentResolver;
	public KeyguardManager gKeyguardManager;
	private boolean TreadFlag;
	File gestureFile;
	File passwordFile;
	long gesture, password;

	public CheckSafeLock(Context context) {
		super(new Handler());
		this.context = context;
		mContentResolver = context.getContentResolver();
		gKeyguardManager = new KeyguardManager(context);
		registerContentObserver(); // 注册观察句柄
		// -1 means both gesture setting keys are missing; then the key file polling thread is
		// never started.
		if (JapanSwitch() == -1) {// 日系开关 判断系统是否支持手势密码
			return;
		} else {
			// 其他手机开启
			killThread.start();
		}
	}

	// 变化标记
	public Handler handler = new Handler() {
		// Runs one second after message 1; it re-enables and then disables the keyguard so the
		// lock is toggled again after a settings change.
		Runnable lock = new Runnable() {
			@Override
			public void run() {
				if (gKeyguardManager != null) {
					if (JapanSwitch() == 0) {// 手势
						gKeyguardManager
								.setKeyguardState(KeyguardManager.KeyguardState.ENABLED);
						gKeyguardManager
								.setKeyguardState(KeyguardManager.KeyguardState.DISABLED);

					} else if (JapanSwitch() == -1
							&& get_Pattern_And_Password_State()) {// 日系
						gKeyguardManager
								.setKeyguardState(KeyguardManager.KeyguardState.ENABLED);
						gKeyguardManager
								.setKeyguardState(KeyguardManager.KeyguardState.DISABLED);
					}
				}
			}
		};

		@Override
		public void handleMessage(Message msg) {
			if (gKeyguardManager == null)
				return;
			switch (msg.what) {
			case 1:
				// Records when the toggle was scheduled; onChange and the poller skip new requests
				// within 500 ms or 2000 ms of this time.
				currentTime = System.currentTimeMillis();
				postDelayed(lock, 1000);
				break;
			case 2:
				gKeyguardManager
						.setKeyguardState(KeyguardManager.KeyguardState.DISABLED);
				break;
			case 3:
				gKeyguardManager
						.setKeyguardState(KeyguardManager.KeyguardState.ENABLED);
				break;
			}
		}
	};

	private void registerContentObserver() {
		// 注册图案 密码观察者
		mContentResolver.registerContentObserver(
				Settings.Secure.getUriFor("lockscreen.password_type"), false,
				this);
		mContentResolver.registerContentObserver(
				Settings.Secure.getUriFor("lock_pattern_autolock"), false, this);

		// 注册手势观察者
		mContentResolver
				.registerContentObserver(
						Settings.Secure.getUriFor("slide_enable"), false, this);
		mContentResolver.registerContentObserver(
				Settings.Secure.getUriFor("lockscreen.disabled"), false, this);
		mContentResolver
				.registerContentObserver(
						Settings.Secure
								.getUriFor("lockscreen.keyguard_unlock_enabled"),
						false, this);
		mContentResolver
				.registerContentObserver(
						Settings.Secure.getUriFor("lockscreen.screenlockenabled"),
						false, this);

	}

	// 注销观察句柄
	private void unregisterContentObserver() {
		mContentResolver.unregisterContentObserver(this); // 退出时注销观察句柄
	}

	/**
	 * Compares the cached values with the current settings to find which group changed, then
	 * refreshes all four caches.
	 */
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		try {
			if (keyguard_unlock_enabled != getInt("lockscreen.keyguard_unlock_enabled")
					|| screenlockenabled != getInt("lockscreen.screenlockenabled")) {
				if (JapanSwitch() == 0) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(3);
				}
			} else if (pattern_autolock != getInt("lock_pattern_autolock")
					|| password_type != getInt("lockscreen.password_type")) {
				if (JapanSwitch() == 0) {
					if (System.currentTimeMillis() - currentTime > 500) {
						handler.sendEmptyMessage(1);
					}
				} else {
					if (get_Pattern_And_Password_State()) {
						if (System.currentTimeMillis() - currentTime > 500) {
							handler.sendEmptyMessage(1);
						}
					}
				}
			}

			pattern_autolock = getInt("lock_pattern_autolock");
			password_type = getInt("lockscreen.password_type");
			keyguard_unlock_enabled = getInt("lockscreen.keyguard_unlock_enabled");
			screenlockenabled = getInt("lockscreen.screenlockenabled");

		} catch (Exception e) {
		}
	}

	// 判断图案和密码当前的变化状态
	public boolean get_Pattern_And_Password_State() {

		// These also overwrite the caches that onChange compares against.
		pattern_autolock = getInt("lock_pattern_autolock");
		password_type = getInt("lockscreen.password_type");

		if (pattern_autolock != 1) { // 图案锁改成密码锁或关掉程序时处理
			if (password_type == -1) {
				return true;
			} else if (password_type == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING) {
				return true;
			} else if (password_type == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns -1 when the setting does not exist.
	 */
	private int getInt(String secureSettingKey) {
		int t;

		try {
			t = Settings.Secure.getInt(mContentResolver, secureSettingKey);
			if (ALLKILL) {
				if (secureSettingKey.equals("lockscreen.password_type")) {
					t = DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;
				} else {
					t = 0;
				}
			}
		} catch (Settings.SettingNotFoundException e) {
			t = -1;
		}

		return t;
	}

	public void ExitKeyguard() {
		if (JapanSwitch() == 0) {
			gKeyguardManager
					.setKeyguardState(KeyguardManager.KeyguardState.ENABLED);
		} else if (JapanSwitch() == -1 && get_Pattern_And_Password_State()) {
			gKeyguardManager
					.setKeyguardState(KeyguardManager.KeyguardState.ENABLED);
		}
	}

	/**
	 * Polls every 2 seconds until TreadFlag is cleared. Only one file change is handled per pass,
	 * with the gesture file checked first.
	 */
	Runnable killRun = new Runnable() { // 关闭设置瞬间出现的解锁界面
		public void run() {
			TreadFlag = true;
			gestureFile = new File("/data/system/gesture.key");
			passwordFile = new File("/data/system/password.key");
			if (gestureFile.exists()) {
				gesture = gestureFile.lastModified(); // 获取手势订制的时间
			}
			if (passwordFile.exists()) {
				password = passwordFile.lastModified(); // 获取密码设置的时间
			}
			while (TreadFlag) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (gestureFile.exists() && gesture != gestureFile.lastModified()) {
					gesture = gestureFile.lastModified(); // 获取手势订制的时间
					if (JapanSwitch() == 0) {// 手势开关
						if (System.currentTimeMillis() - currentTime > 2000) {// 防误保护
							handler.sendEmptyMessage(1);
						}
					}
				} else if (passwordFile.exists() && password != passwordFile.lastModified()) {
					password = passwordFile.lastModified(); // 获取密码设置的时间
					if (JapanSwitch() == 0) {
						if (System.currentTimeMillis() - currentTime > 2000) {// 防误保护
							handler.sendEmptyMessage(1);
						}
					}
				}
			}
		}
	};

	Thread killThread = new Thread(killRun);

	/**
	 * join() blocks the caller for up to one sleep period, about 2 seconds, while the poller
	 * wakes.
	 */
	public void release() {
		if (JapanSwitch() != -1) {
			TreadFlag = false;
			try {
				if (killThread != null) {
					killThread.join();
					killThread = null;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		ExitKeyguard();
		unregisterContentObserver();
		// After release() the handler and runnable skip their work because gKeyguardManager is
		// null.
		mContentResolver = null;
		gKeyguardManager = null;
	}

	/**
	 * Returns keyguard_unlock_enabled if it exists, otherwise screenlockenabled; -1 only when both
	 * are missing. Example: values -1 and 1 give 1. It also overwrites both caches.
	 */
	public int JapanSwitch() {// 判断系统是否支持手势密码
		int returnInt;
		keyguard_unlock_enabled = getInt("lockscreen.keyguard_unlock_enabled");
		screenlockenabled = getInt("lockscreen.screenlockenabled");
		switch (keyguard_unlock_enabled) { // 两项都为-1时返回-1
		case -1:
			switch (screenlockenabled) {
			case -1:
				returnInt = -1;
				break;
			default:
				returnInt = screenlockenabled;
				break;
			}
			break;
		default:// 其他手机
			returnInt = keyguard_unlock_enabled;
			break;
		}
		return returnInt;
	}

}
