/*
 * Wraps the inflated battery layout in a RelativeLayout and drives a BatteryShow from system
 * battery broadcasts. The constructor registers the receiver, then inflates the layout and creates
 * the BatteryShow. Each broadcast updates chargingStatus, from the power actions or the
 * battery-changed status extra, and hands it to BatteryShow; the level travels through the handler
 * to set the bar size and percent text. registerFlag and showFlag are static, so every instance
 * shares the registration and stop state. stopShow stops the animation, unregisters the receiver
 * and hides the battery area.
 */
package com.obvelia.lock.plugs.widget.battery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.evvalio.unlock.R;
import com.evvalio.unlock.ui.widget.view.StrokeTextView;

public class BatteryView extends RelativeLayout {

    private Activity mContext;
    private BatteryShow mLockScreenBatteryShows;
    private boolean chargingStatus;
    private static final String TAG = BatteryView.class.getSimpleName();
    /**
     * Static, so stopShow on any instance makes every receiver ignore broadcasts until a new
     * BatteryView is constructed.
     */
    private static boolean showFlag = true;
    private SeekBar mSeekbar;
    private StrokeTextView batterySizeText;
    /**
     * Static, so while one instance is registered, register on another instance does nothing and
     * that instance's receiver gets no broadcasts.
     */
    private static boolean registerFlag = false;
    private RelativeLayout rl_battery;

    public BatteryView(Activity context) {
        super(context);
        mContext = context;
        showFlag = true;
        // broadcastReceiver and handle are field initializers, which run after super and before
        // this body, so they exist here. mLockScreenBatteryShows does not exist yet, and the
        // receiver checks it for null.
        register();
        InitBatteryView();
    }


    public void InitBatteryView(){
        View view = getBatteryView();
        addView(view, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        initBattery(view);
    }

    public void initBattery(View view) {
        mSeekbar = (SeekBar) view.findViewById(R.id.seekbar);
        batterySizeText = (StrokeTextView) view.findViewById(R.id.battery_size);
        rl_battery = (RelativeLayout) view.findViewById(R.id.rl_battery);
        // BatteryShow starts its 30 ms timer when created. stopShow is the only path here that
        // stops it.
        mLockScreenBatteryShows = new BatteryShow(mContext, rl_battery, mSeekbar, batterySizeText);
    }

    public void stopShow() {
        showFlag = false;
        mLockScreenBatteryShows.onDestory();
        unregister();
        if (rl_battery != null) {
            rl_battery.setVisibility(View.GONE);
        }
    }

    public View getBatteryView() {
        // Inflated without a parent; InitBatteryView adds it with its own layout params.
        View v = mContext.getLayoutInflater().inflate(R.layout.view_battery, null, false);
        return v;
    }

    public void register() {
        if (!registerFlag) {
            registerFlag = true;
            // The filter also lists an action that the receiver's switch does not handle; that
            // action only re-sends the current charging state.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
            intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
            intentFilter.addAction("android.intent.action.POWER_USAGE_SUMMARY");
            intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
            mContext.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    public void unregister() {
        if (registerFlag) {
            registerFlag = false;
            // Any exception from unregisterReceiver, such as when this instance's receiver was
            // never registered, is printed and ignored. registerFlag is already cleared by then.
            try {
                mContext.unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!showFlag || action == null) {
                return;
            }
            switch (action) {
                case Intent.ACTION_POWER_CONNECTED:
                    chargingStatus = true;
                    break;
                case Intent.ACTION_POWER_DISCONNECTED:
                    chargingStatus = false;
                    break;
                case Intent.ACTION_BATTERY_CHANGED:
                    // The level, defaulting to 0, is sent before the status is read. It is boxed
                    // into msg.obj and parsed back in the handler.
                    handle.sendMessage(handle.obtainMessage(100, intent.getIntExtra("level", 0)));
                    // A missing status defaults to 1, BATTERY_STATUS_UNKNOWN, which counts as not
                    // charging. Other unlisted values leave chargingStatus unchanged.
                    int status = intent.getIntExtra("status", 1);
                    switch (status) {
                        case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                            chargingStatus = false;
                            break;
                        case BatteryManager.BATTERY_STATUS_CHARGING:
                        case BatteryManager.BATTERY_STATUS_FULL:
                            chargingStatus = true;
                            break;
                    }
                    break;
            }
            // Runs for every handled action, so BatteryShow gets the latest state even before any
            // level has arrived.
            if(mLockScreenBatteryShows!=null){
                mLockScreenBatteryShows.setchargingStatus(chargingStatus);
            }
        }
    };

    Handler handle = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    if (msg == null || msg.obj == null) {
                        break;
                    }
                    // msg.obj holds an Integer, so its text parses back to the same level; 57
                    // gives bar size 57 and text 57%.
                    int currLevel = Integer.parseInt(msg.obj.toString());
                    mLockScreenBatteryShows.setbatterySize(currLevel);
                    mLockScreenBatteryShows.setbatterySizeText(currLevel);
                    break;
                default:
                    break;
            }
        }
    };

}
