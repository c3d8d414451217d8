// Stand-in for the GDT ad SDK's SplashADListener (not served here).
package com.qq.e.ads.splash;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(int errorCode);

    void onADPresent();
}
