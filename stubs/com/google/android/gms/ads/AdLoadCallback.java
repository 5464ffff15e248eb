// Stand-in for Google Mobile Ads' AdLoadCallback (no served play-services-ads has the API the app calls).
package com.google.android.gms.ads;

/**
 * Stand-in: base of the load callbacks of the full-screen ad formats.
 */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
