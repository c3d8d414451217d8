package com.obvelia.thirdad.gdt;

import android.view.View;

public interface GDTNativeAdListener {
    /**
     * The click listener reports a click on the loaded ad; attach it to the view that shows the
     * ad.
     */
    void onGDTNativeAdLoaded(int AppStatus, View.OnClickListener clickListener);

    void onGDTNativeAdFail(int errorCode);
}
