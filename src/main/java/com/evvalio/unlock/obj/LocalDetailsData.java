package com.evvalio.unlock.obj;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a theme's id, title, lock and unlock preview paths, description, related addresses and
 * author. When parsed by Gson, the id is taken from the JSON key unlockpreviewdata.
 */
public class LocalDetailsData {
    @SerializedName("unlockpreviewdata")
    private String id;
    private String ThemeTitle;
    private String previewLock;
    private String previewUnLock;
    private String unlockDesc;
    private String sameAuthorUrl;
    private String moreThemeUrl;
    private String CurrPageLinkUrl;
    private String Author;

    public LocalDetailsData() {

    }

    /**
     * Arguments follow the field order id, title, lock preview, unlock preview, description,
     * same-author address, more-themes address, page address and author.
     */
    public LocalDetailsData(String id, String title, String lockpreview, String unlockpreview, String desc, String authorurl, String moreurl, String pageurl, String author) {
        this.id = id;
        this.ThemeTitle = title;
        previewLock = lockpreview;
        previewUnLock = unlockpreview;
        unlockDesc = desc;
        sameAuthorUrl = authorurl;
        moreThemeUrl = moreurl;
        CurrPageLinkUrl = pageurl;
        Author = author;
    }

    public String getId() {
        return id;
    }

    public String getThemeTitle() {
        return ThemeTitle;
    }

    public String getPreviewLock() {
        return previewLock;
    }

    public String getPreviewUnLock() {
        return previewUnLock;
    }

    public String getUnlockDesc() {
        return unlockDesc;
    }

    public String getSameAuthorUrl() {
        return sameAuthorUrl;
    }

    public String getMoreThemeUrl() {
        return moreThemeUrl;
    }

    public String getCurrPageLinkUrl() {
        return CurrPageLinkUrl;
    }

    /**
     * Returns the Author field; its setter is setCurrAuthor.
     */
    public String getCurrAuthor() {
        return Author;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setThemeTitle(String value) {
        ThemeTitle = value;
    }

    public void setPreviewLock(String path) {
        previewLock = path;
    }

    public void setPreviewUnLock(String path) {
        previewUnLock = path;
    }

    public void setUnlockDesc(String value) {
        unlockDesc = value;
    }

    public void setSameAuthorUrl(String url) {
        sameAuthorUrl = url;
    }


    public void setMoreThemeUrl(String url) {
        moreThemeUrl = url;
    }

    public void setCurrPageLinkUrl(String url) {
        CurrPageLinkUrl = url;
    }

    public void setCurrAuthor(String author) {
        Author = author;
    }


}
