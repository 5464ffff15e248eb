// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (the real one needs a Firebase project and
// Google's servers): everything it is told goes to android.util.Log.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in: one shared instance that logs recorded exceptions and custom keys.
 */
public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";

    private static FirebaseCrashlytics instance;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "recordException", throwable);
    }

    public void setCustomKey(String key, String value) {
        Log.d(TAG, "setCustomKey " + key + " = " + value);
    }
}
