/*
 * Downloads one UX lock-screen package at a time for bound clients and then decodes it. download
 * rejects a call while another download is running or when the bean lacks a URL, save path or
 * name. Otherwise it stores the bean and listener as shared state and starts an AsyncTask. On its
 * worker thread the task fetches the URL, streams it to a temporary file, renames the file and
 * decodes it, reporting progress and results to the listener from that thread. A connectivity
 * receiver reports failure and stops the task when Wi-Fi is off but another network is up.
 * stopDownload and the task's own end clear the shared state so a new download can start.
 */
package com.evvalio.unlock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.UXDownloadBean;
import com.evvalio.unlock.utils.NetUtils;
import com.evvalio.unlock.utils.UserUtil;
import com.evvalio.unlock.utils.Utils;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.lock.plugs.unlocker.ux.decode.AutoDecode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载多套UX锁屏的服务。<br>
 * 如果同个时间点内，需要下载多套UX锁屏，则通知调用者，并结束
 */
public class DownloadUXService extends Service {
    /**
     * Created on the first decode and reused for later ones.
     */
    private AutoDecode autodecode;

    public static final int DOWNLOAD_STATUS_FAIL = -1;
    public static final int DOWNLOAD_STATUS_SUCCESS = 0;
    public static final int DOWNLOAD_FAIL_REASON_NORMAL = 0;
    /**
     * 参数错误，下载失败
     */
    public static final int DOWNLOAD_FAIL_REASON_ARGS_ERROR = -1;
    /**
     * 已有其它锁屏资源正在下载，下载失败
     */
    public static final int DOWNLOAD_FAIL_REASON_HAVE_OTHER = 1;
    /**
     * 下载失败 连接错误
     */  
    public static final int DOWNLOAD_FAIL_REASON_CONNECT_FAIL = 400;

    /**
     * 锁屏类型
     */
    public static final int DOWNLOAD_TYPE_OF_LOCKER = 0;

    // 解压结果状态：0=成功，-1=失败
    public static final int DECOMPRESS_STATUS_SUCCESS = 0;
    public static final int DECOMPRESS_STATUS_FAIL = -1;

    /**
     * Log lines from both the service and the task use the inner task's class name as their tag.
     */
    private static final String TAG = UXDownloadTask.class.getSimpleName();
    // 当前下载任务及是否正在下载
    private UXDownloadTask uxDownloadTask;
    /**
     * The running task reads this flag between buffer writes and before each callback.
     * stopDownload clears it, so a stopped download stops writing and makes no further callbacks.
     */
    private boolean isRunningUXDownloadTask = false;
    // 监听当前下载状态
    private DownloadListener downloadListener;
    // 当前正在下载什么资源
    private UXDownloadBean currentUXDownloadBean;
    // Service与调用者Activity绑定
    private DownloadUXServiceBind downloadUXServiceBind = new DownloadUXServiceBind();

    public DownloadUXService() {
        downloadListener = null;
        isRunningUXDownloadTask = false;
        currentUXDownloadBean = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver stays registered for the service's whole lifetime and is removed in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return downloadUXServiceBind;
    }

    // service与调用者Activity绑定，获取DownloadUXService对象
    public class DownloadUXServiceBind extends Binder {
        public DownloadUXService getService() {
            return DownloadUXService.this;
        }
    }

    // 切换到非wifi网络时停止下载
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // Fires only when Wi-Fi is off while another network is connected, such as
                    // mobile data; losing every connection does not trigger it. The listener hears
                    // CONNECT_FAIL before stopDownload clears it. With no download running,
                    // stopDownload does nothing.
                    if (!TTApplication.getPhoneUtils().isPhoneCurrWifiOpen()
                            && TTApplication.getPhoneUtils().isPhoneCurrNetworkOpen(DownloadUXService.this)) {
                        if (downloadListener != null) {
                            downloadListener.onDownloadComplete(currentUXDownloadBean, DOWNLOAD_STATUS_FAIL,
                                    DOWNLOAD_FAIL_REASON_CONNECT_FAIL);
                        }
                        stopDownload();
                    }
                }
            }

        }
    };

    /**
     * 下载锁屏资源<br>
     * 如果已有下载任务，则通知调用者下载失败
     * 
     * @param uxDownloadBean
     *            下载锁屏的bean，包含下载路径等等信息
     * @param downloadListener
     *            下载事件的监听
     */
    public void download(UXDownloadBean uxDownloadBean, DownloadListener downloadListener) {
        // The busy check comes first, so while a download runs even a null bean is rejected with
        // HAVE_OTHER. Rejected calls report to the listener passed in and leave the stored bean
        // and listener unchanged. currentUXDownloadBean is non-null from here until the task ends
        // or is stopped.
        if (currentUXDownloadBean != null) {
            // 已经有下载任务，通知调用者
            if (downloadListener != null) {
                downloadListener.onDownloadComplete(uxDownloadBean, DOWNLOAD_STATUS_FAIL, DOWNLOAD_FAIL_REASON_HAVE_OTHER);
            }
        } else if (uxDownloadBean == null || uxDownloadBean.getDownloadUrl() == null || uxDownloadBean.getSaveName() == null
                || uxDownloadBean.getSavePath() == null) {
            if (downloadListener != null) {
                // 调用者传递的参数为null或者没有相关信息
                downloadListener.onDownloadComplete(uxDownloadBean, DOWNLOAD_STATUS_FAIL, DOWNLOAD_FAIL_REASON_ARGS_ERROR);
            }
        } else {
            // The task takes no parameters and reads URL, save path, name and size from this
            // field, so the field must be set before execute.
            currentUXDownloadBean = uxDownloadBean;
            this.downloadListener = downloadListener;
            // 下载UX任务，正在下载
            isRunningUXDownloadTask = true;
            uxDownloadTask = new UXDownloadTask();
            uxDownloadTask.execute();

        }
    }

    /**
     * 停止下载
     */
    public void stopDownload() {
        // Acts only on a live, uncancelled task. cancel(true) interrupts the worker, and clearing
        // the bean lets download accept a new request at once.
        if (uxDownloadTask != null && uxDownloadTask.isCancelled() == false) {
            isRunningUXDownloadTask = false;
            uxDownloadTask.cancel(true);
            uxDownloadTask = null;
            downloadListener = null;
            currentUXDownloadBean = null;
        }
    }

    /**
     * 通过url，获取URL的下载进度
     * 
     * @param url
     *            下载的链接
     * @param downloadListener
     *            下载过程的监听
     */
    public void getDownloadProgressByUrl(String url, DownloadListener downloadListener) {
        // Re-attaches a listener only when url equals the current download's URL, for example
        // after a client rebinds. It reports nothing right away; the new listener hears from the
        // next written buffer on.
        if (currentUXDownloadBean != null && url != null && currentUXDownloadBean.getDownloadUrl() != null && currentUXDownloadBean.getDownloadUrl().equals(url)) {
            // 和当前正在下载的url地址相同，更新监听
            this.downloadListener = downloadListener;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 中断任务
        stopDownload();
        // stopDownload runs first, so a running task loses its flag before the receiver is
        // unregistered.
        unregisterReceiver(broadcastReceiver);
    }

    public UXDownloadBean getCurrentUXDownloadBean() {
        return currentUXDownloadBean;
    }

    class UXDownloadTask extends AsyncTask<String, Void, String> {
        public UXDownloadTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            // The returned string is always empty; outcomes reach the caller only through the
            // listener.
            return connect();
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after connect returns and clears the state, so a failed
            // download also frees the service for the next request.
            super.onPostExecute(result);
            // 关闭监听
            downloadListener = null;
            currentUXDownloadBean = null;
            isRunningUXDownloadTask = false;
        }

        private String connect() {
            try {
            	HttpClient getClient = new DefaultHttpClient();
				HttpGet request = new HttpGet(currentUXDownloadBean.getDownloadUrl());
	    		// Each request carries headers taken from Utils.getSimulationIp and
	    		// UserUtil.getUid.
	    		request.addHeader("X-Forwarded-For",Utils.getSimulationIp());
	    		request.addHeader("Uid",UserUtil.getUid());
                HttpResponse response = getClient.execute(request);
                int responseCode = response.getStatusLine().getStatusCode();
                // Any status other than 200 is reported as CONNECT_FAIL without reading the body.
                if (responseCode == 200) {
                    // 建立链接成功
                    InputStream inStream = response.getEntity().getContent();
                    // 将inStream存储到文件--保存成功
                    if (saveToFile(inStream)) {
                        // If a stop arrives during the write the flag is false, so neither the
                        // success callback nor unzip runs.
                        if (isRunningUXDownloadTask) {
                            // 文件下载成功
                            if (downloadListener != null) {
                                downloadListener.onDownloadComplete(currentUXDownloadBean, DOWNLOAD_STATUS_SUCCESS, DOWNLOAD_FAIL_REASON_NORMAL);
                            }
                            // 开启解压任务
                            unzip();
                        }
                    } else {
                        // 文件下载(保存)失败
                        if (isRunningUXDownloadTask) {
                            if (downloadListener != null) {
                                downloadListener.onDownloadComplete(currentUXDownloadBean, DOWNLOAD_STATUS_FAIL,DOWNLOAD_FAIL_REASON_CONNECT_FAIL);
                            }
                        }
                    }
                    inStream.close();
                } else {
                    // 请求服务器端失败
                    if (isRunningUXDownloadTask) {
                        if (downloadListener != null) {
                            downloadListener.onDownloadComplete(currentUXDownloadBean, DOWNLOAD_STATUS_FAIL,
                            		DOWNLOAD_FAIL_REASON_CONNECT_FAIL);
                        }
                    }
                    Log.e(TAG, "请求服务器端失败");
                }
            } catch (Exception e) {
                // 建立链接失败
                Log.e(TAG, "", e);
                // Exceptions from the request, the stream or saveToFile all report CONNECT_FAIL,
                // unless the download was stopped.
                if (isRunningUXDownloadTask) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadComplete(currentUXDownloadBean, DOWNLOAD_STATUS_FAIL,DOWNLOAD_FAIL_REASON_CONNECT_FAIL);
                    }
                }
            }
            return "";
        }

        public boolean saveToFile(InputStream in) throws IOException {
            boolean result = false;
            // With savePath "/sdcard/ux" and name "Spring.ux", bytes go to
            // "/sdcard/ux/Spring.uxdata". That file is renamed to "/sdcard/ux/Spring.ux" only
            // after the stream ends.
            String saveFilePath = currentUXDownloadBean.getSavePath() + File.separator + currentUXDownloadBean.getSaveName();
            // 数据的文件
            File dataFile = new File(saveFilePath + "data");
            // 结束时要重命名的文件
            File overFile = new File(saveFilePath);
            // 总文件大小
            long uxSize = currentUXDownloadBean.getUxSize();

            // Rejects names that resolve outside the save directory. For example, "../x.ux" under
            // "/sdcard/ux" resolves to "/sdcard/x.ux" and fails the prefix test, and connect then
            // reports CONNECT_FAIL.
            if (!isInsideSavePath(overFile) || !isInsideSavePath(dataFile)) {
                Log.e(TAG, "save name leaves save path: " + currentUXDownloadBean.getSaveName());
                return false;
            }

            dataFile.getParentFile().mkdirs();

            if (dataFile.exists()) {
                dataFile.delete();
            }
            if (overFile.exists()) {
                overFile.delete();
            }

            final int BUFFER_SIZE = 8024;
            // 定义缓冲区
            byte[] buf = new byte[BUFFER_SIZE];
            FileOutputStream fos = new FileOutputStream(dataFile);
            int counts = 0;
            int size;
            int scale;
            // The loop also ends once the flag clears, so a stop takes effect after at most one
            // more 8024-byte buffer.
            while ((size = in.read(buf)) != -1 && isRunningUXDownloadTask) {
                fos.write(buf, 0, size);
                counts += size;
                // 计算当前下载的进度
                scale = (int) (100 * counts / uxSize);
                if (isRunningUXDownloadTask) {
                    if (downloadListener != null) {
                        downloadListener.onDownloading(currentUXDownloadBean, scale);
                    }
                }
            }
            // 关闭输出流
            fos.close();
            // A stopped download deletes the partial data file and returns false instead of
            // renaming it.
            if (isRunningUXDownloadTask) {
                // 将临时数据文件重命名为最终文件
                result = dataFile.renameTo(overFile);
            } else if (dataFile.exists()) {
                dataFile.delete();
            }
            return result;
        }

        private boolean isInsideSavePath(File file) throws IOException {
            // Adding the separator stops a sibling such as "/sdcard/ux2" from matching the base
            // "/sdcard/ux".
            String base = new File(currentUXDownloadBean.getSavePath()).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        }

        /**
         * 解压缩
         */
        private void unzip() {
            // The title is the save name with ".ux" removed, so "Spring.ux" gives "Spring". It is
            // passed to the decoder, to the NetUtils report and to the error log.
            String title = currentUXDownloadBean.getSaveName().replace(".ux", "").trim();
            File file = new File(currentUXDownloadBean.getSavePath() + File.separator + currentUXDownloadBean.getSaveName());
            if (file.exists()) {
                if (autodecode == null) {
                    autodecode = new AutoDecode(DownloadUXService.this);
                }
                // On success the listener gets DECOMPRESS_STATUS_SUCCESS and the title is reported
                // through NetUtils. On failure only the fail callback runs. Both cases use the
                // NORMAL reason.
                boolean flag = autodecode.deCompressUX2(file.getPath(), title);
                if (flag) {
                    if (downloadListener != null) {
                        downloadListener.onDecompressComplete(currentUXDownloadBean, DECOMPRESS_STATUS_SUCCESS, DOWNLOAD_FAIL_REASON_NORMAL);
                    }
                    new NetUtils(getApplicationContext(), true).commitMessToServer(title);
                } else {
                    if (downloadListener != null) {
                        downloadListener.onDecompressComplete(currentUXDownloadBean, DECOMPRESS_STATUS_FAIL, DOWNLOAD_FAIL_REASON_NORMAL);
                    }
                }
                notifyUIDecodeflag(flag);
            } else {
                // A missing file reports decompress failure and is logged through YouMengLogUtils
                // with the file_not_exists string.
                if (downloadListener != null) {
                    downloadListener.onDecompressComplete(currentUXDownloadBean, DECOMPRESS_STATUS_FAIL, DOWNLOAD_FAIL_REASON_NORMAL);
                }
                // 如果没取到文件或者文件不存在，记录解压失败
                YouMengLogUtils.downloadLockScreenUnzipError(DownloadUXService.this, title,
                        DownloadUXService.this.getString(R.string.file_not_exists));
                notifyUIDecodeflag(false);
            }
        }

        /**
         * 解压结束后清除当前监听和下载资源
         * 
         * @param flag
         *            解压结果
         */
        private void notifyUIDecodeflag(boolean flag) {
            // flag is ignored. Clearing the bean and listener frees the service before
            // onPostExecute does the same.
            downloadListener = null;
            currentUXDownloadBean = null;
        }

    }

    /**
     * 下载UX的监听器
     */
    public interface DownloadListener {

        /**
         * 下载结束回调 目前下载无论成败 均在此接口告知
         * 
         * @param uxDownloadBean
         *            下载锁屏的Bean，包含了下载任务的所有信息
         * @param downloadStatus
         *            下载的结果状态，-1=失败，0=成功
         * @param DownloadFailReason
         *            下载失败的原因
         */
        public void onDownloadComplete(UXDownloadBean uxDownloadBean, int downloadStatus, int DownloadFailReason);

        /**
         * 下载中的回调
         * 
         * @param uxDownloadBean
         *            下载锁屏的Bean，包含了下载任务的所有信息
         * @param progress
         *            下载进度 单位为%比
         */
        public void onDownloading(UXDownloadBean uxDownloadBean, int progress);

        /**
         * 解压结束回调
         * 
         * @param uxDownloadBean
         *            下载锁屏的Bean，包含了下载任务的所有信息
         * @param decompressStatus
         *            解压的结果状态，-1=失败，0=成功
         * @param decompressFailReason
         *            解压失败的原因
         */
        public void onDecompressComplete(UXDownloadBean uxDownloadBean, int decompressStatus, int decompressFailReason);

    }

}
