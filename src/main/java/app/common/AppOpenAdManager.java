package app.common;

import android.content.Context;
import android.util.Log;

import c.d.d.b0.g_2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import g.a.a_2;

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
        if (a_2.f("RATING_COUNT", 1) > 5) {
            boolean enableAds = g_2.d().c("enable_ads");
            boolean enableAppOpenAds = g_2.d().c("enable_app_open_ads");
            boolean huawgtEnableAppOpenAds = g_2.d().c("huawgt_enable_app_open_ads");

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

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
