/*
 * Keeps one loaded rewarded ad and reports its load and display life to a single optional
 * RewardedAdListener. loadAd sends a request only when no pro version is active, no ad is held,
 * the three remote config flags are all true, and no request is pending. RewardedAdCallback later
 * clears rewardedAd and calls loadAd again. All state lives in public fields that the callbacks
 * write directly.
 */
package app.common;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.prefs.PrefHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import kotlin.jvm.internal.Intrinsics;

public final class RewardedAdManager {
    /**
     * Guards against overlapping requests: set before RewardedAd.load and cleared in both load
     * callbacks.
     */
    public boolean loading = false;

    /**
     * True from onAdShowedFullScreenContent until the dismiss handler in RewardedAdCallback.
     */
    public boolean rewarded;

    public RewardItem rewardItem;

    public RewardedAd rewardedAd;

    public static RewardedAdManager instance;


    /**
     * A single listener: assigning a new one replaces the old, and every call site checks it for
     * null first.
     */
    public RewardedAdListener listener;

    public interface RewardedAdListener {
        void onLoadFailed();

        void onAdLoaded();

        void onShown();

        void onShowFailed();

        void onDismissed();
    }

    /**
     * Returns true only when enable_ads, enable_reward_ads and huawgt_enable_reward_ads are all
     * true.
     */
    public final boolean isRewardEnabled() {
        boolean enableAds = FirebaseRemoteConfig.getInstance().getBoolean("enable_ads");
        boolean enableRewardAds = FirebaseRemoteConfig.getInstance().getBoolean("enable_reward_ads");
        boolean huawgtCheck = FirebaseRemoteConfig.getInstance().getBoolean("huawgt_enable_reward_ads");
        return huawgtCheck && enableAds && enableRewardAds;
    }

    public final void loadAd(Context context) {
        if (PrefHelper.getBoolean("PRO_VERSION_IS_ACTIVATED")) return;

        RewardedAd currentAd = this.rewardedAd;
        if (currentAd == null) {
            boolean canLoad = false;
            if (this.isRewardEnabled() && !this.loading) {
                canLoad = true;
            }

            if (canLoad) {
                AdRequest adRequest = (new AdRequest.Builder()).build();
                Log.d("AppLog", "RewardedAd.load");
                loading = true;
                RewardedAd.load(context, "YOUR_REWARDED_AD_UNIT_ID", adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("AppLog", Intrinsics.stringPlus("RewardedAd.load: ", loadAdError.getMessage()));
                        // Clearing both the ad and the flag lets a later loadAd call retry.
                        rewardedAd = null;
                        loading = false;
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        RewardedAdManager.this.rewardedAd = rewardedAd;
                        loading = false;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        Log.d("AppLog", "RewardedAd was loaded.");
                    }
                });
            }
        }
    }
}
