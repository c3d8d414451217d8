package com.obvelia.lock.system.broadcast;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvelia.lock.funlocker.system.FunLockerService;

/**
 * 设备管理器的回调接口，收到任何广播时启动锁屏服务
 */
public class LockerReceiver extends DeviceAdminReceiver {
	
	/**
	 * Every broadcast delivered here, whatever its action, only starts the locker service.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is ignored, so device admin enable, disable and other callbacks all take this
		// same path.
		FunLockerService.startLockerService(context);
	}
}
