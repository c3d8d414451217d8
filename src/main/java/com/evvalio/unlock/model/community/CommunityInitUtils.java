/*
 * Routes the user into the community home, a topic, or the feed release ("show off") screen, but
 * only once the account is complete. A complete user is set up through InitCommunity and sent
 * straight on. Otherwise a dialog either fetches account info (registered users) or registers the
 * user, then does the same setup and opens the community. InitCommunity must always run before a
 * CommunityAPI open call or FeedReleaseActivity start. Each dialog lives on a fresh instance whose
 * dialogManager and canClick fields are shared with its async callbacks.
 */
package com.evvalio.unlock.model.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.interfaces.ResponseListener;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.utils.DialogManager;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.ShowShare;
import com.evvalio.unlock.utils.UserUtil;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.callevel.community.activity.FeedReleaseActivity;
import com.callevel.community.activity.PersonDataActivity;
import com.callevel.community.control.CommunityAPI;

public class CommunityInitUtils {
    /**
     * Kept as a field so the failure callbacks can relabel the button of the dialog this instance
     * is showing.
     */
    private DialogManager dialogManager;

    /**
     * 社区启动初始化；账号不完整时先引导获取账号信息或注册
     */
    public static void OpenCommunity(Activity context) {
        // Any exception from the user checks, the setup or the open call is caught below and sent
        // to both YouMengLogUtils and the "log_file_comm" log, so nothing reaches the caller.
        try {
            // Setup comes before openCommunity so the API already has user info bound and its
            // login state set.
            if (UserUtil.isCompleteUser()) {
                InitCommunity(context);
                CommunityAPI.getInstance(context).openCommunity(context);
            } else {
                // A registered but incomplete user only needs account info fetched; an
                // unregistered one must register first. A null filePath makes the dialog open the
                // community home after success.
                if (UserUtil.ifRegister()) {
                    new CommunityInitUtils().showUserInfoDialog(context, null);
                } else {
                    new CommunityInitUtils().showHandyRegisterDialog(context, null);
                }
            }
        } catch (Exception e) {
            YouMengLogUtils.community_init_error(context, e.getMessage());
            LogUtils.getInstance().printf("log_file_comm", "友盟社区", "初始化失败", LogType.ERROR, "error: " + e.getMessage());
        }
    }

    /**
     * Same gate as OpenCommunity, but the target is the release screen for filePath. filePath is
     * passed into the dialogs so that success there also lands on the release screen. The click is
     * logged only on the direct path.
     */
    public static void openShowOff(Activity context, String filePath) {
        try {
            if (UserUtil.isCompleteUser()) {
                InitCommunity(context);
                FeedReleaseActivity.startShowOffActivity(context, filePath);
                YouMengLogUtils.comm_show_off_click(context);
            } else {
                if (UserUtil.ifRegister()) {
                    new CommunityInitUtils().showUserInfoDialog(context, filePath);
                } else {
                    new CommunityInitUtils().showHandyRegisterDialog(context, filePath);
                }
            }
        } catch (Exception e) {
            YouMengLogUtils.community_init_error(context, e.getMessage());
            LogUtils.getInstance().printf("log_file_comm", "友盟社区", "初始化失败", LogType.ERROR, "error: " + e.getMessage());
        }
    }

    /**
     * topicPath is not handed to the dialogs, so after a dialog succeeds the community home opens
     * rather than this topic.
     */
    public static void OpenCommunity(Activity context, String topicPath) {
        try {
            if (UserUtil.isCompleteUser()) {
                InitCommunity(context);
                CommunityAPI.getInstance(context).openCommunity(context, topicPath);
            } else {
                if (UserUtil.ifRegister()) {
                    new CommunityInitUtils().showUserInfoDialog(context, null);
                } else {
                    new CommunityInitUtils().showHandyRegisterDialog(context, null);
                }
            }
        } catch (Exception e) {
            YouMengLogUtils.community_init_error(context, e.getMessage());
            LogUtils.getInstance().printf("log_file_comm", "友盟社区", "初始化失败", LogType.ERROR, "error: " + e.getMessage());
        }
    }

    /**
     * Binds a new CommUserInfo before Init so Init runs with user info present. The CommUserInfo
     * then picks whether to report a finished third-party login or to start one.
     */
    public static void InitCommunity(Context context) {
        CommUserInfo info = new CommUserInfo();
        CommunityAPI.getInstance(context).BindUserInfo(info);
        CommunityAPI.getInstance(context).Init();

        if (info.isThirdLoginSuc()) {
            CommunityAPI.ThirdLoginSuc();
        } else {
            CommunityAPI.initThirdLogin();
        }

    }

    private void showUserInfoDialog(final Activity context, final String filePath) {
        // Button position 2 starts the account fetch; any other position just closes the dialog.
        dialogManager = new DialogManager(context, new DialogManager.setOnButtonClick() {
            @Override
            public void onButtonClick(final AlertDialog dialog, int position, ShowShare showShare) {
                if (position == 2) {
                    // Blocks repeat taps while a request is running; both callbacks set it back to
                    // true so the button can be used again.
                    if (canClick) {
                        canClick = false;
                        AnyscHttpLoadingShow.showLoadingDialog(context, "努力加载中，请不要走开");
                        UserUtil.getUserInfoFromServer(context, new UserUtil.CommitSharedInfoCallBack() {
                            @Override
                            public void onSuccess(User user) {
                                // On success the loading view and dialog close, setup runs, and a
                                // non-null filePath selects the release screen over the community
                                // home.
                                canClick = true;
                                AnyscHttpLoadingShow.dismissLoadingDialog();
                                dialog.dismiss();
                                InitCommunity(context);
                                if (filePath != null) {
                                    FeedReleaseActivity.startShowOffActivity(context, filePath);
                                } else {
                                    CommunityAPI.getInstance(context).openCommunity(context);
                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                                // On failure the dialog stays open with its button relabelled for
                                // a retry, and a toast explains the error.
                                canClick = true;
                                AnyscHttpLoadingShow.dismissLoadingDialog();
                                dialogManager.updateRight("重试");
                                TTApplication.showToast("网络君不给力，木有获取到账号信息，稍后再试吧");
                            }
                        });
                    }
                } else {
                    dialog.dismiss();
                }
            }
        }).setToastRes("温馨提示", "请先获取账号信息")
                .setButtonRes(0, "取消", 0, "知道了");
        dialogManager.showDialog();
    }

    private void showHandyRegisterDialog(final Activity context, final String filePath) {
        // Mirrors showUserInfoDialog, except the position-2 action is HandleHandyRegister instead
        // of a server fetch of user info.
        dialogManager = new DialogManager(context, new DialogManager.setOnButtonClick() {
            @Override
            public void onButtonClick(final AlertDialog dialog, int position, ShowShare showShare) {
                if (position == 2) {
                    if (canClick) {
                        canClick = false;
                        AnyscHttpLoadingShow.showLoadingDialog(context, "努力加载中，请不要走开");
                        UserUtil.HandleHandyRegister(context, new ResponseListener() {
                            @Override
                            public void onSuccess(String data) {
                                canClick = true;
                                AnyscHttpLoadingShow.dismissLoadingDialog();
                                dialog.dismiss();
                                InitCommunity(context);
                                if (filePath != null) {
                                    FeedReleaseActivity.startShowOffActivity(context, filePath);
                                } else {
                                    CommunityAPI.getInstance(context).openCommunity(context);
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                canClick = true;
                                AnyscHttpLoadingShow.dismissLoadingDialog();
                                dialogManager.updateRight("重试");
                                TTApplication.showToast("网络君不给力，木有获取到账号信息，稍后再试吧");
                            }
                        });
                    }
                } else {
                    dialog.dismiss();
                }
            }
        }).setToastRes("温馨提示", "请先获取账号信息")
                .setButtonRes(0, "取消", 0, "知道了");
        dialogManager.showDialog();
    }

    /**
     * Per instance, and every entry point creates a new instance, so the guard only covers repeat
     * taps within one dialog.
     */
    private boolean canClick = true;

    public static void openPersonData(Activity context) {
        // Opens only when CommunityAPI.canClick allows it. The screen gets a "title" extra, and
        // the animation call comes after startActivity.
        if (CommunityAPI.canClick(context)) {
            Intent i1 = new Intent(context, PersonDataActivity.class);
            i1.putExtra("title", "我的");
            context.startActivity(i1);
            CommunityAPI.startActivityAnim(context);
        }
    }

}
