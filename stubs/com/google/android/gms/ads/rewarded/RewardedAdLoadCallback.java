// Stand-in for Google Mobile Ads' RewardedAdLoadCallback (no served play-services-ads has the API the app calls).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Stand-in: load callback of RewardedAd.load.
 */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
