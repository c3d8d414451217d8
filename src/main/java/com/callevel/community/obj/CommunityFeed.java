package com.callevel.community.obj;

import android.location.Location;

import java.util.List;

/**
 * A post; a forward carries the forwarded post in sourceFeed. likes holds the users who liked it.
 */
public class CommunityFeed {

	private String id;
	private String text;
	private int type;
	private List<CommunityTopic> topics;
	private String sourceFeedId;
	private CommunityFeed sourceFeed;
	private String publishTime;
	private String nextPageUrl;
	private String locationAddr;
	private transient Location location; // a platform object: kept out of the JSON feed cache
	private List<CommunityUser> likes;
	private int likeCount;
	private boolean liked;
	private List<CommunityImageItem> imageUrls;
	private CommunityUser creator;
	private List<CommunityComment> comments;
	private int commentCount;
	private List<CommunityUser> atFriends;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<CommunityTopic> getTopics() {
		return topics;
	}

	public void setTopics(List<CommunityTopic> topics) {
		this.topics = topics;
	}

	public String getSourceFeedId() {
		return sourceFeedId;
	}

	public void setSourceFeedId(String sourceFeedId) {
		this.sourceFeedId = sourceFeedId;
	}

	public CommunityFeed getSourceFeed() {
		return sourceFeed;
	}

	public void setSourceFeed(CommunityFeed sourceFeed) {
		this.sourceFeed = sourceFeed;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getNextPageUrl() {
		return nextPageUrl;
	}

	public void setNextPageUrl(String nextPageUrl) {
		this.nextPageUrl = nextPageUrl;
	}

	public String getLocationAddr() {
		return locationAddr;
	}

	public void setLocationAddr(String locationAddr) {
		this.locationAddr = locationAddr;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public List<CommunityUser> getLikes() {
		return likes;
	}

	public void setLikes(List<CommunityUser> likes) {
		this.likes = likes;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public List<CommunityImageItem> getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(List<CommunityImageItem> imageUrls) {
		this.imageUrls = imageUrls;
	}

	public CommunityUser getCreator() {
		return creator;
	}

	public void setCreator(CommunityUser creator) {
		this.creator = creator;
	}

	public List<CommunityComment> getComments() {
		return comments;
	}

	public void setComments(List<CommunityComment> comments) {
		this.comments = comments;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public List<CommunityUser> getAtFriends() {
		return atFriends;
	}

	public void setAtFriends(List<CommunityUser> atFriends) {
		this.atFriends = atFriends;
	}

}
