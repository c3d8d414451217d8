/*
 * Profile-update result: the updated CommunityUser on success, else an error string.
 */
package com.callevel.community.imp;

import com.callevel.community.obj.CommunityUser;

public interface UpdateUserCallBack {
    public void onSuccess(CommunityUser user);

    public void onFailed(String errMsg);
}
