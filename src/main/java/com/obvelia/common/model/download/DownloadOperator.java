package com.obvelia.common.model.download;

import android.content.Context;

import com.obvelia.common.model.download.downloadmanager.DownloadConfig;
import com.obvelia.common.model.download.downloadmanager.DownloadInfo;
import com.obvelia.common.model.download.downloadmanager.DownloadUtil;
import com.obvelia.common.model.download.httpconnection.DownloadEntityDao;

import java.io.File;

public class DownloadOperator {

    private static final DownloadOperator INSTANCE = new DownloadOperator();

    public static DownloadOperator getInstance() {
        return INSTANCE;
    }

    public boolean renameDownloadCompleteFile(DownloadInfo downloadInfo) {
        return downloadInfo != null && downloadInfo.getLocal_filename() != null
                && renameDownloadCompleteFile(downloadInfo.getLocal_filename());
    }

    /**
     * Gives a finished download its final name ("x.apkdmTmp" becomes "x.apk", replacing an old
     * one); false when path is no temporary file or the rename fails.
     */
    public boolean renameDownloadCompleteFile(String path) {
        if (path == null || !path.endsWith(DownloadUtil.TMP_SUFFIX)) {
            return false;
        }
        File tmp = new File(path);
        File target = new File(path.substring(0, path.length() - DownloadUtil.TMP_SUFFIX.length()));
        if (!tmp.isFile()) {
            return false;
        }
        target.delete();
        return tmp.renameTo(target);
    }

    /** True when an HttpURLConnection download of the config's url was started and not finished. */
    public boolean isDownloadingBySecond(Context context, DownloadConfig config) {
        return !DownloadEntityDao.getInstance(context).getData(config.getUrl()).isEmpty();
    }
}
