package com.obvelia.thirdad.gdt;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import java.util.List;

public class TP_GDTAdUtil {
    private static final String TAG = TP_GDTAdUtil.class.getSimpleName();

    public static String APPId = "YOUR_GDT_APP_ID";
    public static String BannerPosId = "YOUR_BANNER_POS_ID";
    public static String SplashPosId = "YOUR_SPLASH_POS_ID";
    public static String GDTNativeAdPosId = "YOUR_NATIVE_POS_ID";
    public static String GDTNativeAdEXITPosId = "YOUR_NATIVE_EXIT_POS_ID";
    public static String GDTNativeAdOPENPosId = "YOUR_NATIVE_OPEN_POS_ID";

    /**
     * @param aPPId
     * @param bannerPosId
     * @param splashPosId
     * @param gdtNativeAdPosId
     * @param gdtNativeAdEXITPosId   退出广告
     * @param gdtNativeAdOPENPosId   开屏广告
     */
    public static void init(String aPPId, String bannerPosId, String splashPosId, String gdtNativeAdPosId, String gdtNativeAdEXITPosId, String gdtNativeAdOPENPosId) {
        // All ids are plain static fields, so this must run before any load or show call,
        // otherwise the placeholder ids are sent.
        APPId = aPPId;
        BannerPosId = bannerPosId;
        SplashPosId = splashPosId;
        GDTNativeAdPosId = gdtNativeAdPosId;
        GDTNativeAdEXITPosId = gdtNativeAdEXITPosId;
        GDTNativeAdOPENPosId = gdtNativeAdOPENPosId;
    }

    // 添加banner广告
    public static void showBannerAD(final Activity activity, ViewGroup bannerContainer) {
        BannerView bv = new BannerView(activity, ADSize.BANNER, APPId, BannerPosId);
        // 注意：如果开发者的banner不是始终展示在屏幕中的话，请不要开启自动刷新
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(int arg0) {
                Log.i("AD_DEMO", "BannerNoAD，eCode=" + arg0);
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        // Any earlier banner or other child in the container is cleared first, so repeated calls
        // leave exactly one banner in it.
        bannerContainer.removeAllViews();
        bannerContainer.addView(bv);
        /**
         *  发起广告请求，收到广告数据后会展示数据
         */
        bv.loadAD();
    }

    /*
        广点通开屏
     */
    public static void loadSplashAd(final Activity activity, final ViewGroup container, final SplashAdListener splashAdListener) {
        // The splash ad starts loading from its constructor; no reference is kept and the caller
        // cannot cancel it.
        new SplashAD(activity, container, APPId, SplashPosId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // The caller's listener may be null; every callback checks for it before
                // forwarding.
                if (splashAdListener != null) splashAdListener.onAdDismissed();
            }

            @Override
            public void onNoAD(int errorCode) {
                if (splashAdListener != null) splashAdListener.onAdFailed(errorCode);
            }

            @Override
            public void onADPresent() {
                if (splashAdListener != null) splashAdListener.onAdPresent();
            }
        });
    }

    public static void loadGdtAd(Context context,
                                 final ViewGroup container,
                                 final int imageId,
                                 final GDTNativeAdListener gdtNativeAdListener) {
        loadNativeAd(context, GDTNativeAdPosId, container, imageId, gdtNativeAdListener);
    }

    public static void loadGdtExitAd(Context context,
                                     final ViewGroup container,
                                     final int imageId,
                                     final GDTNativeAdListener gdtNativeAdListener) {
        loadNativeAd(context, GDTNativeAdEXITPosId, container, imageId, gdtNativeAdListener);
    }

    public static void loadGdOpentAd(Context context,
                                     final ViewGroup container,
                                     final int imageId,
                                     final GDTNativeAdListener gdtNativeAdListener) {
        loadNativeAd(context, GDTNativeAdOPENPosId, container, imageId, gdtNativeAdListener);
    }

    private static void loadNativeAd(Context context,
                                     final String nativeAdId,
                                     final ViewGroup container,
                                     final int imageId,
                                     final GDTNativeAdListener gdtNativeAdListener) {
        // Image lookup by id is scoped to this container, so the image view must be one of its
        // descendants.
        final AQuery aq = new AQuery(container);
        // Each call builds a new native ad object with its own listener, so overlapping calls on
        // one container may each set its image.
        NativeAD gdtNativeAd = new NativeAD(context,
                APPId, nativeAdId, new NativeAD.NativeAdListener() {

            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                // A null or empty list gives no callback at all, neither loaded nor failed, so
                // callers waiting for one of the two may wait forever.
                if (list != null && list.size() > 0) {
                    Log.e(TAG, "GDTNativeAd refreshed size:::" + list.size());
                    final NativeADDataRef ad = list.get(0);
                    // Only the first ad of the batch is used; its image is loaded into the view
                    // with the given id inside the container, and any further ads in the list are
                    // dropped.
                    aq.id(imageId).image(ad.getImgUrl(), false, true);
                    // Exposure is reported as soon as the image request is made, before the
                    // listener is told, so it counts even when no listener is given.
                    ad.onExposured(container);
                    if (gdtNativeAdListener != null) {
                        // The caller gets a click listener instead of the ad object; that listener
                        // forwards the tapped view to this ad's own click report.
                        gdtNativeAdListener.onGDTNativeAdLoaded(ad.getAPPStatus(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ad.onClicked(v);
                            }
                        });
                    }
                }
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

            }

            @Override
            public void onNoAD(int errorCode) {
                if (gdtNativeAdListener != null)
                    gdtNativeAdListener.onGDTNativeAdFail(errorCode);
            }
        });

        try {
            // Only one ad is requested per call, which matches taking the first item of the loaded
            // list.
            gdtNativeAd.loadAD(1);
        } catch (Exception e) {
            // A synchronous load failure shows a toast but never reaches the listener's fail
            // callback.
            Toast.makeText(context, "GDTNativeAd load error", Toast.LENGTH_SHORT).show();
        }
    }
}
