/*
 * Holds one picture's thumbnail, middle-size and original image URLs together with the id of the
 * feed it belongs to, as plain get/set fields. Being Serializable, it can pass through Java
 * serialization.
 */
package com.callevel.community.obj;

import java.io.Serializable;

public class CommunityImageItem implements Serializable {

	private String thumbnail;
	private String middleImageUrl;
	private String originImageUrl;
	/**
	 * Copied to and from the SDK ImageItem's feedId by CommunityObjUtils.
	 */
	private String feedId;

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getMiddleImageUrl() {
		return middleImageUrl;
	}

	public void setMiddleImageUrl(String middleImageUrl) {
		this.middleImageUrl = middleImageUrl;
	}

	public String getOriginImageUrl() {
		return originImageUrl;
	}

	public void setOriginImageUrl(String originImageUrl) {
		this.originImageUrl = originImageUrl;
	}

	public String getFeedId() {
		return feedId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

}
