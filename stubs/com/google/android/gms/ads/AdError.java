// Stand-in for Google Mobile Ads' AdError (no served play-services-ads has the API the app calls).
package com.google.android.gms.ads;

/**
 * Stand-in: an error reported by an ad load or show (the stand-in ads never fail, so nothing
 * makes one yet).
 */
public class AdError {
    private final String message;

    public AdError(int code, String message, String domain) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
