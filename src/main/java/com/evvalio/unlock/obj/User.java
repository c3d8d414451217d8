package com.evvalio.unlock.obj;

import java.io.Serializable;

/**
 * Account of the signed-in user as the server returns it; the whole object is also the body of
 * /account/info/modify.
 */
public class User implements Serializable {
    private String id;
    private String token;
    private String loginName;
    private String mobile;
    private String nickname;
    private String legalName;
    private String icon;
    private String iconUrl;
    private String address;
    private String communityUid;
    private Integer gender;
    private Integer birthyear;
    private Integer birthmonth;
    private Integer birthday;
    private int mode2;
    private boolean communityLoginSuc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCommunityUid() {
        return communityUid;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getBirthyear() {
        return birthyear;
    }

    public void setBirthyear(Integer birthyear) {
        this.birthyear = birthyear;
    }

    public Integer getBirthmonth() {
        return birthmonth;
    }

    public void setBirthmonth(Integer birthmonth) {
        this.birthmonth = birthmonth;
    }

    public Integer getBirthday() {
        return birthday;
    }

    public void setBirthday(Integer birthday) {
        this.birthday = birthday;
    }

    public void setMode2(int mode2) {
        this.mode2 = mode2;
    }

    public boolean isCommunityLoginSuc() {
        return communityLoginSuc;
    }
}
