/*
 * Repeats every method of CommunityDataImp, in the same order, but over the community SDK's bean
 * types such as FeedItem, CommUser, Comment, Topic and LocationItem instead of the app's
 * Community* models. It also adds notifications and user photo albums, with photo paging through
 * its own nextPage method. As in CommunityDataImp, getLoginUser returns its value directly, while
 * every other method reports through a CallBack.
 */
package com.callevel.community.imp;

import com.umeng.comm.core.beans.AlbumItem;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.LocationItem;
import com.umeng.comm.core.beans.Notification;
import com.umeng.comm.core.beans.Topic;

import java.util.List;

public interface communityDataControlImp {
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
    //获取Notification的数据
    //获取当前用户@我的Feed列表
    //获取最近评论的微博列表
    //获取当前登陆用户最近点赞的微博列表
    //返回推荐的用户列表
    //获取当前用户的推荐Feed列表（包括关注的用户的Feed及其他关联的Feed）
    //获取当前用户的实时Feed数据
    //获取用户照片数据
    //获取下一页的照片数据
    //现在还支持用户的位置信息，那我们就获取当前用户的位置信息返回
    //获取所有的topic并返回
    //获取推荐Topic
    //发表评论
    //获取评论的分页数据
    public void getFeedList(CallBack<List<FeedItem>> callBack);

    public void getFeedNextData(String nextPage, CallBack<List<FeedItem>> callBack);

    public void getTopicFeedList(String topicId, CallBack<List<FeedItem>> callBack);

    public void getTopicRecommendFeed(String topicId, CallBack<List<FeedItem>> callBack);


    public void getAtmeFeeds(CallBack<List<FeedItem>> callBack);

    public void getPinLunFeeds(CallBack<List<FeedItem>> callBack);

    /**
     * Counterpart of CommunityDataImp.getZanFeeds, delivering FeedItem beans.
     */
    public void getZanFeeds(CallBack<List<FeedItem>> callBack);

    public void getFeedDetails(String feedUid, CallBack<FeedItem> callBack);

    public void postFeed(FeedItem feedItem, CallBack<FeedItem> callBack);


    public void getCommentNextData(String nextPage, CallBack<List<Comment>> callBack);


    public void postComment(Comment comment, CallBack<String> callBack);

    public void forwardFeed(FeedItem feed, final CallBack<FeedItem> callBack);

    public void deleteFeed(String feedId, CallBack<String> callBack);


    public void postLike(String feedId, CallBack<String> callBack);

    public void getUserFeedList(String userID, CallBack<List<FeedItem>> callBack);

    /**
     * Returns the SDK's CommUser directly, the one member without a callback.
     */
    public CommUser getLoginUser();

    public void getUserInfo(String userID, CallBack<CommUser> callBack);

    public void getFansList(String userID, CallBack<List<CommUser>> callBack);

    public void getFansNextData(String nextPage, CallBack<List<CommUser>> callBack);

    public void getFollowedList(String userID, CallBack<List<CommUser>> callBack);

    public void followUser(CommUser user, CallBack<String> callBack);

    public void cancelFollowUser(CommUser user, CallBack<String> callBack);

    public void updateUserInfo(CommUser user, CallBack<CommUser> callBack);

    public void getRecommendedUsers(CallBack<List<CommUser>> callBack);

    public void getRecommendedFeeds(CallBack<List<FeedItem>> callBack);

    public void getRealTimeFeeds(CallBack<List<FeedItem>> callBack);

    /**
     * Notifications appear only in this interface, not in CommunityDataImp.
     */
    public void getNotifications(CallBack<List<Notification>> callBack);

    public void getUserLocationInfo(CallBack<List<LocationItem>> callBack);

    /**
     * Returns photos for a user id; further pages come from getUserNextPagePhotos with a nextPage
     * string.
     */
    public void getUserPhotos(String userId, CallBack<List<AlbumItem>> callBack);

    public void getUserNextPagePhotos(String nextPage, CallBack<List<AlbumItem>> callBack);

    public void getRecommendedTopics(CallBack<List<Topic>> callBack);

    public void getAllTopics(CallBack<List<Topic>> callBack);

}
