/*
 * Settings screen whose rows flip three stored switches (locker on or off, emergency contacts,
 * unlock-to-earn) and open other screens. onCreate builds the title bar, binds the rows, reads the
 * stored switch values and then attaches the listeners. Switch values live in the shared process
 * data store under the keys is_using, is_unlock_Emergency and is_using_unlock_make_money. An
 * asynchronous flag lookup can later hide the earn row through the handler, and a guide overlay is
 * drawn over the window when the screen opens.
 */
package com.evvalio.unlock.ui.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.logic.ShowGuideTheMaskLogic;
import com.evvalio.unlock.mvp.model.LocalLockItemModel;
import com.evvalio.unlock.service.TodoService;
import com.evvalio.unlock.ui.activity.AboutActivity;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.activity.HelpActivity;
import com.evvalio.unlock.ui.widget.view.setting.SettingItemLayout;
import com.evvalio.unlock.ui.widget.views.ToggleButton;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.DialogManager;
import com.evvalio.unlock.utils.FileSpUtils;
import com.evvalio.unlock.utils.RecordLogUtils;
import com.evvalio.unlock.utils.ShowShare;
import com.evvalio.unlock.utils.UpdateVersionAsyncTask;
import com.evvalio.unlock.youmeng.ConversationDetailActivity;
import com.obvelia.common.model.processData.ProcessDataOperator;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.lock.funlocker.system.FunLockerService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

/**
 * One touch listener serves every row: onTouch swaps the pressed and normal backgrounds and runs
 * the row's action on release. Each switch row also has an inner checkbox1 whose own click
 * listener flips and saves the setting.
 */
public class SettingActivity extends Activity implements View.OnTouchListener {
    private static final String TAG = SettingActivity.class.getSimpleName();
    private PhoneUtils pu;
    private boolean toogleStatus;
    private ImageView img_top_left;
    private TextView text_top_center;
    private ToggleButton toggleBtn;
    /**
     * Fetched lazily in onKeyDown the first time a volume key is handled while the ring setting is
     * on.
     */
    private AudioManager audio;
    private SettingItemLayout is_using, Set_home_locked, is_unlock_Emergency, is_using_unlock_make_money, help_logo,
            set_feed_back, set_about, updata, theme_setting;
    private FileSpUtils fsu;
    /**
     * Static, so one value is shared by all instances; each onCreate assigns it from the
     * application before any listener reads or writes through it.
     */
    private static ProcessDataOperator processDataSPOperator;

    private static ProcessDataOperator processDataDBOperator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main);// 加载主页面布局文件
        pu = TTApplication.getPhoneUtils();
        fsu = TTApplication.getFileSpUtils();
        // Must be set before initToogleStatus and the checkbox listeners, which all read and write
        // through it.
        processDataSPOperator = TTApplication.getProcessDataSPOperator();
        initTopView();
        // Has to run before initToogleStatus and handleOnTouchListener, because both use the row
        // fields this call assigns.
        findViewById();
        initToogleStatus();
        handleOnTouchListener();

        showGuideTheMask();
    }

    private ShowGuideTheMaskLogic showGuideTheMaskLogic;

    /**
     * Creates the overlay helper once and shows the first guide image over the decor view. When
     * the earn feature is shown, tapping the overlay swaps in the second image; otherwise only the
     * first image is used.
     */
    private void showGuideTheMask() {
        if (showGuideTheMaskLogic == null) {
            showGuideTheMaskLogic = new ShowGuideTheMaskLogic(this);
        }

        // Uses the value MakeMoneyShowLogic returns at this moment. The asynchronous lookup
        // started in findViewById is a separate call.
        if (MakeMoneyShowLogic.getInstance().isShowMakeMoney()) {
            showGuideTheMaskLogic.showView(getWindow().getDecorView(), R.drawable.bg_guide_the_mask_of_setting_1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGuideTheMaskLogic.updateView(R.drawable.bg_guide_the_mask_of_setting_2);
                }
            });
        } else {
            showGuideTheMaskLogic.showView(getWindow().getDecorView(), R.drawable.bg_guide_the_mask_of_setting_1);
        }
    }

    // 布局文件控件
    private void findViewById() {

        is_using = (SettingItemLayout) findViewById(R.id.is_using);
        Set_home_locked = (SettingItemLayout) findViewById(R.id.Set_home_locked);
        theme_setting = (SettingItemLayout) findViewById(R.id.theme_setting);

        is_unlock_Emergency = (SettingItemLayout) findViewById(R.id.is_unlock_Emergency);
        is_using_unlock_make_money = (SettingItemLayout) findViewById(R.id.is_using_unlock_make_money);
        help_logo = (SettingItemLayout) findViewById(R.id.help_logo);
        set_feed_back = (SettingItemLayout) findViewById(R.id.set_feed_back);
        set_about = (SettingItemLayout) findViewById(R.id.set_about);
        updata = (SettingItemLayout) findViewById(R.id.updata);

        // The callback result is saved in canShowMakeMoney and passed on as message 100. The
        // handler then changes the row's visibility on the thread the handler is bound to.
        MakeMoneyShowLogic.getInstance().getShowMakeMoneyFlag(this, new MakeMoneyShowLogic.Callback() {
            @Override
            public void onComplete(boolean isShowMakeMoney, boolean isShowAd) {
                canShowMakeMoney = isShowMakeMoney;
                handler.sendEmptyMessage(100);
            }
        });

    }

    /**
     * Written only by the flag callback and read only in handleMessage, so its value matters only
     * after message 100 arrives.
     */
    private boolean canShowMakeMoney;

    /**
     * Built with the no-argument constructor while the activity is being created, so it is bound
     * to that thread's looper. Message 100 only hides the earn row when the flag came back false;
     * nothing here shows the row again.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    if (!canShowMakeMoney) {
                        if (is_using_unlock_make_money != null) {
                            is_using_unlock_make_money.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 添加OnTouchListener执行方式
     */
    private void handleOnTouchListener() {

        // 是否使用锁屏
        is_using.setOnTouchListener(this);

        // The inner checkbox does the toggling, while the row's touch listener only handles press
        // feedback and navigation.
        is_using.findViewById(R.id.checkbox1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Turning on needs a current locker name. It comes from FileSpUtils, with a
                // fallback to the curr_use key only when that returns null. An empty string from
                // FileSpUtils skips the fallback but still fails the check below.
                if (!is_using.isChecked()) {

                    String useString = fsu.getCurrUseUnlockName();
                    if (useString == null) {
                        useString = processDataSPOperator.getValueByKey("curr_use", "");
                    }
                    // With no locker name, only a toast is shown and the switch stays off.
                    if (useString == null || useString.equals("")) {
                        pu.DisplayToast(R.string.Set_exelock_tip);
                    } else {
                        processDataSPOperator.putValue("is_using", true);
                        FunLockerService.startLockerService(SettingActivity.this);
                        startService(new Intent(SettingActivity.this, TodoService.class));
                        is_using.setChecked(true);
                    }
                } else {
                    // Turning off saves false and stops both services before showing the switch as
                    // off.
                    processDataSPOperator.putValue("is_using", false);
                    stopService(new Intent(SettingActivity.this, FunLockerService.class));
                    stopService(new Intent(SettingActivity.this, TodoService.class));
                    is_using.setChecked(false);
                }
            }
        });

        Set_home_locked.setOnTouchListener(this);

        theme_setting.setOnTouchListener(this);

        is_unlock_Emergency.setOnTouchListener(this);

        is_unlock_Emergency.findViewById(R.id.checkbox1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only saves the flag and updates the switch; no service or dialog is involved.
                if (!is_unlock_Emergency.isChecked()) {
                    processDataSPOperator.putValue("is_unlock_Emergency", true);
                    is_unlock_Emergency.setChecked(true);
                } else {
                    processDataSPOperator.putValue("is_unlock_Emergency", false);
                    is_unlock_Emergency.setChecked(false);
                }
            }
        });

        is_using_unlock_make_money.setOnTouchListener(this);

        is_using_unlock_make_money.findViewById(R.id.checkbox1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Turning on saves the flag and logs 1 before any check. The switch therefore
                // stays on even when a dialog below reports a missing locker.
                if (!is_using_unlock_make_money.isChecked()) {
                    processDataSPOperator.putValue("is_using_unlock_make_money", true);
                    RecordLogUtils.unlockMakeMoneySwitchLog(1);
                    is_using_unlock_make_money.setChecked(true);

                    LocalLockItemModel localLockItemModel = new LocalLockItemModel(SettingActivity.this);
                    // An empty list from analysisData("") triggers the first prompt. Button index
                    // 2 closes this screen and opens DailyLockerMainActivity on tab 0; any other
                    // index only dismisses the dialog.
                    if (localLockItemModel.analysisData("").size() == 0) {
                        // Any exception while building or showing the dialog is swallowed, and the
                        // switch is left on.
                        try {
                            new DialogManager(SettingActivity.this, new DialogManager.setOnButtonClick() {

                                @Override
                                public void onButtonClick(AlertDialog dialog, int index, ShowShare showShare) {
                                    if (index == 2) {
                                        dialog.dismiss();
                                        // This screen is finished before the main activity starts,
                                        // and each step gets the backward slide transition.
                                        finish();
                                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                                        Intent intent = new Intent(SettingActivity.this,
                                                DailyLockerMainActivity.class);
                                        intent.putExtra("currentTab", 0);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            }).setToastRes("温馨提示", "请先下载一套锁屏使用哦!").setButtonRes(0, "取消", 0, "知道了")
                                    .showDialog();
                        } catch (Exception e) {
                        }
                    } else {
                        // Same name lookup as the locker switch: FileSpUtils first, then curr_use
                        // only on null.
                        String useString = fsu.getCurrUseUnlockName();
                        if (useString == null)
                            useString = processDataSPOperator.getValueByKey("curr_use", "");
                        // Prompts when no name is stored or the stored name is not among the local
                        // lock items. Here button index 2 opens tab 4 instead of tab 0.
                        if (TextUtils.isEmpty(useString) || !localLockItemModel.isLockItemExists(useString)) {
                            try {
                                new DialogManager(SettingActivity.this, new DialogManager.setOnButtonClick() {

                                    @Override
                                    public void onButtonClick(AlertDialog dialog, int index, ShowShare showShare) {
                                        if (index == 2) {
                                            dialog.dismiss();
                                            finish();
                                            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                                            Intent intent = new Intent(SettingActivity.this,
                                                    DailyLockerMainActivity.class);
                                            intent.putExtra("currentTab", 4);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                                        } else {
                                            dialog.dismiss();
                                        }
                                    }
                                }).setToastRes("温馨提示", getString(R.string.Set_exelock_tip)).setButtonRes(0, "取消", 0, "知道了")
                                        .showDialog();
                            } catch (Exception e) {
                            }
                        }
                    }

                } else {
                    // Turning off saves false and logs 0; no check or dialog is needed.
                    processDataSPOperator.putValue("is_using_unlock_make_money", false);
                    RecordLogUtils.unlockMakeMoneySwitchLog(0);
                    is_using_unlock_make_money.setChecked(false);

                }
            }
        });

        set_feed_back.setOnTouchListener(this);

        set_about.setOnTouchListener(this);

        help_logo.setOnTouchListener(this);

        updata.setOnTouchListener(this);

    }

    /**
     * 初始化Toogle值
     */
    private void initToogleStatus() {
        // 是否使用锁屏
        if (processDataSPOperator.getValueByKey("is_using", true)) {
            // The locker switch defaults to true when no value is stored, so it shows on at first
            // launch. The two switches below default to false.
            is_using.setChecked(true);
        } else {
            is_using.setChecked(false);
        }

        // 是否允许显示紧急联系人
        if (processDataSPOperator.getValueByKey("is_unlock_Emergency", false)) {
            is_unlock_Emergency.setChecked(true);
        } else {
            is_unlock_Emergency.setChecked(false);
        }

        // 是否使用选我赚钱（划锁屏赚钱）
        if (processDataSPOperator.getValueByKey("is_using_unlock_make_money", false)) {
            is_using_unlock_make_money.setChecked(true);
        } else {
            is_using_unlock_make_money.setChecked(false);
        }

    }

    /**
     * ACTION_DOWN sets the pressed background and returns at once. ACTION_UP runs the row's
     * action, and both UP and CANCEL fall through to restore the normal background. Returning true
     * consumes every event, so the rows never get click callbacks from the framework.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            // is_using and theme_setting use the top backgrounds, while updata,
            // is_using_unlock_make_money and Set_home_locked use the bottom ones. All other rows
            // use the center ones, and the restore block after the switch keeps the same grouping.
            case MotionEvent.ACTION_DOWN: // 按下时

                // 更新图片
                if (v.getId() == R.id.is_using || v.getId() == R.id.theme_setting) {
                    v.setBackgroundResource(R.drawable.setting_item_top_down);
                } else if (v.getId() == R.id.updata || v.getId() == R.id.is_using_unlock_make_money
                        || v.getId() == R.id.Set_home_locked) {
                    v.setBackgroundResource(R.drawable.setting_item_bottom_down);
                } else {

                    v.setBackgroundResource(R.drawable.setting_item_center_down);
                }

                return true;

            case MotionEvent.ACTION_UP: // 抬起时

                if (v.getId() == R.id.Set_home_locked) {
                    startActivity(InitSettingActivity.class);
                }
                // 调用主题设置
                else if (v.getId() == R.id.theme_setting) {
                    startActivity(SettingThemeActivity.class);
                } else if (v.getId() == R.id.help_logo) {
                    startActivity(HelpActivity.class);
                }
                // 反馈
                else if (v.getId() == R.id.set_feed_back) {
                    Intent intent = new Intent(this, ConversationDetailActivity.class);
                    // The default conversation's id from FeedbackAgent is passed to the detail
                    // screen as conversation_id.
                    String id = new FeedbackAgent(this).getDefaultConversation().getId();
                    intent.putExtra("conversation_id", id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                // 关于
                else if (v.getId() == R.id.set_about) {
                    startActivity(AboutActivity.class);
                }
                // 更新
                else if (v.getId() == R.id.updata) {
                    // The update task runs only when Wi-Fi or another network is reported open;
                    // otherwise the connect_net_tip toast is shown.
                    if (pu.isPhoneCurrWifiOpen() || pu.isPhoneCurrNetworkOpen(this)) {
                        new UpdateVersionAsyncTask(this, true).execute("");
                    } else {
                        pu.DisplayToast(R.string.connect_net_tip);
                    }
                }
                break;

            // Cancel starts no action; the normal background is restored after the switch.
            case MotionEvent.ACTION_CANCEL: // 异常取消时
                break;

            // Other actions, such as moves, are consumed and leave the current background
            // unchanged.
            default:
                return true;
        }

        // 更新图片
        if (v.getId() == R.id.is_using || v.getId() == R.id.theme_setting) {
            v.setBackgroundResource(R.drawable.setting_item_top);
        } else if (v.getId() == R.id.updata || v.getId() == R.id.is_using_unlock_make_money
                || v.getId() == R.id.Set_home_locked) {
            v.setBackgroundResource(R.drawable.setting_item_bottom);
        } else {

            v.setBackgroundResource(R.drawable.setting_item_center);
        }

        return true;
    }

    /**
     * 头部标题布局初始化
     */
    private void initTopView() {

        // The title bar fills the width, and its height comes from AppThemeUtil.getNavHeight.
        RelativeLayout top_title_rl = (RelativeLayout) findViewById(R.id.top_title_rl);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                AppThemeUtil.getInstance().getNavHeight(SettingActivity.this));
        top_title_rl.setLayoutParams(layoutParams);
        img_top_left = (ImageView) findViewById(R.id.top_template_left_icon);
        text_top_center = (TextView) findViewById(R.id.top_template_center_tips);
        text_top_center.setText(getString(R.string.menu_set));
        text_top_center.setTextSize(AppThemeUtil.getInstance().getFontLarger(this));
        img_top_left.setVisibility(View.VISIBLE);
        img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
        // The back icon closes the screen with the same backward slide as the back key.
        img_top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

    }

    /**
     * 跳转
     *
     * @param classname
     */
    public void startActivity(Class<?> classname) {
        // Overload taking a class; it opens that activity with the forward slide, the mirror of
        // the backward slide used when closing.
        Intent intent = new Intent(SettingActivity.this, classname);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Back closes the screen with the backward slide. For other keys, when the ring setting
     * (default true) is on, volume up and down change the music stream volume, show the system UI,
     * play a sound and consume the key. Everything else goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                return true;
            default:

                if (processDataSPOperator.getValueByKey("ring", true)) {
                    if (audio == null) {
                        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    }
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_VOLUME_UP:
                            if (audio != null) {
                                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);// 调高声音
                                return true;
                            }
                            // Without an AudioManager, the volume key is reported as not handled.
                            return false;

                        case KeyEvent.KEYCODE_VOLUME_DOWN:
                            if (audio != null) {
                                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);// 调低声音
                                return true;
                            }
                            return false;

                    } // end switch
                }
                return super.onKeyDown(keyCode, event);
        } // end switch
    }

    // 友盟统计相关代码：
    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause calls to the analytics agent come in pairs, so each visible period of
        // the screen is counted.
        MobclickAgent.onResume(this.getApplicationContext()); // 友盟统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this.getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only asks the runtime for a collection; the runtime is free to ignore the request.
        System.gc();
    }

}
