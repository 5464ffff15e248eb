/*
 * Tracks an interstitial ad's full-screen life for InterstitialAdManager by writing its fields
 * directly. Showing sets shown and drops the manager's ad reference, so the same ad is not shown
 * again. Dismissing clears shown, runs the optional onDismiss callback, and asks the manager to
 * load the next ad.
 */
package app.common;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InterstitialAdCallback extends FullScreenContentCallback {
    public final InterstitialAdManager manager;

    public final Context context;

    public InterstitialAdCallback(InterstitialAdManager manager, Context context) {
        super();
        this.manager=manager;
        this.context=context;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        this.manager.shown = false;
        Function0<Unit> onDismiss = this.manager.onDismiss;
        if (onDismiss != null) {
            onDismiss.invoke();
        }

        this.manager.loadAd(this.context);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        this.manager.shown = true;
        this.manager.interstitialAd = null;
    }
}
