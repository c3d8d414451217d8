package com.callevel.community.obj;

/**
 * A comment on a feed; replyUser is set when it answers another user.
 */
public class CommunityComment {

	private String id;
	private String feedId;
	private String text;
	private String createTime;
	private String nextPageUrl;
	private CommunityUser creator;
	private CommunityUser replyUser;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFeedId() {
		return feedId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getNextPageUrl() {
		return nextPageUrl;
	}

	public void setNextPageUrl(String nextPageUrl) {
		this.nextPageUrl = nextPageUrl;
	}

	public CommunityUser getCreator() {
		return creator;
	}

	public void setCreator(CommunityUser creator) {
		this.creator = creator;
	}

	public CommunityUser getReplyUser() {
		return replyUser;
	}

	public void setReplyUser(CommunityUser replyUser) {
		this.replyUser = replyUser;
	}

}
