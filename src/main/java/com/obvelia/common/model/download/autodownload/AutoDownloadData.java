package com.obvelia.common.model.download.autodownload;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One file the background download fetches (task images, CPA pages) into savePath/saveName.
 */
@DatabaseTable(tableName = "auto_download_data")
public class AutoDownloadData {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "item_index")
    private int index;
    @DatabaseField
    private String downloadType;
    @DatabaseField
    private boolean isCanMobile;
    @DatabaseField
    private String saveName;
    @DatabaseField
    private long size;
    @DatabaseField
    private String url;
    @DatabaseField
    private String savePath;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public boolean isCanMobile() {
        return isCanMobile;
    }

    public void setIsCanMobile(boolean isCanMobile) {
        this.isCanMobile = isCanMobile;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
