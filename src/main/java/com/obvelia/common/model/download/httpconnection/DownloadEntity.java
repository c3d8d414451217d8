package com.obvelia.common.model.download.httpconnection;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A download made over HttpURLConnection that has not finished: where it is written and how far
 * it got, so it can resume.
 */
@DatabaseTable(tableName = "download_entity")
public class DownloadEntity {
    @DatabaseField(id = true)
    private String url;
    @DatabaseField
    private String savePath;
    @DatabaseField
    private long downloadedSize;
    @DatabaseField
    private long totalSize;

    public DownloadEntity() {
    }

    public DownloadEntity(String url, String savePath, long downloadedSize, long totalSize) {
        this.url = url;
        this.savePath = savePath;
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
    }
}
