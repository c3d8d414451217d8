package com.evvalio.unlock.obj;

import com.google.gson.annotations.SerializedName;

/**
 * Details of a store theme.
 */
public class OnLineData {
    private String id;
    private String name;
    private String title;
    private String label;
    private String descr;
    private String downloadUxUrl;
    private String author;
    @SerializedName("size")
    private long fileSize;
    private long uxSize;
    private String icon;
    private String lockedPreView;
    private String unlockedPreView;
    private String downloadUrl;
    private String downloadTimes;
    @SerializedName("dtype")
    private String lockType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getDownloadUxUrl() {
        return downloadUxUrl;
    }

    public void setDownloadUxUrl(String downloadUxUrl) {
        this.downloadUxUrl = downloadUxUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getUxSize() {
        return uxSize;
    }

    public void setUxSize(long uxSize) {
        this.uxSize = uxSize;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLockedPreView() {
        return lockedPreView;
    }

    public void setLockedPreView(String lockedPreView) {
        this.lockedPreView = lockedPreView;
    }

    public String getUnlockedPreView() {
        return unlockedPreView;
    }

    public void setUnlockedPreView(String unlockedPreView) {
        this.unlockedPreView = unlockedPreView;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadTimes() {
        return downloadTimes;
    }

    public void setDownloadTimes(String downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }
}
