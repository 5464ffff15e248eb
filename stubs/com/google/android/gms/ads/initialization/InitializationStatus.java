// Stand-in for Google Mobile Ads' InitializationStatus (no served play-services-ads has the API the app calls).
package com.google.android.gms.ads.initialization;

/**
 * Stand-in: the status MobileAds.initialize hands to its listener; nothing reads it.
 */
public interface InitializationStatus {
}
