/*
 * Animates a battery seek bar while the device is charging. A Timer started in the constructor
 * ticks every 30 ms on its own thread, advancing seekbarProgress from 1 to one past the battery
 * level and then wrapping. Each tick posts a message to TimeHandler, which runs on the thread that
 * created this object. The handler hides the battery area when not charging; otherwise it shows
 * the area, applies the progress and picks a progress drawable by the level's ten-point band. The
 * owner feeds level and charging state through the setters and calls onDestory to stop the timer.
 */
package com.obvelia.lock.plugs.widget.battery;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.ui.widget.view.StrokeTextView;

import java.util.Timer;
import java.util.TimerTask;

public class BatteryShow {

    private static final String TAG = BatteryShow.class.getSimpleName();
    private RelativeLayout rl_battery;
    private Context mContext;
    private SeekBar mSeekbar;
    /**
     * Created with the object and cancelled in onDestory. After that, mTimer is null and no
     * further ticks are posted.
     */
    private Timer mTimer = new Timer();
    private TimeHandler timeHandler = new TimeHandler();
    private StrokeTextView batterySizeText;
    boolean chargingStatus=false;
    private int seekbarProgress = 0;
    /**
     * Stays -1 until setbatterySize is called. At -1 the timer holds progress at 1, since 0 > -1
     * resets it to 0 before adding 1.
     */
    private int batterySize = -1;

    public BatteryShow(Context c, RelativeLayout rl_battery, SeekBar sb, StrokeTextView batterySizeText) {
        this.rl_battery = rl_battery;
        this.mSeekbar = sb;
        this.mContext = c;
        this.batterySizeText = batterySizeText;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (TTApplication.getPhoneUtils().getWScale(480) * 5));
        if (mSeekbar != null) {
            mSeekbar.setLayoutParams(lp);
        }
        // Java runs field initializers before this constructor body, so mTimerTask already exists
        // here. The first tick runs immediately.
        mTimer.schedule(mTimerTask, 0, 30);
    }


    TimerTask mTimerTask = new TimerTask() {
        //进度条执行方法
        public void run() {
            // With level 45, progress runs 1, 2, ... 46; then 46 > 45 resets it to 0 and the add
            // makes it 1 again.
            if (seekbarProgress > batterySize) {
                seekbarProgress = 0;
            }
            seekbarProgress = seekbarProgress + 1;
            // Views are touched only in the handler, because this method runs on the timer thread.
            timeHandler.sendEmptyMessage(0);
        }
    };

    public void onDestory() {
        if(mTimer!=null){
            // A cancelled Timer cannot schedule again, so this object cannot animate after this
            // call.
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void setchargingStatus(boolean chargingStatus) {
        this.chargingStatus = chargingStatus;
    }

    public void setbatterySize(int batterySize) {
        this.batterySize = batterySize;
    }

    public void setbatterySizeText(int sizeText) {
        if (batterySizeText != null) {
            // Shows the raw number with a percent sign; for example, 57 becomes 57%.
            batterySizeText.setText(sizeText + "%");
        }
    }


    class TimeHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // chargingStatus is read on every tick, so a change through setchargingStatus shows up
            // on the next message.
            if (!chargingStatus) {
                if (rl_battery != null) {
                    rl_battery.setVisibility(View.GONE);
                }
            } else {
                // While charging, rl_battery and mSeekbar must be non-null, because they are used
                // directly here.
                if (rl_battery.getVisibility() != View.VISIBLE) {
                    rl_battery.setVisibility(View.VISIBLE);
                }
                mSeekbar.setProgress(seekbarProgress);

                // Each band also caps progress at its upper bound. The timer's own wrap at level +
                // 1 usually comes first: at level 45 the cap of 50 is never reached, but at level
                // 9 the cap of 10 applies. Levels below 20 share one drawable. Level 0 and levels
                // above 100 match no band and keep the current drawable.
                if(batterySize>0&&batterySize<10){
                    if(seekbarProgress>=10){
                        seekbarProgress=0;
                    }
                    mSeekbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.battery_10));//设置进度条
                }else if(batterySize>=10&&batterySize<20){
                    if(seekbarProgress>=20){
                        seekbarProgress=0;
                    }
                    mSeekbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.battery_10));//设置进度条
                }else if(batterySize>=20&&batterySize<30){
                    if(seekbarProgress>=30){
                        seekbarProgress=0;
                    }
                    mSeekbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.battery_20));//设置进度条
                }else if(batterySize>=30&&batterySize<40){
                    if(seekbarProgress>=40){
                        seekbarProgress=0;
                    }
                    mSeekbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.battery_30));//设置进度条
                }else if(batterySize>=40&&batterySize<50){
                    if(seekbarProgress>=50){
                        seekbarProgress=0;
                    }
                    mSeekbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.battery_40));//设置进度条
                }else if(batterySize>=50&&batterySize<60){
                    if(seekbarProgress>=60){
                        seekbarProgress=0;
                    }
                    mSeekbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.battery_50));//设置进度条
                }else if(batterySize>=60&&batterySize<70){
                    if(seekbarProgress>=70){
                        seekbarProgress=0;
                    }
                    mSeekbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.battery_60));//设置进度条
                }else if(batterySize>=70&&batterySize<80){
                    if(seekbarProgress>=80){
                        seekbarProgress=0;
                    }
                    mSeekbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.battery_70));//设置进度条
                }else if(batterySize>=80&&batterySize<90){
                    if(seekbarProgress>=90){
                        seekbarProgress=0;
                    }
                    mSeekbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.battery_80));//设置进度条
                }else if(batterySize>=90&&batterySize<=100){
                    if(seekbarProgress>=100){
                        seekbarProgress=0;
                    }
                    mSeekbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.battery_90));//设置进度条
                }


            }
        }
    }

}
