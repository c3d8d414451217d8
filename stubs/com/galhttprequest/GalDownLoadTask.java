// Stand-in for GalHttpRequest's GalDownLoadTask (not served here): a real HTTP download of
// params' URL to params' file on a background thread, reporting progress, finish and failure to the
// listener on the main thread.
package com.galhttprequest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GalDownLoadTask {

    public interface GalDownLoadTaskListener {
        void onLoadCancel(Context context, GalDownloadParams params);

        void onLoadFailed(Context context, GalDownloadParams params, int errorCode);

        /** Called when the target file already exists; true keeps it and skips the download. */
        boolean onLoadFileExisting(Context context, GalDownloadParams params);

        void onLoadFinish(Context context, GalDownloadParams params);

        void onLoadProgress(Context context, GalDownloadParams params, int progress, long downloaded, int total);
    }

    private final Context context;
    private final GalDownLoadTaskListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public GalDownLoadTask(Context context, GalDownLoadTaskListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void execute(final GalDownloadParams params) {
        if (new File(params.getFileName()).exists() && listener.onLoadFileExisting(context, params)) {
            return;
        }
        new Thread(() -> download(params)).start();
    }

    private void download(final GalDownloadParams params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(params.url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            final int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                main.post(() -> listener.onLoadFailed(context, params, code));
                return;
            }
            final int total = conn.getContentLength();
            File file = new File(params.getFileName());
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            long done = 0;
            int lastPercent = -1;
            byte[] buf = new byte[8192];
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long downloaded = done;
                        main.post(() -> listener.onLoadProgress(context, params, percent, downloaded, total));
                    }
                }
            }
            main.post(() -> listener.onLoadFinish(context, params));
        } catch (Exception e) {
            main.post(() -> listener.onLoadFailed(context, params, -1));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
