/*
 * Downloads an APK in the background, shows its progress in a status-bar notification, and then
 * hands the finished file to the system package installer. The constructor deletes any earlier
 * final or partial file and starts a GalDownLoadTask with this object as its listener. The task
 * writes to the path plus ".part", and the constructor then posts the first notification. The
 * task's callbacks update that notification on progress. On finish they rename the partial file to
 * the final path and start installation. Cancel, failure and finish each broadcast
 * "download_Thirdsoft_over". The constructor and these callbacks share Title, both paths and the
 * notification objects.
 */
package com.evvalio.unlock.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.RemoteViews;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.ui.activity.InstallAppActivity;
import com.evvalio.unlock.utils.FileSpUtils;
import com.galhttprequest.GalDownLoadTask;
import com.galhttprequest.GalDownloadParams;
import com.tencent.mm.sdk.platformtools.Log;
import com.obvelia.common.utils.PhoneUtils;

import java.io.File;

public class DownloadUtils implements GalDownLoadTask.GalDownLoadTaskListener {

    private static final String TAG = DownloadUtils.class.getSimpleName();
    /**
     * Text shown in the notification. onLoadFinish replaces it with the converName result, so any
     * later read sees the shortened form.
     */
    private String Title = "";
    /**
     * The task writes only to this file. It becomes ApkPath only when onLoadFinish renames it.
     */
    private String ApkPathpart = "";
    private String ApkPath = "";

    private Context mContext;
    private PhoneUtils mPhoneUtils;

    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private PendingIntent updatePendingIntent = null;
    /**
     * Set true when a download starts or finishes. Set false on every progress callback, on cancel
     * and on failure.
     */
    private boolean downloadOverFlag = false;
    private GalDownLoadTask mGalDownLoadTask;

    public DownloadUtils(Context c, String DownloadAction, String title, String ApkPath) {
        mContext = c;
        Title = title;
        ApkPathpart = ApkPath + ".part";
        this.ApkPath = ApkPath;
        mPhoneUtils = TTApplication.getPhoneUtils();
        if (downloadOverFlag) {
            mPhoneUtils.DisplayToast(R.string.download_outsize);
        } else {
            // Old final and partial files are removed before the task starts, so a leftover from
            // an earlier run is never renamed or installed as this download.
            File f = new File(this.ApkPath);
            if (f.exists()) {
                f.delete();
            }
            File f2 = new File(ApkPathpart);
            if (f2.exists()) {
                f2.delete();
            }
            downloadOverFlag = true;
            mGalDownLoadTask = new GalDownLoadTask(c, this);
            // The file name handed to the task is the ".part" path. onLoadFinish reads that path
            // back through getFileName.
            GalDownloadParams parms = new GalDownloadParams(DownloadAction, title,
                    ApkPathpart, c, 0);
            mGalDownLoadTask.execute(parms);

            // 初始化通知栏
            initNotification();
            // startNotifi reads the manager and pending intent that initNotification fills in, so
            // the two calls must stay in this order or both fields would still be null.
            startNotifi(title, R.drawable.arrow_down_float, R.raw.status_download_img);

        }
    }

    @Override
    public void onLoadCancel(Context arg0, GalDownloadParams arg1) {
        // Cancel and failure send the same broadcast action as a finished download, so a receiver
        // cannot tell the outcomes apart from the action alone.
        downloadOverFlag = false;
        mContext.sendBroadcast(new Intent("download_Thirdsoft_over"));
    }

    @Override
    public void onLoadFailed(Context arg0, GalDownloadParams arg1, int arg2) {
        mPhoneUtils.DisplayToast(
                mContext.getString(R.string.download_error));
        downloadOverFlag = false;
        mContext.sendBroadcast(new Intent("download_Thirdsoft_over"));
    }

    @Override
    public boolean onLoadFileExisting(Context arg0, GalDownloadParams arg1) {
        // Returns false for every file the task asks about.
        return false;
    }

    @Override
    public void onLoadFinish(Context arg0, GalDownloadParams arg1) {
        downloadOverFlag = true;
        // The completion notice reuses id 0, so it replaces the progress notification. Tapping it
        // fires updatePendingIntent, which opens InstallAppActivity with the final path.
        updateNotification.setLatestEventInfo(mContext, Title, "下载完成,点击安装。",
                updatePendingIntent);
        updateNotificationManager.notify(0, updateNotification);
        // The title is shortened before it is stored, and FileSpUtils receives the same string as
        // both key and value.
        Title = converName(Title);
        FileSpUtils.getInstance(mContext).commitSp(
                Title, Title);
        File fun = new File(arg1.getFileName());
        File finfiel = new File(ApkPath);
        // Whether the installer opens depends on the existence check that follows, not on the
        // value renameTo returns.
        fun.renameTo(finfiel);
        if (finfiel.exists()) {
            installApp(finfiel);
        }
        mContext.sendBroadcast(new Intent("download_Thirdsoft_over"));
    }

    /**
     * When the title ends with "_", keeps only the part before the first underscore: "Theme_2_"
     * splits into ["Theme","2"] and yields "Theme". A title without the trailing underscore, such
     * as "Theme_2", comes back unchanged, and null gives "".
     */
    public String converName(String title) {
        String name = "";
        if (title != null) {
            if (title.endsWith("_")) {
                String[] split = title.split("_");
                name = split[0];
            } else {
                name = title;
            }
            if(Config.__DEBUG_2_9_7__)
            Log.e(TAG, "name is : " + name);
        }
        return name;
    }

    @Override
    public void onLoadProgress(Context arg0, GalDownloadParams arg1, int pro, long total,
            int speed) {
        // Each progress callback rewrites the title, the percentage text and the bar (max 100) and
        // re-posts id 0, which replaces the previous notification.
        updateNotification.contentView.setTextViewText(R.id.status_download_title,
                Title);
        updateNotification.contentView.setTextViewText(R.id.status_download_pro_text,
                "正在下载 " + pro + "%");
        updateNotification.contentView.setProgressBar(
                R.id.status_download_progress, 100, pro, false);
        // Switching defaults from the DEFAULT_SOUND set in startNotifi to DEFAULT_LIGHTS stops
        // repeated progress updates from replaying the sound.
        updateNotification.defaults = Notification.DEFAULT_LIGHTS;
        updateNotificationManager.notify(0, updateNotification);
        downloadOverFlag = false;

    }

    public void installApp(File f) {
        // 启动安装界面
        Uri uri = Uri.fromFile(f);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start even when mContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The APK MIME type with ACTION_VIEW routes the file to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * 初始化通知栏
     */
    private void initNotification() {
        if (updateNotificationManager == null) {
            updateNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (updatePendingIntent == null) {
            Intent updateCompletingIntent = new Intent(mContext, InstallAppActivity.class);
            updateCompletingIntent.putExtra("apkpath", ApkPath);
            // A time-based data URI makes this intent unequal under Intent.filterEquals to earlier
            // ones. Because of that, FLAG_UPDATE_CURRENT creates a separate PendingIntent instead
            // of matching and overwriting one that carries another download's apkpath.
            updateCompletingIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
            updatePendingIntent = PendingIntent.getActivity(mContext, 0, updateCompletingIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

    }

    /**
     * Builds a new notification with a custom RemoteViews layout at 0% and posts it with id 0.
     * notificationIcon becomes the small status-bar icon, and the raw resource is decoded into the
     * layout's bitmap.
     */
    public void startNotifi(String appname, int notificationIcon, int reseource) {

        updateNotification = new Notification();

        updateNotification.icon = notificationIcon;
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
        updateNotification.defaults = Notification.DEFAULT_SOUND;
        updateNotification.tickerText = appname + " 开始下载";

        updateNotification.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.statusbar_download_progress);

        updateNotification.contentView.setImageViewBitmap(
                R.id.status_download_img, BitmapFactory.decodeStream(mContext
                        .getResources().openRawResource(reseource)));
        updateNotification.contentView.setTextViewText(R.id.status_download_title,
                appname);
        updateNotification.contentView.setTextViewText(R.id.status_download_pro_text,
                "正在下载  " + 0 + "%");
        updateNotification.contentView.setProgressBar(
                R.id.status_download_progress, 100, 0, false);

        updateNotification.contentIntent = updatePendingIntent;

        updateNotificationManager.notify(0, updateNotification);

    }

}
