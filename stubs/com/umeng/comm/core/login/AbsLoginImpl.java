// Stand-in for the Umeng community SDK (com.umeng.comm.core.login.AbsLoginImpl): the app's way of logging a user in.
package com.umeng.comm.core.login;

import android.content.Context;

import com.umeng.comm.core.utils.CommonUtils;

public abstract class AbsLoginImpl {

    public void login(Context context, LoginListener listener) {
        listener.onStart();
        onLogin(context, listener);
    }

    protected abstract void onLogin(Context context, LoginListener listener);

    public void logout(Context context, LoginListener listener) {
        listener.onStart();
        CommonUtils.saveLoginUserInfo(context, null);
        listener.onComplete(200, null);
    }
}
