// Stand-in for the Umeng community SDK (com.umeng.comm.core.login.AbsLoginResultStrategy): told of each finished login.
package com.umeng.comm.core.login;

import android.content.Context;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.nets.responses.LoginResponse;

public abstract class AbsLoginResultStrategy {
    public abstract void onLoginResult(Context context, CommUser user, LoginResponse loginResponse);
}
