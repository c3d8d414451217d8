// Stand-in for the Umeng community SDK (com.umeng.comm.core.beans.FeedItem): a post (feed) of the community.
package com.umeng.comm.core.beans;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class FeedItem extends BeanBase {
    public String text;
    public Integer type = 0;
    public List<Topic> topics = new ArrayList<Topic>();
    public String sourceFeedId;
    public FeedItem sourceFeed;
    /** milliseconds, as a string */
    public String publishTime;
    public String nextPageUrl;
    public String locationAddr;
    public Location location;
    public List<Like> likes = new ArrayList<Like>();
    public Integer likeCount = 0;
    public Boolean isLiked = false;
    public List<ImageItem> imageUrls = new ArrayList<ImageItem>();
    public CommUser creator;
    public List<Comment> comments = new ArrayList<Comment>();
    public Integer commentCount = 0;
    public List<CommUser> atFriends = new ArrayList<CommUser>();

    public List<ImageItem> getImages() {
        return imageUrls;
    }
}
