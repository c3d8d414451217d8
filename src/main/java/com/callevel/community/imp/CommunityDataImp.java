/*
 * Declares the app's community data service over its own Community* model types: feeds, comments,
 * likes, users, follows, locations and topics. Every method except getLoginUser returns nothing
 * and delivers its result later through the CallBack it is given, with data on success or an error
 * string on failure. Further pages are fetched separately: getFeedNextData, getCommentNextData and
 * getFansNextData take a nextPage string instead of an id.
 */
package com.callevel.community.imp;

import com.callevel.community.obj.CommunityComment;
import com.callevel.community.obj.CommunityFeed;
import com.callevel.community.obj.CommunityLocation;
import com.callevel.community.obj.CommunityTopic;
import com.callevel.community.obj.CommunityUser;

import java.util.List;

public interface CommunityDataImp {
    //获取用户信息
    //更新用户信息
    //关注某用户
    //取消关注用户
    //获取登陆用户信息
    //获取用户粉丝列表
    //获取用户关注列表
    //feed服务
    //根据user的uid获取该用户发表的feed列表
    //获取数据的下一页
    //根据topic的id号来获取该topic下的Feed列表
    //根据topic的id号来获取该topic下的推荐Feed列表
    //根据feed的id获取该feed的详细信息
    //删除自己发布的微博
    //某条微博转发
    //post一个feed，发微博
    //点赞
    //获取当前用户@我的Feed列表
    //获取最近评论的微博列表
    //获取当前登陆用户最近点赞的微博列表
    //返回推荐的用户列表
    //获取当前用户的推荐Feed列表（包括关注的用户的Feed及其他关联的Feed）
    //获取当前用户的实时Feed数据
    //现在还支持用户的位置信息，那我们就获取当前用户的位置信息返回
    //获取所有的topic并返回
    //获取推荐Topic
    //发表评论
    //获取评论的分页数据
    public void getFeedList(CallBack<List<CommunityFeed>> callBack);

    /**
     * Takes a nextPage string rather than an id; the callback receives that page's feeds.
     */
    public void getFeedNextData(String nextPage, CallBack<List<CommunityFeed>> callBack);

    public void getTopicFeedList(String topicId, CallBack<List<CommunityFeed>> callBack);

    public void getTopicRecommendFeed(String topicId, CallBack<List<CommunityFeed>> callBack);


    public void getAtmeFeeds(CallBack<List<CommunityFeed>> callBack);

    public void getPinLunFeeds(CallBack<List<CommunityFeed>> callBack);

    public void getZanFeeds(CallBack<List<CommunityFeed>> callBack);

    public void getFeedDetails(String feedUid, CallBack<CommunityFeed> callBack);

    public void postFeed(CommunityFeed feed, CallBack<CommunityFeed> callBack);


    public void getCommentNextData(String nextPage, CallBack<List<CommunityComment>> callBack);


    /**
     * Success yields a String, not the saved comment; ZanFragment reloads its list after it and
     * treats a failure text of 10011 specially.
     */
    public void postComment(CommunityComment comment, CallBack<String> callBack);

    public void forwardFeed(CommunityFeed feed, final CallBack<CommunityFeed> callBack);

    public void deleteFeed(String feedId, CallBack<String> callBack);


    /**
     * Takes only a feed id; the callback's String is the whole result, with no updated feed
     * returned.
     */
    public void postLike(String feedId, CallBack<String> callBack);

    public void getUserFeedList(String userID, CallBack<List<CommunityFeed>> callBack);

    /**
     * The one synchronous member: it returns the user directly instead of through a callback.
     */
    public CommunityUser getLoginUser();

    public void getUserInfo(String userID, CallBack<CommunityUser> callBack);

    public void getFansList(String userID, CallBack<List<CommunityUser>> callBack);

    public void getFansNextData(String nextPage, CallBack<List<CommunityUser>> callBack);

    public void getFollowedList(String userID, CallBack<List<CommunityUser>> callBack);

    public void followUser(CommunityUser user, CallBack<String> callBack);

    public void cancelFollowUser(CommunityUser user, CallBack<String> callBack);

    public void updateUserInfo(CommunityUser user, CallBack<CommunityUser> callBack);

    public void getRecommendedUsers(CallBack<List<CommunityUser>> callBack);

    public void getRecommendedFeeds(CallBack<List<CommunityFeed>> callBack);

    public void getRealTimeFeeds(CallBack<List<CommunityFeed>> callBack);

    public void getUserLocationInfo(CallBack<List<CommunityLocation>> callBack);

    public void getRecommendedTopics(CallBack<List<CommunityTopic>> callBack);

    public void getAllTopics(CallBack<List<CommunityTopic>> callBack);

}
