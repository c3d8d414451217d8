// Stand-in for the Umeng community SDK (com.umeng.comm.core.utils.CommonUtils): the logged-in user, kept in the local store.
package com.umeng.comm.core.utils;

import android.content.Context;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommStore;

public class CommonUtils {

    public static CommUser getLoginUser(Context context) {
        CommStore.get(context);
        return CommConfig.getConfig().loginedUser;
    }

    public static void saveLoginUserInfo(Context context, CommUser user) {
        CommStore.get(context).setLoginId(user == null ? null : user.id);
        CommConfig.getConfig().loginedUser = user;
    }
}
