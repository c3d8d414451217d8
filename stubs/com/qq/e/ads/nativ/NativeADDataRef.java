// Stand-in for the GDT ad SDK's NativeADDataRef (not served here): one loaded native ad.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
    String getImgUrl();

    int getAPPStatus();

    void onExposured(View view);

    void onClicked(View view);
}
