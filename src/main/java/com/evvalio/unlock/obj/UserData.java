/*
 * Holds a user's displayed profile plus ids and the current login type, built by the all-arguments
 * constructor, by the setters or by Gson, and usable with Java serialization. All values are
 * Strings stored unchanged, so empty, null or malformed input passes straight through to the
 * getters.
 */
package com.evvalio.unlock.obj;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape and any field
 * change alters it.
 */
public class UserData implements Serializable {

	 /**
	  * Gson maps this field to the JSON key "userdata"; the remaining fields keep their
	  * capitalised names, like "AvatarName", as keys by default.
	  */
	 @SerializedName("userdata")
	private String UserId;

	private String AvatarName;

	private String AvatarShowImageUrl; // 图像

	private String AvatarDesc;// 简介或发表字数

	private String AvatarLocation;// 定位位置

	private String AvatarSex;// 性別

	private String RealName;// 別名

	private String MemberId;
	
	private String CurrLoginType;
	
	public UserData() {
		
	}
	
	/**
	 * Arguments are taken in field order; all nine are Strings, so swapped arguments compile
	 * without error.
	 */
	public UserData(String userId, String avatarName, String avatarShowImageUrl, String avatarDesc,
			String avatarLocation, String avatarSex, String realName, String memberId, String currLoginType) {
		super();
		this.UserId = userId;
		this.AvatarName = avatarName;
		this.AvatarShowImageUrl = avatarShowImageUrl;
		this.AvatarDesc = avatarDesc;
		this.AvatarLocation = avatarLocation;
		this.AvatarSex = avatarSex;
		this.RealName = realName;
		this.MemberId = memberId;
		this.CurrLoginType = currLoginType;
	}

	public String getMemberId() {
		return MemberId;
	}

	public void setMemberId(String memberId) {
		this.MemberId = memberId;
	}

	public String getCurrLoginType() {
		return CurrLoginType;
	}

	public void setCurrLoginType(String currLoginType) {
		this.CurrLoginType = currLoginType;
	}

	/**
	 * 返回用戶ID
	 */
	public String getUserId() {
		return UserId;
	}

	public String getRealName() {
		return RealName;
	}

	public String getAvatarSex() {
		return AvatarSex;
	}

	public String getAvatarName() {
		return AvatarName;
	}

	public String getAvatarShowImageUrl() {
		return AvatarShowImageUrl;
	}

	public String getAvatarDesc() {
		return AvatarDesc;
	}

	public String getAvatarLocation() {
		return AvatarLocation;
	}

	public void setUserId(String id) {
		this.UserId = id;
	}

	public void setRealName(String realName) {
		this.RealName = realName;
	}

	public void setAvatarSex(String sex) {
		this.AvatarSex = sex;
	}

	public void setAvatarName(String avatarName) {
		this.AvatarName = avatarName;
	}

	public void setAvatarShowImageUrl(String avatarShowImageUrl) {
		this.AvatarShowImageUrl = avatarShowImageUrl;
	}

	public void setAvatarDesc(String avatarDesc) {
		this.AvatarDesc = avatarDesc;
	}

	public void setAvatarLocation(String avatarLocation) {
		this.AvatarLocation = avatarLocation;
	}

}
