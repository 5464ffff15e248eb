/*
 * Thin wrappers over FirebaseAnalytics that build the parameter Bundle, so callers pass plain
 * strings. The user-property helper reuses the one-parameter logger.
 */
@file:JvmName("AnalyticsLogger")

package app.base

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's one analytics helper: events with no parameter or one string parameter, and the
 * user property. Java callers reach it as AnalyticsLogger.logEvent / logEventWithParam.
 */
@JvmName("logEvent")
fun FirebaseAnalytics.trackEvent(name: String) {
    // A null Bundle logs the event with no parameters.
    logEvent(name, null)
}

fun logEventWithParam(analytics: FirebaseAnalytics, name: String, key: String, value: String?) {
    val params = Bundle()
    // A null value is stored as a null string under the key.
    params.putString(key, value)
    analytics.logEvent(name, params)
}

/**
 * Stores the user property and logs it as an event with the same value.
 */
fun FirebaseAnalytics.trackUserProperty(name: String, key: String, value: String) {
    setUserProperty(key, value)
    logEventWithParam(this, name, key, value)
}
