/*
 * Loads the list of users someone follows, one page at a time, for the PagingBase machinery.
 * setCallBack picks the request by page number. Page one is requested by user id, and each later
 * page is requested with the token saved by the previous response. Each success records whether
 * another page exists and stores the returned token, so a later-page call depends on an earlier
 * success having set that token.
 */
package com.callevel.community.adapter;

import android.app.Activity;

import com.callevel.community.base.BasePagingLoadCallBack;
import com.callevel.community.base.PagingBase;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.obj.CommunityUser;

import java.util.List;

/**
 * 关注列表分页
 */
public abstract class FollowsNetPaging extends PagingBase<CommunityUser> {

    /**
     * Data source created once per pager and shared by the first-page and later-page requests.
     */
    private CommunityDataImp includesImp;
    private String userId;

    public FollowsNetPaging(Activity activity, String userId) {
        super(activity);
        includesImp = new CommunityDataDao(activity);
        this.userId = userId;
    }

    @Override
    public void setCallBack(final BasePagingLoadCallBack<CommunityUser> callBack) {
        // Page one starts from the user id. Any other page uses the token stored by setNextPage in
        // an earlier success, so a later-page call made before any success passes whatever
        // getNextPage holds at that moment.
        if (getCurrentPage() == 1) {
            includesImp.getFollowedList(userId, new CallBack<List<CommunityUser>>() {
                @Override
                public void onSuccess(String nextPage, List<CommunityUser> communityUsers) {
                    // Null and "" both mean there are no more pages. For example, a token of ""
                    // sets the status to false and is still stored below.
                    if (nextPage != null && !nextPage.equals("")) {
                        setpStatus(true);
                    } else {
                        setpStatus(false);
                    }
                    setNextPage(nextPage);
                    // callBack may be null; the status and the token are updated either way.
                    if (callBack != null) {
                        callBack.onSuccess(communityUsers);
                    }
                }

                @Override
                public void onFailed(String error) {

                }
            });
        } else {
            includesImp.getFansNextData(getNextPage(), new CallBack<List<CommunityUser>>() {
                @Override
                public void onSuccess(String nextPage, List<CommunityUser> communityUsers) {
                    if (nextPage != null && !nextPage.equals("")) {
                        setpStatus(true);
                    } else {
                        setpStatus(false);
                    }
                    setNextPage(nextPage);
                    if (callBack != null) {
                        callBack.onSuccess(communityUsers);
                    }
                }

                @Override
                public void onFailed(String error) {
                    if (callBack != null) {
                        callBack.onFailed();
                    }
                }
            });
        }
    }
}
