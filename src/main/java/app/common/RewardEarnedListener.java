/*
 * Receives the rewarded-ad callback, logs the reward amount and type, and stores the item on its
 * RewardedAdManager.
 */
package app.common;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final RewardedAdManager owner;

    public RewardEarnedListener(RewardedAdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        RewardedAdManager owner = this.owner;
        Log.d("AppDebug",
                "User earned the reward: " + rewardItem.getAmount() + " - " + rewardItem.getType());
        // The assignment replaces any earlier item, so the owner keeps only the latest reward.
        owner.rewardItem = rewardItem;
    }
}
