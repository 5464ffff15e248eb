/*
 * Reacts to full-screen events of an app open ad on behalf of AppOpenAdManager, writing its
 * appOpenAd and isShowingAd fields directly. After a dismiss or a failed show, it clears both
 * fields, tells the waiting caller through onShowAdComplete, and then asks the manager to load the
 * next ad with the stored activity.
 */
package app.common;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.internal.Intrinsics;

public final class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenAdManager appOpenManager;

    public final AppOpenAdManager.OnShowAdCompleteListener adCallback;

    public final Activity activity;

    public AppOpenAdCallback(AppOpenAdManager appOpenManager, AppOpenAdManager.OnShowAdCompleteListener adCallback, Activity activity) {
        super();
        this.appOpenManager=appOpenManager;
        this.adCallback=adCallback;
        this.activity=activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Both manager fields are reset before the caller is told and before the reload, so code
        // run by either sees no ad held or showing.
        this.appOpenManager.appOpenAd = null;
        this.appOpenManager.isShowingAd = false;
        Log.d("AppLog", "AppOpenAds: onAdDismissedFullScreenContent.");
        this.adCallback.onShowAdComplete();
        this.appOpenManager.loadAppOpenAd(this.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        this.appOpenManager.appOpenAd = null;
        this.appOpenManager.isShowingAd = false;
        Log.d("AppLog", Intrinsics.stringPlus("AppOpenAds: onAdFailedToShowFullScreenContent: ", adError.getMessage()));
        this.adCallback.onShowAdComplete();
        this.appOpenManager.loadAppOpenAd(this.activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("AppLog", "AppOpenAds: onAdShowedFullScreenContent.");
    }
}
