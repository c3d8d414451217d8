/*
 * Carries the user profile data returned after a login, filled either by Gson from JSON or by the
 * all-arguments constructor, and read back through plain getters and setters. No field is checked
 * or converted on the way in, so what is stored is exactly what was given, nulls included.
 */
package com.evvalio.unlock.obj;

import com.google.gson.annotations.SerializedName;

public class LoginReturnData {

	/**
	 * Gson reads and writes this field under the JSON key "loginreturndata" rather than "id"; the
	 * other fields use their own names as keys under Gson's default naming.
	 */
	@SerializedName("loginreturndata")
	private String id;// 登录回執对象

	private String loginName; // 用户名
	private String type;// 用户类型：1，用戶名注册，2,qq注册，3，微信注册，4，手机注册
	private String pic;// 用户圖像
	private String nickname;// 用户昵称
	private String descr;// 簡介
	/**
	 * Gender, allowComment and allowPost are boxed, so they are null after the no-argument
	 * constructor or when the JSON omits them; unboxing such a null getter result into an int
	 * throws NullPointerException.
	 */
	private Integer gender;// 性別
	private Integer allowComment;// 允許評論
	private Integer allowPost;
	private String birthday;// 生日
	private String qq;// qq
	private String realName;// 真實名稱
	private String email;// 郵箱
	private String mobile;// 手機
	/**
	 * Primitive, so a missing value reads as 0, not null.
	 */
	private long visitor;// 用户查看人数
	private String info1;// 注册时间
	private String info2;// 头像上传时间

	public LoginReturnData() {

	}

	/**
	 * Parameters follow a different order than the fields (descr and nickname before type, pic
	 * near the end), and most are Strings, so a swapped argument compiles silently. The int
	 * arguments for allowComment and allowPost are autoboxed, so this path never leaves them null.
	 */
	public LoginReturnData(String id, String loginName, String descr, String nickname, String type, int allowComment,
			int allowPost, Integer gender, String birthday, String qq, String realName, String email, String mobile,
			long visitor, String pic, String info1, String info2) {
		this.id = id;
		this.loginName = loginName;
		this.descr = descr;
		this.nickname = nickname;
		this.type = type;
		this.allowComment = allowComment;
		this.allowPost = allowPost;
		this.gender = gender;
		this.birthday = birthday;
		this.qq = qq;
		this.realName = realName;
		this.email = email;
		this.mobile = mobile;
		this.visitor = visitor;
		this.pic = pic;
		this.info1 = info1;
		this.info2 = info2;
	}

	public String getId() {
		return id;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getType() {
		return type;
	}

	public String getPic() {
		return pic;
	}

	public String getNickname() {
		return nickname;
	}

	public String getDescr() {
		return descr;
	}

	public Integer getGender() {
		return gender;
	}

	public Integer getAllowComment() {
		return allowComment;
	}

	public Integer getAllowPost() {
		return allowPost;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getQq() {
		return qq;
	}

	public String getRealName() {
		return realName;
	}

	public String getEmail() {
		return email;
	}

	public long getVisitor() {
		return visitor;
	}

	public String getMobile() {
		return mobile;
	}

	public String getInfo1() {
		return info1;
	}

	public String getInfo2() {
		return info2;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public void setAllowComment(Integer allowComment) {
		this.allowComment = allowComment;
	}

	public void setAllowPost(Integer allowPost) {
		this.allowPost = allowPost;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setVisitor(long visitor) {
		this.visitor = visitor;
	}

	public void setInfo1(String info1) {
		this.info1 = info1;
	}

	public void setInfo2(String info2) {
		this.info2 = info2;
	}



}
