/*
 * Adapts the app's own community model to the social SDK behind communityDataControlImp. Each
 * request method converts app objects such as CommunityUser, CommunityFeed and CommunityComment
 * into SDK beans through CommunityObjUtils and forwards the call. On success it converts the SDK
 * result back before handing it to the caller. Results arrive asynchronously through CallBack
 * pairs, and most methods wrap the caller's callback in an anonymous one that does the conversion
 * and skips delivery when the caller passed null. The nextPageUrl from a first-page call is
 * relayed unchanged, and the caller passes it to the matching *NextData method to fetch the
 * following page. getLoginUser is the only method that returns its result directly instead of
 * through a callback.
 */
package com.callevel.community.control;

import android.content.Context;

import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.imp.communityDataControlImp;
import com.callevel.community.obj.CommunityComment;
import com.callevel.community.obj.CommunityFeed;
import com.callevel.community.obj.CommunityLocation;
import com.callevel.community.obj.CommunityMessage;
import com.callevel.community.obj.CommunityObjUtils;
import com.callevel.community.obj.CommunityPhoto;
import com.callevel.community.obj.CommunityTopic;
import com.callevel.community.obj.CommunityUser;
import com.umeng.comm.core.beans.AlbumItem;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.LocationItem;
import com.umeng.comm.core.beans.Notification;
import com.umeng.comm.core.beans.Topic;

import java.util.ArrayList;
import java.util.List;

public class CommunityDataDao implements CommunityDataImp {

    /**
     * Performs the actual SDK requests. Every public method here forwards to it, so replacing this
     * object changes the data source for the whole class.
     */
    private communityDataControlImp dataControlImp;
    /**
     * Holds the two-way converters between SDK beans and the app's community objects. One instance
     * is shared by all calls.
     */
    private CommunityObjUtils communityObjUtils;

    /**
     * The context is only handed on to communityDataControlDao; this class keeps no reference of
     * its own to it.
     */
    public CommunityDataDao(Context context) {
        dataControlImp = new communityDataControlDao(context);
        communityObjUtils = new CommunityObjUtils();
    }

    @Override
    public void getUserInfo(final String id, final CallBack<CommunityUser> callBack) {
        dataControlImp.getUserInfo(id, new CallBack<CommUser>() {
            @Override
            public void onSuccess(String nextPageUrl, CommUser commUser) {
                CommunityUser user = communityObjUtils.getUserFromComm(commUser);
                // the follow state arrives in the first callback argument
                if (nextPageUrl != null && !nextPageUrl.equals(""))
                    user.setHasFollow(Boolean.valueOf(nextPageUrl));
                // The caller gets null as nextPageUrl because the first argument carried the
                // follow flag, not a page link. Boolean.valueOf yields true only for "true" in any
                // letter case, so "false" or "1" both set false, while a null or empty value
                // leaves the flag as getUserFromComm set it.
                if (callBack != null)
                    callBack.onSuccess(null, user);
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null)
                    callBack.onFailed(er);
            }
        });
    }

    /**
     * Follow and unfollow convert the user to a CommUser and pass the caller's callback straight
     * through, so a null callback is handled however dataControlImp handles it.
     */
    @Override
    public void followUser(CommunityUser user, CallBack<String> callBack) {
        dataControlImp.followUser(communityObjUtils.getCommUserFromUser(user), callBack);
    }

    @Override
    public void cancelFollowUser(CommunityUser user, CallBack<String> callBack) {
        dataControlImp.cancelFollowUser(communityObjUtils.getCommUserFromUser(user), callBack);
    }

    @Override
    public void getFansList(String uid, final CallBack<List<CommunityUser>> callBack) {
        dataControlImp.getFansList(uid, new CallBack<List<CommUser>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<CommUser> commUsers) {
                // A fresh list is built even when the SDK returns null or nothing, so the caller
                // always receives a non-null, possibly empty list. Each CommUser maps to one
                // CommunityUser in the same order.
                List<CommunityUser> list = new ArrayList<>();
                if (commUsers != null && !commUsers.isEmpty()) {
                    for (CommUser user : commUsers) {
                        list.add(communityObjUtils.getUserFromComm(user));
                    }
                }
                if (callBack != null) {
                    // The paging link is relayed so the caller can hand it to getFansNextData for
                    // the following page.
                    callBack.onSuccess(nextPageUrl, list);
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null)
                    callBack.onFailed(er);
            }
        });
    }

    /**
     * Fetches a later page of fans from the link returned by getFansList or an earlier call here.
     * Conversion is identical to getFansList, and the new link chains the next request.
     */
    @Override
    public void getFansNextData(String nextPageUrl, final CallBack<List<CommunityUser>> callBack) {
        dataControlImp.getFansNextData(nextPageUrl, new CallBack<List<CommUser>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<CommUser> commUsers) {
                List<CommunityUser> list = new ArrayList<>();
                if (commUsers != null && !commUsers.isEmpty()) {
                    for (CommUser user : commUsers) {
                        list.add(communityObjUtils.getUserFromComm(user));
                    }
                }
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, list);
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null)
                    callBack.onFailed(er);
            }
        });
    }

    /**
     * Converts the followed-user list the same way getFansList converts fans, so a null or empty
     * result still reaches the caller as an empty list.
     */
    @Override
    public void getFollowedList(String uid, final CallBack<List<CommunityUser>> callBack) {
        dataControlImp.getFollowedList(uid, new CallBack<List<CommUser>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<CommUser> commUsers) {
                List<CommunityUser> list = new ArrayList<>();
                if (commUsers != null && !commUsers.isEmpty()) {
                    for (CommUser user : commUsers) {
                        list.add(communityObjUtils.getUserFromComm(user));
                    }
                }
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, list);
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null)
                    callBack.onFailed(er);
            }
        });
    }

    /**
     * Unlike the user lists, feed lists are converted in one call to getCommunityFeeds, so what a
     * null feedItems becomes depends on CommunityObjUtils.
     */
    @Override
    public void getFeedList(final CallBack<List<CommunityFeed>> callBack) {
        dataControlImp.getFeedList(new CallBack<List<FeedItem>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<FeedItem> feedItems) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityFeeds(feedItems));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null)
                    callBack.onFailed(er);
            }
        });
    }

    /**
     * Single-feed lookup. The one FeedItem is converted with getFeedFromComm, the same converter
     * forwardFeed and postFeed use for the feeds they get back.
     */
    @Override
    public void getFeedDetails(String feedId ,final CallBack<CommunityFeed> callBack) {
        dataControlImp.getFeedDetails(feedId,new CallBack<FeedItem>() {
            @Override
            public void onSuccess(String nextPageUrl, FeedItem feedItems) {
               if(callBack!=null){
                   callBack.onSuccess(nextPageUrl,communityObjUtils.getFeedFromComm(feedItems));
               }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null)
                    callBack.onFailed(er);
            }
        });
    }

    /**
     * Feed list for one user id. Conversion and paging-link handling match getFeedList.
     */
    @Override
    public void getUserFeedList(String uid, final CallBack<List<CommunityFeed>> callBack) {
        dataControlImp.getUserFeedList(uid, new CallBack<List<FeedItem>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<FeedItem> feedItems) {
                if (callBack != null)
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityFeeds(feedItems));
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null)
                    callBack.onFailed(er);
            }
        });
    }

    /**
     * Follows a feed paging link. The inner onSuccess parameter shadows this method's nextPageUrl,
     * so the link passed to the caller is the new one for the following page, not the one just
     * used.
     */
    @Override
    public void getFeedNextData(String nextPageUrl, final CallBack<List<CommunityFeed>> callBack) {
        dataControlImp.getFeedNextData(nextPageUrl, new CallBack<List<FeedItem>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<FeedItem> feedItems) {
                if (callBack != null)
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityFeeds(feedItems));
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null)
                    callBack.onFailed(er);
            }
        });
    }

    /**
     * Like, delete and comment posting pass the caller's callback through unchanged, since a
     * String result needs no conversion.
     */
    @Override
    public void postLike(String feedId, CallBack<String> callBack) {
        dataControlImp.postLike(feedId, callBack);
    }

    /**
     * The CommunityComment is converted with getComment before it is posted.
     */
    @Override
    public void postComment(CommunityComment item, CallBack<String> callBack) {
        dataControlImp.postComment(communityObjUtils.getComment(item), callBack);
    }

    @Override
    public void deleteFeed(String feedId, CallBack<String> callBack) {
        dataControlImp.deleteFeed(feedId, callBack);
    }

    /**
     * Forwards the source feed that getSourceFeed builds from item, not item itself. The FeedItem
     * the SDK returns is converted back so the caller receives it as a CommunityFeed.
     */
    @Override
    public void forwardFeed(CommunityFeed item, final CallBack<CommunityFeed> callBack) {
        dataControlImp.forwardFeed(communityObjUtils.getSourceFeed(item), new CallBack<FeedItem>() {
            @Override
            public void onSuccess(String nextPageUrl, FeedItem feedItems) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getFeedFromComm(feedItems));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

    /**
     * Feeds for one topic id, converted as in getFeedList.
     */
    @Override
    public void getTopicFeedList(String topicId, final CallBack<List<CommunityFeed>> callBack) {
        dataControlImp.getTopicFeedList(topicId, new CallBack<List<FeedItem>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<FeedItem> feedItems) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityFeeds(feedItems));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

    /**
     * Comment paging converts each page with getCommunityComments and relays the next link so
     * further calls can be chained.
     */
    @Override
    public void getCommentNextData(String nextPageUrl, final CallBack<List<CommunityComment>> callBack) {
        dataControlImp.getCommentNextData(nextPageUrl, new CallBack<List<Comment>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<Comment> comments) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityComments(comments));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

    /**
     * Location candidates come back as LocationItem beans and are converted with
     * getCommunityLocations. No input is taken because the forwarded call takes none.
     */
    @Override
    public void getUserLocationInfo(final CallBack<List<CommunityLocation>> callBack) {
        dataControlImp.getUserLocationInfo(new CallBack<List<LocationItem>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<LocationItem> locationItems) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityLocations(locationItems));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

    /**
     * The outgoing feed is converted with getFeedItem. On success the caller receives the
     * converted returned FeedItem, not the object it passed in.
     */
    @Override
    public void postFeed(CommunityFeed item, final CallBack<CommunityFeed> callBack) {
        dataControlImp.postFeed(communityObjUtils.getFeedItem(item), new CallBack<FeedItem>() {
            @Override
            public void onSuccess(String nextPageUrl, FeedItem feedItems) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getFeedFromComm(feedItems));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

    /**
     * The recommended, real-time, at-me, PinLun and Zan feed methods share one pattern: no
     * arguments, the list converted with getCommunityFeeds, and the paging link relayed.
     */
    @Override
    public void getRecommendedFeeds(final CallBack<List<CommunityFeed>> callBack) {
        dataControlImp.getRecommendedFeeds(new CallBack<List<FeedItem>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<FeedItem> feedItems) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityFeeds(feedItems));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

    @Override
    public void getRealTimeFeeds(final CallBack<List<CommunityFeed>> callBack) {
        dataControlImp.getRealTimeFeeds(new CallBack<List<FeedItem>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<FeedItem> feedItems) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityFeeds(feedItems));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

    @Override
    public void getAtmeFeeds(final CallBack<List<CommunityFeed>> callBack) {
        dataControlImp.getAtmeFeeds(new CallBack<List<FeedItem>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<FeedItem> feedItems) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityFeeds(feedItems));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

    @Override
    public void getPinLunFeeds(final CallBack<List<CommunityFeed>> callBack) {
        dataControlImp.getPinLunFeeds(new CallBack<List<FeedItem>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<FeedItem> feedItems) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityFeeds(feedItems));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

    @Override
    public void getZanFeeds(final CallBack<List<CommunityFeed>> callBack) {
        dataControlImp.getZanFeeds(new CallBack<List<FeedItem>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<FeedItem> feedItems) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityFeeds(feedItems));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

    /**
     * Notifications from dataControlImp.getNotifications reach the caller as CommunityMessage
     * objects built by getCommunityMessages.
     */
    public void getMessages(final CallBack<List<CommunityMessage>> callBack) {
        dataControlImp.getNotifications(new CallBack<List<Notification>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<Notification> notifications) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityMessages(notifications));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

    /**
     * Album items for uid are converted to CommunityPhoto objects. The returned link feeds
     * getUserNextPagePhotos.
     */
    public void getUserPhotos(String uid, final CallBack<List<CommunityPhoto>> callBack) {
        dataControlImp.getUserPhotos(uid, new CallBack<List<AlbumItem>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<AlbumItem> albumItems) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityPhotos(albumItems));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

    /**
     * Same conversion as getUserPhotos, for a later page. The inner parameter shadows the
     * argument, so the caller receives the following page's link.
     */
    public void getUserNextPagePhotos(String nextPageUrl, final CallBack<List<CommunityPhoto>> callBack) {
        dataControlImp.getUserNextPagePhotos(nextPageUrl, new CallBack<List<AlbumItem>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<AlbumItem> albumItems) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityPhotos(albumItems));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

    /**
     * A null CommUser from dataControlImp is returned as null instead of being passed to the
     * converter.
     */
    @Override
    public CommunityUser getLoginUser() {
        CommUser user = dataControlImp.getLoginUser();
        return user != null ? communityObjUtils.getUserFromComm(user) : null;
    }

    /**
     * On success the caller gets back the very CommunityUser it passed in, not a conversion of the
     * CommUser the SDK returned, and nextPageUrl is always null. The parameter is final so the
     * inner callback can reach it.
     */
    @Override
    public void updateUserInfo(final CommunityUser user, final CallBack<CommunityUser> callBack) {
        dataControlImp.updateUserInfo(communityObjUtils.getCommUserFromUser(user), new CallBack<CommUser>() {
            @Override
            public void onSuccess(String nextPageUrl, CommUser commUser) {
                if (callBack != null) {
                    callBack.onSuccess(null, user);
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

    /**
     * Uses the two-argument getCommunityTopics with false, while getRecommendedTopics uses the
     * one-argument form. Keep each call's form when changing either conversion.
     */
    @Override
    public void getAllTopics(final CallBack<List<CommunityTopic>> callBack) {
        dataControlImp.getAllTopics(new CallBack<List<Topic>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<Topic> topics) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityTopics(false, topics));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

    /**
     * Recommended users are converted as a whole list by getCommunityUsers, instead of the
     * per-item loop the fan lists use.
     */
    @Override
    public void getRecommendedUsers(final CallBack<List<CommunityUser>> callBack) {
        dataControlImp.getRecommendedUsers(new CallBack<List<CommUser>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<CommUser> commUsers) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityUsers(commUsers));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

    /**
     * Recommended feeds for one topic id, converted with getCommunityFeeds.
     */
    @Override
    public void getTopicRecommendFeed(String topicId, final CallBack<List<CommunityFeed>> callBack) {
        dataControlImp.getTopicRecommendFeed(topicId, new CallBack<List<FeedItem>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<FeedItem> feedItems) {
                if (callBack != null)
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityFeeds(feedItems));
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null)
                    callBack.onFailed(er);
            }
        });
    }

    @Override
    public void getRecommendedTopics(final CallBack<List<CommunityTopic>> callBack) {
        dataControlImp.getRecommendedTopics(new CallBack<List<Topic>>() {
            @Override
            public void onSuccess(String nextPageUrl, List<Topic> topics) {
                if (callBack != null) {
                    callBack.onSuccess(nextPageUrl, communityObjUtils.getCommunityTopics(topics));
                }
            }

            @Override
            public void onFailed(String er) {
                if (callBack != null) {
                    callBack.onFailed(er);
                }
            }
        });
    }

}
