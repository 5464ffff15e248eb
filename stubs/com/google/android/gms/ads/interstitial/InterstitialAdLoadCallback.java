// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (no served play-services-ads has the API the app calls).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Stand-in: load callback of InterstitialAd.load.
 */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
