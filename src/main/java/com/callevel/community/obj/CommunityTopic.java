package com.callevel.community.obj;

import java.io.Serializable;
import java.util.List;

/**
 * A topic (event); title, content, startTime and endTime come from the JSON kept in desc.
 */
public class CommunityTopic implements Serializable {

	private String id;
	private String name;
	private String desc;
	private String createTime;
	private int fansCount;
	private int feedCount;
	private String icon;
	private boolean isFocused;
	private String nextPage;
	private String customField;
	private List<CommunityImageItem> communityImageItems;
	private String title;
	private String content;
	private String startTime;
	private String endTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public int getFeedCount() {
		return feedCount;
	}

	public void setFeedCount(int feedCount) {
		this.feedCount = feedCount;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean getIsFocused() {
		return isFocused;
	}

	public void setIsFocused(boolean isFocused) {
		this.isFocused = isFocused;
	}

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public String getCustomField() {
		return customField;
	}

	public void setCustomField(String customField) {
		this.customField = customField;
	}

	public List<CommunityImageItem> getCommunityImageItems() {
		return communityImageItems;
	}

	public void setCommunityImageItems(List<CommunityImageItem> communityImageItems) {
		this.communityImageItems = communityImageItems;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

}
