package com.callevel.community.obj;

/**
 * A system notification shown in the message list.
 */
public class CommunityMessage {

	private String id;
	private CommunityUser from;
	private String msg;
	private String timeStamp;
	private String type;

	public void setId(String id) {
		this.id = id;
	}

	public CommunityUser getFrom() {
		return from;
	}

	public void setFrom(CommunityUser from) {
		this.from = from;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setType(String type) {
		this.type = type;
	}

}
