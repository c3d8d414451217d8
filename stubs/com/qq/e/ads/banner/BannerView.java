// Stand-in for the GDT ad SDK's BannerView (not served here): an empty view; no ad server exists, so
// every load reports "no ad" to the listener.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public static final int NO_AD = 501;
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        final AbstractBannerADListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onNoAD(NO_AD));
    }
}
