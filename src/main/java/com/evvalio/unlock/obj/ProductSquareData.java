/*
 * Describes one product post for a shared listing, with its author, text, images, counters and an
 * update flag, and can travel both as JSON through Gson and through Java serialization. Values
 * arrive through the constructor, the setters or reflection, and are stored as given without
 * checks.
 */
package com.evvalio.unlock.obj;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductSquareData implements Serializable{
		
	 /**
	  * Fixed version id for Java serialization; changing it makes previously serialized instances
	  * fail to deserialize with InvalidClassException.
	  */
	 private static final long serialVersionUID = 4366L;

	/**
	 * Under Gson this field is read and written as the JSON key "productsquaredata", not "Id".
	 */
	@SerializedName("productsquaredata")
	private String Id;
		
	private String MemberIcon;//产品图像（头像）

	private String MemberId;//用户ID（屌丝发布产品）

	private String Title;//标题

	private String Name;//产品名称

	private String Content;//内容
	
	private String CreateDate;//时间

	private String Visitor;//查看人数

	private String MemberPic;//产品图片
	
	private String Day; // 时间戳

	private String Month; // 时间戳
	
	/**
	 * Primitive, so it reads false when not supplied; Gson works on the field itself, so the
	 * getIsUpdate/setIsUpdate names do not affect the JSON key.
	 */
	private boolean isUpdate;
	
	private String LikeNums;
	
	/**
	 * Has no setter; it is set only by the constructor or by reflection such as Gson, so it stays
	 * null after the no-argument constructor.
	 */
	private String MessNums;
	
	/**
	 * Lowercase field outside the constructor; it is filled only through setUid or
	 * deserialization.
	 */
	private String uid;


	public ProductSquareData() {
		
	}

	/**
	 * uid is not set here. After this constructor, uid
	 * stays null until setUid is called.
	 */
	public ProductSquareData(String id, String memberIcon, String memberId, String title, String name, String content,
			String createDate, String visitor, String memberPic, String day, String month, boolean isUpdate,
			String likeNums, String messNums) {
		super();
		this.Id = id;
		this.MemberId = memberId;
		this.Title = title;
		this.Name = name;
		this.Content = content;
		this.CreateDate = createDate;
		this.Visitor = visitor;
		this.MemberPic = memberPic;
		this.MemberIcon = memberIcon;
		this.Day = day;
		this.Month = month;
		this.isUpdate = isUpdate;
		this.LikeNums = likeNums;
		this.MessNums = messNums;
	}

	public String getDay() {
		return Day;
	}
	
	public String getMonth() {
		return Month;
	}

	public String getId() {
		return Id;
	}
	
	public String getMemberIcon() {
		return MemberIcon;
	}

	public String getMemberId() {
		return MemberId;
	}

	public String getTitle() {
		return Title;
	}

	public String getName() {
		return Name;
	}

	public String getContent() {
		return Content;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public String getVisitor() {
		return Visitor;
	}

	public String getMemberPic() {
		return MemberPic;
	}

	public boolean getIsUpdate() {
		return isUpdate;
	}
	
	public String getLikeNums() {
		return LikeNums;
	}

	// 返回留言数
	public String getMessNums() {
		return MessNums;
	}

	public void setId(String id) {
		this.Id = id;
	}
	
	public void setMemberIcon(String memberIcon) {
		this.MemberIcon = memberIcon;
	}

	public void setMemberId(String memberId) {
		this.MemberId = memberId;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public void setContent(String content) {
		this.Content = content;
	}
	
	public void setCreateDate(String createDate) {
		this.CreateDate = createDate;
	}

	public void setVisitor(String visitor) {
		this.Visitor = visitor;
	}

	public void setMemberPic(String memberPic) {
		this.MemberPic = memberPic;
	}
	
	public void setDay(String day) {
		this.Day = day;
	}
	
	public void setMonth(String month) {
		this.Month = month;
	}
	
	public void setIsUpdate(boolean isupdate) {
		this.isUpdate = isupdate;
	}

	public void setLikeNums(String likeNums) {
		this.LikeNums = likeNums;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
}
