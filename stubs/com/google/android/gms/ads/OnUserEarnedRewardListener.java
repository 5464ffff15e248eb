// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener (no served play-services-ads has the API the app calls).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Stand-in: told when the user earns the reward of a rewarded ad.
 */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
