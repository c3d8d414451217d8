/*
 * Runs a background service that watches for one CPA task's target app to be installed, registered
 * or opened, and submits the task for a reward once the app has stayed in use long enough.
 * onStartCommand passes the task bundle to HandleCpaMonitorEvent, which either polls every second
 * or registers a receiver for the task's broadcast. Both paths end in TaskHandler messages that
 * call CommitTask, whose countdown runnable calls HandleOnReceiveSuccess after monitorTime ticks.
 * Screen sleep and wake restart the countdown, and a delayed exitServer runnable shuts the
 * monitoring down after six minutes.
 */
package com.callevel.lockview.makemoneytask.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.unlock.obj.Broadcast;
import com.evvalio.unlock.obj.SerialOpenCPABean;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.UserUtil;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.lock.system.services.BaseService;
import com.callevel.lockview.makemoneytask.LockScreenGetCurrDayTask;
import com.callevel.lockview.makemoneytask.LockScreenTaskResultExec;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TaskService extends BaseService {
    private final static String TAG = TaskService.class.getSimpleName(); // 当前service名称
    /**
     * Static, so the monitored package is shared by the static check helpers and every handler
     * path; HandleOnReceiveSuccess resets it to an empty string.
     */
    private static String CurrMonitorPkname = "";   // 当前公布开启事件监听的包名
    private TaskReceiver mTaskReceiver;
    /**
     * Tracks whether mTaskReceiver is currently registered, so register and unregister each act at
     * most once per cycle.
     */
    private boolean registerFlag = false;
    private String taskDataId = null;
    private String MonitorBcType = null;
    private Broadcast currentBroadcast = null;
    /**
     * Number of one-second countdown ticks that must pass before the task is submitted; showToast
     * replaces it from the broadcast's hint timeout.
     */
    private int monitorTime = 60;   // 默认监听60秒
    /**
     * Drives the one-second polling of message 0; it is cancelled and replaced each time polling
     * restarts, and set to null once the countdown begins or the service exits.
     */
    Timer mTimer = new Timer();         // 添加任务：仅点击打开的情况
    /**
     * Created with the no-argument Handler constructor, so messages from the Timer thread and the
     * receiver are handled on the looper of the thread that builds the service.
     */
    TaskHandler taskHandler = new TaskHandler();

    @Override
    public void onCreate() {
        super.onCreate();
        if (Config.__DEBUG_3_5_0__) {
            Log.e(TAG, "任务服务已开启！！！！！！！");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (Config.__DEBUG_3_5_0__) {
                Log.e(TAG, "安装监听的action is： " + action);
            }

            LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听的action ： ", LogType.INFO, action);
            if (action != null) {
                // exitServer and onScreenSleep set the handler to null, so a later start command
                // needs a fresh one before it sends messages.
                if (taskHandler == null) {
                    taskHandler = new TaskHandler();
                }
                if (action.equals("monitor_cpa_open_event")) {
                    if (Config.__DEBUG_3_5_0__) {
                        Log.e(TAG, "处理cpa的安装打开监听");
                    }
                    HandleCpaMonitorEvent(intent);  // 处理CPA安装打开事件的监听
                }
                // Every non-null action, not just the CPA one, schedules the six-minute shutdown.
                // Each start posts another delayed exitServer, and message 2 removes all of them
                // together.
                taskHandler.sendEmptyMessage(3);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 处理CPA安装打开事件的监听
     */
    public void HandleCpaMonitorEvent(Intent intent) {
        // The task bundle must arrive as a serializable extra; if it, its TaskData or its
        // Broadcast is null, the service stops itself without monitoring.
        SerialOpenCPABean serialOpenCPABean = (SerialOpenCPABean) intent.getSerializableExtra("serialOpenCPABean");

        if (Config.__DEBUG_3_5_0__) {
            Log.e(TAG, "HandleCpaMonitorEvent >>> " + GsonUtils.toJson(serialOpenCPABean));
        }

        if (serialOpenCPABean == null) {
            if (LogUtils.isLogSwitch()) {
                LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听", LogType.ERROR, "serialOpenCPABean 参数传递为null!!!");
            }
            if (Config.__DEBUG_3_5_0__) {
                Log.e(TAG, "serialOpenCPABean == null");
            }
            stopSelf();
        } else {
            TaskData taskData = serialOpenCPABean.getTaskData();
            if (taskData == null) {
                if (LogUtils.isLogSwitch()) {
                    LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听", LogType.ERROR, "serialOpenCPABean taskData参数传递为null!!!");
                }
                if (Config.__DEBUG_3_5_0__) {
                    Log.e(TAG, "taskData == null");
                }
                stopSelf();
            } else {
                // These fields are stored before the broadcast null check, so a bundle with no
                // broadcast still overwrites the shared package name before stopSelf.
                taskDataId = taskData.getId();
                CurrMonitorPkname = taskData.getPkg();
                currentBroadcast = serialOpenCPABean.getBroadcast();
                if (currentBroadcast == null) {
                    if (LogUtils.isLogSwitch()) {
                        LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听", LogType.ERROR, "serialOpenCPABean broadcast参数传递为null!!!");
                    }
                    if (Config.__DEBUG_3_5_0__) {
                        Log.e(TAG, "currentBroadcast == null");
                    }
                    stopSelf();
                } else {
                    MonitorBcType = currentBroadcast.getType();
                    if (LogUtils.isLogSwitch()) {
                        LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听", LogType.INFO, "taskDataId: " + taskDataId, "CurrMonitorPkname: " + CurrMonitorPkname, "MonitorBcType: " + MonitorBcType);
                    }
                    // Must run after currentBroadcast is set, because showToast reads the hint
                    // timeout, hint message and type from it.
                    showToast(taskData);
                    boolean isOnlyOpen = intent.getBooleanExtra("isonly_open", false);  // 是否是仅仅点击打开CPA(有的要求点击打开，安装后会直接打开)
                    if (Config.__DEBUG_3_5_0__)
                        Log.e(TAG, "任务服务监听 ： isOnlyOpen: " + isOnlyOpen);
                    LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听 ： ", LogType.INFO, "isOnlyOpen: "
                            + isOnlyOpen);
                    // The open-only path skips waiting for a broadcast and polls at once, since
                    // the app may already be installed and only needs to be launched.
                    if (isOnlyOpen) {
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        // Delay 0 and period 1000 give one message 0 per second until CommitTask
                        // or exitServer cancels the timer.
                        mTimer = new Timer();
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                taskHandler.sendEmptyMessage(0);
                                LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听", LogType.INFO, "HandleCpaMonitorEvent()>>mTimer>>taskHandler.sendEmptyMessage(0)");
                            }
                        }, 0, 1000);
                    } else {
                        LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听", LogType.INFO, "HandleCpaMonitorEvent()>>register(ActionList)");
                        // In the other path, polling starts only after the receiver sees the
                        // matching broadcast.
                        register(currentBroadcast); // 将该组内所有类型待监听的广播设置广播监听
                    }
                }
            }
        }
    }

    /**
     * 设置监听时间并提示奖励信息
     *
     * @param taskData
     */
    public void showToast(TaskData taskData) {
        try {
            // A hint timeout that fails to parse, for example null or "abc", or one that is zero
            // or negative, falls back to 60 ticks; "90" gives 90.
            monitorTime = Integer.parseInt(currentBroadcast.getHintTimeout());
            if (monitorTime <= 0) {
                monitorTime = 60;
            }
        } catch (Exception e) {
            monitorTime = 60;
        }

        String hintMsg = currentBroadcast.getHintMsg();
        // A non-blank hint message from the broadcast is shown as is; otherwise the text is built
        // from TaskLogic prices for the broadcast's type.
        if (hintMsg == null || hintMsg.trim().isEmpty()) {
            if (currentBroadcast.getType().equals("inst")) { // 安装
                TTApplication
                        .getPhoneUtils()
                        .DisplayToast(
                                "体验2分钟即得"
                                        + UserUtil.formatPrice(TaskLogic
                                        .getSoonPriceByBcKey(taskData, "inst"))
                                        + "元，隔天签到再得"
                                        + UserUtil
                                        .formatPrice(TaskLogic.getSoonPriceOfSerialOpenIndex(
                                                taskData, 0)) + "元");
            } else if (currentBroadcast.getType().equals("reg")) { // 注册
                TTApplication
                        .getPhoneUtils()
                        .DisplayToast(
                                "注册后1分钟即得"
                                        + UserUtil.formatPrice(TaskLogic
                                        .getSoonPriceByBcKey(taskData, "reg"))
                                        + "元，隔天签到再得"
                                        + UserUtil
                                        .formatPrice(TaskLogic.getSoonPriceOfSerialOpenIndex(
                                                taskData, 0)) + "元");
            } else {
                // Types other than "inst" and "reg" still quote the "inst" price and leave out the
                // next-day sign-in amount.
                TTApplication
                        .getPhoneUtils()
                        .DisplayToast(
                                "体验2分钟即得"
                                        + UserUtil.formatPrice(TaskLogic
                                        .getSoonPriceByBcKey(taskData, "inst")) + "元");
            }
        } else {
            TTApplication.getPhoneUtils().DisplayToast(hintMsg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Config.__DEBUG_3_5_7__) {
            Log.e(TAG, "任务服务已关闭！！！！！！！");
        }
        LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听", LogType.INFO, "onDestroy()");
        // Unregistering here lets the service stop without leaving mTaskReceiver registered.
        exitServer();
    }

    /**
     * 注销监听并取消定时器
     */
    public void exitServer() {
        LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听 ： ", LogType.INFO, "监听服务关闭");
        // Safe to call repeatedly: unregister checks registerFlag, and both the timer and the
        // handler are nulled after their first cleanup.
        unregister();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (taskHandler != null) {
            // The message is queued before the field is nulled; the queued Message still holds its
            // handler, so case 2 runs and removes the pending countdown and shutdown runnables.
            taskHandler.sendEmptyMessage(2);
            taskHandler = null;
        }
    }

    public void register(Broadcast currBroadcast) {
        // The flag stops a second registration while one is active, because a later start command
        // in the non-open path calls this again.
        if (!registerFlag) {
            IntentFilter intentfilter = new IntentFilter();
            // Asks for the highest ordered-broadcast priority so this receiver is among the first
            // to get matching broadcasts.
            intentfilter.setPriority(Integer.MAX_VALUE);
            mTaskReceiver = new TaskReceiver();
            if (currBroadcast != null && currBroadcast.getType() != null) {
                if (currBroadcast.getType().equals("inst")) {    // 仅针对安装事件
                    intentfilter.addAction("android.intent.action.PACKAGE_ADDED");
                    // PACKAGE_ADDED is sent with a package: data URI, and a filter without this
                    // scheme would not match it.
                    intentfilter.addDataScheme("package");
                } else {
                    // For other types, the broadcast's code is used directly as the action string
                    // to listen for.
                    intentfilter.addAction(currBroadcast.getCode());
                }
            }
            registerReceiver(mTaskReceiver, intentfilter);
            registerFlag = true;
            LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听 ： ", LogType.INFO, currBroadcast.getCode() + " 注册成功！！！");
        }
    }

    public void unregister() {
        // Resets registerFlag only after a real unregisterReceiver call, so a null receiver with
        // the flag set is cleared without an unregister call.
        if (registerFlag) {
            if (mTaskReceiver != null) {
                unregisterReceiver(mTaskReceiver);
                registerFlag = false;
            }
            mTaskReceiver = null;
        }
    }

    public class TaskReceiver extends BroadcastReceiver {   // 接受广播户接收Broadcast并且执行
        @Override
        public void onReceive(Context context, Intent intent) {
            // For "inst" monitoring, any PACKAGE_ADDED broadcast reaches this method; the package
            // in the intent is not compared with CurrMonitorPkname.
            LogUtils.getInstance().LogDebug(TAG, "已经监听到安装完成事件 " + CurrMonitorPkname);
            if (currentBroadcast != null) {
                if (taskHandler == null) {
                    taskHandler = new TaskHandler();
                }
                // A "reg" broadcast whose action equals the configured code goes straight to the
                // countdown through message 4. Every other broadcast starts the per-second check
                // that the app is open.
                if (currentBroadcast.getType().equals("reg") && currentBroadcast.getCode().equals(intent.getAction())) {
                    MonitorBcType = "reg";
                    taskHandler.sendEmptyMessage(4);
                } else {
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            taskHandler.sendEmptyMessage(0);
                        }
                    }, 0, 1000);

                }
            }
        }
    }

    /**
     * Countdown tick count, advanced once per second by committaskrunnable and reset to 0 by
     * CommitTask and onScreenSleep.
     */
    private int index = 0;

    /**
     * Set while a countdown is in progress, so repeated message 0 or 4 deliveries do not start
     * parallel countdowns.
     */
    private boolean commitFlag = false;
    @SuppressLint("HandlerLeak")
    class TaskHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:   // 检查监听的应用是否已打开
                    // The app counts as open if any of three checks succeeds: it has a running
                    // service, it has a process named after the package, or it owns the top task.
                    // Only when all three fail is the attempt logged as a failure, and the timer
                    // keeps polling.
                    if (!TaskService.isServiceRunning(getApplicationContext(), CurrMonitorPkname) &&
                            !TaskService.isRunning(getApplicationContext(), CurrMonitorPkname) && !getTopAppPkName().equals(CurrMonitorPkname)) {
                        LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听失败", LogType.INFO, CurrMonitorPkname + "服务未运行并且顶层页面不是应用页面， " + MonitorBcType);
                    } else {
                        LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听 ： ", LogType.INFO, "监听成功" + CurrMonitorPkname, "commitFlag: " + commitFlag);
                        CommitTask();
                    }
                    break;
                case 4:   // 注册事件已监听到
                    if (Config.__DEBUG_3_5_7__) {
                        LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听失败", LogType.INFO, "监听注册成功，延迟一分钟给予奖励！！！");
                    }
                    Log.e(TAG, "提交任務");
                    CommitTask();
                    break;
                case 2:   // 取消监听事件
                    // Case 2 does not stop mTimer; exitServer cancels that timer itself.
                    removeCallbacks(committaskrunnable);
                    removeCallbacks(exitServer);
                    break;
                case 3:   // 定时结束监听
                    // minServertime is 6 * 60 * 1000 = 360000 ms, so monitoring ends six minutes
                    // after the start command even if no task was submitted.
                    postDelayed(exitServer, minServertime);
                    break;
            }
        }
    }

    private final int minServertime = 6 * 60 * 1000;
    /**
     * Delayed shutdown posted by message 3. It only unregisters and cancels; it does not stop the
     * service itself.
     */
    Runnable exitServer = new Runnable() {
        @Override
        public void run() {
            exitServer();   // 退出服务
            LogUtils.getInstance().printf("log_file_task", TAG, "监听服务定时结束", LogType.INFO, "关闭监听服务");
        }
    };


    /**
     * 开始进入倒计时
     */
    private Runnable committaskrunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听", LogType.INFO, "监听计数: " + index, "需要监听: " + monitorTime + "s");
            Log.e(TAG, "index is : " + index);
            // Reposts itself every second while index is below monitorTime. With monitorTime 60,
            // runs with index 0 through 59 each add one, and the 61st run, about 60 s after the
            // first, sees 60 and submits.
            if (index < monitorTime) {
                index++;
                if (taskHandler != null) {
                    taskHandler.postDelayed(this, 1000);
                }
            } else {
                LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听", LogType.INFO, "monitorTime: " + monitorTime, "开始提交任务！！！！！！！！！！！！！");
                HandleOnReceiveSuccess();
                if (taskHandler != null) {
                    taskHandler.removeCallbacks(this);
                }
            }
        }
    };
    /**
     * Records that screen sleep interrupted a running countdown, so onScreenWakeup knows to
     * restart it.
     */
    private boolean isReCommitTask = false;

    @Override
    protected void onScreenSleep() {
        super.onScreenSleep();
        Log.e(TAG, "TaskServer onScreenSleep() index is :" + index + " taskHandler is : " + taskHandler + " committaskrunnable is : " + committaskrunnable);
        // Only an active countdown (index above 0) is interrupted. The app must stay in use for
        // the full monitorTime with the screen on, so sleep discards the progress made so far.
        if (index > 0) {
            index = 0;
            isReCommitTask = true;
            if (taskHandler != null) {
                taskHandler.removeCallbacks(committaskrunnable);
                // Nulling the handler makes the countdown's own null checks stop reposting.
                // CommitTask creates a new handler on wake.
                taskHandler = null;
            }
            commitFlag = false;
        }
    }

    @Override
    protected void onScreenWakeup() {
        super.onScreenWakeup();
        Log.e(TAG, "TaskServer onScreenWakeup() isReCommitTask is : " + isReCommitTask + " commitFlag is : " + commitFlag);
        // The countdown restarts from zero on wake without checking again that the app is open.
        if (isReCommitTask) {
            isReCommitTask = false;
            CommitTask();
        }
    }

    /**
     * 重新监听任务
     */
    public void CommitTask() {
        // A countdown already in progress is left alone. commitFlag is cleared only by
        // HandleOnReceiveSuccess and onScreenSleep.
        if (!commitFlag) {
            commitFlag = true;
            index = 0;
            if (taskHandler == null) {
                taskHandler = new TaskHandler();
            }
            // post with no delay makes the first tick run on the next loop, where index 0 starts
            // the count.
            taskHandler.post(committaskrunnable);
            // Once counting starts, polling stops so message 0 cannot call CommitTask again.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    public void HandleOnReceiveSuccess() {
        Log.e(TAG, "开始提交任务！！！！");
        LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听 ： ", LogType.INFO, "监测到当前应用已经打开，可以给予奖励" + CurrMonitorPkname, "commitFlag: " + commitFlag);

        // Looks up the current day's task matching this CPA id under the category string "004",
        // which is also passed when logging the completion below.
        Task task = LockScreenGetCurrDayTask.getInstance().getCurrTaskByCurrCpaID("004", taskDataId);

        LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听 ： ", LogType.INFO, "taskDataId :" + taskDataId, "通过当前的taskDataId获取到的任务对象 ： " + task);
        if (task != null) {
            LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听 ： ", LogType.INFO, "通过当前的taskDataId获取到的任务对象信息" + GsonUtils.toJson(task));
        }

        // If the launcher is in front when the countdown ends, the user has left the app, so no
        // reward is submitted and the service stops.
        if (isHome()) {
            stopSelf();
        } else {
            if (task != null) {
                LockScreenTaskResultExec.getInstance(TaskService.this).InitTask(task);
                // MonitorBcType is "reg" when the registration broadcast triggered the countdown,
                // otherwise the type taken from the broadcast bundle.
                LockScreenTaskResultExec.getInstance(TaskService.this).CommitLogForCompleteTask("004", MonitorBcType);
                LogUtils.getInstance().printf("log_file_task", TAG, "任务服务监听 ： ", LogType.INFO, "监听广播类别：" + MonitorBcType);
            } else {
                TTApplication.getPhoneUtils().DisplayToast(getString(R.string.task_has_faile));
            }
        }
        // Cleanup runs on every outcome, including stopSelf, so monitoring ends after one
        // submission attempt.
        unregister();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Clearing commitFlag lets a later start command begin a new countdown; the package and
        // type are cleared so the static checks no longer match the old app.
        commitFlag = false;
        MonitorBcType = "";
        CurrMonitorPkname = "";
    }

    //判断当前界面是否是桌面
    private boolean isHome() {
        boolean isHome = false;
        String topPackageName;
        try {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // A null ActivityManager or any exception counts as not home, but an empty task list
            // counts as home.
            if (mActivityManager == null) return isHome;
            List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
            if (rti.size() == 0) return true;
            topPackageName = rti.get(0).topActivity.getPackageName();
            Log.e(TAG, "isHome() topPackageName is : " + topPackageName);
        } catch (Exception e) {
            return isHome;
        }
        // This app's own package is excluded even if it handles the HOME intent, so its lock
        // screen is not treated as the desktop.
        isHome = getHomes().contains(topPackageName) && !topPackageName.equals(getPackageName());
        return isHome;
    }

    //获得属于桌面的应用的应用包名称
    private List<String> getHomes() {
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = this.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Collects every activity that resolves the MAIN/HOME intent with MATCH_DEFAULT_ONLY, so
        // the list can hold more than one launcher, or none.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
            Log.e(TAG, "ri.activityInfo.packageName is : " + ri.activityInfo.packageName);
        }
        return names;
    }

    /**
     * 检测服务是否运行
     *
     * @param mContext
     * @param pkname
     * @return
     */
    public static boolean isServiceRunning(Context mContext, String pkname) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans at most 50 running services and matches on the package of each service's
        // component. An empty list returns false before the loop.
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(50);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            String serviceName = serviceList.get(i).service.getPackageName();
            if (serviceName.equals(pkname)) {
                isRunning = true;
                if (Config.__DEBUG_3_5_0__) {
                    Log.e(TAG, "当前监听的应用已经打开 isServiceRunning()");
                }
                LogUtils.getInstance().LogDebug(TAG, "当前监听的应用已经打开 isServiceRunning()");
                break;
            }
        }
        return isRunning;
    }

    public static boolean isRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        // Compares process names with the package name, which only matches the app's default
        // process, whose name equals its package.
        for (ActivityManager.RunningAppProcessInfo rapi : infos) {
            String pkname = rapi.processName;
            if (pkname.equals(packageName)) {
                if (Config.__DEBUG_3_5_0__) {
                    Log.e(TAG, "当前监听的应用已经打开 isRunning()");
                }
                LogUtils.getInstance().LogDebug(TAG, "当前监听的应用已经打开 isRunning()");
                return true;
            }
        }
        return false;
    }

    public String getTopAppPkName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is read; an empty list yields an empty string, which never equals a
        // non-empty monitored package.
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        if (rti.isEmpty()) return "";
        ComponentName localComponentName = rti.get(0).topActivity;
        return localComponentName.getPackageName();
    }

    public static void stopService(Context context) {
        // An explicit intent stops this service from any context without holding a reference to
        // it, and onDestroy then runs exitServer.
        Intent intent = new Intent(context, TaskService.class);
        context.stopService(intent);
    }
}
