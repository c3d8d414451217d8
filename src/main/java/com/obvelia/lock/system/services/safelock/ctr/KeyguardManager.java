package com.obvelia.lock.system.services.safelock.ctr;

import android.content.Context;

/**
 * 系统的锁管理类，封装了KeyguardLock的disableKeyguard和reenableKeyguard
 */
public class KeyguardManager {
	
	/**
	 * ENABLED maps to reenableKeyguard and DISABLED to disableKeyguard.
	 */
	public enum KeyguardState {ENABLED, DISABLED};
	
	private android.app.KeyguardManager keyguardManager;
	
	private android.app.KeyguardManager.KeyguardLock keyguardLock;
	
	public KeyguardManager(Context context) {
		keyguardManager = (android.app.KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// A single lock instance is kept, so every reenable applies to the same earlier disable.
		keyguardLock = keyguardManager.newKeyguardLock("myLock");
	}

	public void setKeyguardState(KeyguardState state){
		if(keyguardLock != null){
			switch (state) {
			case ENABLED:
				keyguardLock.reenableKeyguard();
				break;
			case DISABLED:
				keyguardLock.disableKeyguard();
				break;
			}
		}
	}

}
