// Stand-in for the Umeng community SDK (com.umeng.comm.core.CommunitySDK): the community's requests, answered by the
// local store (impl.CommStore) and delivered on the main thread as the SDK's network answers are.
package com.umeng.comm.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.LocationItem;
import com.umeng.comm.core.impl.CommStore;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.login.AbsLoginImpl;
import com.umeng.comm.core.login.AbsLoginResultStrategy;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.AlbumResponse;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedCommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.ImageResponse;
import com.umeng.comm.core.nets.responses.LikeMeResponse;
import com.umeng.comm.core.nets.responses.LocationResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.NotificationResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

public class CommunitySDK {
    public final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public CommunitySDK(Context context) {
        this.context = context;
        CommStore.get(context);
    }

    private CommStore store() {
        return CommStore.get(context);
    }

    /** Answers on the main thread, after the caller's code has run on. */
    private <T> void answer(final FetchListener<T> listener, Supplier<T> work) {
        if (listener != null) listener.onStart();
        final T response = work.get();
        if (listener != null) main.post(() -> listener.onComplete(response));
    }

    @SuppressWarnings("unchecked")
    private <T extends Response> void page(FetchListener<T> listener, String kind, String arg) {
        answer(listener, () -> (T) store().page(kind, arg, 0));
    }

    public CommConfig getConfig() {
        return CommConfig.getConfig();
    }

    /** Logs in the account the app's login (LoginSDKManager) hands in; stCode 200 on success. */
    public void login(final Context ctx, final LoginListener listener) {
        AbsLoginImpl impl = LoginSDKManager.getInstance().getCurrentSDK();
        if (impl == null) {
            listener.onStart();
            main.post(() -> listener.onComplete(CommStore.NOT_LOGGED_IN, null));
            return;
        }
        impl.login(ctx, new LoginListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onComplete(int stCode, CommUser user) {
                final LoginResponse r = stCode == 200 ? store().login(user)
                        : CommStore.fail(new LoginResponse(), stCode, "login failed");
                if (r.errCode == 0) {
                    CommonUtils.saveLoginUserInfo(ctx, r.result);
                    AbsLoginResultStrategy strategy = getConfig().getLoginResultStrategy();
                    if (strategy != null) strategy.onLoginResult(ctx, r.result, r);
                }
                main.post(() -> listener.onComplete(r.errCode == 0 ? 200 : r.errCode, r.result));
            }
        });
    }

    /** Changes the logged-in user's name and gender; a name another user has answers 10013. */
    public void updateUserProfile(CommUser user, CommListener listener) {
        answer(listener, () -> store().updateProfile(user));
    }

    public void updateUserProtrait(String iconUrl, FetchListener<PortraitUploadResponse> listener) {
        answer(listener, () -> store().updatePortrait(iconUrl));
    }

    public void fetchUserProfile(String userId, FetchListener<ProfileResponse> listener) {
        answer(listener, () -> store().profile(userId));
    }

    public void fetchFans(String userId, FetchListener<FansResponse> listener) {
        page(listener, "fans", userId);
    }

    public void fetchFollowedUser(String userId, FetchListener<FansResponse> listener) {
        page(listener, "follows", userId);
    }

    public void followUser(CommUser user, FetchListener<Response> listener) {
        answer(listener, () -> store().follow(user.id, true));
    }

    public void cancelFollowUser(CommUser user, FetchListener<Response> listener) {
        answer(listener, () -> store().follow(user.id, false));
    }

    /** The logged-in user's feeds and those of the users they follow. */
    public void fetchFriendsFeed(FetchListener<FeedsResponse> listener) {
        page(listener, "friends", null);
    }

    public void fetchRealTimeFeed(FetchListener<FeedsResponse> listener) {
        page(listener, "realtime", null);
    }

    /** All feeds, the most liked and commented first. */
    public void fetchRecommendedFeeds(FetchListener<FeedsResponse> listener) {
        page(listener, "recommend", null);
    }

    public void fetchUserTimeLine(String userId, FetchListener<FeedsResponse> listener) {
        page(listener, "timeline", userId);
    }

    public void fetchTopicFeed(String topicId, FetchListener<FeedsResponse> listener) {
        page(listener, "topic", topicId);
    }

    public void fetchTopicRecommendFeed(String topicId, FetchListener<FeedsResponse> listener) {
        page(listener, "topichot", topicId);
    }

    /** The feeds in full (likes, first page of comments, source feed), in the order of the ids. */
    public void fetchComplexFeedsWhithIds(List<String> ids, FetchListener<FeedsResponse> listener) {
        answer(listener, () -> store().feedsByIds(ids));
    }

    /** The page a response's nextPageUrl names. */
    public <T extends Response> void fetchNextPageData(String url, Class<T> type, FetchListener<T> listener) {
        answer(listener, () -> {
            Response r = store().next(url);
            if (type.isInstance(r)) return type.cast(r);
            try {
                return CommStore.fail(type.newInstance(), CommStore.BAD_REQUEST, "bad page url");
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        });
    }

    public void fetchBeAtFeeds(long since, FetchListener<FeedsResponse> listener) {
        page(listener, "at", null);
    }

    public void fetchReceivedComments(long since, FetchListener<FeedCommentResponse> listener) {
        page(listener, "received", null);
    }

    public void fetchLikedRecords(String userId, FetchListener<LikeMeResponse> listener) {
        page(listener, "liked", userId);
    }

    /** The logged-in user's system messages; fetching marks them read. */
    public void fetchNotifications(FetchListener<NotificationResponse> listener) {
        page(listener, "notices", null);
    }

    public void fetchAlbums(String userId, FetchListener<AlbumResponse> listener) {
        page(listener, "albums", userId);
    }

    public void fetchRecommendedUsers(FetchListener<UsersResponse> listener) {
        page(listener, "recusers", null);
    }

    public void fetchRecommendedTopics(FetchListener<TopicResponse> listener) {
        page(listener, "rectopics", null);
    }

    public void fetchTopics(FetchListener<TopicResponse> listener) {
        page(listener, "topics", null);
    }

    /** Places at a position through Android's Geocoder; without one, the position itself. */
    public void getLocationAddr(final Location location, final FetchListener<LocationResponse> listener) {
        listener.onStart();
        new Thread(() -> {
            LocationResponse r = new LocationResponse();
            r.result = new ArrayList<>();
            try {
                if (Geocoder.isPresent()) {
                    List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 10);
                    for (Address a : found != null ? found : new ArrayList<Address>()) {
                        LocationItem item = new LocationItem();
                        item.location = location;
                        item.detail = a.getAddressLine(0);
                        item.description = a.getFeatureName() != null ? a.getFeatureName() : item.detail;
                        r.result.add(item);
                    }
                }
            } catch (Exception e) {
                // no geocoder answer: fall back to the position
            }
            if (r.result.isEmpty()) {
                LocationItem item = new LocationItem();
                item.location = location;
                item.description = item.detail = String.format(Locale.US, "%.4f, %.4f", location.getLatitude(), location.getLongitude());
                r.result.add(item);
            }
            main.post(() -> listener.onComplete(r));
        }).start();
    }

    /** Copies the picture into the store; blocking, as the SDK's upload is. */
    public ImageResponse uploadImage(String uri) {
        return store().uploadImage(uri);
    }

    /** A muted user (status 2) answers 10011. */
    public void postFeed(FeedItem feed, FetchListener<FeedItemResponse> listener) {
        answer(listener, () -> store().post(feed, null));
    }

    public void forward(FeedItem feed, FetchListener<FeedItemResponse> listener) {
        answer(listener, () -> store().post(feed, feed.sourceFeed != null ? feed.sourceFeed.id : feed.sourceFeedId));
    }

    /** A second like of the same feed answers 20003. */
    public void postLike(String feedId, FetchListener<SimpleResponse> listener) {
        answer(listener, () -> store().like(feedId));
    }

    public void postComment(Comment comment, FetchListener<SimpleResponse> listener) {
        answer(listener, () -> store().comment(comment));
    }

    public void deleteFeed(String feedId, CommListener listener) {
        answer(listener, () -> store().deleteFeed(feedId));
    }
}
