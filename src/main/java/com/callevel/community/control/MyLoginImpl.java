/*
 * Builds the SDK login user from the app's own account data each time the SDK asks for a login,
 * then reports it as complete. Name falls back to the uid and the icon falls back to a fixed
 * default image.
 */
package com.callevel.community.control;

import android.content.Context;
import android.util.Log;

import com.callevel.community.imp.UserInfoImp;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.login.AbsLoginImpl;
import com.umeng.comm.core.login.LoginListener;

public class MyLoginImpl extends AbsLoginImpl {

    private UserInfoImp userInfoImp;

    @Override
    protected void onLogin(Context context, LoginListener listener) {
        // The account source is re-read from CommunityAPI on every login, so later account changes
        // are picked up at the next login.
        userInfoImp = CommunityAPI.getUserInfoImp();
        CommUser loginedUser = new CommUser(userInfoImp.getUid());
        //定制点：设置登录用户名
        if (userInfoImp.getName() != null && !userInfoImp.getName().equals("")) {
            loginedUser.name = userInfoImp.getName();
        } else {
            loginedUser.name = userInfoImp.getUid();
        }

        loginedUser.source = Source.SELF_ACCOUNT;
        // Gender 0 maps to FEMALE and any other value maps to MALE.
        if (userInfoImp.getGender() == 0) {
            loginedUser.gender = CommUser.Gender.FEMALE;
        } else {
            loginedUser.gender = CommUser.Gender.MALE;
        }
        if (CommunityAPI.isDebugModel()) {
            Log.e("MyLoginImpl", "icon : " + userInfoImp.getIconUrl());
        }
        //定制点：设置登录用户头像  参数为头像url
        if (userInfoImp.getIconUrl() != null && !userInfoImp.getIconUrl().equals("")) {
            loginedUser.iconUrl = userInfoImp.getIconUrl();
        } else {
            //默认头像
            loginedUser.iconUrl = "http://www.appvendor.example/huodong/tiantiansuoping/img/shareicon.png";
        }
        // onComplete is called synchronously with code 200 on every path that returns normally, so
        // this login never reports failure to the listener.
        listener.onComplete(200, loginedUser);
    }

}
