/*
 * Pages the topic list, with a cached JSON copy as the offline fallback for the first page. With a
 * network connection, page one is requested with this object as listener, and every later page
 * returns an empty list and ends paging. Without a connection, page one is rebuilt from the cache
 * file, or a retry screen is shown when the cache is missing or unreadable. Later pages then show
 * a toast instead. Each successful first-page response is written to the same cache file that the
 * offline path reads.
 */
package com.callevel.community.adapter;

import android.app.Activity;
import android.content.Context;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.callevel.community.base.BasePagingLoadCallBack;
import com.callevel.community.base.PagingBase;
import com.callevel.community.base.PagingNoDataObj;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.control.CommunityUtils;
import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.imp.UserInfoImp;
import com.callevel.community.obj.CommunityTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表分页
 */
public abstract class TopicListNetPaging extends PagingBase<CommunityTopic> implements CallBack<List<CommunityTopic>> {

    private CommunityDataImp communityDataImp;

    private UserInfoImp userInfoImp;

    /**
     * Set on each setCallBack and used later by onSuccess and onFailed when the data layer
     * answers.
     */
    private BasePagingLoadCallBack<CommunityTopic> callBack;

    private Context context;

    public TopicListNetPaging(Activity activity) {
        super(activity);
        context = activity;

        communityDataImp = new CommunityDataDao(activity);

        userInfoImp = CommunityAPI.getUserInfoImp();
    }

    @Override
    public void setCallBack(BasePagingLoadCallBack<CommunityTopic> callBack) {

        this.callBack = callBack;

        if (CommunityUtils.hasNetWork()) {
            if (getCurrentPage() == 1) {
                communityDataImp.getRecommendedTopics(this);
            } else {
                // Any page after the first ends paging with an empty list, so only one page is
                // ever fetched online.
                setNextPage(null);
                setpStatus(false);
                callBack.onSuccess(new ArrayList<CommunityTopic>());
            }
        } else {

            if (getCurrentPage() == 1) { // 第一页直接用缓存数据填充
                if (callBack != null) {
                    // The cache file name must match the one onSuccess writes, or the offline path
                    // finds nothing.
                    String data = CommunityUtils.getDataFromCache(context, "cache_main_topic_fragment.txt");
                    List<CommunityTopic> communityTopics = null;
                    // Only JSON that passes the check is parsed. A parse exception leaves the list
                    // null, which leads to the no-network screen.
                    if (GsonUtils.isGoodJson(data)) {
                        try {
                            communityTopics = GsonUtils.loadAs(data, new TypeToken<List<CommunityTopic>>() {
                            }.getType());
                        } catch (Exception e) {

                        }
                    }

                    if (communityTopics != null) {
                        callBack.onSuccess(communityTopics);
                    } else {
                        // Null is reported to the callback before the no-network view is built and
                        // shown.
                        callBack.onSuccess(null);
                        PagingNoDataObj obj = new PagingNoDataObj();
                        obj.setTitle("网络不给力呀！稍后再试吧~");
                        obj.setRetry("点击重试");
                        obj.setClickListen(new PagingNoDataObj.RetryClickListen() {
                            @Override
                            public void onClick() {
                                if (CommunityUtils.hasNetWork()) {
                                    // Retry reloads page one only once the network is back;
                                    // otherwise it just repeats the toast.
                                    loadData(1);
                                } else {
                                    TTApplication.showToast("网络君不给力呢，请检查您的网络");
                                }
                            }
                        });
                        obj.setRes(R.drawable.no_net_default_img);
                        showNoNet(obj);
                    }
                }
            } else { // 其它页直接显示网络无效

                TTApplication.showToast("网络君不给力呢，请检查您的网络");

                callBack.onSuccess(null);
            }
        }
    }

    @Override
    public void onSuccess(String nextPage, List<CommunityTopic> communityTopics) {
        // Only null ends paging; any non-null token, even an empty one, keeps it on.
        if (nextPage != null) {
            setNextPage(nextPage);
            setpStatus(true);
        } else {
            setNextPage(null);
            setpStatus(false);
        }

        // Only page-one results are cached, so the offline fallback reflects the first page from
        // the latest successful load.
        if (getCurrentPage() == 1) {
            CommunityUtils.saveDataToCache(context, "cache_main_topic_fragment.txt", GsonUtils.toJson(communityTopics));
        }

        if (callBack != null) {
            callBack.onSuccess(communityTopics);
        }
    }

    @Override
    public void onFailed(String error) {
        if (callBack != null) {
            callBack.onFailed();
        }
    }
}
