/*
 * Shows a web page above one bottom button and runs a download-then-install flow for a companion
 * app whose package name is fixed in the code. After onCreate, a posted runnable checks whether
 * the app is installed, whether a finished APK already exists, and whether the system download
 * manager has a record for the URL, then sets the button label and may start or monitor a
 * download. The button's label text doubles as its state: onClick compares it with string
 * resources to choose install, open, download or retry. A download listener turns progress,
 * completion and failure callbacks into Messages for a main-thread Handler, which updates the
 * label and progress bar and starts installation on success; onDestroy cancels whichever async
 * tasks were started.
 */
package com.evvalio.unlock.ui.activity;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.ui.activity.dailyTask.MakeMoneyCPABaseActivity;
import com.evvalio.unlock.upgrade.showDialog;
import com.evvalio.unlock.utils.Utils;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.common.model.download.DownloadAsyncTask;
import com.obvelia.common.model.download.DownloadOperator;
import com.obvelia.common.model.download.downloadmanager.DownloadConfig;
import com.obvelia.common.model.download.downloadmanager.DownloadInfo;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.model.download.downloadmanager.DownloadMd5Util;
import com.obvelia.common.model.download.downloadmanager.DownloadUtil;
import com.obvelia.common.model.download.downloadmanager.MonitorDownloadStatusDownloadAsyncTask;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.PhoneUtils;

import java.io.File;

/**老板锁屏
 * 老板锁屏下载安装
 *
 */
public class DownloadBossLockActivity extends  MakeMoneyCPABaseActivity implements View.OnClickListener {
    private static final String TAG = DownloadBossLockActivity.class.getSimpleName();
    /**
     * Message codes that the download listener sends and the handler's switch reads; they are
     * distinct so each callback reaches exactly one case.
     */
    private static final int WHAT_DOWNLOAD_STATE_UPDATE_DOWNLOADING = 2000;
    private static final int WHAT_DOWNLOAD_STATE_UPDATE_DOWNLOADING_SUCCESS = 2001;
    private static final int WHAT_DOWNLOAD_STATE_UPDATE_DOWNLOADING_FAILED = 2002;
    /**
     * Bottom bar holding the download button; initViews always makes it visible and hides
     * ll_web_cpc.
     */
    private LinearLayout ll_web_cpa;
    private LinearLayout ll_web_cpc;

    private WebView webview;
    private Utils mUtils = new Utils(this);
    private ProgressBar progressBarWebViewLoader;

    private ProgressBar download_progressBar;
    private PhoneUtils mPhoneUtils = TTApplication.getPhoneUtils();
    private ImageView fir_cpa_guaid_tips;

    private TextView tv_download;
    /**
     * Assigned only when the state runnable finds the app not installed; download() and the
     * monitor task both read it, so they depend on that branch having run first.
     */
    private DownloadConfig downloadConfig;

    //下载异步类
    private DownloadAsyncTask downloadAsyncTask;
    //监视下载状态 异步类
    private MonitorDownloadStatusDownloadAsyncTask monitorDownloadStatusDownloadAsyncTask;

    /**
     * Passes the screen title and layout resource to the base activity.
     */
    public DownloadBossLockActivity(){
        super("领取红包", R.layout.lockscreen_manageractivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posting defers the install and download check to a later main-thread turn instead of
        // running it inside onCreate; the runnable reads tv_download, which initViews assigns.
        handler.post(getDownloadStateRunnable);
        getRightTextView().setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
    }


    @Override
    public void initViews() {
        // Uses webview and progressBarWebViewLoader, so findViews must already have filled them.
        InitWebviewAtr();
            ll_web_cpa.setVisibility(View.VISIBLE);
            ll_web_cpc.setVisibility(View.GONE);

        // The visibility was set just above, so this branch always runs here; it is the only place
        // tv_download is assigned.
        if (ll_web_cpa.getVisibility() == View.VISIBLE) {
            tv_download = (TextView)findViewById(R.id.btn_download);
            // Bar height is 80 times the width scale for a 480 reference; for example, a scale of
            // 1.5 gives 120 px, and the int cast truncates any fraction.
            RelativeLayout.LayoutParams llPramsCpa = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(80 *  mPhoneUtils.getWScale(480)));
            llPramsCpa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            ll_web_cpa.setLayoutParams(llPramsCpa); // 设置对齐方式
            // Text size is 25 scaled the same way, then converted from px to sp by the phone
            // utility.
            tv_download.setTextSize( mPhoneUtils.px2sp(25 * mPhoneUtils.getWScale(480)));

            setTextViewDownloadNomalColor();
        }
    }

    @Override
    public void bindListener() {
        // Same guard as initViews, so the listener is attached only when tv_download was actually
        // found.
        if (ll_web_cpa.getVisibility() == View.VISIBLE) {
            tv_download.setOnClickListener(this);
        }
    }


    /**
     * Maps screen densityDpi to a WebView zoom: low gives CLOSE, medium gives MEDIUM, and high or
     * any other value (for example xhdpi) gives FAR; the initial MEDIUM is overwritten on every
     * path.
     */
    public android.webkit.WebSettings.ZoomDensity getWebviewZoomDensity() {
        int screenDensity = getResources().getDisplayMetrics().densityDpi;
        android.webkit.WebSettings.ZoomDensity zoomDensity = android.webkit.WebSettings.ZoomDensity.MEDIUM;
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = android.webkit.WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = android.webkit.WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = android.webkit.WebSettings.ZoomDensity.FAR;
                break;
            default:
                zoomDensity = android.webkit.WebSettings.ZoomDensity.FAR;
                break;
        }
        return zoomDensity;
    }

    public void InitWebviewAtr() {
        // The loader bar is made visible here, and nothing in this class hides it again.
        progressBarWebViewLoader.setVisibility(View.VISIBLE);

        android.webkit.WebSettings webSettings = webview.getSettings();
        // Settings are applied only when getSettings returns an object; the scrollbar and load
        // calls below run either way.
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultZoom(getWebviewZoomDensity());
            webSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
            webSettings.setBlockNetworkImage(false);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
            // Loads a fixed page address with JavaScript enabled and the default cache mode.
            webview.loadUrl("http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=406446534&idx=1&sn=9e34d9bb0bec673227e71760e78f982b#rd");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling with true allows the running tasks to be interrupted; the try keeps any
        // exception from propagating out of onDestroy, so it is only logged.
        try {
            if (monitorDownloadStatusDownloadAsyncTask != null) {
                monitorDownloadStatusDownloadAsyncTask.cancel(true);
            }

            if (downloadAsyncTask != null) {
                downloadAsyncTask.cancel(true);
            }
        }catch (Exception e){
            Log.e(TAG, "onDestroy", e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.btn_download:
                if (tv_download != null && tv_download.getVisibility() == View.VISIBLE) {
                    // The label is compared exactly with string resources, so a progress label
                    // such as "45%" matches no branch and a click during a download does nothing.
                    String txtDownload = tv_download.getText().toString();
                    if (txtDownload.equals(getString(R.string.lockmanger_anzhuang))) {
                        // In this branch the no-network toast is only a notice; installation is
                        // still attempted, because it needs no network.
                        if (!mPhoneUtils.isPhoneCurrWifiOpen()
                                && !mPhoneUtils.isPhoneCurrNetworkOpen(DownloadBossLockActivity.this)) {
                            TTApplication.showToast(getString(R.string.open_middle_notnetwork));
                        }

                        // installApp returns false when no APK is at the save path; the label then
                        // returns to the download text so the next click starts a fresh download.
                        boolean isInstall = installApp();
                        if (!isInstall) {
                            Toast.makeText(DownloadBossLockActivity.this, getString(R.string.lockmanger_nofile_resdown), Toast.LENGTH_SHORT).show();
                            tv_download.setText(getString(R.string.lockmanger_down));
                        }
                    }else if (txtDownload.equals(getString(R.string.lockmanger_open))) {
                        if (!mPhoneUtils.isPhoneCurrWifiOpen()
                                && !mPhoneUtils.isPhoneCurrNetworkOpen(DownloadBossLockActivity.this)){
                            TTApplication.showToast(getString(R.string.open_middle_notnetwork));
                        }
                        // The app is already installed, so it is launched by its package name.
                        mPhoneUtils.startActionByPkName("com.evvalio.unlock.boss");
                    }else if (txtDownload.equals(getString(R.string.lockmanger_down)) ||
                            txtDownload.equals(getString(R.string.lockmanger_continue_down))) { // 开始下载
                        if (!mPhoneUtils.isPhoneCurrWifiOpen()
                                && !mPhoneUtils.isPhoneCurrNetworkOpen(DownloadBossLockActivity.this)) {
                            // Without Wi-Fi or another network, the break leaves the switch before
                            // download() is called.
                            TTApplication.showToast(getString(R.string.connect_net_tip));
                            break;
                        }
                        download();
                    }else if (txtDownload.equals(getString(R.string.lockmanger_resdown))) {
                        if (!mPhoneUtils.isPhoneCurrWifiOpen()
                                && !mPhoneUtils.isPhoneCurrNetworkOpen(DownloadBossLockActivity.this)) {
                            TTApplication.showToast(getString(R.string.connect_net_tip));
                            break;
                        }
                        // A retry label follows the same network check and download path as a
                        // first download.
                        download();
                    }else if (txtDownload.equals(getString(R.string.lockmanger_fast_install))) { // 立即安装
                        // Same as the install branch, but without the network notice.
                        boolean isInstall = installApp();
                        if (!isInstall) {
                            Toast.makeText(DownloadBossLockActivity.this, getString(R.string.lockmanger_nofile_resdown), Toast.LENGTH_SHORT).show();
                            tv_download.setText(getString(R.string.lockmanger_down));
                        }
                    }
                }
                break;

            case R.id.img_refresh:
                webview.reload();
                break;
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Runs on the main thread, so download callbacks from background tasks are routed here
            // before any view is touched.
            switch (msg.what) {
                case WHAT_DOWNLOAD_STATE_UPDATE_DOWNLOADING_FAILED: {
                    // On failure the button gets its normal background back and shows the restart
                    // text.
                    Toast.makeText(DownloadBossLockActivity.this, getString(R.string.lockmanger_nofile_resdown), Toast.LENGTH_SHORT).show();
                    setTextViewDownloadNomalColor();
                    tv_download.setText(R.string.download_restart);
                    break;
                }
                case WHAT_DOWNLOAD_STATE_UPDATE_DOWNLOADING: {
                    // obj is the boxed int from onDownloading, already clamped to 0–99.
                    int progress = (Integer) msg.obj;
                    if (download_progressBar != null) {
                        download_progressBar.setProgress(progress);
                    }

                    if (tv_download != null) {
                        // While progress is shown, the button background is cleared; the normal
                        // drawable returns on success or failure.
                        setTextViewDownloadColor();
                        tv_download.setText(progress+"%");
                    }
                    break;
                }
                case WHAT_DOWNLOAD_STATE_UPDATE_DOWNLOADING_SUCCESS: {
                    if (tv_download != null) {
                        setTextViewDownloadNomalColor();
                        // The label changes to install before installApp runs, which finishes the
                        // activity if the APK file exists.
                        tv_download.setText(getString(R.string.lockmanger_anzhuang));
                    }
                    installApp();
                    break;
                }
            }
        }
    };

    /**
     * Decides the initial state: installed leads to open; existing complete file leads to install;
     * a running system download is monitored; a complete system download is renamed and installed;
     * otherwise a download starts when a network is available.
     */
    private Runnable getDownloadStateRunnable =new Runnable () {
        @Override
        public void run() {
            setTextViewDownloadNomalColor();
            //判断是否安装
            if (mPhoneUtils.isExistsAppByPkgName("com.evvalio.unlock.boss")) {
                // On this path downloadConfig stays null, so the download branches of onClick must
                // not be reached while the label says open.
                tv_download.setText(getString(R.string.lockmanger_open));
            }else {
                tv_download.setText(getString(R.string.lockmanger_down));
                // Builds the download spec: source URL, save directory constant and file name,
                // shown in the notification, allowed on mobile data, with the APK MIME type.
                downloadConfig = new DownloadConfig("http://download.example/huodong/BossLocker/bosslocker-ttshare.apk",
                        Constant.FILE_UXLOCK_DOWNLOAD_CPA, "老板锁屏.apk");
                downloadConfig.setShowInNotification(true);
                downloadConfig.setCanDownloadByNetMobile(true);
                downloadConfig.setMimeType("application/vnd.android.package-archive");
                // Expected final file: save directory plus separator plus save name.
                File file = new File(downloadConfig.getSavePath() + File.separator + downloadConfig.getSaveName());
                if (file.exists()) { //己存在
                    // Without a network, isCompleteFile returns true, so any existing file is
                    // treated as complete.
                    if (isCompleteFile(file.getPath())) { // 再判断是否完成
                        tv_download.setText(getString(R.string.lockmanger_anzhuang));
                        installApp();
                    } else {
                        // The incomplete file is removed and the label stays at download; no
                        // download starts here until the user clicks.
                        file.delete();
                    }
                } else { //未存在
                    // When the system download manager can be used, its record for this URL
                    // decides the state; otherwise the else branch handles the other download
                    // path.
                    if (DownloadManagerOperator.getInstance(DownloadBossLockActivity.this).isCanDownload()) {
                        DownloadInfo downloadInfo = DownloadManagerOperator.getInstance(DownloadBossLockActivity.this).getDownloadInfoByUrl(downloadConfig.getUrl());
                        if (downloadInfo != null) {
                            // A download already running is not restarted; the monitor task
                            // reports its progress through the same listener and handler.
                            if (DownloadUtil.isDownloadingByStateId(downloadInfo.getStatus())) {
                                tv_download.setText(getString(R.string.lockmanger_downing));
                                monitorDownloadStatusDownloadAsyncTask = new MonitorDownloadStatusDownloadAsyncTask(DownloadBossLockActivity.this, downloadListener);
                                monitorDownloadStatusDownloadAsyncTask.execute(downloadConfig);
                            } else if (downloadInfo.getStatus() != DownloadManager.STATUS_FAILED && DownloadMd5Util.getInstance().isCompleteFile(downloadInfo.getUri(), downloadInfo.getLocal_filename())) {
                                if (DownloadOperator.getInstance().renameDownloadCompleteFile(downloadInfo)) {

                                    tv_download.setText(getString(R.string.lockmanger_anzhuang));
                                    installApp();
                                } else {
                                    // If the rename fails, the file is downloaded again, or a
                                    // toast is shown when there is no network.
                                    if (mPhoneUtils.isPhoneCurrWifiOpen()
                                            || mPhoneUtils.isPhoneCurrNetworkOpen(DownloadBossLockActivity.this)) {
                                        download();
                                    } else {
                                        TTApplication.showToast(getString(R.string.connect_net_tip));
                                    }
                                }
                            } else {
                                // Any other record state means a partial or failed file, which is
                                // deleted before downloading again.
                                Log.e(TAG, "删除非完整文件: " + downloadInfo.getLocal_filename());
                                try {
                                    new File(downloadInfo.getLocal_filename()).delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (mPhoneUtils.isPhoneCurrWifiOpen()
                                        || mPhoneUtils.isPhoneCurrNetworkOpen(DownloadBossLockActivity.this)) {
                                    download();
                                }else {
                                    TTApplication.showToast(getString(R.string.connect_net_tip));
                                }
                            }
                        } else {
                            // No record for the URL means a first download.
                            if (mPhoneUtils.isPhoneCurrWifiOpen()
                                    || mPhoneUtils.isPhoneCurrNetworkOpen(DownloadBossLockActivity.this)) {
                                download();
                            }else {
                                TTApplication.showToast(getString(R.string.connect_net_tip));
                            }
                        }
                    } else {
                        // The label switches to continue when a partial download is detected; a
                        // download is then started whenever a network is available.
                        if (DownloadOperator.getInstance().isDownloadingBySecond(DownloadBossLockActivity.this, downloadConfig)) {
                            tv_download.setText(getString(R.string.lockmanger_continue_down));
                        }

                        if (mPhoneUtils.isPhoneCurrWifiOpen()
                                || mPhoneUtils.isPhoneCurrNetworkOpen(DownloadBossLockActivity.this)) {
                            download();
                        }else {
                            TTApplication.showToast(getString(R.string.connect_net_tip));
                        }
                    }
                }
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Back finishes the activity with a slide-out animation; super.onKeyDown is still called
        // and its result returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();

            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, msg);
    }

    /**
     * 安装APP
     */
    private boolean installApp() {
        // Hands the file at the fixed save path to the phone installer and closes this screen;
        // returns false without side effects when the file is absent.
        File file = new File(Constant.BOSS_LOCK_SAVE_PATH);
        if (file.exists()){
            TTApplication.getPhoneUtils().installApp(file);
            finish();
            return true;
        } else {
            return false;
        }
    }

    private boolean isCompleteFile(String path){
        // Starts as true so that, without a network, the file is accepted without verification.
        boolean isCompelte = true;

        if (mPhoneUtils.hasNetWork(this)) {//有网络情况
            // Verifies the file against the same download URL used in the config.
            isCompelte = DownloadMd5Util.getInstance().isCompleteFile("http://download.example/huodong/BossLocker/bosslocker-ttshare.apk", path);
        }else
            Log.e(TAG, "没有联网，无法校验文件完整性");
        return isCompelte;
    }

    private void download() {
        // A pending label first; it is replaced by the download label on low space or by
        // percentages once progress arrives.
        tv_download.setText(getString(R.string.downloading_pending));
        //判断空间是否足够
        if (10485760L > FileUtils.getSDFreeSize()) {
            // When FileUtils.getSDFreeSize() reports less than the fixed threshold 10485760, the
            // label is restored and the space dialog opens, and no task is started.
            tv_download.setText(getString(R.string.lockmanger_down));
            showInsufficientSpaceDialog();
        } else {
            // Each call creates a new task and overwrites the field, so onDestroy cancels only the
            // most recent one.
            downloadAsyncTask = new DownloadAsyncTask(this, downloadListener);
            downloadAsyncTask.execute(downloadConfig);
        }
    }


    //监听下载
    private DownloadManagerOperator.DownloadListener downloadListener = new DownloadManagerOperator.DownloadListener() {
        @Override
        public void onReady(DownloadInfo paramDownloadInfo) {}

        @Override
        public void onDownloading(DownloadInfo paramDownloadInfo, int downloadSize,
                                  int countSize) {
            float downloadSize2 = (float) downloadSize;
            float countSize2 = (float) countSize;
            // Float division avoids integer truncation: 2,500,000 of 10,000,000 gives 0.25 and
            // then 25. A count of 0 yields NaN (cast to 0) or Infinity (cast to Integer.MAX_VALUE
            // and clamped to 99).
            float num = downloadSize2 / countSize2;
            int result = (int) (num * 100);
            if (result <= 0) {
                result = 0;
            }
            // Progress stops at 99 so that 100 never appears; on completion the label switches to
            // install instead.
            if (result >= 99) { // 进度最多显示到99
                result = 99;
            }
            // obtainMessage stores the int as a boxed Integer in obj, which the handler unboxes.
            handler.sendMessage(handler.obtainMessage(WHAT_DOWNLOAD_STATE_UPDATE_DOWNLOADING, result));
        }

        @Override
        public void onPause(DownloadInfo paramDownloadInfo) {
        }

        @Override
        public void onComplete(DownloadInfo paramDownloadInfo,
                               String paramString) {

            // The result string travels as obj but the success case does not read it.
            handler.sendMessage(handler.obtainMessage(WHAT_DOWNLOAD_STATE_UPDATE_DOWNLOADING_SUCCESS, paramString));
        }

        @Override
        public void onFailed(DownloadInfo paramDownloadInfo,
                             String paramString) {

            // The UI reset is queued first; the analytics error event is recorded only when the
            // system download manager path is in use.
            handler.sendMessage(handler.obtainMessage(WHAT_DOWNLOAD_STATE_UPDATE_DOWNLOADING_FAILED, paramString));

            if (DownloadManagerOperator.getInstance(DownloadBossLockActivity.this).isCanDownload()) {
                YouMengLogUtils.cpa_httpconn_download_error(DownloadBossLockActivity.this);
            }
            Log.e(TAG, "下载失败: " + paramString);
        }
    };

    @Override
    public void findViews(View view) {
        // Only the web area, loader bar and download progress bar are found here; the button
        // itself is found in initViews.
        ll_web_cpa = (LinearLayout)view.findViewById(R.id.ll_web_cpa);
        ll_web_cpc = (LinearLayout)view.findViewById(R.id.ll_web_cpc);
        webview = (WebView) view.findViewById(R.id.webview);
        progressBarWebViewLoader = (ProgressBar) view.findViewById(R.id.progressBar_webview_loader);
        download_progressBar = (ProgressBar)view.findViewById(R.id.download_progressBar);
    }

    public void setTextViewDownloadColor() {
        // Clears the button background while a percentage is shown.
        tv_download.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setTextViewDownloadNomalColor() {
        // Restores the button drawable and sets the web loader bar's progress to 0.
        tv_download.setBackgroundResource(R.drawable.client_bottom_btn);
        progressBarWebViewLoader.setProgress(0);
    }


    /**
     * Holds the open dialog so the click listener, which runs later, can dismiss it after
     * showAlert has returned and this field has been assigned.
     */
    private showDialog mshowDialog;
    private void showInsufficientSpaceDialog() {
        // Shows a message with clear and do-not-clear buttons; all three button ids close the
        // dialog.
        mshowDialog =mUtils.showAlert(getResources().getString(R.string.dialog_need_clear_sd),
                R.string.go_clear, R.string.no_clear,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_button_one:
                                // Closes the dialog, then opens the system app-management screen
                                // by explicit class name; any exception, such as that activity not
                                // existing, is swallowed so only the dialog closes.
                                try {
                                    if(mshowDialog != null){
                                        mshowDialog.dismiss();
                                        mshowDialog.cancel();
                                    }
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.setClassName("com.android.settings",
                                            "com.android.settings.ManageApplications");
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                                break;
                            case R.id.dialog_button_two:
                                // The second and third buttons only close the dialog; the label
                                // has already been reset to download.
                                if(mshowDialog != null){
                                    mshowDialog.dismiss();
                                    mshowDialog.cancel();
                                }
                                break;
                            case R.id.dialog_button_three:
                                if(mshowDialog != null) {
                                    mshowDialog.dismiss();
                                    mshowDialog.cancel();
                                }
                                break;
                            default:
                                break;
                        }

                    }
                });

    }
}
