package com.obvelia.lock.system.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏界面基类：全屏显示在系统锁屏之上，注册子类需要的广播，解锁时结束
 */
public abstract class LockerActivity extends Activity {

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceive(context, intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View rootView = getLayoutInflater().inflate(getRes(), null);
        setContentView(rootView);
        initView(rootView);
        IntentFilter filter = new IntentFilter();
        for (String action : addRegisterReceiverActions()) {
            filter.addAction(action);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    /** 锁屏界面的布局 */
    public abstract int getRes();

    /** 布局加载后初始化界面 */
    public abstract void initView(View rootView);

    /** 需要注册的广播action，子类在返回的列表上追加 */
    public List<String> addRegisterReceiverActions() {
        List<String> actions = new ArrayList<String>();
        actions.add("ki.tp.action.broadcast.UNLOCKED");
        return actions;
    }

    public void onBroadcastReceive(Context context, Intent intent) {
        if ("ki.tp.action.broadcast.UNLOCKED".equals(intent.getAction()) && !isFinishing()) {
            finish();
        }
    }

    /** 解锁：结束锁屏界面 */
    public void unlock() {
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
