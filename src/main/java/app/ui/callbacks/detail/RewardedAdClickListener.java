/*
 * Shows the loaded rewarded ad when clicked, using a process-wide RewardedAdManager created on
 * first use. A RewardedAdCallback is attached for full-screen events before the ad is shown. A
 * RewardEarnedListener tied to the same manager receives the reward.
 */
package app.ui.callbacks.detail;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.common.RewardEarnedListener;
import app.common.RewardedAdCallback;
import app.common.RewardedAdManager;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment;

import kotlin.jvm.internal.Intrinsics;

public final class RewardedAdClickListener implements View.OnClickListener {
    public final FaceDetailFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Creates the shared manager on a click that finds none yet, so later clicks reuse the
        // same instance.
        if (RewardedAdManager.instance == null) {
            RewardedAdManager.instance = new RewardedAdManager();
        }
        RewardedAdManager rewardedAdManager = RewardedAdManager.instance;
        if (rewardedAdManager != null) {
            FragmentActivity activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            Intrinsics.checkNotNullParameter(activity, "activity");
            RewardedAd rewardedAd = rewardedAdManager.rewardedAd;
            // The callback is attached before show so it is in place for the ad's full-screen
            // events.
            if (rewardedAd != null) {
                rewardedAd.setFullScreenContentCallback(new RewardedAdCallback(rewardedAdManager, activity));
            }
            RewardedAd rewardedAd2 = rewardedAdManager.rewardedAd;
            // With no ad loaded the click does nothing: no ad is shown and no reward is granted.
            if (rewardedAd2 == null) {
                return;
            }
            rewardedAd2.show(activity, new RewardEarnedListener(rewardedAdManager));
        }
    }

    public RewardedAdClickListener(FaceDetailFragment fragment) {
        this.fragment = fragment;
    }
}
