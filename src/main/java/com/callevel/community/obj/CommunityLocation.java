package com.callevel.community.obj;

import android.location.Location;

/**
 * A place to attach to a feed: the coordinates, a short description and the detail line.
 */
public class CommunityLocation {

	private Location location;
	private String description;
	private String detail;

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

}
