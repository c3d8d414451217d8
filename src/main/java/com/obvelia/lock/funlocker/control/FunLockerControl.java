/*
 * Builds and swaps the lock screen content inside two layouts owned by FunLockerMainActivity: the
 * main unlocker group and the middle-page container. showUnLockerView either unlocks at once when
 * no Ux files exist, or bumps a stored unlock counter and fills the main group with the unlocker,
 * a battery view and possibly a guide ball. When the unlocker reports an unlock, isOpenMiddlePage
 * decides whether to hide the main group and show the middle page in the second container, or to
 * finish through the activity. reShowUnLockerView undoes that swap after screen off, and onDestroy
 * recycles the ball bitmap.
 */
package com.obvelia.lock.funlocker.control;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.ui.activity.GuideBossLockActivity;
import com.evvalio.unlock.youmeng.MMHideListUtils;
import com.obvelia.common.utils.CtrDateUtils;
import com.obvelia.lock.funlocker.system.FunLockerMainActivity;
import com.obvelia.lock.plugs.unlocker.UnLocker;
import com.obvelia.lock.plugs.unlocker.ux.UxUnlocker;
import com.obvelia.lock.plugs.widget.battery.BatteryView;
import com.obvelia.lock.plugs.widget.middlePage.MiddlePageGuideWidget;
import com.obvelia.lock.plugs.widget.middlePage.MiddlePageWidget;
import com.obvelia.lock.plugs.widget.redBall.BallAnimationView;
import com.obvelia.lock.plugs.widget.redBall.RedBallControl;
import com.obvelia.lock.system.UnLockerControl;

import java.util.Calendar;
import java.util.Date;

/**
 * function:功能控制类
 */
public class FunLockerControl {
    private static final String TAG = FunLockerControl.class.getSimpleName();

    /**
     * Holds the unlocker, battery view and ball; it is hidden rather than cleared when a middle
     * page or guide replaces it, so reShowUnLockerView can bring it back.
     */
    private RelativeLayout lockMainViewGroup;
    private UxUnlocker unLocker;
    /**
     * Starts true and is overwritten by setIsOpenMiddlePage; it is read only when the unlocker
     * fires its unLock callback.
     */
    private boolean isOpenMiddlePage = true;
    private MiddlePageGuideWidget middlePageGuideWidget;
    /**
     * Copy of the stored unlock counter for this display, used by addScreenBallView for the 3 to
     * 10 window.
     */
    private int unlockCount;
    /**
     * Kept only so onDestroy can recycle the bitmap decoded by addRedBall.
     */
    private Bitmap ballBitmap = null;
    private BatteryView batteryView;
    private FunLockerMainActivity funLockerMainActivity;
    /**
     * Container for the middle page and its guide widget; emptied by reShowUnLockerView.
     */
    private RelativeLayout rv_middle_page;

    /**
     * Unused no-arg form; the public constructor supplies the activity and both layouts that every
     * method relies on.
     */
    private FunLockerControl() {
    }

    /**
     * @param funLockerMainActivity 锁内在对象
     * @param layout_main           中openLock的view
     */
    public FunLockerControl(FunLockerMainActivity funLockerMainActivity, RelativeLayout layout_main, RelativeLayout rv_middle_page) {
        this.funLockerMainActivity = funLockerMainActivity;
        this.lockMainViewGroup = layout_main;
        this.rv_middle_page = rv_middle_page;
    }

    /**
     * Returns the unlocker view; when Ux files are missing it unlocks immediately and returns the
     * field as it stands, which is null on a first call.
     */
    public UnLocker showUnLockerView() {
        if (!UxUnlocker.isExistUxFiles(funLockerMainActivity)) {
            unlock();
        } else {
            // Counter is read with default 0, incremented and written back, so a stored 2 becomes
            // 3 and opens the boss-guide window in addScreenBallView.
            unlockCount = TTApplication.getProcessDataSPOperator().getValueByKey("sp_curr_unlock_nums", 0);
            unlockCount++;

            TTApplication.getProcessDataSPOperator().putValue("sp_curr_unlock_nums", unlockCount);

            // Clearing first keeps a repeated call from stacking a second unlocker and battery
            // view.
            lockMainViewGroup.removeAllViews();
            addUxUnlockerView();// add the unlocker view
            addScreenBatteryView();
            funLockerMainActivity.setUnLockerShow(true);
            setIsOpenMiddlePage();
            addScreenBallView();
        }
        return unLocker;
    }

    /**
     * 添加解锁界面，解锁后显示中间页或直接解锁
     */
    public void addUxUnlockerView() {
        // Unlocker spans the width, takes its own height and is centered in the main group.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        unLocker = new UxUnlocker(funLockerMainActivity, new UnLockerControl() {

            @Override
            public void unLock() {
                // Middle-page branch: marking the unlocker hidden stops the activity forwarding
                // lifecycle calls and broadcasts to it, and the battery view stops before the main
                // group is hidden.
                if (isOpenMiddlePage) {
                    funLockerMainActivity.setUnLockerShow(false);
                    if (batteryView != null) {
                        batteryView.stopShow();
                    }
                    showMiddlePage();

                } else {
                    unlock();
                }
            }
        });
        lockMainViewGroup.addView(unLocker, layoutParams);
    }

    public void addScreenBatteryView() {
        batteryView = new BatteryView(funLockerMainActivity);
        lockMainViewGroup.addView(batteryView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    public void addScreenBallView() {
        // At hour 19 only the middle-page guide ball can appear; at any other hour the boss guide
        // ball appears when the flag allows it, the package is absent, and the count is 3 to 10 or
        // the hour is 20, e.g. 20:15 with count 15 shows it, 14:00 with count 11 does not.
        int currHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (currHour == 19) { // 教用户使用中间页引导
            if (!isTodayCheckedSwitchMiddlePage() &&
                    !TTApplication.getProcessDataSPOperator().getValueByKey("showed_middle_page_guide", false) &&
                    !TTApplication.getProcessDataSPOperator().getValueByKey("is_using_unlock_make_money", false)) {
                addRedBall(R.drawable.ball_middle_page_guide_widget_normal, new RedBallControl.RedBallListener() {
                    @Override
                    public boolean onDownComplete() {
                        // Saving now makes isTodayCheckedSwitchMiddlePage true afterwards, so this
                        // ball is not offered again while the gap count stays 0.
                        saveCheckedSwitchMiddlePage();
                        showMiddlePageGuideWidget();
                        return true;
                    }
                });
            }

        } else { // 教用户使用拯救BOSS
            if (TTApplication.getProcessDataSPOperator().getValueByKey("can_show_guide_boss_lock", true) &&
                    !TTApplication.getPhoneUtils().isExistsAppByPkgName("com.evvalio.unlock.boss")) { // BossLock没有安装过
                if ((unlockCount >= 3 && unlockCount <= 10) || currHour == 20) {
                    addRedBall(R.drawable.ball_boss_lock_guide_widget, new RedBallControl.RedBallListener() {
                        @Override
                        public boolean onDownComplete() {
                            if (funLockerMainActivity != null) {
                                // Guide activity starts first, then unlock closes the lock screen
                                // behind it.
                                funLockerMainActivity.startActivity(new Intent(funLockerMainActivity, GuideBossLockActivity.class));
                            }
                            unlock();
                            return true;
                        }
                    });
                }
            }

        }
    }

    /**
     * Decodes the ball image; if decoding yields null nothing is added and the listener never
     * runs. The ball view is 200 by 300 scaled units with a 40-unit left margin.
     */
    private void addRedBall(int res, RedBallControl.RedBallListener redBallListener) {
        ballBitmap = BitmapFactory.decodeResource(TTApplication.getTTApplication().getResources(), res);
        if (ballBitmap != null) {
            BallAnimationView ballAnimationView = RedBallControl.getInstance().getBallView(funLockerMainActivity, ballBitmap);
            RelativeLayout.LayoutParams ballAnimationViewParams = new RelativeLayout.LayoutParams(TTApplication.getScale(200), TTApplication.getScale(300));
            ballAnimationViewParams.leftMargin = TTApplication.getScale(40);
            lockMainViewGroup.addView(ballAnimationView, ballAnimationViewParams);

            // Handler binds to the calling thread's looper; after 500 ms the shared RedBallControl
            // shows the ball with the given listener.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RedBallControl.getInstance().showBallView(redBallListener);
                }
            }, 500);
        }
    }

    /**
     * Hides the main group and puts the guide widget in the middle-page container. Its show
     * callback hides the guide, sets is_using_unlock_make_money, which also blocks the hour-19
     * ball and enables the first test in setIsOpenMiddlePage, and then shows the middle page in
     * the same container.
     */
    private void showMiddlePageGuideWidget() {
        lockMainViewGroup.setVisibility(View.GONE);
        middlePageGuideWidget = new MiddlePageGuideWidget(funLockerMainActivity, new UnLockerControl() {
            @Override
            public void unLock() {
                unlock();
            }
        }, new MiddlePageGuideWidget.ShowMiddlePageCallback() {
            @Override
            public void show() {
                middlePageGuideWidget.setVisibility(View.GONE);
                // 表明正在使用，引导页不再显示
                TTApplication.getProcessDataSPOperator().putValue("is_using_unlock_make_money", true);
                showMiddlePage();
            }
        });
        rv_middle_page.addView(middlePageGuideWidget);
    }

    /**
     * 判断当天是否有勾选开启中间页广告
     */
    private boolean isTodayCheckedSwitchMiddlePage() {
        // True only when a timestamp was stored (nonzero) and getGapCount between it and now is 0;
        // the default 0 means never saved and gives false.
        boolean isChecked = false;
        long getTaskDate = TTApplication.getProcessDataSPOperator().getValueByKey("check_switch_middle_page", 0L);
        if (getTaskDate != 0) {
            int count = CtrDateUtils.getGapCount(new Date(getTaskDate), new Date(System.currentTimeMillis()));
            if (count == 0) {
                isChecked = true;
            }
        }
        return isChecked;
    }

    /**
     * Current time in ms, read back by isTodayCheckedSwitchMiddlePage.
     */
    public void saveCheckedSwitchMiddlePage() {
        TTApplication.getProcessDataSPOperator().putValue("check_switch_middle_page", System.currentTimeMillis());
    }

    /**
     * 再次显示锁屏页面
     */
    public void reShowUnLockerView() {
        // Acts only when the main group is GONE, i.e. a middle page or guide replaced it; the
        // activity calls this on screen off, and clearing the container stops widgets piling up on
        // the next swap.
        if (lockMainViewGroup != null && lockMainViewGroup.getVisibility() == View.GONE) {
            lockMainViewGroup.setVisibility(View.VISIBLE);
            funLockerMainActivity.setUnLockerShow(true);
            if (rv_middle_page != null) {
                rv_middle_page.removeAllViews();
            }
        }
    }

    /**
     * 显示中间页
     */
    private void showMiddlePage() {
        // Hides rather than removes the main group so reShowUnLockerView can restore it; each call
        // adds a fresh MiddlePageWidget whose unlock ends the lock screen.
        if (Config.__DEBUG_3_5_8__)
            Log.e(TAG, "准备显示中间页");

        //移除锁屏页面
        lockMainViewGroup.setVisibility(View.GONE);
        if (Config.__DEBUG_3_5_8__)
            Log.e(TAG, "移除锁屏view");

        MiddlePageWidget middlePageWidget = new MiddlePageWidget(funLockerMainActivity, new UnLockerControl() {
            @Override
            public void unLock() {
                unlock();
            }
        });

        if (Config.__DEBUG_3_5_8__)
            Log.e(TAG, "添加中间页");
        rv_middle_page.addView(middlePageWidget);
        if (Config.__DEBUG_3_5_8__)
            Log.e(TAG, "显示中间页完成");
    }

    /**
     * 设置是否显示中间页
     */
    public void setIsOpenMiddlePage() {
        // All three checks must pass; evaluation stops at the first false, so the ad checks are
        // skipped for users not yet using the feature.
        isOpenMiddlePage = TTApplication.getProcessDataSPOperator().getValueByKey("is_using_unlock_make_money", false)
                && MakeMoneyShowLogic.getInstance().isShowAd()
                && MMHideListUtils.getInstance().canHideAd(funLockerMainActivity);
    }

    /**
     * Guarded so callbacks that fire after the activity reference is gone do nothing.
     */
    private void unlock() {
        if (funLockerMainActivity != null) {
            funLockerMainActivity.unlock();
        }
    }

    public void onDestroy() {
        if (Config.__DEBUG_3_5_8__)
            Log.e(TAG, "onDestroy onDestroy onDestroy ");
        // Recycles only a live bitmap and drops the reference so a second onDestroy does nothing.
        if (ballBitmap != null && !ballBitmap.isRecycled()) {
            ballBitmap.recycle();
            ballBitmap = null;
        }
    }
}
