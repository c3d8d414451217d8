package com.obvelia.common.model.download.downloadmanager;

/**
 * State of one download; status is one of DownloadManager's STATUS_* values.
 */
public class DownloadInfo {
    private final int status;
    private final String uri;
    private final String local_filename;
    private final long bytes_so_far;
    private final long total_size;
    private final int reason;

    public DownloadInfo(int status, String uri, String local_filename, long bytes_so_far, long total_size, int reason) {
        this.status = status;
        this.uri = uri;
        this.local_filename = local_filename;
        this.bytes_so_far = bytes_so_far;
        this.total_size = total_size;
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public String getUri() {
        return uri;
    }

    public String getLocal_filename() {
        return local_filename;
    }

    public long getBytes_so_far() {
        return bytes_so_far;
    }

    public long getTotal_size() {
        return total_size;
    }

    public int getReason() {
        return reason;
    }
}
