/*
 * Feeds the current user's location list to the paging base in a single request. setCallBack
 * ignores the page number and always asks the data layer for location info. It then hands the
 * returned list straight to the caller's callback without setting a next-page token or status.
 */
package com.callevel.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.callevel.community.base.BasePagingLoadCallBack;
import com.callevel.community.base.PagingBase;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.obj.CommunityLocation;

import java.util.List;

/**
 * 获取地址
 */
public abstract class LocationNetPaging extends PagingBase<CommunityLocation> {
    private final static String TAG = LocationNetPaging.class.getSimpleName();

    /**
     * Data source created once in the constructor and used for every load.
     */
    private CommunityDataImp communityDataImp;

    private Context context;

    public LocationNetPaging(Activity activity) {
        super(activity);

        context = activity;

        communityDataImp = new CommunityDataDao(activity);

    }

    @Override
    public void setCallBack(final BasePagingLoadCallBack<CommunityLocation> callBack) {
        communityDataImp.getUserLocationInfo(new CallBack<List<CommunityLocation>>() {
            @Override
            public void onSuccess(String nextPage, List<CommunityLocation> communityLocations) {
                // The received count is logged only in debug mode, for example "12" for twelve
                // locations.
                if (CommunityAPI.isDebugModel())
                    Log.e(TAG, communityLocations.size() + "");
                // A null callback simply means the result is not delivered anywhere.
                if (callBack != null) {
                    callBack.onSuccess(communityLocations);
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });

    }


}
