package com.obvelia.common.model.download.downloadmanager;

import android.app.DownloadManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.obvelia.common.model.download.DownloadOperator;

import java.io.File;

/**
 * Follows the DownloadManager download of a config's url until it ends and reports it to the
 * listener on the main thread; a finished file is renamed from its temporary name first.
 */
public class MonitorDownloadStatusDownloadAsyncTask extends AsyncTask<DownloadConfig, Object, Void> {

    private static final long POLL_MS = 500;
    protected static final int EVENT_READY = 0, EVENT_DOWNLOADING = 1, EVENT_PAUSE = 2, EVENT_COMPLETE = 3, EVENT_FAILED = 4;

    protected final Context context;
    private final DownloadManagerOperator.DownloadListener listener;

    public MonitorDownloadStatusDownloadAsyncTask(Context context, DownloadManagerOperator.DownloadListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(DownloadConfig... configs) {
        monitor(configs[0]);
        return null;
    }

    protected void monitor(DownloadConfig config) {
        DownloadManagerOperator operator = DownloadManagerOperator.getInstance(context);
        int lastStatus = -1;
        while (!isCancelled()) {
            DownloadInfo info = operator.getDownloadInfoByUrl(config.getUrl());
            if (info == null) {
                post(EVENT_FAILED, null, "download removed");
                return;
            }
            switch (info.getStatus()) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    String path = info.getLocal_filename();
                    if (path != null && path.endsWith(DownloadUtil.TMP_SUFFIX)) {
                        DownloadOperator.getInstance().renameDownloadCompleteFile(path);
                        path = path.substring(0, path.length() - DownloadUtil.TMP_SUFFIX.length());
                    }
                    if (path != null && new File(path).isFile()) {
                        post(EVENT_COMPLETE, info, path);
                    } else {
                        post(EVENT_FAILED, info, "downloaded file missing: " + path);
                    }
                    return;
                case DownloadManager.STATUS_FAILED:
                    post(EVENT_FAILED, info, "DownloadManager reason " + info.getReason());
                    return;
                case DownloadManager.STATUS_PAUSED:
                    if (lastStatus != DownloadManager.STATUS_PAUSED) {
                        post(EVENT_PAUSE, info, null);
                    }
                    break;
                default:
                    post(EVENT_DOWNLOADING, info, null);
                    break;
            }
            lastStatus = info.getStatus();
            SystemClock.sleep(POLL_MS);
        }
    }

    protected void post(int event, DownloadInfo info, String text) {
        publishProgress(event, info, text);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        if (listener == null) {
            return;
        }
        DownloadInfo info = (DownloadInfo) values[1];
        switch ((Integer) values[0]) {
            case EVENT_READY:
                listener.onReady(info);
                break;
            case EVENT_DOWNLOADING:
                listener.onDownloading(info, (int) info.getBytes_so_far(), (int) info.getTotal_size());
                break;
            case EVENT_PAUSE:
                listener.onPause(info);
                break;
            case EVENT_COMPLETE:
                listener.onComplete(info, (String) values[2]);
                break;
            default:
                listener.onFailed(info, (String) values[2]);
                break;
        }
    }
}
