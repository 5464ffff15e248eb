// Stand-in for Google Mobile Ads' LoadAdError (no served play-services-ads has the API the app calls).
package com.google.android.gms.ads;

/**
 * Stand-in: the error handed to AdLoadCallback.onAdFailedToLoad.
 */
public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
