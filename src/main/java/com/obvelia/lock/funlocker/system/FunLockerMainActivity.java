/*
 * Lock screen activity on LockerActivity: initView adds a status-bar spacer and a direct unlock
 * button, then gives the two containers to FunLockerControl, which returns the unlocker view. A
 * one-second Timer posts to timeHandler so the unlocker refreshes on the handler's thread.
 * unLockerShow, set by FunLockerControl, gates forwarding of onResume, onPause and broadcasts to
 * the unlocker, and screen off brings the unlocker view back. onDestroy sends UNLOCKED, stops the
 * timer, frees the ball bitmap and ends the process.
 */
package com.obvelia.lock.funlocker.system;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.ui.activity.LockInitSettingActivity;
import com.obvelia.lock.funlocker.control.FunLockerControl;
import com.obvelia.lock.plugs.unlocker.UnLocker;
import com.obvelia.lock.system.ui.activities.LockerActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FunLockerMainActivity extends LockerActivity {
    public static final String TAG = FunLockerMainActivity.class.getSimpleName();

    /**
     * Null when FunLockerControl unlocked at once because no Ux files exist; every use checks for
     * null.
     */
    private UnLocker unLocker;//解锁界面
    /**
     * True while the unlocker is on screen; FunLockerControl clears it when the middle page
     * replaces the unlocker.
     */
    private boolean unLockerShow = false;
    FunLockerControl funLockerControl;//功能控制
    /**
     * Taken from the "firstApply" extra and cleared on the first unlock, so the settings screen
     * opens once.
     */
    private boolean firstApply;//首次应用

    private Timer mTimer = new Timer();
    /**
     * Runs on the timer's own thread, so it only posts a message instead of touching views.
     */
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            timeHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Created with the activity, so it handles messages on the main thread where the unlocker can
     * be refreshed.
     */
    Handler timeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (unLocker != null) {
                unLocker.refresh();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Missing extra counts as false.
            firstApply = getIntent().getBooleanExtra("firstApply", false);
        }
    }

    @Override
    public int getRes() {
        return R.layout.activity_fun_locker_main;
    }

    @Override
    public void initView(View rootView) {
        View top_view = rootView.findViewById(R.id.top_view);
        boolean isFull = TTApplication.getProcessDataSPOperator().getValueByKey("is_FullScreen", false);
        // Outside full screen the spacer is shown with the status bar height; full screen is off
        // unless the preference says otherwise.
        if (!isFull) {
            top_view.setVisibility(View.VISIBLE);
            // 非全屏时用空白区域占出状态栏高度
            top_view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
        }
        rootView.findViewById(R.id.btn_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unlock();
            }
        });
        RelativeLayout layout_main = (RelativeLayout) rootView.findViewById(R.id.layout_main);
        RelativeLayout rv_middle_page = (RelativeLayout) rootView.findViewById(R.id.rv_middle_page);
        //功能控制
        funLockerControl = new FunLockerControl(FunLockerMainActivity.this, layout_main, rv_middle_page);
        // May return null; the timer is still scheduled and timeHandler skips the refresh.
        unLocker = funLockerControl.showUnLockerView();
        if (mTimer != null) {
            // First tick at once, then every 1000 ms until onDestroy cancels the timer.
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    @Override
    public List<String> addRegisterReceiverActions() {
        List<String> broadcastActionList = super.addRegisterReceiverActions();
        if (unLocker != null) {
            // Unlocker's action list is fetched twice; a null list adds nothing.
            if (unLocker.addRegisterReceiverActions() != null) {
                broadcastActionList.addAll(unLocker.addRegisterReceiverActions());
            }
        }
        // Screen on and off are always registered so screen off can restore the unlocker view.
        broadcastActionList.add(Intent.ACTION_SCREEN_ON);
        broadcastActionList.add(Intent.ACTION_SCREEN_OFF);
        return broadcastActionList;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only a visible unlocker receives lifecycle calls; hidden behind the middle page it gets
        // none.
        if (unLocker != null && unLockerShow) {
            unLocker.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (unLocker != null && unLockerShow) {
            unLocker.onPause();
        }
    }

    @Override
    public void onBroadcastReceive(Context context, Intent intent) {
        super.onBroadcastReceive(context, intent);
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case Intent.ACTION_SCREEN_ON://亮屏
                    break;
                // Restoring on screen off means the next screen-on shows the unlocker rather than
                // a leftover middle page.
                case Intent.ACTION_SCREEN_OFF://熄屏
                    if (funLockerControl != null) {
                        funLockerControl.reShowUnLockerView();
                    }
                    break;
                default:
                    break;
            }
        }
        // Forwarded after the activity's own handling, and only while the unlocker is shown.
        if (unLocker != null && unLockerShow) {
            unLocker.onBroadcastReceive(context, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, whatever ended the lock screen.
        sendBroadcast(new Intent("ki.tp.action.broadcast.UNLOCKED"));
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (funLockerControl != null) {
            funLockerControl.onDestroy();
        }
        // Ends the whole process last, so all cleanup above must come before it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private int getStatusBarHeight() {
        int statusBarHeight;
        // Looks up the internal status_bar_height dimension by reflection; any failure falls back
        // to the top of the window's visible display frame.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(o);
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
        }
        return statusBarHeight;
    }

    public void setUnLockerShow(boolean unLockerShow) {
        this.unLockerShow = unLockerShow;
    }

    /**
     * 解锁
     */
    @Override
    public void unlock() {
        // On the first unlock after firstApply, opens LockInitSettingActivity with a slide
        // animation before the base unlock runs.
        if (firstApply) {
            firstApply = false;
            startActivity(new Intent(FunLockerMainActivity.this, LockInitSettingActivity.class));
            FunLockerMainActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
        super.unlock();
    }
}
