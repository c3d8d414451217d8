package com.obvelia.thirdad.gdt;

/**
 * 开屏广告
 */
public interface SplashAdListener {

    /**
     * Called when the splash ad is shown.
     */
    public void onAdPresent();

    public void onAdDismissed();

    /**
     * Receives the error code from a failed splash load.
     */
    public void onAdFailed(int error);

}
