/*
 * Runs the third-party account binding screen. A Sina Weibo, QQ or WeChat click makes this
 * activity the platform's ShareSDK listener and asks for the user's profile. The listener methods
 * post a Message to handleMessage, with arg1 set to 1 for complete, 2 for error and 3 for cancel.
 * On completion, onComplete first copies the profile into mUserData. commitToSever then renames
 * the logged-in CommunityUser and sends it with CommunityAPI.updateUser. On success,
 * UserUtil.commitUserInfo reports back to onSuccess(User) or onFailed(String), which upload the
 * icon and close the screen. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, also closes the screen when the phone-login broadcast arrives.
 */
package com.evvalio.unlock.model.community;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.obj.UserData;
import com.evvalio.unlock.utils.DialogManager;
import com.evvalio.unlock.utils.ShowShare;
import com.evvalio.unlock.utils.UserUtil;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.callevel.community.base.ThirdLoginBaseActivity;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.imp.UpdateUserCallBack;
import com.callevel.community.obj.CommunityUser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

/**
 * CommLoginActivity 第三方登陆之后 向服务器提交用户信息和头像
 */
public class CommLoginActivity extends ThirdLoginBaseActivity implements
        Handler.Callback, PlatformActionListener, UserUtil.CommitSharedInfoCallBack {

    /**
     * Platform handles are fetched once in onCreate, and each click handler reuses them.
     */
    private Platform platQQ;
    private Platform platSinaWeibo;
    private Platform platWechat;
    /**
     * Set only by onComplete when the result map is non-null, so it stays null if no profile was
     * parsed. It is later sent again by every commitUserInfo call, including the retry dialog.
     */
    private UserData mUserData;
    /**
     * Platform from the latest completed authorization, stored by commitToSever. The updateUser
     * callbacks and the retry dialog read it after the method has returned.
     */
    private Platform plat;
    CommunityUser communityUser;
    /**
     * Broadcast action that the receiver below listens for. Receiving it finishes this screen as a
     * completed login.
     */
    public static final String PHONENUMS_LOGIN_SUC = "com.evvalio.unlock.phonelogin_suc_from_comm";
    private String BindType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platQQ = ShareSDK.getPlatform(this, QQ.NAME);
        platSinaWeibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        platWechat = ShareSDK.getPlatform(this, Wechat.NAME);
        // Must stay paired with the unregisterReceiver call in onDestroy, so the receiver lives
        // exactly as long as the activity.
        registerReceiver(receiver,new IntentFilter(PHONENUMS_LOGIN_SUC));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void sinaLoginClick() {
        // The listener is set before showUser, so the profile result reaches onComplete, onError
        // or onCancel on this activity.
        platSinaWeibo.setPlatformActionListener(this);
        platSinaWeibo.showUser(null);
        BindType = "SinaWeibo";
    }

    @Override
    public void qqLoginClick() {
        platQQ.setPlatformActionListener(this);
        platQQ.showUser(null);
        BindType = "QQ";
    }

    @Override
    public void wechatLoginClick() {
        TTApplication.showToast("微信登录");
        platWechat.setPlatformActionListener(this);
        // Unlike the other two platforms, WeChat is asked to authorize explicitly before its
        // profile is requested.
        platWechat.authorize();
        platWechat.showUser(null);
        BindType = "Wechat";
    }

    @Override
    public String InitHintText() {
        return "使用第三方账号绑定";
    }

    @Override
    public String InitBottomText() {
        return "我们不会在未经同意的情况下在任何社交媒体发布消息";
    }

    @Override
    public void InitClickText(TextView clickTxt) {
        clickTxt.setVisibility(View.GONE);
    }

    @Override
    public void onCancel(Platform plat, int arg1) {
        // arg1 = 3 selects the cancel toast in handleMessage. arg2 carries the platform action
        // code and obj the platform. Passing this as the callback routes the message to
        // handleMessage.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = arg1;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int arg1, HashMap<String, Object> res) {

        // With a null result map, mUserData keeps its previous value, and commitToSever then falls
        // back to the platform's stored user name if that value is null.
        if (res != null) {
            Set<String> setKeys = res.keySet();
            String[] keys = new String[setKeys.size()];
            String[] keys1 = setKeys.toArray(keys);
            // Keys are handled in sorted order. For example, {"nickname", "gender", "province"}
            // becomes ["gender", "nickname", "province"], so for QQ the "introduction" description
            // is written before the "nickname" one.
            Arrays.sort(keys1);
            mUserData = HandleDiffPlatLoginInfo(plat, res, keys1);
        }
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = arg1;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Maps the platform's profile map into a new UserData by matching each key against a fixed
     * list per platform name. Keys that are not recognised are ignored. For "Wechat" no field is
     * copied, so the returned object carries no profile data.
     */
    public UserData HandleDiffPlatLoginInfo(Platform plat,
            HashMap<String, Object> res, String[] keys) {
        UserData usedata = new UserData();
        for (int i = 0; i < keys.length; i++) {
            Object val = new Object();
            String key = keys[i];
            val = res.get(key);
            if (plat.getName().equals("SinaWeibo")) {
                if (key.equals("id")) {
                    // Sina Weibo supplies the id directly in the map. QQ instead takes it from the
                    // platform's stored data (see the nickname branch).
                    usedata.setUserId(val.toString());
                } else if (key.equals("location")) {
                    usedata.setAvatarLocation(val.toString());
                } else if (key.equals("name")) {
                    usedata.setAvatarName(val.toString());
                } else if (key.equals("description")) {
                    usedata.setAvatarDesc(val.toString());
                } else if (key.equals("avatar_hd")) {
                    usedata.setAvatarShowImageUrl(val.toString());
                } else if (key.equals("gender")) {
                    usedata.setAvatarSex(val.toString());
                }
                // The login type is written on every key pass, so any non-empty Weibo response
                // ends up tagged "sinaweibo".
                usedata.setCurrLoginType("sinaweibo");
            } else if (plat.getName().equals("Wechat")) {

            } else if (plat.getName().equals("QQ")) {
                if (key.equals("province")) {
                    // Joins province and city with a space, for example "Guangdong" and "Shenzhen"
                    // become "Guangdong Shenzhen". The city is read straight from the map instead
                    // of from its own key pass.
                    usedata.setAvatarLocation(val.toString() + " "
                            + res.get("city").toString());
                } else if (key.equals("nickname")) {
                    usedata.setUserId(plat.getDb().getUserId());
                    usedata.setAvatarName(val.toString());
                    // QQ profiles get the fixed "have_no_msg" text as description, both here and
                    // on the "introduction" key.
                    usedata.setAvatarDesc(getString(R.string.have_no_msg));
                } else if (key.equals("nick")) {
                    usedata.setRealName("");
                } else if (key.equals("gender")) {
                    usedata.setAvatarSex(val.toString());
                } else if (key.equals("introduction")) {
                    usedata.setAvatarDesc(getString(R.string.have_no_msg));
                } else if (key.equals("figureurl_qq_2")) {
                    usedata.setAvatarShowImageUrl(val.toString());
                }
                usedata.setCurrLoginType("qq");
                // Logs every QQ key and value as it is processed.
                android.util.Log.e("HandleDiffPlatLoginInfo", "QQ key : " + key
                        + "; value : " + val.toString());
            }
        }
        return usedata;

    }

    @Override
    public void onError(Platform plat, int arg1, Throwable throwable) {
        // The stack trace is printed before arg1 = 2 selects the failure toast in handleMessage.
        throwable.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = arg1;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // obj holds the platform that the listener method received. Only a completed authorization
        // (case 1) goes on to the server.
        Platform plat = (Platform) msg.obj;
        switch (msg.arg1) {
        case 1: {
            // 成功
            Toast.makeText(this, getString(R.string.authori_success),
                    Toast.LENGTH_SHORT).show();
            commitToSever(plat);
        }
            break;
        case 2: {
            // 失败
            Toast.makeText(this, getString(R.string.authori_fail),
                    Toast.LENGTH_SHORT).show();
        }
            break;
        case 3: {
            // 取消
            Toast.makeText(this, getString(R.string.authori_cancel),
                    Toast.LENGTH_SHORT).show();
        }
            break;
        }
        return false;
    }

    private void commitToSever(Platform plat) {
        this.plat = plat;
        // Renames the community library's current login user object in place. That same object is
        // then sent to updateUser.
        communityUser = CommunityAPI.getInstance(this).getLoginUser();

        // Uses the parsed avatar name when there is one, otherwise the platform's stored user
        // name. Names shorter than two characters get "_" appended, for example "A" becomes "A_"
        // and "" becomes "_".
        if (mUserData == null) {
            if (plat.getDb().getUserName().length() < 2) {
                communityUser.setName(plat.getDb().getUserName() + "_");
            } else {
                communityUser.setName(plat.getDb().getUserName());
            }
        } else {
            if (mUserData.getAvatarName().length() < 2) {
                communityUser.setName(mUserData.getAvatarName() + "_");
            } else {
                communityUser.setName(mUserData.getAvatarName());
            }
        }

        // A failure to show the loading dialog is swallowed, so the update request is still sent.
        try{
        	AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.loading_tips));
        }catch(Exception e){
        	
        }
        // After the community user is updated, the third-party profile is saved through
        // UserUtil.commitUserInfo. This activity is its callback, so the outcome arrives in
        // onSuccess(User) or onFailed(String) below.
        CommunityAPI.updateUser(this, communityUser, new UpdateUserCallBack() {
            @Override
            public void onSuccess(CommunityUser communityUser) {
                // 保存上传三方用户信息
                UserUtil.commitUserInfo(CommLoginActivity.this, mUserData,
                        CommLoginActivity.this.plat, CommunityAPI.getInstance(
                                CommLoginActivity.this).getLoginUserId(),
                        CommLoginActivity.this);
            }

            @Override
            public void onFailed(String errorMsg) {
                // Only the error string "10013" gets one retry with a changed name: the current
                // name, "_" and UserUtil.getTianhao(), cut to 20 characters. For example, a
                // 15-character name plus "_" plus an 8-character value is 24 characters long and
                // keeps its first 20. If that retry fails, the login is given up.
                if (errorMsg.equals("10013")) {
                    String str = communityUser.getName() + "_"
                            + UserUtil.getTianhao();

                    if (str.length() > 20) {
                        str = str.substring(0, 20);
                    }

                    communityUser.setName(str);

                    CommunityAPI.updateUser(CommLoginActivity.this,
                            communityUser, new UpdateUserCallBack() {
                                @Override
                                public void onSuccess(
                                        CommunityUser communityUser) {
                                    // 保存上传三方用户信息
                                    UserUtil.commitUserInfo(
                                            CommLoginActivity.this, mUserData,
                                            CommLoginActivity.this.plat,
                                            CommunityAPI.getInstance(
                                                    CommLoginActivity.this)
                                                    .getLoginUserId(),
                                            communityUser.getName(),
                                            CommLoginActivity.this);
                                }

                                @Override
                                public void onFailed(String errorMsg) {
                                    // 第三方登录失败
                                	AnyscHttpLoadingShow.dismissLoadingDialog();
                                    YouMengLogUtils.comm_login_status(
                                            CommLoginActivity.this,
                                            "error：" + errorMsg);
                                    TTApplication
                                            .showToast("第三方登录失败，请重试~");
                                }
                            });
                } else {
                	// Any other error closes the loading dialog, logs the error string and shows
                	// the failure toast, with no retry.
                	AnyscHttpLoadingShow.dismissLoadingDialog();
                    YouMengLogUtils.comm_login_status(CommLoginActivity.this,
                            "error：" + errorMsg);
                    TTApplication
                            .showToast("第三方登录失败，请重试~");
                }
            }
        });
    }

    /**
     * Callback of UserUtil.commitUserInfo. Only a non-null user marked as
     * community-login-successful goes on to upload its icon. On success,
     * CommunityAPI.ThirdLoginSuc is signalled and the screen closes with its exit animation. Every
     * branch closes the loading dialog.
     */
    @Override
    public void onSuccess(User user) {
        // 上传用户信息 并去除 第三方登录界面
        if (user != null && user.isCommunityLoginSuc()) {
            // 登录成功 再更新社区user的头像

            CommunityAPI.updateUserIcon(this, user.getIcon(),
                    new UpdateUserCallBack() {
                        @Override
                        public void onSuccess(CommunityUser communityUser) {
                        	AnyscHttpLoadingShow.dismissLoadingDialog();
                            // 更新成功
                            CommunityAPI.ThirdLoginSuc();
                            android.util.Log.e("onSuccess", "登录成功 user : "
                                    + GsonUtils.toJson(communityUser));
                            YouMengLogUtils.comm_login_status(
                                    CommLoginActivity.this, "成功");
                            finish();
                            CommunityAPI.finishActivityAnim(CommLoginActivity.this);
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            YouMengLogUtils.comm_login_status(
                                    CommLoginActivity.this, "error：" + errorMsg);
                            // 更新失败 给用户提示
                        	AnyscHttpLoadingShow.dismissLoadingDialog();
                            android.util.Log.e("CommLoginActivity", "error : "
                                    + errorMsg);
                            TTApplication
                                    .showToast("第三方登录失败，请重试~");

                        }
                    });
        } else {
            // 登录失败
        	AnyscHttpLoadingShow.dismissLoadingDialog();
            YouMengLogUtils
                    .comm_login_status(this, "error：服务器返回User为空 或者 登录失败");
            android.util.Log.e("CommLoginActivity", "error : "
                    + GsonUtils.toJson(user));
            TTApplication.showToast("第三方登录失败");
        }
    }

    /**
     * Called when commitUserInfo fails. The "retry" button (tag 2) repeats only commitUserInfo,
     * with the stored mUserData and plat, not the community name update. Any exception while
     * building or showing the dialog is swallowed.
     */
    @Override
    public void onFailed(String errorMsg) {
        // 第三方登录失败
    	AnyscHttpLoadingShow.dismissLoadingDialog();
        YouMengLogUtils.comm_login_status(this, "error：" + errorMsg);
        try {
            new DialogManager(this, new DialogManager.setOnButtonClick() {
                @Override
                public void onButtonClick(AlertDialog dialog, int tag,
                        ShowShare share) {
                    // 2: 重试按钮
                    if (tag == 2) {
                        // 保存上传三方用户信息
                        UserUtil.commitUserInfo(
                                CommLoginActivity.this,
                                mUserData,
                                CommLoginActivity.this.plat,
                                CommunityAPI.getInstance(CommLoginActivity.this)
                                        .getLoginUserId(),
                                CommLoginActivity.this);
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            }).setToastRes("温馨提示", "第三方登录失败，请重试~")
                    .setButtonRes(0, "取消", 0, "重试")
                    .showDialog();
        } catch (Exception e) {
        }

    }

    /**
     * 接收广播 完成登录动作
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter only admits PHONENUMS_LOGIN_SUC.
            // The community is re-initialised before the screen finishes with CommunityAPI's exit
            // animation.
            if (intent != null && PHONENUMS_LOGIN_SUC.equals(intent.getAction())) {
                Log.e(CommLoginActivity.class.getSimpleName(), "老用户登录成功");
                CommunityInitUtils.InitCommunity(CommLoginActivity.this);
                finish();
                CommunityAPI.finishActivityAnim(CommLoginActivity.this);
            }
        }
    };
}
