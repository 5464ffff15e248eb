// Stand-in for Google Mobile Ads' FullScreenContentCallback (no served play-services-ads has the API the app calls).
package com.google.android.gms.ads;

/**
 * Stand-in: told when a full-screen ad shows, fails to show or is dismissed.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
