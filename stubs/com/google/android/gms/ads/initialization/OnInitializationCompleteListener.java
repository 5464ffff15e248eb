// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (no served play-services-ads has the API the app calls).
package com.google.android.gms.ads.initialization;

/**
 * Stand-in: told when MobileAds.initialize has finished.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
