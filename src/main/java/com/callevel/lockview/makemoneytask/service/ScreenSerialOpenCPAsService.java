/*
 * Sorts today's CPA app tasks into state lists (installed but not opened, not installed,
 * downloading, still to fetch) and, in a second mode, into one combined daily task list, while
 * adding up the coins still to be earned. A client binds, gets the instance through ServiceBind,
 * calls screenCPATaskData or screenDailyTaskData with a Callback, and reads the lists through the
 * getters once onComplete fires. Each pass first gets the sign-in (depth) tasks through TaskLogic
 * and drops those already done today. It then rebuilds the CPA lists from a cached JSON copy of
 * the day's type "004" tasks, or from the current day task list. Both passes clear and refill the
 * same shared lists and soonGet, so whichever pass ran last decides what the getters return; the
 * total goes to UserUtil and the summed list sizes to "cpa_count".
 */
package com.callevel.lockview.makemoneytask.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.unlock.obj.Broadcast;
import com.evvalio.unlock.obj.DailyTaskBean;
import com.evvalio.unlock.obj.SerialOpenCPABean;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.UserUtil;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.model.download.DownloadOperator;
import com.obvelia.common.model.download.downloadmanager.DownloadInfo;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.model.download.downloadmanager.DownloadMd5Util;
import com.obvelia.common.utils.GsonUtils;
import com.callevel.lockview.makemoneytask.LockScreenGetCurrDayTask;
import com.callevel.lockview.makemoneytask.LockScreenTaskManage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 筛选CPA 列表
 */
public class ScreenSerialOpenCPAsService extends Service {
    /**
     * Log tag, also passed to LogUtils so file log lines name this class.
     */
    private static final String TAG = ScreenSerialOpenCPAsService.class.getSimpleName();

    /**
     * 绑定Service用的Binder
     */
    private ServiceBind serviceBind = new ServiceBind();

    /**
     * 每日任务列表
     */
    List<SerialOpenCPABean> taskDailyCPAs = new ArrayList<SerialOpenCPABean>();

    /**
     * CPA未打开
     */
    List<SerialOpenCPABean> taskUnOpenCPAs = new ArrayList<SerialOpenCPABean>();

    /**
     * CPA未安装
     */
    List<SerialOpenCPABean> taskUninstallCPAs = new ArrayList<SerialOpenCPABean>();

    /**
     * CPA下载中
     */
    List<SerialOpenCPABean> taskDownloadingCPAs = new ArrayList<SerialOpenCPABean>();

    /**
     * CPA签到任务
     */
    List<SerialOpenCPABean> taskDepthCPAs = null;

    /**
     * Coins expected from tasks in progress, rebuilt from zero by each screening pass: prices of
     * installed, downloading and already downloaded CPAs plus each depth task's broadcast price;
     * tasks still to download add nothing.
     */
    private int soonGet = 0;


    /**
     * 每日任务集合
     */
    List<DailyTaskBean> dailyTaskList = new ArrayList<DailyTaskBean>();


    /**
     * 签到任务集合
     */
    List<DailyTaskBean> depthTaskList = new ArrayList<DailyTaskBean>();


    /**
     * 筛选CPA
     */
    public void screenCPATaskData(final Callback callback) {
        Log.e(TAG, "筛选CPA列表");
        // A null taskDepthCPAs means the depth list was never loaded; it is fetched only once per
        // service instance, and later calls reuse the list that screen() has already trimmed in
        // place.
        if (taskDepthCPAs == null) {
            TaskLogic.getSerialOpenCPABeanList(this, new TaskLogic.onSerialOpenCpaListener() {
                @Override
                public void onComplete(List<SerialOpenCPABean> serialOpenCpaList) {
                    // A null result becomes an empty list so screen() can iterate it without a
                    // check.
                    taskDepthCPAs = serialOpenCpaList;
                    if (taskDepthCPAs == null) {
                        taskDepthCPAs = new ArrayList<SerialOpenCPABean>();
                    }
                    // screen() runs inside the listener, so the callback fires only after the
                    // depth list exists; callers should read the getters only after onComplete.
                    screen();
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
        } else {
            screen();
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * Rebuilds the four CPA state lists and soonGet from the day's CPA tasks, then drops from the
     * unopened, uninstalled and downloading lists every entry that matches a depth task. Needs
     * taskDepthCPAs to be non-null, which screenCPATaskData ensures before calling it.
     */
    private void screen() {
        // 剔除今天已经做过的签到任务
        String serialPkNames = TTApplication.getProcessDataDBOperator().
                getValueByKey("db_serial_task_already_exec_cpa_pkname", "");
        // The stored value is matched with String.contains, so a depth task counts as done
        // whenever its package name appears anywhere inside the stored string, whatever separates
        // the names.
        if (null != serialPkNames && serialPkNames.length() > 0) {
            List<SerialOpenCPABean> tmpList = new ArrayList<SerialOpenCPABean>();
            // Matches are collected first and removed after the loop, since removing from
            // taskDepthCPAs while iterating it would throw ConcurrentModificationException.
            for (SerialOpenCPABean serialOpenCPABean : taskDepthCPAs) {
                TaskData taskData = serialOpenCPABean.getTaskData();
                if (serialPkNames.contains(taskData.getPkg()))
                    tmpList.add(serialOpenCPABean);
            }

            taskDepthCPAs.removeAll(tmpList);
        }
        if (LogUtils.isLogSwitch()) {
            LogUtils.getInstance().printf("log_file_depth_task", TAG, "今天已经做过的签到任务", LogType.INFO, serialPkNames + "");
            LogUtils.getInstance().printf("log_file_depth_task", TAG, "可以签到的任务", LogType.INFO, GsonUtils.toJson(taskDepthCPAs));
        }

        // Clearing here keeps a repeat call from stacking the previous pass's entries on top of
        // the new ones.
        soonGet = 0;
        taskDailyCPAs.clear();
        taskUnOpenCPAs.clear();
        taskUninstallCPAs.clear();
        taskDownloadingCPAs.clear();


        //查询下载中的CPA
        List<DownloadInfo> downloadingInfoList = DownloadManagerOperator.getInstance(this).getDownloadingInfoList();

        List<TaskData> taskCpaList = new ArrayList<TaskData>();
        //为了避免重复把数据取出来
        String taskCpasJson = TaskLogic.getCacheCpaList(this);
        if (taskCpasJson == null || taskCpasJson.equals("")) {
            List<Task> taskList = LockScreenGetCurrDayTask.getInstance().GetCurrDayTaskList();
            if (taskList != null) {
                for (Task task : taskList) {
                    // Only type "004" tasks supply CPA entries; every TaskData of every such task
                    // is collected.
                    if (task.getType().equals("004")) {
                        List<TaskData> taskDatas = task.getTaskdata();
                        if (taskDatas != null && taskDatas.size() > 0) {
                            for (TaskData taskData : taskDatas) {
                                taskCpaList.add(taskData);
                            }
                        }
                    }
                }
                // An empty result is not cached, so the next pass tries the day task list again.
                if (!taskCpaList.isEmpty()) {
                    TaskLogic.putCacheCpaList(this, GsonUtils.toJson(taskCpaList));
                }
            }
        } else {
            // Malformed JSON leaves taskCpaList as the empty list created above, so no CPA is
            // screened this pass.
            if (GsonUtils.isGoodJson(taskCpasJson)) {
                taskCpaList = GsonUtils.getGson().fromJson(taskCpasJson, new TypeToken<List<TaskData>>() {
                }.getType());
            }
        }

        if (!taskCpaList.isEmpty()) {
            // Holds package names of CPAs already run, joined with underscores.
            String localAlreadyExecCpaPkName = TTApplication.getProcessDataSPOperator().getValueByKey("sqlite_task_already_exec_cpa_pkname", "");
            if (localAlreadyExecCpaPkName != null) {
                // For example "com.a.x_com.b.y" splits into "com.a.x" and "com.b.y", and a task
                // whose package equals either one is removed; this is an exact match, unlike the
                // contains test used for depth tasks.
                String[] localAlreadyExecCpaPkNames = localAlreadyExecCpaPkName.split("_");
                if (localAlreadyExecCpaPkNames.length > 0) {
                    List<TaskData> tmpDeleteList = new ArrayList<TaskData>();
                    for (TaskData taskData : taskCpaList) {
                        for (String packageName : localAlreadyExecCpaPkNames) {
                            if (packageName.equals(taskData.getPkg())) {
                                tmpDeleteList.add(taskData);
                            }
                        }
                    }

                    taskCpaList.removeAll(tmpDeleteList);
                }
            }

            // Each remaining task lands in exactly one state list. An installed app goes to
            // unopened. Otherwise, a finished .apk file puts it in not installed. If there is no
            // .apk file, it starts in taskDailyCPAs and may move to downloading, or to not
            // installed after an MD5 check of its .apkdmTmp file.
            for (TaskData taskData : taskCpaList) {
                if (TTApplication.getPhoneUtils().isExistsAppByPkgName(taskData.getPkg())) {
                    taskUnOpenCPAs.add(TaskLogic.getSerialOpenCPABeanofFirst(taskData));
                    // Price example: an installed task priced 10, a downloading one priced 20 and
                    // a still-to-fetch one priced 30 give soonGet 30 before depth tasks, since the
                    // 30 counts only once that task reaches another state.
                    soonGet += taskData.getPrice().intValue();
                } else {
                    // Finished downloads are looked up by task name, as <name>.apk in the CPA
                    // download folder.
                    if (!new File(Constant.FILE_UXLOCK_DOWNLOAD_CPA + File.separator
                            + taskData.getName() + ".apk").exists()) {
                        SerialOpenCPABean tmpSerialOpenCPABean = TaskLogic.getSerialOpenCPABeanofFirst(taskData);
                        taskDailyCPAs.add(tmpSerialOpenCPABean);

                        boolean isDownloadingTaskData = false;

                        // 还在走下载
                        for (DownloadInfo downloadInfo : downloadingInfoList) {
                            // A match moves the same bean object from taskDailyCPAs to
                            // taskDownloadingCPAs, and break stops at the first matching download.
                            if (downloadInfo.getUri().equals(taskData.getDownload())) {
                                taskDailyCPAs.remove(tmpSerialOpenCPABean);
                                taskDownloadingCPAs.add(tmpSerialOpenCPABean);
                                soonGet += taskData.getPrice().intValue();
                                isDownloadingTaskData = true;
                                break;
                            }
                        }
                        if (!isDownloadingTaskData) {
                            // 进入未安装
                            String filePath = Constant.FILE_UXLOCK_DOWNLOAD_CPA + File.separator
                                    + taskData.getName() + ".apkdmTmp";


                            // The .apkdmTmp file is the partial download, checked by MD5 against
                            // the task's download address; a file that fails the check is deleted
                            // and the task stays in taskDailyCPAs.
                            if (new File(filePath).exists()) {
                                // 文件完整
                                if (DownloadMd5Util.getInstance().isCompleteFile(taskData.getDownload(), filePath)) {
                                    // A verified file is renamed through DownloadOperator, and a
                                    // new bean, not the one placed in taskDailyCPAs, is added to
                                    // the not installed list.
                                    DownloadOperator.getInstance().renameDownloadCompleteFile(filePath);
                                    taskDailyCPAs.remove(tmpSerialOpenCPABean);
                                    taskUninstallCPAs.add(TaskLogic.getSerialOpenCPABeanofFirst(taskData));
                                    soonGet += taskData.getPrice().intValue();
                                } else {
                                    // 文件损坏
                                    new File(filePath).delete();
                                }
                            }
                        }
                    } else {
                        taskUninstallCPAs.add(TaskLogic.getSerialOpenCPABeanofFirst(taskData));
                        soonGet += taskData.getPrice().intValue();
                    }
                }
                // Each task's JSON is stored under its name only when no entry exists yet, so the
                // first stored copy is kept even if later data differs.
                if (TaskLogic.getValueFromDB(this, taskData.getName()) == null) {
                    TaskLogic.putValueToDB(this, taskData.getName(), GsonUtils.toJson(taskData));
                }
            }
        }

        // These copies let the removal loop below iterate snapshots while removing from the live
        // lists, avoiding ConcurrentModificationException.
        List<SerialOpenCPABean> taskUnOpenCPAs_tmp = new ArrayList<SerialOpenCPABean>();
        taskUnOpenCPAs_tmp.addAll(taskUnOpenCPAs);
        List<SerialOpenCPABean> taskUninstallCPAs_tmp = new ArrayList<SerialOpenCPABean>();
        taskUninstallCPAs_tmp.addAll(taskUninstallCPAs);
        List<SerialOpenCPABean> taskDownloadingCPAs_tmp = new ArrayList<SerialOpenCPABean>();
        taskDownloadingCPAs_tmp.addAll(taskDownloadingCPAs);


        if (LogUtils.isLogSwitch()) {
            LogUtils.getInstance().printf("log_file_task", TAG, "深度任务", LogType.INFO, GsonUtils.toJson(taskDepthCPAs));
        }

        // 将签到任务从各个列表中剔除
        for (SerialOpenCPABean serialOpenCPABean : taskDepthCPAs) {
            // Every remaining depth task adds its broadcast price to soonGet, whether or not it
            // matches a CPA entry.
            Broadcast broadcast = serialOpenCPABean.getBroadcast();
            if (broadcast != null) {
                soonGet += broadcast.getPrice().intValue();
            }
            // 签到任务
            TaskData taskDepthCPAData = serialOpenCPABean.getTaskData();
            // isRemove is also true for entries with null TaskData or a null id, so such entries
            // are dropped as soon as any depth task exists; taskDailyCPAs is not filtered by depth
            // tasks.
            for (SerialOpenCPABean tmp : taskUnOpenCPAs_tmp) {
                if (tmp != null && isRemove(tmp.getTaskData(), taskDepthCPAData)) {
                    taskUnOpenCPAs.remove(tmp);
                }
            }
            for (SerialOpenCPABean tmp : taskUninstallCPAs_tmp) {
                if (tmp != null && isRemove(tmp.getTaskData(), taskDepthCPAData)) {
                    taskUninstallCPAs.remove(tmp);
                }
            }
            for (SerialOpenCPABean tmp : taskDownloadingCPAs_tmp) {
                if (tmp != null && isRemove(tmp.getTaskData(), taskDepthCPAData)) {
                    taskDownloadingCPAs.remove(tmp);
                }
            }
        }

        // The total is saved after depth prices are added; for example, 30 from CPAs plus one
        // broadcast priced 5 stores 35.
        UserUtil.setSoonCoinToLocal(soonGet);

        // Sum of the five lists after filtering, with each depth task counted once through
        // taskDepthCPAs.
        int cpaCount = taskUnOpenCPAs.size() + taskUninstallCPAs.size() + taskDownloadingCPAs.size() + taskDailyCPAs.size() + taskDepthCPAs.size();

        TTApplication.getProcessDataSPOperator().putValue("cpa_count", cpaCount);
        if (LogUtils.isLogSwitch()) {
            LogUtils.getInstance().printf("log_file_task", TAG, "CPA列表", LogType.INFO,
                    "今日总任务数(" + taskCpaList.size(),
                    "安装未打开(" + taskUnOpenCPAs.size() + "): " + TaskLogic.getNameFromSerialOpenCPABeans(taskUnOpenCPAs),
                    "未安装:(" + taskUninstallCPAs.size() + "): " + TaskLogic.getNameFromSerialOpenCPABeans(taskUninstallCPAs),
                    "下载中(" + taskDownloadingCPAs.size() + "): " + TaskLogic.getNameFromSerialOpenCPABeans(taskDownloadingCPAs),
                    "每日任务(" + taskDailyCPAs.size() + "): " + TaskLogic.getNameFromSerialOpenCPABeans(taskDailyCPAs),
                    "签到任务(" + taskDepthCPAs.size() + "): " + TaskLogic.getNameFromSerialOpenCPABeans(taskDepthCPAs),
                    "即将收入: " + soonGet
            );
        }
    }

    /**
     * Returns true when a CPA entry should be dropped for this depth task: its TaskData or id is
     * null, or its id equals the depth task's id. For example, ids "7" and "7" give true, "7" and
     * "8" give false, and a null depth TaskData gives false unless the entry itself lacks an id.
     */
    private boolean isRemove(TaskData tmpTaskData, TaskData taskDepthCPAData) {
        return tmpTaskData == null || tmpTaskData.getId() == null || (taskDepthCPAData != null && tmpTaskData.getId().equals(taskDepthCPAData.getId()));
    }


    /**
     * Every bind returns the same ServiceBind, so all bound clients share one service instance and
     * its lists.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return serviceBind;
    }

    /**
     * 用于获取Service实例
     */
    public class ServiceBind extends Binder {
        /**
         * Hands bound clients the outer service so they can call the screening methods and getters
         * directly.
         */
        public ScreenSerialOpenCPAsService getService() {
            return ScreenSerialOpenCPAsService.this;
        }
    }

    /**
     * The getters return the live lists, not copies; the next screening pass clears and refills
     * them in place, so a caller holding a reference sees the new contents.
     */
    public List<SerialOpenCPABean> getTaskDailyCPAs() {
        return taskDailyCPAs;
    }


    public List<SerialOpenCPABean> getTaskUnOpenCPAs() {
        return taskUnOpenCPAs;
    }

    public List<SerialOpenCPABean> getTaskUninstallCPAs() {
        return taskUninstallCPAs;
    }

    public List<SerialOpenCPABean> getTaskDownloadingCPAs() {
        return taskDownloadingCPAs;
    }

    /**
     * Null until the first screenCPATaskData load completes.
     */
    public List<SerialOpenCPABean> getTaskDepthCPAs() {
        return taskDepthCPAs;
    }

    /**
     * Called once per screening call, after the lists have been rebuilt.
     */
    public interface Callback {
        void onComplete();
    }

    /**
     * Loads the depth tasks as DailyTaskBeans, then runs screenTasks and the callback. The load
     * repeats on every call while depthTaskList is empty, whereas screenCPATaskData loads only
     * once; both passes fill the same shared CPA lists.
     */
    public void screenDailyTaskData(final Callback callback) {
        Log.e(TAG, "筛选Daily列表");
        if (depthTaskList == null || depthTaskList.isEmpty()) {
            //深度任务
            TaskLogic.getSerialOpenCPABeanList(this, new TaskLogic.onSerialOpenCpaListener() {
                @Override
                public void onComplete(List<SerialOpenCPABean> serialOpenCpaList) {
                    // Each fetched bean is wrapped with type "004" and status "Depth".
                    depthTaskList = ConvertDepthTask(serialOpenCpaList);
                    if (depthTaskList == null) {
                        depthTaskList = new ArrayList<DailyTaskBean>();
                    }
                    screenTasks();
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
        } else {
            // With depth tasks already loaded, screenTasks runs synchronously and the callback
            // fires before this method returns.
            screenTasks();
            if (callback != null) {
                callback.onComplete();
            }
        }

    }

    /**
     * Works like screen(), but also builds dailyTaskList, which mixes CPA entries tagged with a
     * state alongside "005", "002" and "003" entries from the day task list. Depth tasks are
     * filtered out of dailyTaskList only.
     */
    private void screenTasks() {
        /**
         * 筛选签到
         */
        //签到任务
        String serialPkNames = TTApplication.getProcessDataDBOperator().
                getValueByKey("db_serial_task_already_exec_cpa_pkname", "");
        // Done depth tasks are removed from depthTaskList in place, so across calls it only
        // shrinks; once it is empty, the next call reloads it.
        if (null != serialPkNames && serialPkNames.length() > 0) {
            List<DailyTaskBean> tmpList = new ArrayList<DailyTaskBean>();
            for (DailyTaskBean depthTask : depthTaskList) {
                TaskData taskData = depthTask.getSerialOpenCPABean().getTaskData();
                if (serialPkNames.contains(taskData.getPkg()))
                    tmpList.add(depthTask);
            }

            depthTaskList.removeAll(tmpList);
        }

        if (LogUtils.isLogSwitch()) {
            LogUtils.getInstance().printf("log_file_depth_task", TAG, "今天已经做过的签到任务", LogType.INFO, serialPkNames + "");
            LogUtils.getInstance().printf("log_file_depth_task", TAG, "可以签到的任务", LogType.INFO, GsonUtils.toJson(depthTaskList));
        }
        /**
         * 筛选Daily
         */
        soonGet = 0;
        // dailyTaskList is reset together with the CPA lists, so the non-CPA daily entries are
        // rebuilt from the day task list on every pass.
        dailyTaskList.clear();
        taskDailyCPAs.clear();
        taskUnOpenCPAs.clear();
        taskUninstallCPAs.clear();
        taskDownloadingCPAs.clear();


        //查询下载中的CPA
        List<DownloadInfo> downloadingInfoList = DownloadManagerOperator.getInstance(this).getDownloadingInfoList();

        List<TaskData> taskCpaList = new ArrayList<TaskData>();
        //为了避免重复把数据取出来
        List<Task> taskList = LockScreenGetCurrDayTask.getInstance().GetCurrDayTaskList();
        String taskCpasJson = TaskLogic.getCacheCpaList(this);
        if (taskCpasJson != null && !taskCpasJson.equals("")) {
            if (GsonUtils.isGoodJson(taskCpasJson)) {
                taskCpaList = GsonUtils.getGson().fromJson(taskCpasJson, new TypeToken<List<TaskData>>() {
                }.getType());
            }
        }
        // With a usable cache, "004" tasks are skipped below so their CPAs are not added twice.
        boolean hasCachedCpas = taskCpaList != null && !taskCpaList.isEmpty();

        if (taskList != null) {
            for (Task task : taskList) {
                if (task.getType().equals("004")) {
                    Log.e(TAG, "TASK : " + task.getName());
                    if (hasCachedCpas) {
                        continue;
                    }

                    List<TaskData> taskDatas = task.getTaskdata();
                    if (taskDatas != null && taskDatas.size() > 0) {
                        for (TaskData taskData : taskDatas) {
                            taskCpaList.add(taskData);
                        }
                    }

                } else if (task.getType().equals("005")) {
                    List<TaskData> taskDatas = task.getTaskdata();
                    if (taskDatas != null && taskDatas.size() > 0) {
                        for (TaskData taskData : taskDatas) {
                            // Each "005" sub-item is checked by its own id; unexecuted ones become
                            // entries with a bean that has no broadcast, tagged "005".
                            boolean flag = LockScreenTaskManage.checkCurrTaskIsExec(taskData.getId());
                            if (!flag) {
                                dailyTaskList.add(new DailyTaskBean(task, new SerialOpenCPABean(null, taskData),
                                        task.getType()));
                            }
                        }
                    }

                } else if (task.getType().equals("002")) {
                    // 首先判断任务是否做过
                    boolean flag = LockScreenTaskManage.checkCurrTaskIsExec(task.getId());
                    // A "002" task is checked by its task id and added as a single entry.
                    if (!flag) {
                        dailyTaskList.add(new DailyTaskBean(task, task.getType()));
                    }
                } else if (task.getType().equals("003")) {
                    // 首先判断任务是否做过
                    boolean flag = LockScreenTaskManage.checkCurrTaskIsExec(task.getId());
                    if (!flag) {
                        // Stores the id of the unexecuted "003" task; with several such tasks, the
                        // last one in the list is kept.
                        TTApplication.getProcessDataSPOperator().putValue(
                                "sqlite_key_weixin_task_id", task.getId());
                        dailyTaskList.add(new DailyTaskBean(task, task.getType()));
                    }
                }
            }
            // Rewrites the cache with the parsed list when it came from the cache, or with freshly
            // gathered "004" data otherwise; this is skipped when the day task list is null.
            if (!taskCpaList.isEmpty()) {
                TaskLogic.putCacheCpaList(this, GsonUtils.toJson(taskCpaList));
            }
        }

        Log.e(TAG, "TASK : " + GsonUtils.toJson(taskCpaList));


        // Same exact-match package filter as in screen().
        if (!taskCpaList.isEmpty()) {
            String localAlreadyExecCpaPkName = TTApplication.getProcessDataSPOperator().getValueByKey("sqlite_task_already_exec_cpa_pkname", "");
            if (localAlreadyExecCpaPkName != null) {
                String[] localAlreadyExecCpaPkNames = localAlreadyExecCpaPkName.split("_");
                if (localAlreadyExecCpaPkNames.length > 0) {
                    List<TaskData> tmpDeleteList = new ArrayList<TaskData>();
                    for (TaskData taskData : taskCpaList) {
                        for (String packageName : localAlreadyExecCpaPkNames) {
                            if (packageName.equals(taskData.getPkg())) {
                                tmpDeleteList.add(taskData);
                            }
                        }
                    }

                    taskCpaList.removeAll(tmpDeleteList);
                }
            }

            // The states are assigned as in screen(), and each task also gets a dailyTaskList
            // entry whose status names its state: "UnOpen", "Uninstall", "Downloading" or
            // "Normal".
            for (TaskData taskData : taskCpaList) {
                Log.e(TAG, "TASK : " + taskData.getName());
                if (TTApplication.getPhoneUtils().isExistsAppByPkgName(taskData.getPkg())) {
                    taskUnOpenCPAs.add(TaskLogic.getSerialOpenCPABeanofFirst(taskData));
                    soonGet += taskData.getPrice().intValue();
                    // A separate bean is built for dailyTaskList, so it is not the same object as
                    // the one in taskUnOpenCPAs.
                    dailyTaskList.add(new DailyTaskBean(TaskLogic.getSerialOpenCPABeanofFirst(taskData),
                            "004", "UnOpen"));
                    Log.e(TAG, "TASK : 添加到未打开");

                } else {
                    if (!new File(Constant.FILE_UXLOCK_DOWNLOAD_CPA + File.separator
                            + taskData.getName() + ".apk").exists()) {
                        SerialOpenCPABean tmpSerialOpenCPABean = TaskLogic.getSerialOpenCPABeanofFirst(taskData);
                        taskDailyCPAs.add(tmpSerialOpenCPABean);

                        boolean isDownloadingTaskData = false;

                        // 还在走下载
                        for (DownloadInfo downloadInfo : downloadingInfoList) {
                            if (downloadInfo.getUri().equals(taskData.getDownload())) {
                                taskDailyCPAs.remove(tmpSerialOpenCPABean);
                                taskDownloadingCPAs.add(tmpSerialOpenCPABean);
                                soonGet += taskData.getPrice().intValue();
                                isDownloadingTaskData = true;
                                break;
                            }
                        }
                        if (!isDownloadingTaskData) {
                            // 进入未安装
                            String filePath = Constant.FILE_UXLOCK_DOWNLOAD_CPA + File.separator
                                    + taskData.getName() + ".apkdmTmp";


                            // A corrupt temp file and a missing temp file both leave the task
                            // tagged "Normal"; only a verified complete file makes it "Uninstall".
                            if (new File(filePath).exists()) {
                                // 文件完整
                                if (DownloadMd5Util.getInstance().isCompleteFile(taskData.getDownload(), filePath)) {
                                    DownloadOperator.getInstance().renameDownloadCompleteFile(filePath);
                                    taskDailyCPAs.remove(tmpSerialOpenCPABean);
                                    taskUninstallCPAs.add(TaskLogic.getSerialOpenCPABeanofFirst(taskData));
                                    soonGet += taskData.getPrice().intValue();
                                    dailyTaskList.add(new DailyTaskBean(TaskLogic.getSerialOpenCPABeanofFirst(taskData),
                                            "004", "Uninstall"));
                                } else {
                                    // 文件损坏
                                    new File(filePath).delete();
                                    dailyTaskList.add(new DailyTaskBean(TaskLogic.getSerialOpenCPABeanofFirst(taskData),
                                            "004", "Normal"));
                                }
                            } else {
                                dailyTaskList.add(new DailyTaskBean(TaskLogic.getSerialOpenCPABeanofFirst(taskData),
                                        "004", "Normal"));
                            }
                        } else {
                            dailyTaskList.add(new DailyTaskBean(TaskLogic.getSerialOpenCPABeanofFirst(taskData),
                                    "004", "Downloading"));
                        }

                    } else {
                        taskUninstallCPAs.add(TaskLogic.getSerialOpenCPABeanofFirst(taskData));
                        soonGet += taskData.getPrice().intValue();
                        dailyTaskList.add(new DailyTaskBean(TaskLogic.getSerialOpenCPABeanofFirst(taskData),
                                "004", "Uninstall"));
                        Log.e(TAG, "TASK : 添加到未安装");
                    }
                }
                if (TaskLogic.getValueFromDB(this, taskData.getName()) == null) {
                    TaskLogic.putValueToDB(this, taskData.getName(), GsonUtils.toJson(taskData));
                }
            }
        }


        // Snapshot so dailyTaskList can be edited while it is being looped over.
        List<DailyTaskBean> tmp = new ArrayList<DailyTaskBean>();
        tmp.addAll(dailyTaskList);

        // 将签到任务从各个列表中剔除
        for (DailyTaskBean depthTask : depthTaskList) {
            Broadcast broadcast = depthTask.getSerialOpenCPABean().getBroadcast();
            if (broadcast != null) {
                soonGet += broadcast.getPrice().intValue();
            }
            // 签到任务
            TaskData taskDepthCPAData = depthTask.getSerialOpenCPABean().getTaskData();
            for (DailyTaskBean dailyTaskBean : tmp) {
                // Only "004" entries with a bean are compared, so "005", "002" and "003" entries
                // stay even if their data shares an id with a depth task.
                if (dailyTaskBean.getType().equals("004")) {
                    if (dailyTaskBean.getSerialOpenCPABean() != null && isRemove(dailyTaskBean.getSerialOpenCPABean().getTaskData(), taskDepthCPAData))
                        dailyTaskList.remove(dailyTaskBean);
                }
            }
        }

        UserUtil.setSoonCoinToLocal(soonGet);
        // The state lists are summed here without depth filtering, so a CPA that matches a depth
        // task is counted in its state list and again in depthTaskList.
        int cpaCount = taskUnOpenCPAs.size() + taskUninstallCPAs.size() + taskDownloadingCPAs.size() + taskDailyCPAs.size() + depthTaskList.size();
        TTApplication.getProcessDataSPOperator().putValue("cpa_count", cpaCount);
        if (LogUtils.isLogSwitch()) {
            LogUtils.getInstance().printf("log_file_task", TAG, "CPA列表", LogType.INFO,
                    "今日总任务数(" + taskCpaList.size(),
                    "安装未打开(" + taskUnOpenCPAs.size() + "): " + TaskLogic.getNameFromSerialOpenCPABeans(taskUnOpenCPAs),
                    "未安装:(" + taskUninstallCPAs.size() + "): " + TaskLogic.getNameFromSerialOpenCPABeans(taskUninstallCPAs),
                    "下载中(" + taskDownloadingCPAs.size() + "): " + TaskLogic.getNameFromSerialOpenCPABeans(taskDownloadingCPAs),
                    "每日任务(" + taskDailyCPAs.size() + "): " + TaskLogic.getNameFromSerialOpenCPABeans(taskDailyCPAs),
                    "签到任务(" + depthTaskList.size() + "): " + TaskLogic.getNameFromSerialOpenCPABeans(ConvertDepthTaskFromDT(depthTaskList)),
                    "即将收入: " + soonGet
            );
            // This second log lists only entries that have a broadcast, as built by
            // getNameFromTaskBeans.
            LogUtils.getInstance().printf("log_file_task", TAG, "CPA列表", LogType.INFO,
                    "今日总任务数(" + taskCpaList.size(),
                    "每日任务(" + dailyTaskList.size() + "): " + getNameFromTaskBeans(dailyTaskList),
                    "签到任务(" + depthTaskList.size() + "): " + getNameFromTaskBeans(depthTaskList)
            );
        }

    }


    /**
     * Returns a new list, empty for null or empty input, so the result is never null.
     */
    private List<DailyTaskBean> ConvertDepthTask(List<SerialOpenCPABean> taskDepths) {
        List<DailyTaskBean> dailyTaskBeanList = new ArrayList<DailyTaskBean>();
        if (taskDepths != null && !taskDepths.isEmpty()) {
            for (SerialOpenCPABean serialOpenCPABean : taskDepths) {
                dailyTaskBeanList.add(new DailyTaskBean(serialOpenCPABean, "004", "Depth"));
            }
        }
        return dailyTaskBeanList;
    }

    /**
     * Unwraps the beans for the logging helper; a null bean passes through as null.
     */
    private List<SerialOpenCPABean> ConvertDepthTaskFromDT(List<DailyTaskBean> taskDepths) {
        List<SerialOpenCPABean> serialOpenCPABeen = new ArrayList<SerialOpenCPABean>();
        if (taskDepths != null && !taskDepths.isEmpty()) {
            for (DailyTaskBean dailyTaskBean : taskDepths) {
                serialOpenCPABeen.add(dailyTaskBean.getSerialOpenCPABean());
            }
        }
        return serialOpenCPABeen;
    }

    /**
     * Builds a log string of name, status and broadcast type for each entry that has a broadcast;
     * for example, a task named Foo with status Depth and broadcast type T yields "Foostatus :
     * Depth :(T); ". Returns "无数据" for a null or empty list, and an empty string when no entry has
     * a broadcast.
     */
    public static String getNameFromTaskBeans(List<DailyTaskBean> serialOpenCPABeans) {
        if (serialOpenCPABeans != null && !serialOpenCPABeans.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (DailyTaskBean serialOpenCPABean : serialOpenCPABeans) {
                if (serialOpenCPABean != null && serialOpenCPABean.getSerialOpenCPABean() != null) {
                    if (serialOpenCPABean.getSerialOpenCPABean().getBroadcast() != null) {
                        Broadcast broadcast = serialOpenCPABean.getSerialOpenCPABean().getBroadcast();
                        TaskData taskData = serialOpenCPABean.getSerialOpenCPABean().getTaskData();
                        if (taskData != null) {
                            sb.append(taskData.getName());
                        }
                        sb.append("status : " + serialOpenCPABean.getStatus() + " :(").append(broadcast.getType()).append(")").append("; ");
                    }
                }
            }
            return sb.toString();
        } else {
            return "无数据";
        }
    }

    /**
     * Holds the result of the last screenTasks pass; it is reset in place, so references to it
     * stay valid.
     */
    public List<DailyTaskBean> getDailyTaskList() {
        return dailyTaskList;
    }

    /**
     * Reassigned when loaded in screenDailyTaskData, so a reference taken before a load points to
     * the old list.
     */
    public List<DailyTaskBean> getDepthTaskList() {
        return depthTaskList;
    }
}
