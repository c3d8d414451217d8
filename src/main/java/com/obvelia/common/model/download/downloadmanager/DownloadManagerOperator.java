package com.obvelia.common.model.download.downloadmanager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads through Android's DownloadManager, when the phone's download provider is there and
 * enabled.
 */
public class DownloadManagerOperator {

    private static final String DOWNLOADS_PACKAGE = "com.android.providers.downloads";
    private static DownloadManagerOperator instance;
    private final Context context;

    public interface DownloadListener {
        void onReady(DownloadInfo downloadInfo);

        void onDownloading(DownloadInfo downloadInfo, int downloadSize, int countSize);

        void onPause(DownloadInfo downloadInfo);

        void onComplete(DownloadInfo downloadInfo, String filePath);

        void onFailed(DownloadInfo downloadInfo, String reason);
    }

    private DownloadManagerOperator(Context context) {
        this.context = context;
    }

    public static synchronized DownloadManagerOperator getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManagerOperator(context.getApplicationContext());
        }
        return instance;
    }

    private DownloadManager manager() {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** True when the system download provider is installed and not disabled by the user. */
    public boolean isCanDownload() {
        try {
            return manager() != null && context.getPackageManager().getApplicationInfo(DOWNLOADS_PACKAGE, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the download into the config's temporary file. */
    public long enqueue(DownloadConfig config) {
        File tmp = DownloadUtil.getTmpFile(config);
        tmp.getParentFile().mkdirs();
        tmp.delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(config.getUrl()))
                .setDestinationUri(Uri.fromFile(tmp))
                .setTitle(config.getSaveName())
                .setNotificationVisibility(config.isShowInNotification()
                        ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_HIDDEN)
                .setAllowedNetworkTypes(config.isCanDownloadByNetMobile()
                        ? DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI
                        : DownloadManager.Request.NETWORK_WIFI);
        if (config.getMimeType() != null) {
            request.setMimeType(config.getMimeType());
        }
        return manager().enqueue(request);
    }

    /** The newest download of url, or null. */
    public DownloadInfo getDownloadInfoByUrl(String url) {
        List<DownloadInfo> list = query(new DownloadManager.Query(), url);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Downloads pending, running or paused. */
    public List<DownloadInfo> getDownloadingInfoList() {
        return query(new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_PENDING
                | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED), null);
    }

    /** Matching downloads, newest first. */
    private List<DownloadInfo> query(DownloadManager.Query query, String url) {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        DownloadManager manager = manager();
        Cursor c = manager == null ? null
                : manager.query(query.orderBy(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP, DownloadManager.Query.ORDER_DESCENDING));
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                String uri = string(c, DownloadManager.COLUMN_URI);
                if (url == null || url.equals(uri)) {
                    String local = string(c, DownloadManager.COLUMN_LOCAL_URI);
                    list.add(new DownloadInfo((int) number(c, DownloadManager.COLUMN_STATUS), uri,
                            local == null ? null : Uri.parse(local).getPath(),
                            number(c, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR),
                            number(c, DownloadManager.COLUMN_TOTAL_SIZE_BYTES),
                            (int) number(c, DownloadManager.COLUMN_REASON)));
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static String string(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }

    private static long number(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
    }
}
