/*
 * Loads, caches, filters and clears the day's task list for the lock screen. ExecDownTaskList
 * posts to "/task/view", with a socket request as fallback. On success it wipes the previous
 * records through DeleTaskListCurrDay, then parses the reply through HandleSuccessResult,
 * ParsedData and AddAndConverTaskListCurrDay. It then stores the raw JSON and fetches the user's
 * task data for SaveTaskDataService. The parsed list sits in a static field shared by every
 * caller, and GetCurrDayTaskList refills it lazily from the cached JSON. A persisted
 * "is_exec_get_task" flag keeps two downloads from overlapping. Sub-task maps of tasks typed "004"
 * or "005" become TaskData, filtered by installed packages, stored package names, status and the
 * version rule in each entry's cv field.
 */
package com.callevel.lockview.makemoneytask;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.unlock.obj.Broadcast;
import com.evvalio.unlock.obj.CpaAdaptVersion;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.FileSpUtils;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.NetUtils;
import com.evvalio.unlock.utils.SocketHttpResponseUtils;
import com.evvalio.unlock.utils.UserUtil;
import com.evvalio.unlock.utils.Utils;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.CtrDateUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.Md5Utils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.TimeUtils;
import com.callevel.lockview.makemoneytask.service.SaveTaskDataService;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 锁屏服务 当天任务数据处理 获取当天任务数据，状态，转换数据等
 */
@SuppressWarnings("unchecked")
public class LockScreenGetCurrDayTask {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static LockScreenGetCurrDayTask mGetCurrDayTask = null;
    /**
     * log打印调试
     */
    private static final String TAG = LockScreenGetCurrDayTask.class.getSimpleName();
    /**
     * 当天任务数据列表
     */
    private static List<Task> TaskListCurrDay = null;
    /**
     * 版本号列表
     */
    private List<String> WithinVerList = null;
    /**
     * Together with WithinVerList and cpaver, holds the version rule parsed from one sub-task's cv
     * field. initParseCpaVersionObj resets all three before each parse, and ParseCpaVersionJson
     * fills at most one of them, so convertMapToList applies a single kind of rule per entry.
     */
    private List<String> WithoutVerList = null;
    /**
     * Inclusive version range, set only when the cv text contains both "max" and "min". Entries
     * are kept only if the current app version passes both Utils comparisons against it.
     */
    private CpaAdaptVersion cpaver = null;
    /**
     * These three fields are read from the application object when the singleton is constructed,
     * so getInstance must not run before the application has set them up.
     */
    private FileSpUtils mFileSpUtils = TTApplication.getFileSpUtils();
    private Context mContext = TTApplication.getTTApplication();
    private PhoneUtils mPhoneUtils = TTApplication.getPhoneUtils();

    /**
     * 单例化任务调用类
     *
     * @return LockScreenGetCurrDayTask 对象实例
     */
    public static final LockScreenGetCurrDayTask getInstance() {
        // Lazy creation: the first caller builds the instance and every later call returns the
        // same object.
        if (mGetCurrDayTask == null) {
            mGetCurrDayTask = new LockScreenGetCurrDayTask();
        }
        return mGetCurrDayTask;
    }

    /**
     * 初始化当天任务列表
     */
    public void InitTaskListCurrDay() {
        // Clearing before dropping the reference also empties the old list for anyone still
        // holding it, for example a list returned earlier by GetCurrDayTaskList.
        if (TaskListCurrDay != null) {
            TaskListCurrDay.clear();
            TaskListCurrDay = null;
        }
        TaskListCurrDay = new ArrayList<Task>();


    }

    /**
     * 删除任务数据
     */
    public void DeleTaskListCurrDay() {

        // When nothing is in memory, the list is rebuilt from the cached JSON so that the stored
        // records of the cached tasks can still be found and deleted.
        if (TaskListCurrDay == null || TaskListCurrDay.size() == 0) {
            TaskListCurrDay = GetCurrDayTaskList();
        }


        if (TaskListCurrDay != null) {

            for (int index = 0; index < TaskListCurrDay.size(); index++) {
                Task task = TaskListCurrDay.get(index);
                // Tasks of type "004" or "005" carry sub-tasks whose ids are keys in the process
                // data store as well. Those keys are removed first, then the task's own id key.
                // The sub-task list exists because AddAndConverTaskListCurrDay filled it during
                // parsing.
                if (task.getType().equals("004") || task.getType().equals("005")) {
                    int taskDataNum = task.getTaskdata().size();
                    for (int j = 0; j < taskDataNum; j++) {
                        TaskData data = task.getTaskdata().get(j);
                        // 清除子任务执行等记录
                        TTApplication.getProcessDataSPOperator().delValueByKey(data.getId());
                    }
                }
                // 清除任务执行等记录
                TTApplication.getProcessDataSPOperator().delValueByKey(task.getId());
            }
            // After the records are gone the in-memory list is dropped. The cached JSON is also
            // set to null just below, so a later GetCurrDayTaskList has nothing to reparse until
            // new data is stored.
            if (TaskListCurrDay != null) {
                TaskListCurrDay.clear();
                TaskListCurrDay = null;
            }
        }

        // 清除缓存数据 begin
        TaskLogic.putCurrTaskJson(mContext, null);
        // Both cached lists and the current task JSON are reset. The three stored index values go
        // back to "0" so they refer to positions in the next list.
        TaskLogic.putCacheDepthCpaList(mContext, null);
        TaskLogic.putCacheCpaList(mContext, null);
        TTApplication.getProcessDataSPOperator().putValue("curr_exec_index", "0");
        TTApplication.getProcessDataSPOperator().putValue("curr_exec_index_cpc", "0");
        TTApplication.getProcessDataSPOperator().putValue("curr_exec_index_cpa", "0");
        // 是否已经清除本地保存缓存数据文件的标志
        TTApplication.getProcessDataSPOperator().putValue("sp_is_del_cache_file", true);
        // 清除缓存数据 end


        // 任务执行信息记录到文件中
        LogUtils.getInstance().printf("log_file_task", TAG, "本地任务数据清除完毕\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01", LogType.INFO, "");
    }

    /**
     * 获取当天任务数据
     *
     * @return List<Task> 返回任务列表信息
     */
    public List<Task> GetCurrDayTaskList() {
        // Returns the in-memory list when it has entries. Otherwise it parses the cached JSON into
        // the static field. With no cache the field is returned as is, which may be null or an
        // empty list. If the cache's "tasks" value is the text "null", ParsedData leaves the field
        // unchanged.
        if (TaskListCurrDay == null || TaskListCurrDay.size() == 0) {
            String cacheJson = TaskLogic.getCurrTaskJson(mContext);
            if (Config.__DEBUG_3_5_0__) {
                Log.e(TAG, "缓存数据是 ： " + cacheJson);
            }

            if (cacheJson != null && !cacheJson.equals("")) {
                ParsedData(cacheJson);
            } else {
                return TaskListCurrDay;
            }
        }
        return TaskListCurrDay;
    }

    /**
     * 重新执行获取任务数据
     */
    public void reExecDownTaskList() {
        // The busy flag is persisted, so a true value left behind by an interrupted request would
        // make every ExecDownTaskList call return without sending anything. Clearing it first
        // forces a new request.
        mFileSpUtils.commitSp("is_exec_get_task", false);
        ExecDownTaskList();
    }

    /**
     * 执行获取任务数据
     */
    public void ExecDownTaskList() {

        // Only this persisted flag prevents a second request while one is in flight. Each branch
        // of the response clears it again.
        boolean isExec = mFileSpUtils.getSpForBool("is_exec_get_task", false);
        LogUtils.getInstance().LogDebug(TAG, "ExecDownTaskList() 当前是否已经正在获取数据 ： " + isExec);
        // 任务执行信息记录到文件中
        LogUtils.getInstance().printf("log_file_task", TAG, "当前是否已经正在获取数据", LogType.INFO, isExec + "");

        if (!isExec) {

            // The flag is set before the request goes out. Both onSuccess and onFailure reset it,
            // so it stays true for the whole round trip.
            mFileSpUtils.commitSp("is_exec_get_task", true);

            // Resets the stored "cpa_count" to 0 for the coming task list.
            TTApplication.getProcessDataSPOperator().putValue("cpa_count", 0);

            // Goes through execDownLoadTaskList, so a failure of the primary request is retried
            // over the socket path before onFailure can run.
            execDownLoadTaskList("/task/view", RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

                @Override
                public void onSuccess(String jsondata) {

                    if (Config.__DEBUG_3_5_8__) {
                        Log.e(TAG, "任务获取成功 is：" + jsondata);
                    }

                    // 任务执行信息记录到文件中
                    LogUtils.getInstance().printf("log_file_task", TAG, "任务获取成功", LogType.INFO, jsondata);

                    if (Config.__DEBUG_3_5_2__) {
                        Log.e(TAG, "清除已经保存自动下载数据的标志");
                    }

                    // Records the fetch time and resets the usage counters. The hourly counter is
                    // stored as "0&" followed by the current date and hour, so a count of zero is
                    // tied to the hour in which the list was refreshed.
                    TTApplication.getProcessDataSPOperator().putValue("SP_GET_TASK_TIME",
                            System.currentTimeMillis());
                    TTApplication.getProcessDataSPOperator().putValue("auto_download_ready", false);
                    // 更新任务之后需要清除启动次数等计数
                    TTApplication.getProcessDataSPOperator().putValue("unlock_make_money_count_of_hour",
                            "0&" + TimeUtils.getDateForCurrent("yyyy-MM-dd HH"));
                    TTApplication.getProcessDataSPOperator().putValue("unlock_make_money_count_of_day", 0);
                    TTApplication.getProcessDataSPOperator().putValue("sp_curr_is_already_exec_all_cpa_task",
                            false);
                    // 任务信息更新，清除已经执行的包名列表
                    TTApplication.getProcessDataDBOperator().delValueByKey(
                            "db_serial_task_already_exec_cpa_pkname");

                    // Order matters. DeleTaskListCurrDay uses the old list, or the old cached
                    // JSON, to find the record keys, and then nulls the cached JSON.
                    // HandleSuccessResult afterwards parses and stores the new JSON. Swapping the
                    // two would delete the new tasks' records and wipe the fresh cache.
                    DeleTaskListCurrDay();

                    // Parses the new reply into the static list and saves the raw JSON as the new
                    // cache.
                    HandleSuccessResult(jsondata);

                    // 重置已经清除本地缓存数据的标志
                    TTApplication.getProcessDataSPOperator().putValue("sp_is_del_cache_file", false);
                    // 统计接收当天任务数据成功次数
                    YouMengLogUtils.getTaskListSuccess(mContext);
                    // 任务更新完毕
                    mFileSpUtils.commitSp("is_exec_get_task", false);
                    // Empties the stored "hongBaoTask" value in the process database along with
                    // the other per-list state.
                    TTApplication.getProcessDataDBOperator().putValue("hongBaoTask", "");

                    // 同步用户做过的任务数据
                    saveAutoDownloadDatas();

                }

                @Override
                public void onFailure(String error) {

                    // The failure report carries the error, the current DNS information and
                    // getCurrNetState's 1 or 0, which helps tell a server error from an offline
                    // device.
                    YouMengLogUtils.getTaskListFaile(mContext, error + "+" + NetUtils.getCurrDnsInfo(mContext)
                            + "网络状态 ： " + getCurrNetState());

                    if (Config.__DEBUG_3_5_8__) {
                        Log.e(TAG, "任务获取失败 is：" + error);
                    }

                    LogUtils.getInstance().LogError(TAG, "任务获取失败" + error + NetUtils.getCurrDnsInfo(mContext));
                    // Releasing the flag lets the next ExecDownTaskList call try again.
                    mFileSpUtils.commitSp("is_exec_get_task", false);

                }

                @Override
                public JSONObject onCreate() {
                    // Supplies the request body. The same callback object is also handed to the
                    // socket fallback.
                    JSONObject mJSONObject = AnyscParamsUtils.pramsNromal();

                    LogUtils.getInstance().LogDebug(TAG, "任务获取需要提供参数==" + mJSONObject.toString());
                    return mJSONObject;
                }
            });

        }
    }

    /**
     * 请求任务列表，主请求失败时改用 socket 方式请求
     *
     * @param url      连接地址
     * @param type     请求类型
     * @param callback 回调
     */
    private void execDownLoadTaskList(final String url, final RequestType type, final HttpResponseCallback callback) {

        // Wraps the caller's callback. A primary success is passed straight through. On a primary
        // failure the caller's own callback goes to SocketHttpResponseUtils.doPost, so the outcome
        // of the fallback request decides which caller method runs.
        CtrAsyncHttpResponse.ExecuteHttpRequest(mContext, url, type, new HttpResponseCallback() {

            @Override
            public void onSuccess(String jsondata) {
                callback.onSuccess(jsondata);
            }

            @Override
            public void onFailure(String error) {
                SocketHttpResponseUtils.doPost(url, type, callback);
            }

            @Override
            public JSONObject onCreate() {
                // Body parameters for the primary request come from the caller's onCreate.
                return callback.onCreate();
            }
        });

    }

    /**
     * 获取当前的网络状态
     *
     * @return 1 有网络，0 无网络
     */
    public int getCurrNetState() {
        // Returns 0 only when both Wi-Fi and the mobile network are reported closed; either one
        // open gives 1.
        return (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(mContext)) ? 0 : 1;
    }

    /**
     * 获取任务更新请求成功后的数据缓存处理
     *
     * @param jsondata
     */
    public void HandleSuccessResult(String jsondata) {
        // 设置需要更新任务数据
        InitTaskListCurrDay();
        // Sets "sp_local_lockscreen_task_update_state" to true for this new download.
        TTApplication.getProcessDataSPOperator().putValue("sp_local_lockscreen_task_update_state", true);

        LogUtils.getInstance().printf("log_file_task", TAG, "开始接续服务器最新任务数据", LogType.INFO, "ParsedData()");
        // JSONException is handled inside ParsedData, so the raw string is stored just below even
        // when the reply cannot be turned into tasks.
        ParsedData(jsondata);

        // 保存json
        TaskLogic.putCurrTaskJson(mContext, jsondata);
    }

    /**
     * 获取任务请求返回的字符返解析和处理
     *
     * @param jsondata
     */
    public void ParsedData(String jsondata) {
        try {
            JSONObject jsonObj = new JSONObject(jsondata);
            // Any of these three keys missing throws JSONException, which the catch below logs,
            // leaving the static list untouched. getString returns a JSON null as the text "null",
            // hence the "null" comparisons that follow.
            String resultTask = jsonObj.getString("tasks");
            String starttime = jsonObj.getString("startTime");
            String endtime = jsonObj.getString("endTime");

            // 时间为空时自动取当前时间
            if (starttime == null || starttime.equals("") || starttime.equals("null")) {
                // An empty or null time becomes the current time in milliseconds, so the stored
                // start and end are always numeric text.
                starttime = String.valueOf(System.currentTimeMillis());
            }
            if (endtime == null || endtime.equals("") || endtime.equals("null")) {
                endtime = String.valueOf(System.currentTimeMillis());
            }

            // Each time is logged both raw and formatted, which needs it to parse as a long
            // millisecond value.
            LogUtils.getInstance().printf("log_file_task", TAG, "服务器给予任务显示起始日期", LogType.INFO,
                    starttime + ";" + CtrDateUtils.ConverLongToString(Long.parseLong(starttime)),
                    endtime + ";" + CtrDateUtils.ConverLongToString(Long.parseLong(endtime)));

            // Both times are stored as strings under these keys.
            TTApplication.getProcessDataSPOperator().putValue("sqlite_task_show_start_time", starttime);
            TTApplication.getProcessDataSPOperator().putValue("sqlite_task_show_end_time", endtime);

            // When "tasks" is the text "null", the static list is not replaced. After
            // HandleSuccessResult it then stays as the empty list InitTaskListCurrDay created.
            if (resultTask != null && !resultTask.equals("null")) {

                Type type = new TypeToken<List<Task>>() {
                }.getType();
                Gson gson = new Gson();
                // Gson replaces the static list wholesale with freshly built Task objects.
                TaskListCurrDay = gson.fromJson(resultTask, type);
                LogUtils.getInstance().printf("log_file_task", TAG, "开始转换任务数据", LogType.INFO, "AddAndConverTaskListCurrDay");

                // Conversion must follow the Gson step: it fills the sub-task lists that
                // DeleTaskListCurrDay and the service later read.
                AddAndConverTaskListCurrDay();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // 任务执行信息记录到文件中
            LogUtils.getInstance().printf("log_file_task", TAG, "网络任务数据解析失败！！！", LogType.INFO, "");
        }
    }

    /**
     * 当天任务数据转换
     */
    public void AddAndConverTaskListCurrDay() {

        // Works on the static list in place. A null or empty list is left alone.
        LogUtils.getInstance().printf("log_file_task", TAG, "开始转换任务数据", LogType.INFO, "当前任务队列" + TaskListCurrDay);

        if (TaskListCurrDay != null && TaskListCurrDay.size() > 0) {

            // For each task, types "004" and "005" get their raw data maps rebuilt into filtered
            // TaskData. Every task's icon URL is then overwritten with a fixed address ending in
            // the task id plus ".png", so an id of 12 gives a path ending "/12.png".
            for (Task task : TaskListCurrDay) {

                // 特殊处理 将数据类型转换
                if (task.getType().equals("004") || task.getType().equals("005")) {
                    // Replaces whatever sub-task list was parsed with the filtered conversion of
                    // the raw maps.
                    task.setTaskdata(convertMapToList(task.getData()));
                }

                // 图标地址从这里拼接
                task.setIconUrl("http://www.lockapp.example/public/ctc/task/icon/" + task.getId() + ".png");
            }
        }
    }

    /**
     * 将子任务数据转换为 TaskData，并过滤已安装、已执行或版本不符的任务
     *
     * @param data 子任务数据
     * @return 可展示的子任务列表
     */
    private List<TaskData> convertMapToList(List<Map<String, String>> data) {
        // Keeps the input order and drops entries by these rules. Entries with an empty or missing
        // pkg skip every check and are always kept. For the rest, status 0 drops the entry. An
        // installed package drops it unless the database has a value for the sub-task's name.
        // Appearing in the stored package-name string drops it. Finally the entry must pass the
        // version rule from its cv field.
        List<TaskData> taskDataList = new ArrayList<TaskData>();

        // 这里处理cpa版本
        if (data != null) {
            // 判断cpa版本是否可以展示
            String currVer = mPhoneUtils.getPhoneAppVersion();

            // 优先判断是否已经在之前安装过了
            String localAlreadyExecCpaPkName = TTApplication.getProcessDataSPOperator().getValueByKey(
                    "sqlite_task_already_exec_cpa_pkname", "");
            // 任务执行信息记录到文件中
            LogUtils.getInstance().printf("log_file_depth_task", TAG, "获取深度任务——本地之前已经安装过的包名", LogType.INFO,
                    localAlreadyExecCpaPkName);
            LogUtils.getInstance().printf("log_file_task", TAG, "本地之前已经安装过的包名", LogType.INFO, localAlreadyExecCpaPkName);

            if (Config.__DEBUG_3_5_8__) {
                Log.e(TAG, "总共的cpa列表个数 ： " + data.size());
            }
            for (Map<String, String> map : data) {

                TaskData tempdata = convertTaskData(map);
                String pkName = tempdata.getPkg();

                // 已经安装并执行过的包名不在重复下载
                if (pkName != null && !pkName.equals("")) {
                    // convertTaskData always sets a status, using 0 when the value is missing or
                    // not a number, so such entries with a package name are dropped here.
                    Integer status = tempdata.getStatus();
                    if (status != null) {
                        if (status == 0) {
                            continue;
                        }
                    }

                    // For installed apps the nested block only writes debug logs. The actual
                    // decision is the database lookup by sub-task name: no stored value means the
                    // entry is skipped.
                    if (TTApplication.getPhoneUtils().isExistsAppByPkgName(pkName)) {
                        if (localAlreadyExecCpaPkName != null && !localAlreadyExecCpaPkName.equals("")) {
                            if (localAlreadyExecCpaPkName.contains(pkName)) {
                                if (Config.__DEBUG_3_5_8__) {
                                    Log.e(TAG, "当前任务列表中需要执行的任务包名 ： " + pkName);
                                    Log.e(TAG, "之前已经安装过，不需要执行！！！");
                                }
                            }
                        }
                        if (TaskLogic.getValueFromDB(mContext, tempdata.getName()) == null) {
                            continue;
                        }
                    }

                    // Catches packages that are no longer installed but were recorded as executed
                    // earlier.
                    if (localAlreadyExecCpaPkName != null && !localAlreadyExecCpaPkName.equals("")) {
                        if (localAlreadyExecCpaPkName.contains(pkName)) {
                            continue;
                        }
                    }

                    // Resetting first stops the rule of the previous entry from applying to this
                    // one. An empty or unparsable cv leaves all three null, and the entry passes
                    // every version check.
                    initParseCpaVersionObj();
                    ParseCpaVersionJson(tempdata.getCv());
                    if (Config.__DEBUG_3_5_8__) {
                        Log.e(TAG, "currVer is : " + currVer);
                        Log.e(TAG, " tempdata.getVersion() is ： " + tempdata.getVersion());
                        Log.e(TAG, "最低支持的版本 ： " + tempdata.getCv());
                    }
                    // Whitelist: a non-empty within list must contain the exact current version
                    // string, so "1.0" in the list does not match a current version of "1.0.0".
                    if (WithinVerList != null && WithinVerList.size() > 0) {
                        if (!WithinVerList.contains(currVer)) {
                            if (Config.__DEBUG_3_5_8__) {
                                Log.e(TAG, "包含关系 ： 不可以展示！");
                            }
                            continue;
                        }

                        if (Config.__DEBUG_3_5_8__) {
                            Log.e(TAG, "包含关系 ： 可以展示！");
                        }
                    }
                    // Blacklist: an exact match of the current version in the without list drops
                    // the entry.
                    if (WithoutVerList != null && WithoutVerList.size() > 0) {
                        if (WithoutVerList.contains(currVer)) {
                            if (Config.__DEBUG_3_5_8__) {
                                Log.e(TAG, "不包含关系 ： 不可以展示！");
                            }
                            continue;
                        }

                        if (Config.__DEBUG_3_5_8__) {
                            Log.e(TAG, "不包含关系 ： 可以展示！");
                        }
                    }
                    // Range: kept only when judgeVersion(currVer, min) and judgeVersionless(max,
                    // currVer) both return true. Either one failing drops the entry.
                    if (cpaver != null) {

                        if (Utils.judgeVersion(currVer, cpaver.getMin())) {
                            if (Utils.judgeVersionless(cpaver.getMax(), currVer)) {
                                if (Config.__DEBUG_3_5_8__) {
                                    Log.e(TAG, "区间关系 ： 可以展示！");
                                }
                            } else {
                                if (Config.__DEBUG_3_5_8__) {
                                    Log.e(TAG, "区间关系 ： 不可以展示！");
                                }
                                continue;
                            }

                        } else {
                            if (Config.__DEBUG_3_5_8__) {
                                Log.e(TAG, "区间关系 ： 不可以展示！");
                            }
                            continue;
                        }
                    }
                }

                // Entries without a package name reach this point directly from the pkg check.
                taskDataList.add(tempdata);

            } // for
        }
        return taskDataList;
    }

    /**
     * Nulls all three rule fields. Without this step, a later entry whose cv sets another kind of
     * rule would be checked against both.
     */
    public void initParseCpaVersionObj() {
        if (WithinVerList != null) {
            WithinVerList.clear();
            WithinVerList = null;
        }
        if (WithoutVerList != null) {
            WithoutVerList.clear();
            WithoutVerList = null;
        }
        cpaver = null;
    }

    /**
     * 解析cpa提供的版本json（max/min、within、without），提供版本用于比较使用
     *
     * @param verJson cpa提供的cv字段信息
     */
    public void ParseCpaVersionJson(String verJson) {

        // No cv text means no rule is set.
        if (null == verJson || "".equals(verJson)) {
            return;
        }

        // Text that isn't valid JSON is ignored, leaving no rule.
        boolean isGoodJson = GsonUtils.isGoodJson(verJson);

        try {
            if (isGoodJson) {

                JSONObject newsObject = new JSONObject(verJson);

                // The branch is chosen by substring tests on the raw text, in the order max+min,
                // within, without. For example, {"min":"3.0","max":"4.0"} yields a range, and
                // {"within":["2.1","2.1"]} yields a within list of ["2.1"].
                if (verJson.contains("max") && verJson.contains("min")) {

                    if (Config.__DEBUG_3_5_8__) {
                        Log.e(TAG, "最高版本 ： " + newsObject.getString("max"));
                        Log.e(TAG, "最低版本 ： " + newsObject.getString("min"));
                    }

                    cpaver = new CpaAdaptVersion();
                    cpaver.setMax(newsObject.getString("max"));
                    cpaver.setMin(newsObject.getString("min"));

                } else if (verJson.contains("within")) {

                    try {

                        // The list is created before the array is read. If "within" is not an
                        // array, the list stays empty, and convertMapToList treats an empty list
                        // as no rule.
                        WithinVerList = new ArrayList<String>();

                        JSONArray withinlist = newsObject.getJSONArray("within");
                        for (int i = 0; i < withinlist.length(); i++) {

                            if (Config.__DEBUG_3_5_8__) {
                                Log.e(TAG, "包含： " + withinlist.getString(i));
                            }
                            // Duplicates are skipped, so the list holds each version once.
                            if (!WithinVerList.contains(withinlist.getString(i))) {
                                // 去重
                                WithinVerList.add(withinlist.getString(i));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (Config.__DEBUG_3_5_8__) {
                            Log.e(TAG, "数据解析失败！！！！");
                        }
                    }

                } else if (verJson.contains("without")) {
                    try {

                        // Same rule as the within branch: a failed read leaves an empty list,
                        // which the filter ignores.
                        WithoutVerList = new ArrayList<String>();

                        JSONArray withoutlist = newsObject.getJSONArray("without");
                        for (int i = 0; i < withoutlist.length(); i++) {

                            if (Config.__DEBUG_3_5_8__) {
                                Log.e(TAG, "不包含： " + withoutlist.getString(i));
                            }
                            if (!WithoutVerList.contains(withoutlist.getString(i))) {
                                // 去重
                                WithoutVerList.add(withoutlist.getString(i));
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (Config.__DEBUG_3_5_8__) {
                            Log.e(TAG, "数据解析失败！！！！");
                        }

                    }

                }
            }

        } catch (Exception e) {
            // Any other parse error is printed and swallowed, and the entry keeps whatever rule
            // fields were set before the error.
            e.printStackTrace();
        }

    }

    /**
     * 根据任务类型和子任务id 返回对应的任务
     *
     * @param type      任务类型
     * @param currCpaId 当前需要执行的任务id
     * @return Task，无缓存数据时返回 null
     */
    public Task getCurrTaskByCurrCpaID(String type, String currCpaId) {

        // Reparses the cached JSON on every call instead of using the static list. It uses the
        // unfiltered conversion, so sub-tasks hidden from display can still be found by id.
        // Returns null when there is no cache or "tasks" is empty. Returns a new empty Task when
        // no sub-task matches or the JSON cannot be parsed.
        Task task = new Task();
        List<Task> taskList = new ArrayList<Task>();
        String cacheJson = TaskLogic.getCurrTaskJson(mContext);
        if (cacheJson != null && !cacheJson.equals("")) {
            try {
                JSONObject jsonObj = new JSONObject(cacheJson);
                String resultTask = jsonObj.getString("tasks");

                if (resultTask == null || resultTask.equals("")) {
                    return null;
                }
                Type type1 = new TypeToken<List<Task>>() {
                }.getType();

                Gson gson = new Gson();
                taskList = gson.fromJson(resultTask, type1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (Task temptask : taskList) {

                // Matches only when the requested type and the task's type are both "004", or both
                // "005". Other types never match, and the method then returns the empty Task.
                if (type.equals("004") && temptask.getType().equals("004")) {
                    List<TaskData> taskDatas = convertMapToListtemp(temptask.getData());
                    if (taskDatas != null && taskDatas.size() > 0) {
                        for (int index = 0; index < taskDatas.size(); index++) {
                            if (taskDatas.get(index).getId().equals(currCpaId)) {
                                // break leaves only the inner loop. The outer loop keeps scanning,
                                // so when several tasks hold the same sub-task id, the last one
                                // wins. The matched Task is a fresh Gson object, so setTaskExec
                                // never changes the shared list.
                                task = temptask;
                                task.setTaskExec(taskDatas.get(index));
                                break;
                            }
                        }
                    }

                } else if (type.equals("005") && temptask.getType().equals("005")) {
                    Log.e(TAG, "类别CPC");

                    List<TaskData> taskDatas = convertMapToListtemp(temptask.getData());
                    Log.e(TAG, "taskDatas CPC IS : " + taskDatas);

                    if (taskDatas != null && taskDatas.size() > 0) {
                        for (int index = 0; index < taskDatas.size(); index++) {
                            if (taskDatas.get(index).getId().equals(currCpaId)) {
                                task = temptask;
                                task.setTaskExec(taskDatas.get(index));
                                break;
                            }
                        }
                    }

                }

            }
            if (task != null) {
                // PrintfLog prints only when its debug flag is on.
                PrintfLog(task);
            }

            return task;
        }

        return null;
    }

    /**
     * Converts every map in order with no filtering, so the result has one TaskData per input map.
     * A null input gives an empty list.
     */
    public List<TaskData> convertMapToListtemp(List<Map<String, String>> data) {
        List<TaskData> taskData = new ArrayList<TaskData>();
        if (data != null) {
            for (Map<String, String> amap : data) {
                TaskData atData = convertTaskData(amap);
                taskData.add(atData);
            }
        }

        return taskData;

    }

    /**
     * Builds a TaskData from one sub-task map of strings. limitOfShow, price and dtype are parsed
     * only when present, and a non-numeric value throws NumberFormatException to the caller. A
     * missing size becomes 0.
     */
    private TaskData convertTaskData(Map<String, String> map) {
        TaskData tempdata = new TaskData();
        String pkName = map.get("pkg");
        tempdata.setId(map.get("id"));
        tempdata.setName(map.get("name"));
        if (map.get("limitOfShow") != null) {
            tempdata.setLimitOfShow(Integer.parseInt(map.get("limitOfShow")));
        }
        tempdata.setDetail(map.get("detail"));
        if (map.get("price") != null) {
            tempdata.setPrice(Integer.parseInt(map.get("price")));
        }
        if (map.get("dtype") != null) {
            tempdata.setDtype(Integer.parseInt(map.get("dtype")));
        }
        tempdata.setCv(map.get("cv"));
        tempdata.setVersion(map.get("version"));
        tempdata.setPkg(pkName);
        tempdata.setDownload(map.get("download"));
        tempdata.setId(map.get("id"));
        tempdata.setIconUrl(map.get("icon"));
        String bcJson = map.get("broadcast");
        if (map.get("size") != null) {
            tempdata.setSize(Float.parseFloat(map.get("size")));
        } else {
            tempdata.setSize(0);
        }
        // 下载广告特殊配图处理 begin
        if (map.containsKey("thumbnails")) {
            String thumbnailsStr = map.get("thumbnails");
            List<String> thumbnails = new Gson().fromJson(thumbnailsStr, new TypeToken<List<String>>() {
            }.getType());

            tempdata.setThumbnails(thumbnails);

            // 下载的本地路径
            if (thumbnails != null && thumbnails.size() > 0) {
                String thumbnail = thumbnails.get(0);
                if (!TextUtils.isEmpty(thumbnail)) {
                    if (thumbnail.endsWith(".png")) {
                        tempdata.setThumbnailSavePath(Constant.FILE_DOWNLOAD_TASK_IMAGE + File.separator + "cpa_"
                                + Md5Utils.getMD5String(thumbnail) + ".png");
                    } else if (thumbnail.endsWith(".jpg")) {
                        tempdata.setThumbnailSavePath(Constant.FILE_DOWNLOAD_TASK_IMAGE + File.separator + "cpa_"
                                + Md5Utils.getMD5String(thumbnail) + ".jpg");
                    }
                }

            }

        }
        // 下载广告特殊配图处理 end

        try {
            // Gson returns null for a null string, so a missing broadcast gives a null map.
            // Malformed broadcast JSON is caught and logged, leaving the map unset.
            Map<String, Broadcast> tempmap = new Gson().fromJson(bcJson, new TypeToken<Map<String, Broadcast>>() {
            }.getType());
            tempdata.setBroadcastMap(tempmap);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Exception", e);
        }
        // id 规则 用户id_cpaid_日期
        tempdata.setCheckid(UserUtil.getUid() + "_" + tempdata.getId() + "_" + TimeUtils.getDateForCurrent());
        // status 缺失或解析失败时按 0 处理
        if (map.get("status") != null) {
            try {
                // Status must parse as an integer. Otherwise the catch falls back to 0, which
                // makes convertMapToList drop the entry when it has a package name.
                tempdata.setStatus(Integer.parseInt(map.get("status")));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Exception", e);
                tempdata.setStatus(0);
            }
        } else {
            tempdata.setStatus(0);
        }

        return tempdata;
    }

    /**
     * Debug dump of the chosen task and its sub-task. Nothing is printed unless the flag is on.
     */
    private void PrintfLog(Task task) {
        if (Config.__DEBUG_3_5_2__) {
            if (task.getTaskExec() != null) {
                Log.e(TAG, "name" + task.getTaskExec().getName());
            }
            Log.e(TAG, "task.getId() is : " + task.getId());
            if (task.getTaskExec() != null) {
                Log.e(TAG, "task.getTaskExec().getId() is : " + task.getTaskExec().getId());
                Log.e(TAG, "task.getTaskExec().getName() is : " + task.getTaskExec().getName());
            }
            Log.e(TAG, "task.getName() is : " + task.getName());
            Log.e(TAG, "task.getDescr() is : " + task.getDescr());
            Log.e(TAG, "task.getComsume() is : " + task.getComsume());
            Log.e(TAG, "task.getDisplayTime() is : " + task.getDisplayTime());
            Log.e(TAG, "task.getEndTime() is : " + task.getEndTime());
            Log.e(TAG, "task.getGain() is : " + task.getGain());
            Log.e(TAG, "task.getIconUrl() is : " + task.getIconUrl());
            Log.e(TAG, "task.getLimitOfShow() is : " + task.getLimitOfShow());
            Log.e(TAG, "task.getRepeated() is : " + task.getRepeated());
            Log.e(TAG, "task.getStartTime() is : " + task.getStartTime());
            Log.e(TAG, "task.getTimes() is : " + task.getTimes());
            Log.e(TAG, "task.getType() is : " + task.getType());
            Log.e(TAG, "task.getPrize() is : " + task.getPrize());
        }
    }

    /**
     * 保存自动下载同步数据的接口
     */
    private void saveAutoDownloadDatas() {


        // 任务执行信息记录到文件中
        LogUtils.getInstance().printf("log_file_task", TAG, "开始保存自动下载的数据", LogType.INFO, "saveAutoDownloadDatas()");


        // Runs after a successful task download. Both response branches start SaveTaskDataService
        // with the current static list. The server reply is added only on success and only when it
        // is valid JSON. The request parameter is built in onCreate from the first "004" task's
        // id.
        CtrAsyncHttpResponse.ExecuteHttpRequest(mContext, "/task/data/search", RequestType.POST_ENCRYPTION, new
                HttpResponseCallback() {
                    @Override
                    public void onSuccess(String jsondata) {
                        LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "服务端获取用户做的CPA数据", LogType.INFO, jsondata);
                        Intent intent = new Intent(mContext, SaveTaskDataService.class);
                        // The reply is attached only inside this check, so with a null list the
                        // service starts with neither extra.
                        if (TaskListCurrDay != null) {
                            try {
                                intent.putExtra("TaskListCurrDay", (Serializable) TaskListCurrDay);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "服务端获取用户做的CPA数据", LogType.INFO, e.getMessage());
                            }

                            if (GsonUtils.isGoodJson(jsondata)) {
                                intent.putExtra("taskDataInfoJson", jsondata);
                            }
                        }

                        // The service starts whether or not any extras were added.
                        mContext.startService(intent);
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "服务端获取用户做的CPA数据失败", LogType.ERROR, error);
                        Intent intent = new Intent(mContext, SaveTaskDataService.class);
                        if (TaskListCurrDay != null) {
                            // On failure only the list is passed, so the service receives no
                            // "taskDataInfoJson" extra.
                            intent.putExtra("TaskListCurrDay", (Serializable) TaskListCurrDay);
                        }
                        mContext.startService(intent);
                    }

                    @Override
                    public JSONObject onCreate() {
                        // 取第一个深度任务的id作为参数
                        String cpa_tid = null;
                        // Uses the id of the first task typed "004". With no such task, or a null
                        // list, null is passed to the parameter builder.
                        if (TaskListCurrDay != null) {
                            for (Task task : TaskListCurrDay) {
                                if (null != task.getType() && task.getType().equals("004")) {
                                    cpa_tid = task.getId();
                                    break;
                                }
                            }
                        }
                        return AnyscParamsUtils.pramsSerachTastData(cpa_tid);
                    }

                });
    }
}
