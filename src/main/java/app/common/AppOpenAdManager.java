package app.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.prefs.PrefHelper;

import java.util.Date;

/**
 * Loads app open ads and keeps the last one loaded.
 */
public final class AppOpenAdManager {

    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
     */
    public long loadTime;

    public AppOpenAd appOpenAd = null;
    public boolean isLoading = false;
    public boolean isShowingAd;

    public static AppOpenAdManager instance;

    /**
     * Check if ad exists and was loaded less than four hours ago.
     */
    public final boolean isAdAvailable() {
        // 14400000 ms = 4 × 3600 × 1000; an ad loaded at 10:00 counts as available until just
        // before 14:00.
        return appOpenAd != null && new Date().getTime() - loadTime < 14400000L;
    }

    public final boolean shouldShowAppOpenAds() {
        // RATING_COUNT must be at least 6, and all three flags below must be true, before any ad
        // loads.
        if (PrefHelper.getInt("RATING_COUNT", 1) > 5) {
            boolean enableAds = FirebaseRemoteConfig.getInstance().getBoolean("enable_ads");
            boolean enableAppOpenAds = FirebaseRemoteConfig.getInstance().getBoolean("enable_app_open_ads");
            boolean huawgtEnableAppOpenAds = FirebaseRemoteConfig.getInstance().getBoolean("huawgt_enable_app_open_ads");

            return huawgtEnableAppOpenAds && enableAds && enableAppOpenAds;
        }
        return false;
    }

    public final void loadAppOpenAd(final Context context) {
        if (!shouldShowAppOpenAds()) return;

        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoading || isAdAvailable()) {
            return;
        }

        // Set before the request so calls made while loading return early; both callbacks clear
        // it, so a failed load allows a later retry.
        isLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        appOpenAd = ad;
                        isLoading = false;
                        // Stamped on load, not on show, so the four-hour age counts from here.
                        loadTime = (new Date()).getTime();

                        Log.d("AppDebug", "AppOpenAds: onAdLoaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        isLoading = false;
                        Log.d("AppDebug",
                                "AppOpenAds: onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                };
        AppOpenAd.load(
                context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request,
                1, loadCallback);
    }

    /**
     * Shows the loaded ad unless one is already on screen. With no ad in hand the caller is told
     * at once that the step is complete and the next load starts.
     */
    public final void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        if (isShowingAd) return;
        if (!isAdAvailable()) {
            listener.onShowAdComplete();
            loadAppOpenAd(activity);
            return;
        }
        appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback(this, listener, activity));
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
