// Stand-in for Google Mobile Ads' RewardItem (no served play-services-ads has the API the app calls).
package com.google.android.gms.ads.rewarded;

/**
 * Stand-in: the reward a rewarded ad grants.
 */
public interface RewardItem {
    int getAmount();

    String getType();
}
