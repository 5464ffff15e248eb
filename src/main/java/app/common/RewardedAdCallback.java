/*
 * Relays a rewarded ad's full-screen events to RewardedAdManager and its optional listener,
 * writing the manager's fields directly. Showing sets rewarded and calls onShown. Dismissing or
 * failing to show drops rewardedAd and asks the manager to load another. onDismissed is sent only
 * when rewardItem is non-null, and rewardItem is cleared afterwards, so a single reward gives a
 * single notice.
 */
package app.common;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.internal.Intrinsics;

public final class RewardedAdCallback extends FullScreenContentCallback {
    public final RewardedAdManager manager;

    public final Activity activity;

    public RewardedAdCallback(RewardedAdManager manager, Activity activity) {
        super();
        this.manager=manager;
        this.activity=activity;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("AppLog", "RewardedAd was shown.");
        this.manager.rewarded = true;
        if (this.manager.listener != null) {
            this.manager.listener.onShown();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("AppLog", Intrinsics.stringPlus("1. RewardedAd was dismissed. ", this.manager.rewardItem));
        this.manager.rewarded = false;
        this.manager.rewardedAd = null;
        // The reload is requested before the listener is told, so a new request may already be
        // pending when onDismissed runs.
        this.manager.loadAd(this.activity);
        if (this.manager.rewardItem != null) {
            if (this.manager.listener != null) {
                this.manager.listener.onDismissed();
            }
            // Clearing after the notice lets the listener still read rewardItem inside
            // onDismissed; the second log then shows null.
            this.manager.rewardItem = null;
        }

        Log.d("AppLog", Intrinsics.stringPlus("2. RewardedAd was dismissed. ", this.manager.rewardItem));
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("AppLog", "RewardedAd failed to show.");
        // A failed show drops the ad and asks for a new one, as a dismiss does.
        this.manager.rewardedAd = null;
        this.manager.loadAd(this.activity);
        if (this.manager.listener != null) {
            this.manager.listener.onShowFailed();
        }
    }
}
