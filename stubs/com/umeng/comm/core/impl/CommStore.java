// Stand-in for the Umeng community SDK's server side: the community's users, feeds, topics, comments, likes, follows,
// notifications and pictures, kept on the device as JSON (files/umeng_comm/store.json, pictures beside it) and
// answered in pages whose nextPageUrl ("umcomm://kind?arg=..&offset=..") names the next one.
package com.umeng.comm.core.impl;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.comm.core.beans.AlbumItem;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.Notification;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.AlbumResponse;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedCommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.ImageResponse;
import com.umeng.comm.core.nets.responses.LikeMeResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.NotificationResponse;
import com.umeng.comm.core.nets.responses.PagerResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;

import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

public final class CommStore {
    /** The product's own topic (the app hides it and files every showcase post under it). */
    static final String SQUARE_TOPIC_ID = "YOUR_COMMUNITY_PRODUCT_ID";
    static final int NAME_TAKEN = 10013, USER_MUTED = 10011, ALREADY_LIKED = 20003;
    public static final int NOT_LOGGED_IN = 40001, NOT_ALLOWED = 40003, NOT_FOUND = 40004, BAD_REQUEST = 40000;
    private static final int MUTED_STATUS = 2;

    static class UserRec { String id, src, name, icon; int gender, status; long time; }

    static class FeedRec {
        String id, uid, text, addr, sourceId;
        int type;
        long time;
        Double lat, lng;
        boolean deleted;
        List<String> topics = new ArrayList<>(), at = new ArrayList<>(), images = new ArrayList<>();
    }

    static class TopicRec { String id, name, desc; long time; }

    static class CommentRec { String id, feedId, uid, replyUid, text; long time; }

    static class LikeRec { String id, feedId, uid; long time; }

    static class FollowRec { String uid, target; long time; }

    static class NoticeRec { String id, uid, msg; long time; boolean read; }

    static class Data {
        long seq;
        String loginId;
        List<UserRec> users = new ArrayList<>();
        List<FeedRec> feeds = new ArrayList<>();
        List<TopicRec> topics = new ArrayList<>();
        List<CommentRec> comments = new ArrayList<>();
        List<LikeRec> likes = new ArrayList<>();
        List<FollowRec> follows = new ArrayList<>();
        List<NoticeRec> notices = new ArrayList<>();
    }

    private static CommStore instance;
    private final File file, imageDir;
    private Data data;

    private CommStore(File dir) {
        file = new File(dir, "store.json");
        imageDir = new File(dir, "images");
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            data = new Gson().fromJson(in, Data.class);
        } catch (IOException | RuntimeException e) {
            data = null;
        }
        if (data == null) {
            data = new Data();
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(System.currentTimeMillis());
            topic(null, "晒晒我的锁屏", "把你的锁屏晒出来", now);
            topic(SQUARE_TOPIC_ID, "作品广场", "大家的锁屏作品都在这里", "");
            topic(null, "新手报到", "新来的朋友打个招呼吧", "");
            topic(null, "意见反馈", "说说你的想法和建议", "");
            save();
        }
    }

    /** The store of this app's files folder; on first use it also restores the logged-in user. */
    public static synchronized CommStore get(Context context) {
        File dir = new File(context.getFilesDir(), "umeng_comm");
        if (instance == null || !instance.file.getParentFile().equals(dir)) {
            instance = new CommStore(dir);
            CommConfig.getConfig().loginedUser = instance.loginUser();
        }
        return instance;
    }

    /** A topic whose desc is the JSON the app reads: an event running from startTime when it is set. */
    private void topic(String id, String name, String content, String startTime) {
        TopicRec t = new TopicRec();
        t.id = id != null ? id : newId("t");
        t.name = name;
        JsonObject desc = new JsonObject();
        desc.addProperty("title", name);
        desc.addProperty("content", content);
        desc.addProperty("startTime", startTime);
        desc.addProperty("endTime", "");
        t.desc = desc.toString();
        t.time = System.currentTimeMillis();
        data.topics.add(t);
    }

    private String newId(String prefix) {
        return prefix + (++data.seq);
    }

    private void save() {
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8")) {
            new Gson().toJson(data, out);
        } catch (IOException e) {
            return;
        }
        tmp.renameTo(file);
    }

    // ---- answers ----

    private static <R extends Response> R done(R r, int code, String msg) {
        r.errCode = code;
        r.errMsg = msg;
        try {
            r.mJsonObject.put("err_code", code).put("msg", msg);
        } catch (JSONException ignored) {
        }
        return r;
    }

    public static <R extends Response> R fail(R r, int code, String msg) {
        return done(r, code, msg);
    }

    private static <R extends Response> R ok(R r) {
        return done(r, 0, "");
    }

    private static String url(String kind, String arg, int offset) {
        Uri.Builder b = new Uri.Builder().scheme("umcomm").authority(kind);
        if (arg != null) b.appendQueryParameter("arg", arg);
        return b.appendQueryParameter("offset", String.valueOf(offset)).build().toString();
    }

    private <R, B, P extends PagerResponse<List<B>>> P fill(P r, List<R> all, String kind, String arg, int offset,
                                                           Function<R, B> bean) {
        int n = Math.max(1, CommConfig.getConfig().getFetchCount());
        List<B> out = new ArrayList<>();
        for (int i = offset; i < Math.min(all.size(), offset + n); i++) out.add(bean.apply(all.get(i)));
        r.result = out;
        if (offset + n < all.size()) r.nextPageUrl = url(kind, arg, offset + n);
        return ok(r);
    }

    /** The page a nextPageUrl names. */
    public synchronized Response next(String pageUrl) {
        Uri u = pageUrl == null ? null : Uri.parse(pageUrl);
        if (u == null || !"umcomm".equals(u.getScheme()) || u.getAuthority() == null) {
            return fail(new Response(), BAD_REQUEST, "bad page url");
        }
        int offset;
        try {
            offset = Integer.parseInt(u.getQueryParameter("offset"));
        } catch (NumberFormatException e) {
            offset = 0;
        }
        return page(u.getAuthority(), u.getQueryParameter("arg"), offset);
    }

    /** One page of a list; kind names the list, arg its user, topic or feed. */
    public synchronized Response page(String kind, final String arg, int offset) {
        final String me = data.loginId;
        switch (kind) {
            case "friends":
                final Set<String> mine = new HashSet<>(followedIds(me));
                mine.add(me);
                return feeds(kind, arg, offset, f -> mine.contains(f.uid), false);
            case "realtime":
                return feeds(kind, arg, offset, f -> true, false);
            case "recommend":
                return feeds(kind, arg, offset, f -> true, true);
            case "timeline":
                return feeds(kind, arg, offset, f -> f.uid.equals(arg), false);
            case "topic":
                return feeds(kind, arg, offset, f -> f.topics.contains(arg), false);
            case "topichot":
                return feeds(kind, arg, offset, f -> f.topics.contains(arg), true);
            case "at":
                return feeds(kind, arg, offset, f -> f.at.contains(me), false);
            case "albums":
                return fill(new AlbumResponse(), select(data.feeds, f -> !f.deleted && f.uid.equals(arg) && !f.images.isEmpty()),
                        kind, arg, offset, this::album);
            case "comments":
                CommentResponse cr = fill(new CommentResponse(), select(data.comments, c -> c.feedId.equals(arg)),
                        kind, arg, offset, this::comment);
                for (Comment c : cr.result) c.nextPageUrl = cr.nextPageUrl;
                return cr;
            case "received":
                return fill(new FeedCommentResponse(), select(data.comments, c -> !c.uid.equals(me)
                        && (me != null && me.equals(c.replyUid) || me != null && me.equals(feed(c.feedId).uid))), kind, arg, offset,
                        c -> row(c.id, c.uid, c.text, c.time, c.feedId));
            case "liked":
                return fill(new LikeMeResponse(), select(data.likes, l -> !l.uid.equals(arg) && arg != null && arg.equals(feed(l.feedId).uid)),
                        kind, arg, offset, l -> row(l.id, l.uid, null, l.time, l.feedId));
            case "fans":
                return fill(new FansResponse(), select(data.follows, f -> f.target.equals(arg)), kind, arg, offset,
                        f -> user(userRec(f.uid)));
            case "follows":
                return fill(new FansResponse(), select(data.follows, f -> f.uid.equals(arg)), kind, arg, offset,
                        f -> user(userRec(f.target)));
            case "recusers":
                List<UserRec> others = select(data.users, u -> !u.id.equals(me));
                Collections.sort(others, (a, b) -> fans(b.id) - fans(a.id));
                return fill(new UsersResponse(), others, kind, arg, offset, u -> {
                    CommUser c = user(u);
                    c.isRecommended = true;
                    c.extraData.putBoolean("is_focused", c.isFollowed);
                    return c;
                });
            case "topics":
                return fill(new TopicResponse(), new ArrayList<>(data.topics), kind, arg, offset, this::topic);
            case "rectopics":
                List<TopicRec> hot = new ArrayList<>(data.topics);
                Collections.sort(hot, (a, b) -> topicFeeds(b.id) - topicFeeds(a.id));
                return fill(new TopicResponse(), hot, kind, arg, offset, this::topic);
            case "notices":
                List<NoticeRec> notes = select(data.notices, n -> n.uid.equals(me));
                NotificationResponse nr = fill(new NotificationResponse(), notes, kind, arg, offset, this::notice);
                for (NoticeRec n : notes) n.read = true;
                save();
                return nr;
            default:
                return fail(new Response(), BAD_REQUEST, "unknown list " + kind);
        }
    }

    /** Newest first, or most liked and commented first when hot. */
    private FeedsResponse feeds(String kind, String arg, int offset, Predicate<FeedRec> which, boolean hot) {
        List<FeedRec> list = select(data.feeds, f -> !f.deleted && which.test(f));
        if (hot) {
            Collections.sort(list, Comparator.comparingInt((FeedRec f) -> -(likes(f.id).size() + comments(f.id).size()))
                    .thenComparingLong(f -> -f.time));
        }
        return fill(new FeedsResponse(), list, kind, arg, offset, f -> feed(f, true));
    }

    /** Matching records, newest first (records are kept oldest first). */
    private static <R> List<R> select(List<R> all, Predicate<R> which) {
        List<R> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) if (which.test(all.get(i))) out.add(all.get(i));
        return out;
    }

    public synchronized FeedsResponse feedsByIds(List<String> ids) {
        FeedsResponse r = new FeedsResponse();
        r.result = new ArrayList<>();
        for (String id : ids) {
            FeedRec f = feed(id);
            if (f.id != null && !f.deleted) r.result.add(feed(f, true));
        }
        return ok(r);
    }

    public synchronized ProfileResponse profile(String uid) {
        ProfileResponse r = new ProfileResponse();
        UserRec u = userRec(uid);
        if (u == null) return fail(r, NOT_FOUND, "no such user");
        r.result = user(u);
        r.mFeedsCount = r.result.feedCount;
        r.mFansCount = r.result.fansCount;
        r.mFollowedUserCount = r.result.followCount;
        r.hasFollowed = r.result.isFollowed;
        return ok(r);
    }

    // ---- changes ----

    /** Finds or makes the community user of the account the app's login hands in. */
    public synchronized LoginResponse login(CommUser given) {
        LoginResponse r = new LoginResponse();
        if (given == null || given.id == null || given.id.isEmpty()) return fail(r, NOT_LOGGED_IN, "no account");
        UserRec u = null;
        for (UserRec x : data.users) if (given.id.equals(x.src)) u = x;
        if (u == null) {
            u = new UserRec();
            u.id = newId("u");
            u.src = given.id;
            u.name = given.name != null ? given.name : given.id;
            u.icon = given.iconUrl;
            u.gender = given.gender == CommUser.Gender.FEMALE ? 0 : 1;
            u.time = System.currentTimeMillis();
            data.users.add(u);
            notice(u.id, "欢迎加入社区，快去发布你的第一条动态吧！");
        }
        data.loginId = u.id;
        save();
        r.result = user(u);
        return ok(r);
    }

    public synchronized CommUser loginUser() {
        UserRec u = userRec(data.loginId);
        return u == null ? null : user(u);
    }

    public synchronized void setLoginId(String id) {
        data.loginId = id;
        save();
    }

    public synchronized Response updateProfile(CommUser user) {
        Response r = new Response();
        UserRec me = userRec(data.loginId);
        if (me == null) return fail(r, NOT_LOGGED_IN, "not logged in");
        if (user.name != null) {
            for (UserRec x : data.users) {
                if (x != me && user.name.equals(x.name)) return fail(r, NAME_TAKEN, "name taken");
            }
            me.name = user.name;
        }
        if (user.gender != null) me.gender = user.gender == CommUser.Gender.FEMALE ? 0 : 1;
        save();
        return ok(r);
    }

    public synchronized PortraitUploadResponse updatePortrait(String iconUrl) {
        PortraitUploadResponse r = new PortraitUploadResponse();
        UserRec me = userRec(data.loginId);
        if (me == null) return fail(r, NOT_LOGGED_IN, "not logged in");
        String path = iconUrl == null ? null : iconUrl.replaceFirst("^file://", "");
        me.icon = path != null && new File(path).isFile() ? copyImage(path) : iconUrl;
        save();
        r.mIconUrl = me.icon;
        return ok(r);
    }

    public synchronized Response follow(String target, boolean on) {
        Response r = new Response();
        UserRec me = userRec(data.loginId), other = userRec(target);
        if (me == null) return fail(r, NOT_LOGGED_IN, "not logged in");
        if (other == null) return fail(r, NOT_FOUND, "no such user");
        if (other == me) return fail(r, NOT_ALLOWED, "cannot follow yourself");
        boolean had = follows(me.id, other.id);
        if (on && !had) {
            FollowRec f = new FollowRec();
            f.uid = me.id;
            f.target = other.id;
            f.time = System.currentTimeMillis();
            data.follows.add(f);
            notice(other.id, me.name + " 关注了你");
        } else if (!on && had) {
            for (FollowRec f : new ArrayList<>(data.follows)) {
                if (f.uid.equals(me.id) && f.target.equals(other.id)) data.follows.remove(f);
            }
        }
        save();
        return ok(r);
    }

    /** Copies a picture file (a path or file:// address) into the store. */
    public synchronized ImageResponse uploadImage(String uri) {
        ImageResponse r = new ImageResponse();
        String path = uri == null ? null : uri.replaceFirst("^file://", "");
        if (path == null || !new File(path).isFile()) return fail(r, NOT_FOUND, "no such file");
        String stored = copyImage(path);
        if (stored == null) return fail(r, BAD_REQUEST, "cannot store image");
        save();
        r.result = image(stored, null);
        return ok(r);
    }

    private String copyImage(String path) {
        imageDir.mkdirs();
        String ext = path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.')) : ".jpg";
        File dest = new File(imageDir, newId("img") + ext);
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(dest)) {
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(dest).toString();
    }

    /** Posts a feed, or forwards the feed sourceId names. */
    public synchronized FeedItemResponse post(FeedItem item, String sourceId) {
        FeedItemResponse r = new FeedItemResponse();
        UserRec me = userRec(data.loginId);
        if (me == null) return fail(r, NOT_LOGGED_IN, "not logged in");
        if (me.status == MUTED_STATUS) return fail(r, USER_MUTED, "user muted");
        FeedRec f = new FeedRec();
        if (sourceId != null) {
            FeedRec src = feed(sourceId);
            if (src.id == null || src.deleted) return fail(r, NOT_FOUND, "no such feed");
            f.sourceId = src.sourceId != null ? src.sourceId : src.id;
        }
        f.id = newId("f");
        f.uid = me.id;
        f.text = item.text;
        f.type = item.type == null ? 0 : item.type;
        f.time = System.currentTimeMillis();
        f.addr = item.locationAddr;
        if (item.location != null) {
            f.lat = item.location.getLatitude();
            f.lng = item.location.getLongitude();
        }
        if (item.topics != null) for (Topic t : item.topics) if (t != null && topicRec(t.id) != null) f.topics.add(t.id);
        if (item.atFriends != null) for (CommUser u : item.atFriends) if (u != null && userRec(u.id) != null) f.at.add(u.id);
        if (sourceId == null && item.imageUrls != null) {
            for (ImageItem i : item.imageUrls) {
                String u = i.originImageUrl != null ? i.originImageUrl : i.middleImageUrl;
                if (u != null) f.images.add(u);
            }
        }
        data.feeds.add(f);
        save();
        r.result = feed(f, true);
        return ok(r);
    }

    public synchronized SimpleResponse like(String feedId) {
        SimpleResponse r = new SimpleResponse();
        UserRec me = userRec(data.loginId);
        FeedRec f = feed(feedId);
        if (me == null) return fail(r, NOT_LOGGED_IN, "not logged in");
        if (f.id == null || f.deleted) return fail(r, NOT_FOUND, "no such feed");
        for (LikeRec l : data.likes) if (l.feedId.equals(feedId) && l.uid.equals(me.id)) return fail(r, ALREADY_LIKED, "already liked");
        LikeRec l = new LikeRec();
        l.id = newId("l");
        l.feedId = feedId;
        l.uid = me.id;
        l.time = System.currentTimeMillis();
        data.likes.add(l);
        save();
        return withId(r, l.id);
    }

    public synchronized SimpleResponse comment(Comment comment) {
        SimpleResponse r = new SimpleResponse();
        UserRec me = userRec(data.loginId);
        FeedRec f = feed(comment.feedId);
        if (me == null) return fail(r, NOT_LOGGED_IN, "not logged in");
        if (me.status == MUTED_STATUS) return fail(r, USER_MUTED, "user muted");
        if (f.id == null || f.deleted) return fail(r, NOT_FOUND, "no such feed");
        CommentRec c = new CommentRec();
        c.id = newId("c");
        c.feedId = f.id;
        c.uid = me.id;
        c.replyUid = comment.replyUser != null ? comment.replyUser.id : null;
        c.text = comment.text;
        c.time = System.currentTimeMillis();
        data.comments.add(c);
        save();
        return withId(r, c.id);
    }

    private static SimpleResponse withId(SimpleResponse r, String id) {
        r.id = id;
        try {
            r.mJsonObject.put("id", id);
        } catch (JSONException ignored) {
        }
        return ok(r);
    }

    /** Only the poster may delete; forwards of it then show it as deleted. */
    public synchronized Response deleteFeed(String feedId) {
        Response r = new Response();
        FeedRec f = feed(feedId);
        if (data.loginId == null) return fail(r, NOT_LOGGED_IN, "not logged in");
        if (f.id == null || f.deleted) return fail(r, NOT_FOUND, "no such feed");
        if (!f.uid.equals(data.loginId)) return fail(r, NOT_ALLOWED, "not your feed");
        f.deleted = true;
        data.comments.removeAll(comments(feedId));
        data.likes.removeAll(likes(feedId));
        save();
        return ok(r);
    }

    private void notice(String uid, String msg) {
        NoticeRec n = new NoticeRec();
        n.id = newId("n");
        n.uid = uid;
        n.msg = msg;
        n.time = System.currentTimeMillis();
        data.notices.add(n);
    }

    // ---- lookups ----

    private UserRec userRec(String id) {
        for (UserRec u : data.users) if (u.id.equals(id)) return u;
        return null;
    }

    private TopicRec topicRec(String id) {
        for (TopicRec t : data.topics) if (t.id.equals(id)) return t;
        return null;
    }

    /** The feed, or an empty record (null id) when there is none. */
    private FeedRec feed(String id) {
        for (FeedRec f : data.feeds) if (f.id.equals(id)) return f;
        return new FeedRec();
    }

    private List<LikeRec> likes(String feedId) {
        List<LikeRec> out = new ArrayList<>();
        for (LikeRec l : data.likes) if (l.feedId.equals(feedId)) out.add(l);
        return out;
    }

    private List<CommentRec> comments(String feedId) {
        return select(data.comments, c -> c.feedId.equals(feedId));
    }

    private boolean follows(String uid, String target) {
        for (FollowRec f : data.follows) if (f.uid.equals(uid) && f.target.equals(target)) return true;
        return false;
    }

    private List<String> followedIds(String uid) {
        List<String> out = new ArrayList<>();
        for (FollowRec f : data.follows) if (f.uid.equals(uid)) out.add(f.target);
        return out;
    }

    private int fans(String uid) {
        return select(data.follows, f -> f.target.equals(uid)).size();
    }

    private int topicFeeds(String topicId) {
        return select(data.feeds, f -> !f.deleted && f.topics.contains(topicId)).size();
    }

    // ---- beans ----

    private CommUser user(UserRec u) {
        if (u == null) return null;
        CommUser c = new CommUser(u.id);
        c.name = u.name;
        c.iconUrl = u.icon;
        c.gender = u.gender == 0 ? CommUser.Gender.FEMALE : CommUser.Gender.MALE;
        c.status = u.status;
        c.fansCount = fans(u.id);
        c.followCount = followedIds(u.id).size();
        c.feedCount = select(data.feeds, f -> !f.deleted && f.uid.equals(u.id)).size();
        c.isFollowed = data.loginId != null && follows(data.loginId, u.id);
        if (u.id.equals(data.loginId)) c.unReadCount = select(data.notices, n -> n.uid.equals(u.id) && !n.read).size();
        return c;
    }

    private FeedItem feed(FeedRec f, boolean withSource) {
        FeedItem i = new FeedItem();
        i.id = f.id;
        i.type = f.type;
        i.text = f.deleted ? "该内容已被删除" : f.text;
        i.publishTime = String.valueOf(f.time);
        i.creator = user(userRec(f.uid));
        i.locationAddr = f.addr;
        if (f.lat != null && f.lng != null) {
            i.location = new Location("umcomm");
            i.location.setLatitude(f.lat);
            i.location.setLongitude(f.lng);
        }
        for (String t : f.topics) if (topicRec(t) != null) i.topics.add(topic(topicRec(t)));
        for (String u : f.at) if (userRec(u) != null) i.atFriends.add(user(userRec(u)));
        if (!f.deleted) for (String url : f.images) i.imageUrls.add(image(url, f.id));
        for (LikeRec l : likes(f.id)) {
            Like like = new Like(user(userRec(l.uid)));
            like.id = l.id;
            i.likes.add(like);
            if (l.uid.equals(data.loginId)) i.isLiked = true;
        }
        i.likeCount = i.likes.size();
        i.commentCount = comments(f.id).size();
        if (!f.deleted) i.comments = ((CommentResponse) page("comments", f.id, 0)).result;
        i.sourceFeedId = f.sourceId;
        if (withSource && f.sourceId != null) i.sourceFeed = feed(feed(f.sourceId), false);
        return i;
    }

    /** A comment or like on someone's feed, shown as a feed whose source is that feed. */
    private FeedItem row(String id, String uid, String text, long time, String feedId) {
        FeedItem i = new FeedItem();
        i.id = id;
        i.creator = user(userRec(uid));
        i.text = text;
        i.publishTime = String.valueOf(time);
        i.sourceFeedId = feedId;
        i.sourceFeed = feed(feed(feedId), false);
        return i;
    }

    private Comment comment(CommentRec r) {
        Comment c = new Comment();
        c.id = r.id;
        c.feedId = r.feedId;
        c.text = r.text;
        c.createTime = String.valueOf(r.time);
        c.creator = user(userRec(r.uid));
        c.replyUser = user(userRec(r.replyUid));
        return c;
    }

    private Topic topic(TopicRec r) {
        Topic t = new Topic();
        t.id = r.id;
        t.name = r.name;
        t.desc = r.desc;
        t.createTime = String.valueOf(r.time);
        t.feedCount = topicFeeds(r.id);
        Set<String> posters = new HashSet<>();
        for (FeedRec f : data.feeds) if (!f.deleted && f.topics.contains(r.id)) posters.add(f.uid);
        t.fansCount = posters.size();
        // The operator's custom line under a topic: here a summary of its posts.
        t.customField = t.feedCount + "条动态 · " + t.fansCount + "人参与";
        return t;
    }

    private static ImageItem image(String url, String feedId) {
        ImageItem i = new ImageItem();
        i.thumbnail = i.middleImageUrl = i.originImageUrl = url;
        i.feedId = feedId;
        return i;
    }

    private AlbumItem album(FeedRec f) {
        AlbumItem a = new AlbumItem();
        a.feedId = f.id;
        a.createTime = String.valueOf(f.time);
        a.seq = f.time;
        for (String url : f.images) a.images.add(image(url, f.id));
        a.cover = a.images.get(0);
        return a;
    }

    private Notification notice(NoticeRec n) {
        Notification m = new Notification();
        m.id = n.id;
        m.msg = n.msg;
        m.type = "system";
        m.timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(n.time);
        CommUser admin = new CommUser("system");
        admin.name = "社区管理员";
        admin.permisson = CommUser.Permisson.ADMIN;
        m.from = admin;
        return m;
    }
}
