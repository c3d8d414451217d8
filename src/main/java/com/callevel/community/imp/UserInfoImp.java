/*
 * Exposes the current user's two ids, name, gender, icon URL and location, a third-party login
 * config, and an asynchronous name-and-gender update that reports through UpdateUserCallBack.
 */
package com.callevel.community.imp;

import android.app.Activity;

import com.callevel.community.obj.CommunityLocation;

public interface UserInfoImp {
    public ThirdLoginConfigImp InitThirdLogin();

    public String getCommunityUid();

    public String getName();

    public void updateUserInfo(Activity activity, String name, int gender, UpdateUserCallBack callBack);

    public int getGender();

    public String getIconUrl();

    public String getUid();

    public CommunityLocation getUserLocation();
}
