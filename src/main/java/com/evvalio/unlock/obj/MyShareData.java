/*
 * Holds one shared post with its text, images, author and counters, filled by Gson or by the
 * all-arguments constructor. Every value, counts and date parts included, is kept as a String, so
 * callers must parse numbers themselves and expect null for anything not supplied.
 */
package com.evvalio.unlock.obj;

import com.google.gson.annotations.SerializedName;

public class MyShareData {

	/**
	 * Gson maps this field to the JSON key "mysharedata"; the other fields keep their capitalised
	 * Java names, such as "Title", as keys by default.
	 */
	@SerializedName("mysharedata")
	private String Id;

	private String Title;// 日志标题

	private String Content;// 日志内容

	private String MemberPic;// 分享展示图像

	private String MemberId;
	
	/**
	 * A count held as text; an empty or non-numeric value passes through unchanged.
	 */
	private String Visitors;// 查看人数
	
	private String Day; // 时间戳

	private String Month; // 时间戳
	
	private String LikeNums;//赞的个数
	
	private String MemberIcon;//上传者头像
	
	private String Time; //时间
	
	public MyShareData() {

	}

	/**
	 * All eleven parameters are Strings and their order differs from the field order, so a swapped
	 * argument compiles silently; linknums fills LikeNums.
	 */
	public MyShareData(String id, String title, String content, String memberPic, String linknums, String day,
			String month, String memberId, String visitors, String memberIcon, String time) {
		this.Id = id;
		this.Title = title;
		this.Content = content;
		this.MemberPic = memberPic;
		this.LikeNums = linknums;
		this.Day = day;
		this.Month = month;
		this.MemberId = memberId;
		this.Visitors = visitors;
		this.MemberIcon = memberIcon;
		this.Time = time;
	}
	
	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		this.Time = time;
	}
	

	public String getMemberId() {
		return MemberId;
	}

	public void setMemberId(String memberId) {
		this.MemberId = memberId;
	}

	public String getLikeNums() {
		return LikeNums;
	}

	public void setLikeNums(String likeNums) {
		this.LikeNums = likeNums;
	}

	public String getVisitors() {
		return Visitors;
	}

	public void setVisitors(String visitors) {
		this.Visitors = visitors;
	}

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public String getMemberPic() {
		return MemberPic;
	}
	
	public String getMemberIcon() {
		return MemberIcon;
	}

	public String getDay() {
		return Day;
	}

	public String getMonth() {
		return Month;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public void setMemberPic(String memberPic) {
		this.MemberPic = memberPic;
	}

	public void setDay(String day) {
		this.Day = day;
	}

	public void setMonth(String Month) {
		this.Month = Month;
	}

	public void setMemberIcon(String memberIcon) {
		this.MemberIcon = memberIcon;
	}

}
