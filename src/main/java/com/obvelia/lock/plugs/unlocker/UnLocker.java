/*
 * Contract between the lock-screen host and the content it shows: lifecycle hooks, periodic
 * refresh and the broadcast actions the content wants delivered.
 */
package com.obvelia.lock.plugs.unlocker;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 锁屏接口,锁屏显示内容必须实现该接口
 */
public interface UnLocker {
    
    /**
     * 锁屏页面刷新接口
     */
    public void refresh();
    
    /**
     * 锁屏页面恢复时调用
     */
    public void onResume();
    
    /**
     * 锁屏页面暂停时调用
     */
    public void onPause();
    
    /**
     * 锁屏需要注册的广播action
     */
    public List<String> addRegisterReceiverActions();
    
    
    /**
     * Receives broadcasts for the actions returned by addRegisterReceiverActions.
     */
    public void onBroadcastReceive(Context context, Intent intent);
}
