/*
 * Loads pages of feed posts for a paged list and acts as its own result callback. The type string
 * chosen at construction picks the source of the first page, and hot and new lists fall back to
 * the product id when no topic id is given. Later pages of every type use the next-page token from
 * the previous result. The first page of the hot or new list without a topic is saved to a cache
 * file on success and read back when there is no network, so those two lists can still show their
 * last content offline. When nothing usable is cached, a retry screen is shown instead.
 */
package com.callevel.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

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
import com.callevel.community.obj.CommunityFeed;

import java.util.List;

public abstract class FeedNetPaging extends PagingBase<CommunityFeed> implements
        CallBack<List<CommunityFeed>> {

    /**
     * The two-argument form leaves topicId null, so hot and new lists use the product id.
     */
    public FeedNetPaging(final Activity context, String type) {
        super(context);
        this.context = context;
        this.type = type;
        this.communityDataImp = new CommunityDataDao(context);
        this.userInfoImp = CommunityAPI.getUserInfoImp();
    }
    public FeedNetPaging(final Activity context, String type,String topicId) {
        super(context);
        this.context = context;
        this.type = type;
        this.topicId = topicId;
        this.communityDataImp = new CommunityDataDao(context);
        this.userInfoImp = CommunityAPI.getUserInfoImp();
    }

    private CommunityDataImp communityDataImp;
    private BasePagingLoadCallBack<CommunityFeed> callBack;
    private UserInfoImp userInfoImp;
    private String type;
    private Context context;
    private String topicId = null;

    @Override
    public void setCallBack(BasePagingLoadCallBack<CommunityFeed> callBack) {
        this.callBack = callBack;
        // Setting the callback is what starts a load. The current page decides whether a
        // type-specific first-page request or a next-page request is made.
        if (CommunityUtils.hasNetWork()) {
            // On the first page, a type string that matches none of the cases below starts no
            // request, so the callback is never called.
            if (getCurrentPage() == 1) {
                //首页数据
                if (type.equals("Recommended")) {
                    communityDataImp.getRecommendedFeeds(this);
                } else
                //动态数据
                if (type.equals("RealTime")) {
                    communityDataImp.getRealTimeFeeds(this);
                } else
                //收藏数据
                if (type.equals("Favorites")) {
                    communityDataImp.getFeedList(this);
                }
                else
                //@我数据
                if (type.equals("Ame")) {
                    communityDataImp.getAtmeFeeds(this);
                }
                else
                //评论数据
                if (type.equals("PinLun")) {
                    communityDataImp.getPinLunFeeds(this);
                }
                else
                //赞过数据
                if (type.equals("zan")) {
                    communityDataImp.getZanFeeds(this);
                }
                else
                //热门数据
                if (type.equals("hot")) {
                    // An empty topic id is treated like a missing one and falls back to the
                    // product id.
                    if (topicId != null && !topicId.equals("")) {
                        if(CommunityAPI.isDebugModel())
                            Log.e("TYPE_hot", "topicId :" + topicId);
                        communityDataImp.getTopicRecommendFeed(topicId, this);
                    }else{
                        communityDataImp.getTopicRecommendFeed(CommunityAPI.getProductId(), this);
                    }
                }else
                //最新数据
                if (type.equals("new")) {
                    if (topicId != null && !topicId.equals("")) {
                        if(CommunityAPI.isDebugModel())
                            Log.e("TYPE_new", "topicId :" + topicId);
                        communityDataImp.getTopicFeedList(topicId,this);
                    }else{
                        communityDataImp.getTopicFeedList(CommunityAPI.getProductId(),this);
                    }
                }
            } else {
                // Every type shares this request for later pages; only the token saved by
                // onSuccess decides what is fetched.
                communityDataImp.getFeedNextData(getNextPage(), this);
            }
        } else {
            String cache = null;
            if (getCurrentPage() == 1) {
                //热门数据
                if (type.equals("hot")) {
                    // Only the topic-less hot and new lists have a cache file, the same ones
                    // onSuccess writes; any other type leaves cache null.
                    if (topicId == null || topicId.equals("")) {
                        cache = CommunityUtils.getDataFromCache(context, "cache_feed_hot_fragment.txt");
                    }
                } else if (type.equals("new")) {                                                        //最新数据
                    if (topicId == null || topicId.equals("")) {
                        cache = CommunityUtils.getDataFromCache(context, "cache_feed_new_fragment.txt");
                    }
                }
                if (callBack != null) {
                    List<CommunityFeed> CommunityFeeds = null;
                    // Only a list parsed from the cache is delivered. A parse exception is
                    // swallowed and, like missing data, leads to the empty result and the retry
                    // screen.
                    if (GsonUtils.isGoodJson(cache)) {
                        try {
                            CommunityFeeds = GsonUtils.loadAs(cache, new TypeToken<List<CommunityFeed>>() {
                            }.getType());
                        } catch (Exception e) {
                        }
                    }
                    if (CommunityFeeds != null) {
                        callBack.onSuccess(CommunityFeeds);
                    } else {
                        callBack.onSuccess(null);
                        PagingNoDataObj noNetObj = new PagingNoDataObj();
                        noNetObj.setTitle("网络不给力呀！稍后再试吧~");
                        noNetObj.setRetry("点击重试");
                        noNetObj.setClickListen(new PagingNoDataObj.RetryClickListen() {
                            @Override
                            public void onClick() {
                                if (CommunityUtils.hasNetWork()) {
                                    // Retry reloads from page 1 only when the network is back;
                                    // otherwise it just shows a toast.
                                    loadData(1);
                                } else {
                                    TTApplication.showToast("网络君不给力呢，请检查您的网络");
                                }
                            }
                        });
                        noNetObj.setRes(R.drawable.no_net_default_img);
                        showNoNet(noNetObj);
                    }
                }
            } else {
                // Offline loads past the first page are not read from the cache; they end with an
                // empty result.
                TTApplication.showToast("网络君不给力呢，请检查您的网络");
                callBack.onSuccess(null);

            }
        }
    }

    @Override
    public void onSuccess(String nextPage, List<CommunityFeed> t) {
        // A non-null token means another page exists: it is stored for getFeedNextData and the
        // paging status is set true. A null token clears both.
        if (nextPage != null) {
            setNextPage(nextPage);
            setpStatus(true);
        } else {
            setNextPage(null);
            setpStatus(false);
        }
        /**
         * 缓存首页以及最新的动态的帖子
         */
        if (getCurrentPage() == 1) {
            // 热门的第一页缓存起来
            if (type.equals("hot")) {
                // The cache is written under the same topic-less condition and file names that the
                // offline branch reads, so changing one side means changing the other.
                if (topicId == null || topicId.equals("")) {
                    CommunityUtils.saveDataToCache(context, "cache_feed_hot_fragment.txt", GsonUtils.toJson(t));
                }
            } else if (type.equals("new")) {
                // 最新的第一页缓存起来
                if (topicId == null || topicId.equals("")) {
                    CommunityUtils.saveDataToCache(context, "cache_feed_new_fragment.txt", GsonUtils.toJson(t));
                }
            }
        }
        if (callBack != null) {
            callBack.onSuccess(t);
        }
    }

    @Override
    public void onFailed(String error) {
        // The error text is dropped; the load callback only learns that the request failed.
        if (callBack != null) {
            callBack.onFailed();
        }
    }

}
