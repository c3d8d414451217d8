package com.evvalio.unlock.obj;

/**
 * Holds a download's title, address, progress text, local apk path, type and size in bytes. The
 * getter and setter for the size are spelled getapkSize and setapkSize.
 */
public class DownloadData {

    private String Title;
    private String DownloadUrl;
    /**
     * Progress is kept as a string, so any arithmetic on it needs parsing first.
     */
    private String Progress;
    private String LocalApkPath;
    private String DownType;
    private long apkSize;

    public String getTitle() {
        return Title;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public String getProgress() {
        return Progress;
    }

    public String getLocalApkPath() {
        return LocalApkPath;
    }

    public long getapkSize() {
        return apkSize;
    }

    public String getDownType() {
        return DownType;
    }


    public void setTitle(String value) {
        Title = value;
    }


    public void setDownloadUrl(String value) {
        DownloadUrl = value;
    }

    public void setProgress(String value) {
        Progress = value;
    }

    public void setLocalApkPath(String value) {
        LocalApkPath = value;
    }

    public void setDownType(String value) {
        DownType = value;
    }

    public void setapkSize(long value) {
        apkSize = value;
    }
}
