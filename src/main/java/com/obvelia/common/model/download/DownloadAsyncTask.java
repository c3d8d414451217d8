package com.obvelia.common.model.download;

import android.app.DownloadManager;
import android.content.Context;

import com.obvelia.common.model.download.downloadmanager.DownloadConfig;
import com.obvelia.common.model.download.downloadmanager.DownloadInfo;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.model.download.downloadmanager.DownloadUtil;
import com.obvelia.common.model.download.downloadmanager.MonitorDownloadStatusDownloadAsyncTask;
import com.obvelia.common.model.download.httpconnection.HttpDownloader;
import com.obvelia.common.utils.PhoneUtils;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a config's url: through DownloadManager when the phone allows it (joining a download
 * of the url already under way), else over HttpURLConnection resuming an earlier try. The file
 * gets its final name once complete; the listener hears of it on the main thread.
 */
public class DownloadAsyncTask extends MonitorDownloadStatusDownloadAsyncTask {

    public DownloadAsyncTask(Context context, DownloadManagerOperator.DownloadListener listener) {
        super(context, listener);
    }

    @Override
    protected Void doInBackground(DownloadConfig... configs) {
        DownloadConfig config = configs[0];
        DownloadManagerOperator operator = DownloadManagerOperator.getInstance(context);
        if (operator.isCanDownload()) {
            DownloadInfo info = operator.getDownloadInfoByUrl(config.getUrl());
            if (info == null || !DownloadUtil.isDownloadingByStateId(info.getStatus())) {
                operator.enqueue(config);
            }
            post(EVENT_READY, operator.getDownloadInfoByUrl(config.getUrl()), null);
            monitor(config);
        } else {
            downloadBySecond(config);
        }
        return null;
    }

    private void downloadBySecond(DownloadConfig config) {
        final String url = config.getUrl();
        final File tmp = DownloadUtil.getTmpFile(config);
        File target = new File(config.getSavePath(), config.getSaveName());
        if (!config.isCanDownloadByNetMobile() && !PhoneUtils.getInstance(context).isPhoneCurrWifiOpen()) {
            post(EVENT_FAILED, info(DownloadManager.STATUS_FAILED, url, tmp, tmp.length(), -1), "Wi-Fi required");
            return;
        }
        post(EVENT_READY, info(DownloadManager.STATUS_PENDING, url, tmp, tmp.length(), -1), null);
        final long[] last = {0, -1};
        try {
            HttpDownloader.download(context, url, tmp, new HttpDownloader.Progress() {
                private long posted;

                @Override
                public void onProgress(long done, long total) {
                    last[0] = done;
                    last[1] = total;
                    if (System.currentTimeMillis() - posted > 300) {
                        posted = System.currentTimeMillis();
                        post(EVENT_DOWNLOADING, info(DownloadManager.STATUS_RUNNING, url, tmp, done, total), null);
                    }
                }

                @Override
                public boolean isCancelled() {
                    return DownloadAsyncTask.this.isCancelled();
                }
            });
            if (DownloadOperator.getInstance().renameDownloadCompleteFile(tmp.getPath())) {
                post(EVENT_COMPLETE, info(DownloadManager.STATUS_SUCCESSFUL, url, target, target.length(), target.length()), target.getPath());
            } else {
                post(EVENT_FAILED, info(DownloadManager.STATUS_FAILED, url, tmp, last[0], last[1]), "rename failed: " + tmp);
            }
        } catch (IOException e) {
            post(EVENT_FAILED, info(DownloadManager.STATUS_FAILED, url, tmp, last[0], last[1]), e.getMessage());
        }
    }

    private static DownloadInfo info(int status, String url, File file, long done, long total) {
        return new DownloadInfo(status, url, file.getPath(), done, total, 0);
    }
}
