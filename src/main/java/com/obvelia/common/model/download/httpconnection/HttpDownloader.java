package com.obvelia.common.model.download.httpconnection;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url into a file over HttpURLConnection, resuming what an earlier try left in it.
 * While unfinished the download is recorded in DownloadEntityDao; the record goes once complete.
 */
public class HttpDownloader {

    public interface Progress {
        void onProgress(long done, long total);

        boolean isCancelled();
    }

    private static final long SAVE_EVERY_MS = 1000;

    public static void download(Context context, String url, File file, Progress progress) throws IOException {
        DownloadEntityDao dao = DownloadEntityDao.getInstance(context);
        file.getParentFile().mkdirs();
        long done = file.isFile() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && done > 0) {
                dao.delete(url);
                return;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            dao.save(new DownloadEntity(url, file.getPath(), done, total));
            long saved = System.currentTimeMillis();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    progress.onProgress(done, total);
                    if (progress.isCancelled() || System.currentTimeMillis() - saved > SAVE_EVERY_MS) {
                        dao.save(new DownloadEntity(url, file.getPath(), done, total));
                        saved = System.currentTimeMillis();
                        if (progress.isCancelled()) {
                            throw new InterruptedIOException("download cancelled: " + url);
                        }
                    }
                }
            }
            dao.save(new DownloadEntity(url, file.getPath(), done, total));
            if (total >= 0 && done != total) {
                throw new IOException("incomplete download " + done + "/" + total + " of " + url);
            }
            dao.delete(url);
        } finally {
            conn.disconnect();
        }
    }
}
