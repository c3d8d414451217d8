/*
 * Drives a promotion panel inside a lock view that offers another app through a single button
 * whose meaning follows the int status. Status 1 downloads the APK, 2 installs the saved file, 3
 * opens the installed package, and 4 marks a download in progress, where clicks do nothing.
 * showBossLockView must be called first, since it stores the Activity and binds the views every
 * other method uses. Download callbacks arrive through the DownloadListener methods, which update
 * status and post label changes to handler.
 */
package com.evvalio.unlock.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.obvelia.common.model.download.DownloadAsyncTask;
import com.obvelia.common.model.download.DownloadOperator;
import com.obvelia.common.model.download.downloadmanager.DownloadConfig;
import com.obvelia.common.model.download.downloadmanager.DownloadInfo;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.model.download.downloadmanager.DownloadUtil;
import com.obvelia.common.model.download.downloadmanager.MonitorDownloadStatusDownloadAsyncTask;

import java.io.File;

public class MoneyShowBossLockLogic implements DownloadManagerOperator.DownloadListener {

    private Activity activity;
    private TextView nonet_retry;
    private ImageView nonet_img;
    private TextView nonet_title;
    private DownloadConfig downloadConfig;

    /**
     * Current button meaning, as dispatched in HandelClick; 4 is set only by download().
     */
    private int status = 1;

    public MoneyShowBossLockLogic() {

    }

    public void showBossLockView(Activity activity, View mLockView) {

        // Must precede findViews, which reads activity when scaling the button.
        this.activity = activity;

        findViews(mLockView);

        nonet_img.setBackgroundResource(R.drawable.app_icon_money_boss);
        nonet_title.setText("恭喜您，您今天的任务已经完成啦；\n想赚更多，推荐\"老板锁屏\"！天天锁屏\n官方巨制，海量赚钱任务，支持1元提现！");

        initStatus();

        nonet_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandelClick();
            }
        });
    }

    /**
     * Picks the starting status by checking the installed package first, then the saved APK, so an
     * installed app wins even when the file remains. If the download manager already reports this
     * URL downloading, a monitor task reattaches this listener. Status is not changed there, so a
     * click still calls download().
     */
    private void initStatus() {

        if (TTApplication.getPhoneUtils().isExistsAppByPkgName("com.evvalio.unlock.boss")) {
            status = 3;
            nonet_retry.setText("打开");
        } else if (new File(Constant.BOSS_LOCK_SAVE_PATH).exists()) {
            status = 2;
            nonet_retry.setText("安装");
        } else {
            status = 1;
            nonet_retry.setText("下载试玩");
        }

        // Rebuilt on every call and reused by download() and the monitor task.
        downloadConfig = new DownloadConfig("http://downloads.example/huodong/BossLocker/bosslocker-ttshare.apk", Constant.FILE_UXLOCK_DOWNLOAD_CPA, "老板锁屏.apk");

        if (DownloadManagerOperator.getInstance(activity).isCanDownload()) {
            DownloadInfo downloadInfo = DownloadManagerOperator.getInstance(activity).getDownloadInfoByUrl(downloadConfig.getUrl());
            if (downloadInfo != null && DownloadUtil.isDownloadingByStateId(downloadInfo.getStatus())) {
                nonet_retry.setText("正在下载");

                MonitorDownloadStatusDownloadAsyncTask downloadAsyncTask = new MonitorDownloadStatusDownloadAsyncTask(activity, this);
                downloadAsyncTask.execute(downloadConfig);
            }
        } else {
            Log.e("", "继续下载");
            // In this branch only the label changes; status keeps the value chosen above.
            if (DownloadOperator.getInstance().isDownloadingBySecond(activity, downloadConfig)) {
                nonet_retry.setText("继续下载");
            }
        }
    }

    /**
     * Status 4 falls to default, so clicks during a download do nothing.
     */
    private void HandelClick() {
        switch (status) {
            case 1:
                download();
                break;

            case 2:
                TTApplication.getPhoneUtils().installApp(new File(Constant.BOSS_LOCK_SAVE_PATH));
                break;

            case 3:
                TTApplication.getPhoneUtils().startActionByPkName("com.evvalio.unlock.boss");
                break;

            default:
                break;
        }
    }

    private void findViews(View root) {
        nonet_img = (ImageView) root.findViewById(R.id.nonet_img);
        nonet_title = (TextView) root.findViewById(R.id.nonet_title);
        nonet_retry = (TextView) root.findViewById(R.id.nonet_retry);

        root.setBackgroundColor(root.getResources().getColor(R.color.app_bg_white));

        LinearLayout.LayoutParams mBtParams = (LinearLayout.LayoutParams) nonet_retry
                .getLayoutParams();
        // Button width and height come from integer resources scaled by get720WScale.
        mBtParams.width = TTApplication.getAppThemeUtil().get720WScale(activity, R.integer.app_money_coin_button_width);
        mBtParams.height = TTApplication.getAppThemeUtil().get720WScale(activity, R.integer.app_money_coin_button_height);
        mBtParams.topMargin = TTApplication.getAppThemeUtil().getAppMarginLarger(activity);

        nonet_retry.setTextColor(root.getResources().getColor(R.color.app_bg_white));
        nonet_title.setTextColor(root.getResources().getColor(R.color.app_txt_shallow_grey));
        nonet_retry.setBackgroundResource(R.drawable.app_money_bt_blue_bg);
        nonet_retry.setGravity(Gravity.CENTER);
        nonet_retry.setTextSize(TTApplication.getAppThemeUtil().getFontSmall(activity));
        nonet_title.setTextSize(TTApplication.getAppThemeUtil().getFontNormal(activity));
    }

    /**
     * Does nothing when the download manager cannot be used, leaving status at 1.
     */
    private void download() {
        if (DownloadManagerOperator.getInstance(activity).isCanDownload()) {
            nonet_retry.setText("正在下载");
            status = 4;
            DownloadAsyncTask downloadAsyncTask = new DownloadAsyncTask(activity, this);
            downloadAsyncTask.execute(downloadConfig);
        }
    }

    @Override
    public void onReady(DownloadInfo downloadInfo) {

    }


    /**
     * Bound to the Looper of the thread that creates this object, so listener callbacks reach the
     * views through it. Message 100 carries an Integer percent, and 200 switches the label to
     * install.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    int progress = (Integer) msg.obj;
                    if (nonet_retry != null) {
                        nonet_retry.setText(progress + "%");
                    }
                    break;
                case 200:
                    if (nonet_retry != null) {
                        nonet_retry.setText("安装");
                    }
                    break;
            }
        }
    };

    @Override
    public void onDownloading(DownloadInfo downloadInfo, int downloadSize,
                              int countSize) {
        // Progress is clamped to 0..99, so 100 never shows before completion; e.g. 512 of 1024
        // gives 0.5 and 50. A countSize of 0 gives NaN or Infinity, which cast to 0 or a huge int
        // and clamp to 0 or 99.
        float percent = (float) downloadSize / (float) countSize;
        int progress = (int) (percent * 100);
        if (progress <= 0) {
            progress = 0;
        }
        if (progress >= 99) {
            progress = 99;
        }
        handler.sendMessage(handler.obtainMessage(100, progress));
    }

    @Override
    public void onPause(DownloadInfo downloadInfo) {

    }

    @Override
    public void onComplete(DownloadInfo downloadInfo, String storePath) {
        // Status 2 makes the next click install from BOSS_LOCK_SAVE_PATH.
        status = 2;
        handler.sendEmptyMessage(200);
    }

    @Override
    public void onFailed(DownloadInfo downloadInfo, String reason) {

        // Status 1 makes the next click start a new download; the label update reuses message 200,
        // as on completion.
        status = 1;
        handler.sendEmptyMessage(200);
    }

}
