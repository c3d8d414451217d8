/*
 * Submits a completed task to the server and applies the reward on the device. The shared instance
 * holds the task set by InitTask and the broadcast type recorded by CommitLogForCompleteTask.
 * InitParams reads both when the HTTP layer asks for the body of the /task/commit request through
 * onCreate. commitTaskToServer wraps the caller's callback: on a "000" result it first runs
 * HandleCommitToServerSuccessResult, which notifies, adjusts local coin totals and broadcasts the
 * finished task id. On error codes 501, 505 and 503 it marks tasks as shown or asks for a retry,
 * then forwards the failure.
 */
package com.callevel.lockview.makemoneytask;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.FileHelper;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.UserUtil;
import com.evvalio.unlock.utils.Utils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.Md5Utils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.obvelia.common.views.notification.NotificationUtils;
import com.callevel.lockview.makemoneytask.service.TaskService;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交 执行任务 类
 *
 */
public class LockScreenTaskResultExec {
    private static final String TAG = LockScreenTaskResultExec.class.getSimpleName();
    private Context mContext;
    private PhoneUtils mPhoneUtils;
    /**
     * Task being submitted. When it is null, both the request parameters and the done broadcast
     * fall back to the id stored under the preference key sqlite_key_weixin_task_id.
     */
    private Task CurrExecTask = null;
    private Handler handle = new Handler();
    private static LockScreenTaskResultExec mLockScreenTaskResultExec = null;

    /**
     * Broadcast type from the latest CommitLogForCompleteTask call that had a task set. For 004
     * tasks it is sent as "broadcast", selects the price, and is passed to TaskLogic.
     */
    private String MonitorBcType = "";

    /**
     * The context is kept for broadcasts, string resources and notifications for the instance's
     * whole lifetime.
     */
    public LockScreenTaskResultExec(Context mContext) {
        this.mContext = mContext;
        this.mPhoneUtils = TTApplication.getPhoneUtils();
    }

    /**
     * The context of the first call is the one the shared instance keeps; contexts passed later
     * are ignored.
     */
    public static LockScreenTaskResultExec getInstance(Context context) {
        if (null == mLockScreenTaskResultExec) {
            mLockScreenTaskResultExec = new LockScreenTaskResultExec(context);
        }
        return mLockScreenTaskResultExec;
    }

    /**
     * Whichever branch runs, the field ends up holding the given task. Passing null makes later
     * submissions use the stored task id.
     */
    public void InitTask(Task task) {
        if (CurrExecTask != null) {
            CurrExecTask = null;
            CurrExecTask = new Task();
        }
        CurrExecTask = task;

    }


    /**
     * 通知广告 界面界面 更新 显示 标志
     */
    public void sendBcToUpdateExecFlag(String taskid) {
        // Receivers read the finished task's id from the task_id extra.
        Intent intent = new Intent("ki.tp.action.broadcast.UPDATE_ALREADY_SHOWS");
        intent.putExtra("task_id", taskid);
        mContext.sendBroadcast(intent);
    }

    /**
     * 提交 对应 枚举任务 类型
     */
    public void CommitLogForCompleteTask(final String type, String bc_type) {
        // MonitorBcType changes only when a task is set. With no task, the previous value is kept
        // and the commit is still sent below.
        if (CurrExecTask != null) {
            MonitorBcType = bc_type;
            if (Config.__DEBUG_3_5_7__) {
                Log.e(TAG, "监听广播类型 MonitorBcType is : " + MonitorBcType);
            }

            LogUtils.getInstance().printf("log_file_task", TAG, "任务完成提交——类型：" + MonitorBcType, LogType.INFO, GsonUtils.toJson(CurrExecTask) + "\nMonitorBcType is : " + MonitorBcType);
        }

        commitTaskToServer(type, new HttpResponseCallback() {
            @Override
            public void onSuccess(String jsondata) {

                // This runs after the inner handler has already dealt with a "000" result, and it
                // runs for any result code. For 004 it records the task in TaskLogic with an empty
                // code, then stops TaskService.
                if (type != null && type.equals("004")) {
                    if (CurrExecTask != null) {
                        TaskLogic.updateAlreadyExecCpaTaskData(CurrExecTask, CurrExecTask.getTaskExec().getPkg(), MonitorBcType, "");
                        TaskService.stopService(mContext);
                    }

                }

            }

            @Override
            public void onFailure(String error) {

            }

            // Parameters are built when the HTTP layer requests them, so they reflect CurrExecTask
            // and MonitorBcType at that moment.
            @Override
            public JSONObject onCreate() {
                return InitParams();
            }
        });
    }


    /**
     * 提交任务完成，领取奖励
     */
    public void commitTaskToServer(final String type, final HttpResponseCallback httpResponseCallback) {
        CtrAsyncHttpResponse.ExecuteHttpRequest(mContext, "/task/commit", RequestType.POST_ENCRYPTION, new HttpResponseCallback() {
            @Override
            public void onSuccess(String jsondata) {
                LogUtils.getInstance().printf("log_file_task", TAG, "提交完成服务器返回成功 ： ", LogType.INFO,
                        jsondata);
                // Reward handling runs only for result "000", and the "gain" field is passed on as
                // a string. The outer callback is notified whatever the result code.
                if (GsonUtils.getResult(jsondata).equals("000")) {
                    HandleCommitToServerSuccessResult(type, GsonUtils.getResult(jsondata, "gain"));
                }
                httpResponseCallback.onSuccess(jsondata);

            }

            @Override
            public void onFailure(String msg) {
                LogUtils.getInstance().printf("log_file_task", TAG, "提交完成服务器返回失败 ： ", LogType.INFO,
                        msg);

                // Codes 501 and 505 mean the task should be marked as shown. Type 003 uses the
                // stored id, 004 and 005 use the exec id, 007 clears the can-commit flag instead,
                // and any other type uses the task id.
                if (msg != null && (msg.equals("501") || msg.equals("505"))) {

                    if (type.equals("003")) {
                        sendBcToUpdateExecFlag(TTApplication.getProcessDataSPOperator().getValueByKey("sqlite_key_weixin_task_id", ""));
                    } else {
                        if (type.equals("004") || type.equals("005")) {
                            if (CurrExecTask != null && CurrExecTask.getTaskExec() != null) {
                                sendBcToUpdateExecFlag(CurrExecTask.getTaskExec().getId());
                            }

                            if (type.equals("004")) {
                                if (CurrExecTask != null) {
                                    // For 004 the error code is recorded with TaskLogic and
                                    // TaskService is stopped. Only 501 also tells the user the
                                    // task was already done.
                                    TaskLogic.updateAlreadyExecCpaTaskData(CurrExecTask, CurrExecTask.getTaskExec().getPkg(), MonitorBcType, msg);
                                    if (msg.equals("501")) {
                                        TTApplication.showToast("亲，介个任务已经做过了哦~", Toast.LENGTH_LONG);
                                    }
                                    TaskService.stopService(mContext);
                                }
                            }
                        } else if (type.equals("007")) {
                            TTApplication.getProcessDataSPOperator().putValue("unlock_make_money_of_day_can_commit", false);
                        } else {
                            if (CurrExecTask != null)
                                sendBcToUpdateExecFlag(CurrExecTask.getId());
                            else
                                LogUtils.getInstance().printf("log_file_depth_task", TAG, "180 line", LogType.INFO, "CurrExecTask is : " + CurrExecTask);
                        }
                    }
                }


                // Code 503 asks the user to retry, except for type 007, which stays silent.
                if (msg != null && msg.equals("503")) {
                    if (!type.equals("007")) {
                        TTApplication.showToast("任务提交失败，请重试");
                    }
                }

                // An exception thrown by the caller's failure callback is printed rather than
                // passed back into the HTTP layer.
                try {
                    httpResponseCallback.onFailure(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public JSONObject onCreate() {
                // The caller's onCreate must return a non-null object, because it is logged with
                // toString before being returned.
                JSONObject mJSONObject = httpResponseCallback.onCreate();
                LogUtils.getInstance().LogDebug(TAG, "提交完成任务参数 ： " + mJSONObject.toString());
                return mJSONObject;
            }
        });
    }

    /**
     * 微信分享成功，调用领取奖励接口
     */
    public void ExecWXShareSuccess() {
        // Commits as type 003 with an empty broadcast type. If no task is set, the stored task id
        // is used as tid.
        CommitLogForCompleteTask("003", "");
    }


    /**
     * 提交成功 显示 不同catid 的返回msg
     */
    public void HandleCommitToServerSuccessResult(String typeOfStr, String gain) {
        if (Config.__DEBUG_3_5_0__) {
            Log.e(TAG, "服务器返回用户可以获得金额是 ： " + gain);
        }

        // The type string is parsed as a decimal number, so "004" becomes 4. A non-numeric type
        // throws before anything is shown. Every case except 4 parses gain directly and so needs
        // it to be numeric.
        int type = Integer.parseInt(typeOfStr);
        switch (type) {
            case 0:
                String noviceTaskContent = mContext.getString(R.string.taskresult_cpaTaskContent)
                        + UserUtil.formatPrice(Integer.parseInt(gain)) + mContext.getString(R.string.yuan);
                Notice(noviceTaskContent);
                TTApplication.getPhoneUtils().DisplayToast(noviceTaskContent);
                break;
            case 1:
                String qiandaoContent = mContext.getString(R.string.taskresult_qiandaoContent)
                        + UserUtil.formatPrice(Integer.parseInt(gain)) + mContext.getString(R.string.yuan);
                Notice(qiandaoContent);
                mPhoneUtils.DisplayToast(qiandaoContent);
                break;
            case 2:
                String shareQQContent = mContext.getString(R.string.taskresult_shareQQContent)
                        + UserUtil.formatPrice(Integer.parseInt(gain)) + mContext.getString(R.string.yuan);
                Notice(shareQQContent);
                mPhoneUtils.DisplayToast(shareQQContent);
                break;
            case 3:
                if (Config.__DEBUG_3_5_0__) {
                    Log.e(TAG, "微信分享成功錢數 ： " + gain);
                }
                String result = mContext.getString(R.string.taskresult_shareweixinContent1) +
                        UserUtil.formatPrice(Integer.parseInt(gain))
                        + mContext.getString(R.string.taskresult_shareweixinContent2);
                Notice(result);
                TTApplication.getPhoneUtils().DisplayToast(result);

                // Only type 3 also asks the task list to refresh through this broadcast.
                mContext.sendBroadcast(new Intent("com.evvalio.unlock.action.money_update_task_list"));

                break;
            case 4:
                //立刻下载减 逻辑
                UserUtil.subtractSoonCoinFromLocal(TaskLogic.getSoonPriceByBcKey(CurrExecTask, "inst"));
                // Type 4 first deducts the "inst" soon price from the local coins and broadcasts
                // action.sub.avail.coin. The gain is added afterwards, below the switch.
                Intent intent = new Intent();
                intent.setAction("action.sub.avail.coin");
                mContext.sendBroadcast(intent);
                // price stays 0 when gain is null or non-numeric, so the message then shows a
                // formatted 0.
                int price = 0;
                try {
                    price = Integer.parseInt(gain);
                } catch (Exception e) {

                }
                String cpaTaskContent = mContext.getString(R.string.taskresult_cpaTaskContent)
                        + UserUtil.formatPrice(price)
                        + mContext.getString(R.string.yuan);
                // 删除 下载 apk 文件
                String apkPath = Constant.FILE_UXLOCK_DOWNLOAD_CPA + File.separator + CurrExecTask.getTaskExec().getName() + ".apk";
                // Type 4 needs CurrExecTask and its exec to be set. Three things are deleted: the
                // task's HTML directory, the APK and the middle-page image, all located by the
                // exec name. A failed deletion is ignored and only success is logged.
                String pathParent = Constant.FILE_DOWNLOAD_TASK_HTML + File.separator + CurrExecTask.getTaskExec().getName() + File.separator;
                // Null when the task has no first thumbnail ending in .png or .jpg, in which case
                // the image deletion is skipped.
                String middlePageImagePath = getMiddlePageImagePath();
                if (Config.__DEBUG_3_5_5__) {
                    Log.e(TAG, "删除本地CPAapk: " + apkPath);
                    Log.e(TAG, "删除本地CPA网页: " + pathParent);
                    Log.e(TAG, "删除本地CPA中间页: " + middlePageImagePath);
                }
                if (FileHelper.deleteDir(pathParent)) {
                    if (Config.__DEBUG_3_5_5__) {
                        Log.e(TAG, "删除本地CPA网页: " + pathParent + "成功");
                    }
                }

                File file = new File(apkPath);
                if (file.exists()) {
                    boolean flag = file.delete();
                    if (flag == true) {
                        if (Config.__DEBUG_3_5_5__) {
                            Log.e(TAG, "删除本地的apk: " + apkPath + "成功");
                        }
                    }
                }
                //delete CPA 中间页
                if (middlePageImagePath != null) {
                    // The path is recomputed from the same task, so it matches
                    // middlePageImagePath.
                    File middlePageImageFile = new File(getMiddlePageImagePath());
                    if (middlePageImageFile.exists()) {
                        boolean flag = middlePageImageFile.delete();
                        if (flag == true) {
                            if (Config.__DEBUG_3_5_5__) {
                                Log.e(TAG, "删除本地CPA中间页: " + middlePageImageFile + "成功");
                            }
                        }
                    }

                }
                Notice(cpaTaskContent);
                mPhoneUtils.DisplayToast(cpaTaskContent);
                if (LogUtils.isLogSwitch()) {
                    LogUtils.getInstance().printf("log_file_depth_task", TAG, "CPA提交成功弹框", LogType.INFO, "");
                }

                break;
            case 5:
                String cpcTaskContent = mContext.getString(R.string.taskresult_cpaTaskContent)
                        + UserUtil.formatPrice(Integer.parseInt(gain)) + mContext.getString(R.string.yuan);
                Notice(cpcTaskContent);
                mPhoneUtils.DisplayToast(cpcTaskContent);
                break;
            case 7:
                String open_middle_page_get_money = mContext.getString(R.string.open_middle_page)
                        + UserUtil.formatPrice(Integer.parseInt(gain)) + mContext.getString(R.string.yuan);
                Notice(open_middle_page_get_money);
                mPhoneUtils.DisplayToast(open_middle_page_get_money);
                break;
            default:
                break;
        }

        //打开中间页 不加余额 和 不刷新列表
        if (gain != null && !gain.equals("") && type != 7) {
            Intent intent = new Intent();
            intent.setAction("action.add.avail.coin");
            if (type == 1
                    || type == 2) {
                intent.putExtra("gain", gain);
            } else {
                UserUtil.addAvailCoinToLocal(Integer.parseInt(gain));
            }
            mContext.sendBroadcast(intent);
        }

        // Types 7 and 11 send no done broadcast. The others send the stored id when no task is
        // set, the exec id for 4 and 5, and otherwise the task id.
        if (type != 7 && type != 11) {
            if (Config.__DEBUG_3_5_0__) {
                Log.e(TAG, "微信分享后 ： " + CurrExecTask);
                Log.e(TAG, "微信分享后 ： " + TTApplication.getProcessDataSPOperator().getValueByKey("sqlite_key_weixin_task_id", ""));
            }
            if (CurrExecTask == null) {
                sendBcToUpdateExecFlag(TTApplication.getProcessDataSPOperator().getValueByKey("sqlite_key_weixin_task_id", ""));
            } else {
                if (type == 4 || type == 5)
                    sendBcToUpdateExecFlag(CurrExecTask.getTaskExec().getId());
                else
                    sendBcToUpdateExecFlag(CurrExecTask.getId());
            }
        }

    }


    /**
     * 通知提示
     */
    private void Notice(String mess) {
        // Shows a notification titled with the app name. Tapping it opens DailyLockerMainActivity
        // in a new task, with lock_to_client set to true and push_guide set to false.
        NotificationUtils mNotUtil = new NotificationUtils(mContext, R.drawable.ic_launcher);
        mNotUtil.showNotification(NotiType.TYPE_SHOW_S, mContext.getString(R.string.app_name), mess, new NotiCallback() {
            @Override
            public Intent OnClickCallBack() {
                Intent intent = new Intent(mContext, DailyLockerMainActivity.class);
                intent.putExtra("lock_to_client", true);
                intent.putExtra("push_guide", false);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                return intent;
            }
        });
    }

    /**
     * 取得当前任务  中间页 图片路径
     */
    private String getMiddlePageImagePath() {
        // Needs CurrExecTask and its exec to be set. The first thumbnail's extension picks the
        // saved name: a URL ending in .jpg maps to cpa_ plus the URL's MD5 plus .jpg under
        // FILE_DOWNLOAD_TASK_IMAGE. Any other ending gives null.
        String imagePath = null;
        List<String> thumbnails = CurrExecTask.getTaskExec().getThumbnails();
        if (thumbnails != null && thumbnails.size() > 0) {
            String thumbnail = thumbnails.get(0);
            if (thumbnail != null) {
                String saveName = null;
                if (thumbnail.endsWith(".png")) {
                    saveName = "cpa_" + Md5Utils.getMD5String(thumbnail) + ".png";
                } else if (thumbnail.endsWith(".jpg")) {
                    saveName = "cpa_" + Md5Utils.getMD5String(thumbnail) + ".jpg";
                }
                if (saveName != null) {
                    imagePath = Constant.FILE_DOWNLOAD_TASK_IMAGE + File.separator + saveName;
                }
            }
        }
        return imagePath;
    }

    /**
     * 初始化参数
     */
    public JSONObject InitParams() {
        /** 把公共 参数 转化为 json **/
        JSONObject params = AnyscParamsUtils.pramsNromal();
        // 参数
        try {

            // With no task, data is empty and tid comes from the stored key. Otherwise tid is the
            // task id, and for 004 or 005 data becomes a nested JSON object.
            if (CurrExecTask == null) {
                params.put("data", "");
                params.put("tid", TTApplication.getProcessDataSPOperator().getValueByKey("sqlite_key_weixin_task_id", ""));
            } else {
                params.put("data", "");
                params.put("tid", CurrExecTask.getId());
                String type = CurrExecTask.getType();
                if (type != null && (type.equals("004") || type.equals("005"))) {
                    // The type is already 004 or 005 here, so getDataToJson returns an object
                    // string rather than the empty string it gives for other types.
                    params.put("data", new JSONObject(getDataToJson(type)));
                }
            }
            // Every call adds a fresh UUID as check and the manifest versionName as cv.
            params.put("check", Utils.getUUID());
            // 版本号
            params.put("cv", TTApplication.getPhoneUtils().getAndroidManifestInfo().versionName);
        } catch (JSONException e) {
            // On a JSONException the parameters are still returned, holding whatever fields were
            // put before the failure.
            e.printStackTrace();
        }

        if (Config.__DEBUG_3_5_0__) {
            Log.e(TAG, "任务提交参数 ： " + params.toString());
        }

        return params;
    }

    /**
     * CPA任务详情 的 data json  数据
     */
    public String getDataToJson(String type) {
        // For 004 the object holds broadcast, app and a price looked up by MonitorBcType. For 005
        // it holds app and the exec's own price. A JSONException partway through returns the
        // fields already set.
        JSONObject jo = new JSONObject();
        try {
            if (type.equals("004") || type.equals("005")) {
                if (type.equals("004"))
                    jo.put("broadcast", MonitorBcType);
                jo.put("app", CurrExecTask.getTaskExec().getId());

                if (type.equals("005"))
                    jo.put("price", CurrExecTask.getTaskExec().getPrice());
                else if (type.equals("004"))
                    jo.put("price", TaskLogic.getSoonPriceByBcKey(CurrExecTask, MonitorBcType));

            } else {
                return "";
            }

        } catch (JSONException e) {
            if (Config.__DEBUG_CATCH__) {
                Log.e(TAG, "getCpaData JSONException");
            }
        }
        return jo.toString();
    }

}
