/*
 * Loads one interstitial ad at a time and keeps it in interstitialAd for callers to show.
 * InterstitialAdCallback is attached when a load succeeds; it resets state after display and
 * starts the next load. Loading is gated by the pro-version preference, three remote config
 * booleans, an empty ad slot, and the loading flag, which blocks overlapping requests until a load
 * callback clears it.
 */
package app.common;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.prefs.PrefHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InterstitialAdManager {
    /**
     * True from the moment a request is sent until the load callback reports success or failure;
     * loadAd sends nothing while it is set.
     */
    public boolean loading = false;

    /**
     * Written by InterstitialAdCallback: true while the ad is on screen, false after dismissal.
     */
    public boolean shown;

    public Function0<Unit> onDismiss;

    public InterstitialAd interstitialAd;

    public static InterstitialAdManager instance;

    /**
     * Sets what runs when the interstitial closes (or, called by the caller, when none shows).
     */
    public final void setOnDismissListener(Function0<Unit> onDismiss) {
        this.onDismiss = onDismiss;
    }

    /**
     * All three remote config flags must be true. For example, enable_ads true but
     * huawgt_enable_interstitial_ads false gives false.
     */
    public final boolean isInterstitialEnabled() {
        boolean enableAds = FirebaseRemoteConfig.getInstance().getBoolean("enable_ads");
        boolean enableInterstitialAds = FirebaseRemoteConfig.getInstance().getBoolean("enable_interstitial_ads");
        boolean historyCheck = FirebaseRemoteConfig.getInstance().getBoolean("huawgt_enable_interstitial_ads");
        return historyCheck && enableAds && enableInterstitialAds;
    }

    public final void loadAd(Context context) {
        // When the pro version is active, nothing is loaded and any held ad is left as is.
        if (PrefHelper.getBoolean("PRO_VERSION_IS_ACTIVATED")) return;
        InterstitialAd currentAd = interstitialAd;
        if (currentAd == null) {
            boolean canLoad = false;
            if (isInterstitialEnabled() && !this.loading) {
                canLoad = true;
            }
            if (canLoad) {
                AdRequest adRequest = (new AdRequest.Builder()).build();
                // result unused; the call only makes sure the analytics instance exists
                FirebaseAnalytics.getInstance(context);
                Log.d("AppLog", "InterstitialAd loadAds");
                this.loading = true;
                InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        // Failure only clears the flag, so a later loadAd call can retry;
                        // interstitialAd stays null.
                        InterstitialAdManager.this.loading = false;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        Log.i("AppLog", "InterstitialAd loaded, ready to show");
                        InterstitialAdManager.this.loading = false;
                        InterstitialAdManager.this.interstitialAd = ad;
                        // The callback is attached here, so every loaded ad gets the show and
                        // dismiss handling that drives the next load.
                        ad.setFullScreenContentCallback(new InterstitialAdCallback(InterstitialAdManager.this, context));
                    }
                });
            }
        }
    }
}
