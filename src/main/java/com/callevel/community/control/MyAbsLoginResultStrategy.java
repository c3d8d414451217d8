/*
 * Login result strategy whose onLoginResult body is empty and does not call the superclass, so a
 * finished login triggers no extra work here.
 */
package com.callevel.community.control;

import android.content.Context;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.AbsLoginResultStrategy;
import com.umeng.comm.core.nets.responses.LoginResponse;

public class MyAbsLoginResultStrategy extends AbsLoginResultStrategy {
    @Override
    public void onLoginResult(Context context, CommUser user, LoginResponse loginResponse) {
    }
}
