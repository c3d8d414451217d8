package com.evvalio.unlock.obj;

/**
 * One theme file download: the file savePath/saveName is fetched from downloadUrl.
 */
public class UXDownloadBean {
    private String savePath;
    private String saveName;
    private String downloadUrl;
    private long uxSize;
    private int type;

    public UXDownloadBean(String savePath, String saveName, String downloadUrl, long uxSize, int type) {
        this.savePath = savePath;
        this.saveName = saveName;
        this.downloadUrl = downloadUrl;
        this.uxSize = uxSize;
        this.type = type;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getUxSize() {
        return uxSize;
    }
}
