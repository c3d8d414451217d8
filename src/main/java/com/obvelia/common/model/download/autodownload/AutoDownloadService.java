package com.obvelia.common.model.download.autodownload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.obvelia.common.application.CommonWithProcessDataApp;
import com.obvelia.common.model.download.DownloadOperator;
import com.obvelia.common.model.download.downloadmanager.DownloadUtil;
import com.obvelia.common.model.download.httpconnection.HttpDownloader;
import com.obvelia.common.utils.PhoneUtils;

import java.io.File;
import java.io.IOException;

/**
 * Fetches the saved task files (AutoDownloadDataDao) one by one in the background, once the list
 * is ready ("auto_download_ready"), skipping files already there and, off Wi-Fi, those not allowed
 * on mobile data. Stopping the service stops the download in hand; it resumes on the next start.
 */
public class AutoDownloadService extends Service {

    private static final String TAG = "AutoDownloadService";
    private volatile boolean stopped;
    private Thread worker;

    public static void startDownloadTaskService(Context context) {
        context.startService(new Intent(context, AutoDownloadService.class));
    }

    public static void stopDownloadTaskService(Context context, String reason) {
        Log.i(TAG, "stop: " + reason);
        context.stopService(new Intent(context, AutoDownloadService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (worker == null || !worker.isAlive()) {
            stopped = false;
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadAll();
                    stopSelf();
                }
            }, TAG);
            worker.start();
        }
        return START_NOT_STICKY;
    }

    private void downloadAll() {
        if (!CommonWithProcessDataApp.getProcessDataSPOperator().getValueByKey("auto_download_ready", false)) {
            return;
        }
        for (AutoDownloadData data : AutoDownloadDataDao.getInstance(this).getAll()) {
            if (stopped) {
                return;
            }
            File target = new File(data.getSavePath(), data.getSaveName());
            if (data.getUrl() == null || target.isFile()
                    || (!data.isCanMobile() && !PhoneUtils.getInstance(this).isPhoneCurrWifiOpen())) {
                continue;
            }
            File tmp = new File(target.getPath() + DownloadUtil.TMP_SUFFIX);
            try {
                HttpDownloader.download(this, data.getUrl(), tmp, new HttpDownloader.Progress() {
                    @Override
                    public void onProgress(long done, long total) {
                    }

                    @Override
                    public boolean isCancelled() {
                        return stopped;
                    }
                });
                DownloadOperator.getInstance().renameDownloadCompleteFile(tmp.getPath());
            } catch (IOException e) {
                Log.w(TAG, "download " + data.getUrl() + ": " + e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        stopped = true;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
