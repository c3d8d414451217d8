/*
 * Drives the lock screen's middle page. init may start a background ad load, shows the guide,
 * reveals the bonus image when its task can be committed, and commits the unlock task. Clicks from
 * the widget pass through one debounced listener, which either forwards to the ad's click handler
 * or commits the red packet task. Results go back to the caller's handler as messages: 10001
 * carries the balance, 20001 the gain, and 20002 reports a failure. Ad load results arrive through
 * the private mySelfHandler, which relabels the widget's operator button.
 */
package com.obvelia.lock.plugs.widget.middlePage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.interfaces.ResponseListener;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.UserUtil;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.TimeUtils;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.obvelia.common.views.notification.NotificationUtils;
import com.obvelia.lock.plugs.widget.middlePage.operator.MiddlePageRedPkgTaskOperator;
import com.obvelia.lock.plugs.widget.middlePage.operator.MiddlePageTaskOperator;
import com.obvelia.lock.plugs.widget.middlePage.operator.MiddlePageUnlockTaskDataOperator;
import com.obvelia.thirdad.gdt.GDTNativeAdListener;

import java.lang.reflect.Method;

/**
 * 中间页业务逻辑
 *
 */
public class MiddlePageControl {
    private static final String TAG = MiddlePageControl.class.getSimpleName();
    private Context context;
    private MiddlePageWidget middlePageWidget;
    private Handler handler;
    /**
     * Time of the last accepted click in milliseconds; because it starts at zero, the first click
     * always gets through.
     */
    private long Clicktime = 0;
    /**
     * Set by the ad once it has loaded and null until then; while it is null, a download click
     * opens a page in the default browser instead.
     */
    private View.OnClickListener adOnClickListener;
    private MiddlePageWidget.MiddlePageClickListener middlePageClickListener = new MiddlePageWidget.MiddlePageClickListener() {
        @Override
        public void callClick(View view) {
            // Clicks within 5000 ms of the last accepted one are dropped, whatever the view: with
            // a click accepted at 10000, one at 13000 is ignored and one at 15001 passes. The
            // timestamp is reset even for ids the switch does not handle.
            if (System.currentTimeMillis() - Clicktime > 5000) {
                Clicktime = System.currentTimeMillis();
                switch (view.getId()) {
                    case R.id.layout_download:
                    case R.id.btn_download:
                        if (adOnClickListener != null) {
                            adOnClickListener.onClick(view);
                            YouMengLogUtils.adpage_click(context, "gdt");
                        } else {
                            PhoneUtils.getInstance(context).StartDefaultBrower(context, "http://share.example/lblock/invitation/lbsp/share?account=10010");
                        }
                        break;
                    case R.id.image_bonus:
                        // The operator is assigned in init, so this branch relies on init having
                        // run first.
                        middlePageRedPkgTaskOperator.commit(new ResponseListener() {
                            @Override
                            public void onSuccess(String resultStr) {
                                // Only a result field equal to "000" goes on; the gain is sent as
                                // message 20001 and the balance is then refetched, arriving later
                                // as 10001. A gain that does not parse as an int skips both and is
                                // logged only in debug builds.
                                if (GsonUtils.getResult(resultStr).equals("000")) {
                                    try {// 起爆金币
                                        handler.sendMessage(handler.obtainMessage(20001,Integer.parseInt(GsonUtils.getResult(resultStr, "gain"))));
                                        getAvailFromNetwork();
                                    } catch (Exception e) {
                                        if (Config.__DEBUG_3_5_8__) {
                                            Log.e(TAG, "提交红包任务", e);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorString) {
                                // Failure reaches the caller as an empty 20002 message, without
                                // the error text.
                                handler.sendEmptyMessage(20002);

                            }
                        });
                        YouMengLogUtils.adpage_click(context, "hb");
                        break;
                }
            }
        }
    };
    private MiddlePageTaskOperator<Task> middlePageRedPkgTaskOperator;
    private ViewGroup ad_container = null;


    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * messages posted from the ad loading thread are handled there and can touch views.
     */
    private Handler mySelfHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    int appstatus = (Integer) msg.obj;
                    // This runs only after an ad has loaded, so showAd has already set
                    // ad_container.
                    ad_container.setBackgroundColor(context.getResources().getColor(R.color.nav_dockbar_mask));
                    String appStatus;
                    // Maps the ad's status code to the button label: 0, 4 and 16 share the
                    // download label, and any unlisted code, such as 3, gets the browse label.
                    switch (appstatus) {
                        case 0:
                            appStatus = "下载";
                            break;
                        case 1:
                            appStatus = "启动";
                            break;
                        case 2:
                            appStatus = "更新";
                            break;
                        case 4:
                            appStatus = "下载";
                            break;
                        case 8:
                            appStatus = "安装";
                            break;
                        case 16:
                            appStatus = "下载";
                            break;
                        default:
                            appStatus = "浏览";
                            break;
                    }
                    middlePageWidget.setOperatorView(appStatus);
                    YouMengLogUtils.adpage_show(context, "gdt");
                    break;
            }
        }
    };


    /**
     * Hidden so that every instance has a widget to take its context from.
     */
    private MiddlePageControl() {

    }

    /**
     * The given handler receives the 10001, 20001 and 20002 results from the network callbacks.
     */
    public MiddlePageControl(MiddlePageWidget middlePageWidget, Handler handler) {
        this.middlePageWidget = middlePageWidget;
        this.context = middlePageWidget.getContext();
        this.handler = handler;
    }

    @SuppressWarnings("unchecked")
    public void init(ViewGroup ad_container) {
        MiddlePageTaskOperator<TaskData> middlePageUnlockTaskDataOperator = MiddlePageUnlockTaskDataOperator.getInstance(context);
        middlePageRedPkgTaskOperator = MiddlePageRedPkgTaskOperator.getInstance(context);

        // 加载广告（并且修改广告样式）
        if (TTApplication.getProcessDataSPOperator().getValueByKey("key_mid_page","").equals("gdt")) {
            showAd(ad_container);
        }

        // 显示指引
        middlePageWidget.updateGuideView();
        //红包是否可以领取
        if (middlePageRedPkgTaskOperator.canCommit()) {
            middlePageWidget.showImageBonus();
        }
        // 提交解锁任务，并重新获取可用金币
        if (middlePageUnlockTaskDataOperator.canCommit()) {
            // On success only the balance is refreshed; a failure is ignored, so the page keeps
            // the old balance.
            middlePageUnlockTaskDataOperator.commit(new ResponseListener() {
                @Override
                public void onSuccess(String resultStr) {
                    getAvailFromNetwork();
                }

                @Override
                public void onFailure(String errorString) {
                }
            });
        }

        setWifiAutoDownloadPush();
    }

    /**
     * 自动下载完成后，推送通知栏
     */
    private void setWifiAutoDownloadPush() {
        // The stored value is a date string, and only a record equal to today's date from
        // TimeUtils passes; a download recorded yesterday makes this method do nothing.
        String isDownloadApk = TTApplication.getProcessDataSPOperator().getValueByKey("WIFI_AUTO_DOWNLOAD_APK_DONE_TIME", "");
        if (isDownloadApk != null && TimeUtils.getDateForCurrent().equals(isDownloadApk)) {
            int downNum = 0;
            if (downNum > 0) {
                new NotificationUtils(context, R.raw.icon_client).showNotification(NotiType.TYPE_SHOW_S, context.getString(R.string.app_name), "您当前有" + downNum + "个免安装礼包等你领取哦", new NotiCallback() {
                    @Override
                    public Intent OnClickCallBack() {
                        Intent intent = new Intent(context, DailyLockerMainActivity.class);
                        intent.putExtra("lock_to_client", true);
                        intent.putExtra("fromType", "view_activate");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        return intent;
                    }
                });
                // 使用清空数据，防止多次通知
                TTApplication.getProcessDataSPOperator().putValue("WIFI_AUTO_DOWNLOAD_APK_DONE_TIME", "");
                LogUtils.getInstance().printf("log_file_midpage", TAG, "自动下载完成可以push通知用户", LogType.INFO,  "可安装个数：" + downNum, "下载日期 ： " + isDownloadApk);

            }
        }
    }

    /**
     * The container is stored first because both the reflective call and the later 1000 message
     * read it from the field.
     */
    private void showAd(ViewGroup ad_container) {
        Log.e(TAG, "开始请求中间页广告资源");
        //广告
        this.ad_container = ad_container;
        // Loading runs on a new thread, and results come back only through the listener, which
        // hands them off to mySelfHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {

                GDTNativeAdListener gdtNativeAdListener = new GDTNativeAdListener() {
                    @Override
                    public void onGDTNativeAdLoaded(int appStatus, View.OnClickListener adOnClickListener) {
                        // Stored before posting, so that once the label shows, download clicks go
                        // to the ad.
                        MiddlePageControl.this.adOnClickListener = adOnClickListener;
                        MiddlePageControl.this.mySelfHandler.sendMessage(MiddlePageControl.this.mySelfHandler.obtainMessage(1000, appStatus));
                    }

                    @Override
                    public void onGDTNativeAdFail(int errorCode) {

                    }
                };

                try {
                    // The ad helper is looked up by name and called as a static method with a null
                    // receiver. If the class or method is absent, the exception is only logged and
                    // the page shows without an ad.
                    Class<?> clazz = Class.forName("com.obvelia.thirdad.gdt.TP_GDTAdUtil");
                    Class[] args = new Class[]{Context.class, ViewGroup.class, int.class, GDTNativeAdListener.class};
                    Method method = clazz.getMethod("loadGdtAd", args);
                    int imageId = R.id.ad_image;
                    method.invoke(null, MiddlePageControl.this.context, MiddlePageControl.this.ad_container, imageId, gdtNativeAdListener);

                } catch (Exception e) {
                    Log.e(TAG, "广告加载异常", e);
                }
            }
        }).start();
    }

    // 释放资源
    public void recycle() {
        // Exceptions from stopping the animation are swallowed, so recycle never throws to its
        // caller.
        try {
            if (middlePageWidget != null) {
                middlePageWidget.clearMoneyAnim();
            }
        } catch (Exception e) {
        }
    }

    // getter
    public MiddlePageWidget.MiddlePageClickListener getMiddlePageClickListener() {
        return middlePageClickListener;
    }

    /**
     * 从服务器获取可用金币
     */
    private void getAvailFromNetwork() {
        // The result goes to the caller's handler as message 10001 with the balance as an Integer;
        // failures are dropped.
        UserUtil.getAvailFromServer(TTApplication.getTTApplication(), new UserUtil.OnGetAvailListener() {
            @Override
            public void onSuccess(int money) {
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(10001, money));
                }
            }

            @Override
            public void onFailed(String errorString) {

            }
        });
    }
}
