/*
 * Checks a remote JSON endpoint for a newer client build and, when one is offered, shows an
 * upgrade dialog that either installs an already downloaded package or starts a background
 * download. doInBackground fetches and parses the JSON off the main thread and fills
 * mUpdateVersionInfo; onPostExecute then posts message 1000 to mHandler, which reads that same
 * field to build the dialog. The dialog's buttons all route to listener_update. Before showing the
 * dialog, isCompleteAPK checks the package on disk, and the result in canInstallApk decides what
 * the confirm button does.
 */
package com.evvalio.unlock.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.obj.UpdateVersionInfo;
import com.evvalio.unlock.service.TodoService;
import com.evvalio.unlock.ui.dialog.UpdateToFunlockDialog;
import com.evvalio.unlock.upgrade.updateShowDialog;
import com.obvelia.common.model.download.downloadmanager.DownloadMd5Util;
import com.obvelia.common.utils.PhoneUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result type is the parsed update info, or null when there is nothing to offer or the check
 * failed.
 */
public class UpdateVersionAsyncTask extends AsyncTask<String, Integer, UpdateVersionInfo> {

    /**
     * Written by doInBackground and read later by mHandler and listener_update, so those must only
     * run after the task has finished.
     */
    private UpdateVersionInfo mUpdateVersionInfo;
    private Context mContext;
    private PhoneUtils mPhoneUtils;
    private updateShowDialog mshowDialog;
    private UpdateToFunlockDialog updateToFunlockDialog;
    /**
     * Raw response body and its "status" value, kept as fields after the background check.
     */
    private String jsondata = null;
    private String jsoncodestate = "";
    /**
     * When true, a "no upgrade needed" toast is shown on a null result; a background check passes
     * false to stay silent.
     */
    private boolean isShowToast = false;
    /**
     * Set just before the dialog is shown, so the confirm button acts on the package state at that
     * moment.
     */
    private boolean canInstallApk = false;


    public UpdateVersionAsyncTask(Context c, boolean isTips) {
        mContext = c;
        mPhoneUtils = TTApplication.getPhoneUtils();
        this.isShowToast = isTips;
    }

    @Override
    protected UpdateVersionInfo doInBackground(String... params) {
        UpdateVersionInfo info = null;
        try {
            //版本更新检测接口
            jsondata = mPhoneUtils.getStringFromUrl("http://updates.example/ums3-client2/app/dd/client.json");
            // A null or empty body skips parsing and returns null.
            if (jsondata != null && !jsondata.equals("")) {
                JSONObject newsObject = new JSONObject(jsondata);
                // getString and getJSONObject throw JSONException on a missing key, which ends the
                // check with a null result.
                jsoncodestate = newsObject.getString("status");
                JSONObject jsondatastr = newsObject.getJSONObject("client");
                mUpdateVersionInfo = new UpdateVersionInfo();
                // Only status "000" is treated as a valid answer; any other status leaves info
                // null.
                if (jsoncodestate.equals("000")) {
                    mUpdateVersionInfo.setVersion(jsondatastr.getString("version"));
                    mUpdateVersionInfo.setDesc(jsondatastr.getString("description"));
                    mUpdateVersionInfo.setDownloadLink(jsondatastr.getString("path"));
                    mUpdateVersionInfo.setSize(jsondatastr.getString("size"));
                    if (Config.__DEBUG_3_4_0__) {
                        Log.e("",
                                "服务器版本号 ： "
                                        + mUpdateVersionInfo.getVersion());
                        Log.e("",
                                "客户端版本号 ： " + mPhoneUtils.getPhoneAppVersion());
                    }
                    // The update is offered when Utils.checkVersion accepts the server and
                    // installed version pair, or when isUpdate() returns true even without a newer
                    // version.
                    if (Utils.checkVersion(mUpdateVersionInfo.getVersion(),
                            mPhoneUtils.getPhoneAppVersion()) || isUpdate()) {

                        info = mUpdateVersionInfo;
                    }

                }
            }
        } catch (JSONException e) {
            // Parse and network failures are only printed, so the caller sees the same null result
            // as "no update".
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    private boolean isUpdate() {
        // The two fixed strings compared here are different literals, so the result comes from
        // MakeMoneyShowLogic.isOpenedThreeDayOrMore().
        if ("com.obvelia.change.unlock.content.gei3wo3lai2ge4xiao3he2shang1".equals("com.evvalio.unlock")) {
            return false;
        } else {
            return MakeMoneyShowLogic.getInstance().isOpenedThreeDayOrMore();
        }
    }

    @Override
    protected void onPostExecute(UpdateVersionInfo result) {
        super.onPostExecute(result);
        // Runs on the main thread; the dialog work is handed to mHandler instead of being done
        // inline.
        if (result != null) {
            mHandler.sendEmptyMessage(1000);
        } else if (isShowToast) {
            mPhoneUtils.DisplayToast(mContext
                    .getString(R.string.noneedupgradeing));
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Created together with the task, so messages are handled on the Looper of the thread that
     * built the task.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // Closes any dialog still open from an earlier message so that only one
                    // upgrade prompt is visible at a time.
                    if (mshowDialog != null) {
                        //关闭更新提示
                        mshowDialog.dismiss();
                        mshowDialog = null;
                    }
                    if (updateToFunlockDialog != null) {
                        updateToFunlockDialog.dismiss();
                        updateToFunlockDialog = null;
                    }

                    // Also deletes a partial or corrupt package file as a side effect, so the
                    // confirm button falls back to a fresh download.
                    canInstallApk = isCompleteAPK(mUpdateVersionInfo.getDownloadLink());

                    //弹出msg对话框
                    if ("com.obvelia.change.unlock.content.gei3wo3lai2ge4xiao3he2shang1".equals("com.evvalio.unlock")) {
                        mshowDialog = showAlert(R.string.dialog_tips,
                                mUpdateVersionInfo.getDesc(), R.string.upgrade_yes,
                                R.string.upgrade_no, listener_update);
                    } else {
                        updateToFunlockDialog = new UpdateToFunlockDialog(mContext, listener_update);
                        updateToFunlockDialog.show();
                    }

                    break;
            }
        }
    };

    /**
     * msg对话框点击事件
     **/
    public View.OnClickListener listener_update = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_button_one:
                    File file = new File(Constant.FILE_UXLOCK_PATH + "/"
                            + mContext.getString(R.string.update_apk_name));
                    if (canInstallApk) {
                        TTApplication.getPhoneUtils().installApp(file);
                    } else {
                        //下载之前进行检测
                        if (file.exists()) {
                            file.delete();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("UpdateclientNewVersion", true);
                        intent.putExtra("updateUrl",
                                mUpdateVersionInfo.getDownloadLink());
                        intent.setClass(mContext, TodoService.class);
                        mContext.startService(intent);
                    }

                    // Dismisses without clearing the fields; the next message 1000 dismisses them
                    // again and replaces them.
                    if (mshowDialog != null) {
                        mshowDialog.dismiss();
                    }

                    if (updateToFunlockDialog != null) {
                        updateToFunlockDialog.dismiss();
                    }
                    break;
                // The other two buttons only close whichever dialog is showing.
                case R.id.dialog_button_two:
                    if (mshowDialog != null) {
                        mshowDialog.dismiss();
                    }

                    if (updateToFunlockDialog != null) {
                        updateToFunlockDialog.dismiss();
                    }
                    break;
                case R.id.dialog_button_three:
                    if (mshowDialog != null) {
                        mshowDialog.dismiss();
                    }

                    if (updateToFunlockDialog != null) {
                        updateToFunlockDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * 弹开msg对话框
     **/
    public updateShowDialog showAlert(int title, String mes, int po, int ne,
                                      View.OnClickListener listener) {
        // This local variable hides the field of the same name; the caller stores the returned
        // dialog in the field.
        updateShowDialog mshowDialog = new updateShowDialog(mContext,
                R.style.Theme_showdialog, mPhoneUtils, title, mes, po, ne, listener);
        // Not cancelable, so the dialog can only be closed through one of its buttons.
        mshowDialog.setCancelable(false);
        mshowDialog.getWindow().setWindowAnimations(R.style.dilog_Animation);
        mshowDialog.show();
        return mshowDialog;
    }


    /**
     * 校验安装包是否下载完整
     */
    private boolean isCompleteAPK(String urlString) {
        boolean isCompleteFile = false;
        File apk = new File(Constant.FILE_UXLOCK_PATH + File.separator
                + mContext.getString(R.string.update_apk_name));
        // With no file on disk the result is false and nothing is deleted.
        if (apk.exists()) {
            // Compares the file at apk's path against the download URL through DownloadMd5Util.
            isCompleteFile = DownloadMd5Util.getInstance().isCompleteFile(urlString,
                    apk.getPath());

            if (!isCompleteFile) {
                apk.delete();
            }
        }
        return isCompleteFile;
    }


}
