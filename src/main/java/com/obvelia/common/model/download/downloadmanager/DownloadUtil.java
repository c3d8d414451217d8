package com.obvelia.common.model.download.downloadmanager;

import android.app.DownloadManager;

import java.io.File;

public class DownloadUtil {

    /** Suffix of a file still being downloaded ("x.apk" is written as "x.apkdmTmp"). */
    public static final String TMP_SUFFIX = "dmTmp";

    /** True for the states of a download not yet ended: pending, running or paused. */
    public static boolean isDownloadingByStateId(int status) {
        return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                || status == DownloadManager.STATUS_PAUSED;
    }

    public static File getTmpFile(DownloadConfig config) {
        return new File(config.getSavePath(), config.getSaveName() + TMP_SUFFIX);
    }
}
