/*
 * Holds one album entry: a cover picture, the pictures it contains, its feed id, creation time and
 * sequence number. It is filled from an SDK AlbumItem by
 * CommunityObjUtils.getCommunityPhotoFromComm.
 */
package com.callevel.community.obj;

import java.util.List;

public class CommunityPhoto {

	private CommunityImageItem cover;
	private String createTime;
	private String feedId;
	private List<CommunityImageItem> images;
	private long seq;

	public void setCover(CommunityImageItem cover) {
		this.cover = cover;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	/**
	 * Null until setImages is called; CommunityObjUtils.getImageItemsFromCII reads this list.
	 */
	public List<CommunityImageItem> getImages() {
		return images;
	}

	public void setImages(List<CommunityImageItem> images) {
		this.images = images;
	}

	public void setSeq(long seq) {
		this.seq = seq;
	}

}
