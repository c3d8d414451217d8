/*
 * A background service that reacts to screen off and on, its own broadcasts, clock ticks and start
 * intents. When the screen goes off, it resets a fetch counter, tries to fetch the day's task list
 * and schedules the auto-download service to start 3 seconds later. Screen on cancels that
 * schedule and stops the download service. Clock broadcasts roll per-day state over when the date
 * changes, restart the locker service if it is missing and run the daily update. Most state lives
 * in the process-wide preference store from TTApplication, under keys such as is_using,
 * sp_curr_nums_get_task and sp_local_lockscreen_task_update_state, which ties these paths
 * together.
 */
package com.evvalio.unlock.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.ConnectNetTask;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.unlock.service.base.ClientBaseService;
import com.evvalio.unlock.upgrade.DailyUpdate;
import com.evvalio.unlock.upgrade.DownloadUtils;
import com.evvalio.unlock.utils.FileSpUtils;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.RecordLogUtils;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.common.model.download.autodownload.AutoDownloadService;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.TimeUtils;
import com.obvelia.common.utils.WifiUtils;
import com.obvelia.lock.funlocker.system.FunLockerService;
import com.callevel.lockview.makemoneytask.LockScreenGetCurrDayTask;
import com.callevel.lockview.makemoneytask.LockScreenTaskManage;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

public class TodoService extends ClientBaseService {

    private static final String TAG = TodoService.class.getSimpleName();

    // 当前屏幕状态为亮屏
    public final static String SP_CURR_SCREEN_STATE_IS_ON = "sp_curr_screen_state_is_on";

    // 当前获取任务的次数
    public final static String SP_CURR_NUMS_GET_TASK = "sp_curr_nums_get_task";
    /**
     * Mirrors the stored fetch counter: ExecGetCurrDayTaskForNormal reloads it from the store, and
     * doGetTask increments it and writes it back. The stored value is the one that counts, and
     * onScreenSleep resets it to 0, which allows at most two fetches per screen-off period.
     */
    private static int TotalNums = 0; // 当前屏幕已经获取过的任务列表次数
    /**
     * Created lazily on the first clock broadcast that finds the dailyup switch on, then reused.
     */
    private DailyUpdate dailyupdate;
    private PhoneUtils mPhoneUtils;
    /**
     * Created while the service is constructed; it runs the delayed download start and lets
     * onScreenWakeup cancel it.
     */
    private Handler handler = new Handler();

    /**
     * mPhoneUtils is filled before the ping, since the later broadcast and fetch paths dereference
     * it.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        initClassObj();

        WifiUtils.ping(this, new WifiUtils.CanWifiConnection() {
            @Override
            public void canConnection(boolean net) {
                // 回调net，网络是否可以访问；
                Log.e(TAG, "net connect status :" + net);

                // The reachability result is only stored under sp_key_wifi_is_good; nothing in
                // this class reads it back.
                TTApplication.getProcessDataSPOperator().putValue(
                        "sp_key_wifi_is_good", net);
            }
        });
    }

    /**
     * Must run before handleDateChange or ExecGetCurrDayTaskForNormal, both of which call methods
     * on mPhoneUtils.
     */
    public void initClassObj() {
        mPhoneUtils = TTApplication.getPhoneUtils();
    }

    @Override
    protected void onScreenSleep() {
        super.onScreenSleep();
        TTApplication.getProcessDataSPOperator().putValue(
                SP_CURR_SCREEN_STATE_IS_ON, false);
        // The screen-off flag is stored first, so other readers of the store see the new state
        // before any fetch work begins.
        if (Config.__DEBUG_3_5_8__)
            Log.e(TAG, "暗屏，开启自动下载服务");

        // 屏幕关闭时，重置获取任务的次数
        TTApplication.getProcessDataSPOperator().putValue(
                SP_CURR_NUMS_GET_TASK, 0);

        // 暗屏时，执行获取任务
        ExecGetCurrDayTaskForNormal();

        // The 3000 ms delay gives onScreenWakeup a window to remove this runnable, so a screen
        // that comes back on quickly never starts downloads.
        handler.postDelayed(startDownloadTaskServiceRun, 3000);
    }

    /**
     * 开启下载服务
     */
    Runnable startDownloadTaskServiceRun = new Runnable() {
        // Runs on the handler's thread once the delay expires, unless onScreenWakeup removed it
        // first.
        @Override
        public void run() {
            LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "开启自动下载", LogType.INFO, "条件:", "暗屏");
            AutoDownloadService.startDownloadTaskService(TodoService.this);
        }
    };

    /**
     * Screen on undoes onScreenSleep: it cancels the pending start, marks the screen on and stops
     * any download service already running.
     */
    @Override
    protected void onScreenWakeup() {
        super.onScreenWakeup();
        // 取消下载服务
        handler.removeCallbacks(startDownloadTaskServiceRun);

        if (Config.__DEBUG_3_5_2__)
            Log.e(TAG, "亮屏, 关闭自动下载服务");
        LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "亮屏", LogType.INFO);

        TTApplication.getProcessDataSPOperator().putValue(
                SP_CURR_SCREEN_STATE_IS_ON, true);

        AutoDownloadService.stopDownloadTaskService(TodoService.this, "亮屏");
    }

    @Override
    protected void onReceiveSelf(Intent intent) {
        super.onReceiveSelf(intent);
        String action = intent.getAction();

        if (Config.__DEBUG_3_3_0__)
            Log.e(TAG, "onReceiveSelf() action is : " + action);
        // The base class has already seen the intent; a null action only skips the handling here.
        if (action == null)
            return;

        if (action.equals("ki.tp.action.broadcast.CONTENT_START_STANDARD")
                || action.equals("ki.tp.action.broadcast.CONTENT_START")) {
            PackageManager manager = getPackageManager();
            try {
                // If the package has no launch intent, the null result throws inside the try, the
                // catch ignores it, and the broadcast ends quietly.
                Intent launchIntent = manager.getLaunchIntentForPackage("com.evvalio.unlock");
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
            } catch (Exception e) {
            }
            return;
        } else if (action.equals("ki.tp.action.broadcast.UNLOCKED")) {
            // getWallpaperFlag is raised by a dailyUpStart intent in onRestartCommand, so the
            // first unlock after that runs ConnectNetTask once and lowers the flag again.
            if (getWallpaperFlag) {
                ConnectNetTask cnt = new ConnectNetTask(this, 100);
                cnt.execute(new String[] { "" });
                getWallpaperFlag = false;
            }

            // Counts unlocks up to a ceiling of 6, starting from a default of 1. With no stored
            // value, 2 is written; a stored 5 becomes 6; a stored 6 is left as it is.
            int unlockTotalnums = TTApplication.getProcessDataSPOperator().getValueByKey(
                    "sp_curr_unlock_nums", 1);
            if (unlockTotalnums < 6)
                TTApplication.getProcessDataSPOperator().putValue(
                        "sp_curr_unlock_nums", ++unlockTotalnums);
            if (Config.__DEBUG_3_5_5__) {
                Log.e(TAG, "unlockTotalnums is : " + unlockTotalnums);
            }

        } else if (action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIME_CHANGED)
                || action.equals(Intent.ACTION_TIMEZONE_CHANGED) || action.equals(Intent.ACTION_DATE_CHANGED)) {
            // Every clock broadcast first checks for a new day, then makes sure the locker service
            // runs while is_using is on (on by default), then runs the daily update if its switch
            // allows.
            handleDateChange();
            if (!isServiceRunning(this, "com.obvelia.lock.funlocker.system.FunLockerService")) {
                if (TTApplication.getProcessDataSPOperator().getValueByKey("is_using", true)) {
                    FunLockerService.startLockerService(this);
                }
            }
            // The flag field is overwritten from the store on every clock broadcast, so changes to
            // the dailyup switch take effect at the next tick.
            flag = TTApplication.getProcessDataSPOperator().getValueByKey("dailyup", false);
            if (flag) {
                if (dailyupdate == null) {
                    dailyupdate = new DailyUpdate(this);
                }
                dailyupdate.changeUnlockEveryDay();
            } else {
                Log.e(TAG, "dailyup switch is not open~");
            }
        } else if (action.equals("ki.tp.action.broadcast.UPDATE_ALREADY_SHOWS")) {
            // The id is passed through unchecked, even when the extra is absent.
            String taskid = intent.getStringExtra("task_id");
            if (Config.__DEBUG_3_5_2__)
                Log.e(TAG, "ACTION_RECEIVED_UPDATE_ALREADY_SHOWS ACTION_RECEIVED_UPDATE_ALREADY_SHOWS id :" + taskid);
            LockScreenTaskManage.getInstance(getApplicationContext())
                    .UpdateCurrExecFlagList(taskid);

        } else if (action.equals("ki.tp.action.broadcast.MAKE_MONEY_OPEN")) {
            if (Config.__DEBUG_3_5_8__)
                Log.e(TAG, "接收到广播 可以去获取任务 ACTION_RECEIVED_OPEN_MAKEMONEY_SWITCH");
            // The same fetch path as screen off, but the counter is not reset here, so it only
            // proceeds while fewer than two fetches have been made.
            ExecGetCurrDayTaskForNormal();

        } else if (action.equals("action.brocase.REFRESH_TASK")) {
            //重新获取任务列表
            LockScreenGetCurrDayTask.getInstance().reExecDownTaskList();
        }

    }

    /**
     * Compares the stored log date with the phone date using a space separator. On a change it
     * resets the per-day state: the flag is_exec_get_task, the task-list update state (so the next
     * fetch attempt runs again), the running downloads and the crash log path.
     */
    private void handleDateChange() {
        String lastDate = FileSpUtils.getInstance(this).getKeyFromSetting("fir_install_date_for_log");

        if (TimeUtils.judgeIfDateChange(lastDate, mPhoneUtils.getPhoneCurrentDate(), " ")) {
            //更新日志记录日期
            FileSpUtils.getInstance(this).setKeyToSetting("fir_install_date_for_log", mPhoneUtils.getPhoneCurrentDate());
            //设置当前任务状态
            TTApplication.getProcessDataSPOperator().putValue("is_exec_get_task", false);
            //日志记录
            YouMengLogUtils.RecordLockScreenUser(this);
            //本地post文件更新状态
            TTApplication.getProcessDataSPOperator().putValue("sp_local_lockscreen_task_update_state", false);
            //关闭任务下载
            AutoDownloadService.stopDownloadTaskService(TodoService.this, "日期变化");
            //删除异常文件
            File dir = new File(Constant.FILE_UXLOCK_CRASH_LOG);
            if (dir.exists()) {
                dir.delete();
            }
        }
    }

    /**
     * 获取当天的赚钱任务列表
     * 1. 3-4点之间清除本地缓存；已有缓存且已过期时清除缓存
     * 2. 赚钱模式开启、当天任务未获取、网络可用且满足时间条件时执行获取
     */
    public void ExecGetCurrDayTaskForNormal() {
        // The counter is reloaded on each call. Once it reaches 2, the whole method does nothing
        // until onScreenSleep resets it.
        TotalNums = TTApplication.getProcessDataSPOperator().getValueByKey(SP_CURR_NUMS_GET_TASK, 0);
        LogUtils.getInstance().printf("log_file_task", TAG, "任务获取已经重连的次数是", LogType.INFO, "ExecGetCurrDayTaskForNormal", TotalNums + "");

        if (TotalNums < 2) {
            // 1. 判断当前时间是否在3-4点之间
            if (TimeUtils.checkCurrTimeIsGreaterThanScheduledTime(3, 0) && TimeUtils.checkCurrTimeIsLessThanScheduledTime(4, 0)) {
                LogUtils.getInstance().printf("log_file_task", TAG, "当前时间在3点到4点之间", LogType.INFO, "执行清除本地缓存操作");
                // 3-4点的时候需要删除本地缓存文件
                TaskLogic.ClearTaskCache(this);
            } else {
                // 获取当前是否含有当天的缓存数据结果
                if (TaskLogic.getCurrTaskJson(this) != null) {
                    LogUtils.getInstance().printf("log_file_task", TAG, "缓存文件存在", LogType.INFO, TimeUtils.getDateForCurrent());
                    // 当前时间是否早于六点
                    if (TimeUtils.getCurrHour() < 6) {
                        LogUtils.getInstance().printf("log_file_task", TAG, "缓存文件存在", LogType.INFO, "当前已经存在缓存文件，且时间不满足，不需要获取数据 is : " + TimeUtils.getCurrHour());
                        return;
                    }

                    if (isCacheFileOverDue()) {
                        LogUtils.getInstance().printf("log_file_task", TAG, "判断缓存文件过期", LogType.INFO, "缓存文件过期，执行清除操作");
                        // 本地缓存过期
                        TaskLogic.putCurrTaskJson(this, null);
                        // 清除本地缓存
                        TaskLogic.ClearTaskCache(this);
                    }
                } else {
                    // 清除本地缓存
                    TaskLogic.ClearTaskCache(this);
                }

                // 获取当前赚钱模式的开关是否开启
                boolean switchflag = TTApplication.getProcessDataSPOperator().getValueByKey(
                        "sqlite_make_money_switch",
                        Config.MAKE_MONKEY_SWITCH_DEFAULT);

                LogUtils.getInstance().printf("log_file_task", TAG, "赚钱模式开发", LogType.INFO, "开关是否开启", switchflag + "");
                if (switchflag) {
                    // 2. 判断当天任务表是否已经获取
                    boolean isAlreadyUpdateTaskList = TTApplication.getProcessDataSPOperator()
                            .getValueByKey(
                                    "sp_local_lockscreen_task_update_state", false);

                    if (Config.__DEBUG_3_5_2__)
                        Log.e(TAG, "执行获取当天最新任务表操作 ExecDownTaskList() ： isAlreadyUpdateTaskList is : " + isAlreadyUpdateTaskList);
                    LogUtils.getInstance().printf("log_file_task", TAG, "当天任务是否已经获取", LogType.INFO, "获取状态", isAlreadyUpdateTaskList + "");

                    // This file only resets this flag to false (in handleDateChange), so a fetch
                    // is possible again after each date change.
                    if (!isAlreadyUpdateTaskList) {
                        // 判断当前网络是否可用

                        LogUtils.getInstance().printf("log_file_task", TAG, "当前网络状态", LogType.INFO, "CURR WIFI IS : " + mPhoneUtils.isPhoneCurrWifiOpen()
                                + " net is : " + mPhoneUtils.isPhoneCurrNetworkOpen(this));

                        // Either Wi-Fi or another network is enough to try.
                        if (mPhoneUtils.isPhoneCurrWifiOpen() || mPhoneUtils.isPhoneCurrNetworkOpen(this)) {
                            boolean result = WhetherMeetTheConditionsOfTime();

                            LogUtils.getInstance().printf("log_file_task", TAG, "是否满足分流条件", LogType.INFO, result + "");

                            if (result) {
                                doGetTask(true);
                            }
                        }
                    } else {
                        if (Config.__DEBUG_3_5_2__)
                            Log.e(TAG, "当天任务已经获取！！！");
                    }
                } else {
                    Log.e(TAG, "暂未开启赚钱模式！！！");
                }
            }
        }
    }

    /**
     * 执行去获取当日任务列表的操作
     */
    private void doGetTask(boolean isShow) {
        // The only caller passes true, so each call runs the task manager and adds one to the
        // stored counter, e.g. from 1 to 2, which blocks further fetches.
        if (isShow) {
            // 1. 执行获取任务列表
            LockScreenTaskManage.getInstance(getApplicationContext()).Execute();

            TotalNums++;
            // 2. 记录获取任务的次数
            TTApplication.getProcessDataSPOperator().putValue(
                    SP_CURR_NUMS_GET_TASK, TotalNums);
        }
    }

    /**
     * 判断缓存文件是否过期：缓存日期与当前日期不同且当前已过3点
     */
    public boolean isCacheFileOverDue() {
        boolean result = false;

        String src_time = TaskLogic.getCurrTaskChangeDate(this);
        if (src_time == null) {
            result = true;
        } else {
            String dst_time = TimeUtils.getDateForCurrent();

            LogUtils.getInstance().printf("log_file_task", TAG, "判断缓存文件是否过期", LogType.INFO,
                    "isCacheFileOverDue() src_time is : " + src_time + " dst_time is : " + dst_time);

            if (TimeUtils.judgeIfDateChange(src_time, dst_time, "-") && TimeUtils.getCurrHour() > 3) {
                // 时间发生变化
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断当前时间是否满足开启获取赚钱任务列表的条件
     * 1. 当前时间是否在6点之后
     * 2. 本地是否存在安装时间，如果没有，那么需要初始化
     * 3. 当前时间与安装时间的小时相符时，当前秒数须不小于安装秒数
     */
    public boolean WhetherMeetTheConditionsOfTime() {
        boolean result = false;

        // 1. 当前时间是否在6点之后
        int currHour = TimeUtils.getCurrHour();
        if (currHour >= 6) {
            result = true;
        } else {
            // 当前总共的秒数
            int currTotalSec = TimeUtils.getCurrTotalSec();
            if (Config.__DEBUG_3_5_2__)
                Log.e(TAG, "当前时间 ： " + currHour + " 当前秒数之和" + currTotalSec);
            // 2. 本地是否存在安装时间，如果没有，那么需要初始化， 随机数规则
            String installTotalSec = TTApplication.getProcessDataSPOperator().getValueByKey(
                    "sqlite_key_fir_install_min_sec", "0");

            LogUtils.getInstance().printf("log_file_task", TAG, "分流条件", LogType.INFO, "当前时间 ： " + currHour
                    + " 当前秒数之和" + currTotalSec, "installTotalSec is : " + installTotalSec);

            // Tracing a stored "0": InitInstallData runs here, and again below because "0" has no
            // underscore. The second run overwrites the first, and false is returned, since the
            // local string still holds "0". The new pair is only read on the next call.
            if (installTotalSec.equals("0")) {
                InitInstallData();
            }

            if (!installTotalSec.contains("_")) {
                InitInstallData();
                return false;
            }

            // Only the first two parts of the pair are used, e.g. "5_742" gives hour 5 and
            // threshold 742.
            String[] str = installTotalSec.split("_");
            int installHour = Integer.parseInt(str[0]);
            int installMinSec = Integer.parseInt(str[1]);

            if (Config.__DEBUG_3_5_2__)
                Log.e(TAG, "安装时间 ： " + installHour + " 安装秒数之和" + installMinSec);

            LogUtils.getInstance().printf("log_file_task", TAG, "分流条件", LogType.INFO, "安装时间  ： " + installHour
                    + " 安装秒数之和" + installMinSec);

            // 3. 时间打点满足条件进行获取判断
            if (currHour == 4 && installHour == 4) {
                if (currTotalSec >= installMinSec)
                    result = true;
                else
                    result = false;
            } else if (currHour == 5 && installHour == 5) {
                if (currTotalSec >= installMinSec)
                    result = true;
                else
                    result = false;
            } else if (currHour == 5 && installHour == 4) {
                if (currTotalSec >= installMinSec)
                    result = true;
                else
                    result = false;
            } else {
                // Reached for hours 0 to 3 or unmatched pairs; only times before 3:00 pass.
                if (TimeUtils.checkCurrTimeIsLessThanScheduledTime(3, 0)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 初始化安装的时间：根据当前秒数的奇偶选择5点或4点，并附加一个随机秒数
     */
    public void InitInstallData() {
        // When isCurrSecParity returns true for the current second, the hour is 5; otherwise it is
        // 4. Either way, random seconds are appended, e.g. "4_2871".
        if (TimeUtils.isCurrSecParity(TimeUtils.getCurrSec())) {
            TTApplication.getProcessDataSPOperator().putValue(
                    "sqlite_key_fir_install_min_sec",
                    "5_" + String.valueOf(getRandom()));
        } else {
            TTApplication.getProcessDataSPOperator().putValue(
                    "sqlite_key_fir_install_min_sec",
                    "4_" + String.valueOf(getRandom()));
        }
    }

    /**
     * 生成 0 到 3600 秒之间的随机数 , 60 * 60 = 3600 s
     */
    public static int getRandom() {
        // nextInt(3600) yields 0 through 3599 inclusive.
        return new Random().nextInt(3600);
    }

    /**
     * Scans at most 30 running services reported by ActivityManager and matches on the full class
     * name; an empty list gives false.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            String ServiceName = serviceList.get(i).service.getClassName();
            if (ServiceName.equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Assigned a new DownloadUtils for each download request and set back to null right after, so
     * constructing it is the only call made on it here.
     */
    private DownloadUtils mDownloadUtils;
    /**
     * Raised by a dailyUpStart intent and consumed by the next UNLOCKED broadcast.
     */
    private boolean getWallpaperFlag = false;
    /**
     * Holds the dailyup switch as last read on a clock broadcast.
     */
    boolean flag = false;

    /**
     * Reads every boolean extra but acts only on the first true one, in this order:
     * thirdSoftDownload, UpdateclientNewVersion, fir_install_client, initData, listener_confirm,
     * listener_exe, dailyUpStart, startServer, stopServer. A null intent does nothing.
     */
    @Override
    protected void onRestartCommand(Intent intent) {
        super.onRestartCommand(intent);
        if (intent != null) {
            if (Config.__DEBUG_3_5_8__) Log.e(TAG, "onRestartCommand is : " + intent.getAction());

            boolean startServerFlag = intent.getBooleanExtra("startServer", false);
            boolean stopServerFlag = intent.getBooleanExtra("stopServer", false);
            boolean dailyUp = intent.getBooleanExtra("dailyUpStart", false);
            boolean initDataFlag = intent.getBooleanExtra("initData", false);
            boolean listener_confirm_flag = intent.getBooleanExtra("listener_confirm", false);
            boolean listener_exe_flag = intent.getBooleanExtra("listener_exe", false);
            boolean fir_install_client_flag = intent.getBooleanExtra("fir_install_client", false);

            boolean updateClientNewVersionFlag = intent.getBooleanExtra("UpdateclientNewVersion", false);
            boolean thirdSoftDownloadFlag = intent.getBooleanExtra("thirdSoftDownload", false);

            if (thirdSoftDownloadFlag) {
                String url = intent.getStringExtra("url");
                String title = intent.getStringExtra("title");

                // Both url and title must be non-empty; otherwise only an error toast is shown.
                if (url == null || url.equals("") || title == null || title.equals("")) {
                    PhoneUtils.getInstance(this).DisplayToast(R.string.Error_param);
                } else {
                    String apkPath = Constant.FILE_UXLOCK_PATH + File.separator + title + ".apk";
                    // The title becomes part of a file path, so the canonical path is checked to
                    // still lie in the download folder. A title such as "../x" resolves outside it
                    // and gets the error toast instead.
                    if (!isInsideFolder(new File(Constant.FILE_UXLOCK_PATH + File.separator), new File(apkPath))) {
                        PhoneUtils.getInstance(this).DisplayToast(R.string.Error_param);
                    } else if (mDownloadUtils == null) {
                        mDownloadUtils = new DownloadUtils(
                                getApplicationContext(), url, title,
                                apkPath);
                    }
                    mDownloadUtils = null;
                }
            } else if (updateClientNewVersionFlag) {
                String url = intent.getStringExtra("updateUrl");
                String title = getString(R.string.app_name);
                // The two literals differ, so the title is always replaced by the fixed name.
                if (!"com.obvelia.change.unlock.content.gei3wo3lai2ge4xiao3he2shang1".equals("com.evvalio.unlock")) {
                    title = "天天锁屏";
                }

                if (url == null || url.equals("") || title == null || title.equals("")) {
                    PhoneUtils.getInstance(this).DisplayToast(R.string.Error_param);
                } else {
                    // 下载新安装包之前，先删除原有存在的文件
                    File file = new File(Constant.FILE_UXLOCK_PATH + File.separator + title);
                    if (file.exists()) file.delete();
                    // 下载安装包
                    if (mDownloadUtils == null) {
                        mDownloadUtils = new DownloadUtils(
                                getApplicationContext(), url, title,
                                Constant.FILE_UXLOCK_PATH + File.separator + title + ".apk");
                    }
                    mDownloadUtils = null;
                }
            } else if (fir_install_client_flag) {
                RecordLogUtils.getInstance(getApplicationContext()).RecordByPostFirInstall();

            } else if (initDataFlag) {

                // An empty or missing curr_use does nothing. Otherwise, is_using is turned on, the
                // value is saved both to the preference store and to the settings file, and
                // ConnectNetTask runs.
                String value = intent.getStringExtra("curr_use");
                if (value != null && !value.equals("")) {
                    TTApplication.getProcessDataSPOperator().putValue("is_using", true);
                    TTApplication.getProcessDataSPOperator().putValue("curr_use", value);
                    FileSpUtils.getInstance(TodoService.this).setKeyToSetting("is_using_setting", value);
                    ConnectNetTask cnt = new ConnectNetTask(this, 100);
                    cnt.execute(new String[]{""});
                }

            } else if (listener_confirm_flag) {
                // The key comes from getUxLockName and can be the empty string when no lock screen
                // is selected.
                TTApplication.getProcessDataSPOperator().putValue(getUxLockName(), String.valueOf(0));
                ConnectNetTask cnt = new ConnectNetTask(this, 100);
                cnt.execute(new String[]{""});
            } else if (listener_exe_flag) {
                // The same steps as initData, but the value comes from the is_using_setting extra.
                String value = intent.getStringExtra("is_using_setting");
                if (value != null && !value.equals("")) {
                    TTApplication.getProcessDataSPOperator().putValue("is_using", true);
                    FileSpUtils.getInstance(TodoService.this).setKeyToSetting("is_using_setting", value);
                    TTApplication.getProcessDataSPOperator().putValue("curr_use", value);
                    ConnectNetTask cnt = new ConnectNetTask(this, 100);
                    cnt.execute(new String[]{""});
                }
            } else if (dailyUp) {
                // 每天更新一张壁纸
                getWallpaperFlag = true;
            } else if (startServerFlag) {
                TTApplication.getProcessDataSPOperator().putValue("is_using", true);
            } else if (stopServerFlag) {
                // Stopping clears is_using and the saved setting before stopSelf, so the clock
                // path will not restart the locker service.
                TTApplication.getProcessDataSPOperator().putValue("is_using", false);
                FileSpUtils.getInstance(TodoService.this).setKeyToSetting("is_using_setting", "");
                stopSelf();
            }
        }
    }


    /**
     * Canonical paths resolve "." and ".." segments before the comparison. The trailing separator
     * on the prefix keeps a sibling such as "/a/uxother/x.apk" from matching a base "/a/ux". Any
     * IOException is treated as outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return target.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only delegates, so the start behavior is whatever ClientBaseService returns.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 根据当前设置的UX指定对应的名称
     */
    public String getUxLockName() {
        String selected_ux = FileSpUtils.getInstance(this).getCurrUseUnlockName();
        if (selected_ux == null || selected_ux.equals("")) {
            // 从Share中获取当前设置的UX
            selected_ux = TTApplication.getProcessDataSPOperator().getValueByKey(
                    "curr_use",
                    "");
        }
        return selected_ux;
    }

}
