/*
 * Handles an accepted donation prompt. It logs a donation_accepted analytics event through the
 * activity's FirebaseAnalytics instance, then starts the activity's pro-version purchase flow.
 */
package app.purchase;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.ui.MainActivity;

import app.base.AnalyticsLogger;
import app.common.callbacks.DonationCallback;
import kotlin.jvm.internal.Intrinsics;

public final class DonationAcceptedListener implements DonationCallback {
    public final MainActivity activity;

    @Override // app.common.callbacks.DonationCallback
    public void onDonationAccepted() {
        MainActivity activity = this.activity;
        FirebaseAnalytics analytics = activity.getAnalytics();
        // Kotlin's null check throws at once if the activity has no analytics instance, so neither
        // the event nor the purchase flow runs in that case.
        Intrinsics.checkNotNullExpressionValue(analytics, "analytics");
        // Logged before the purchase flow starts, so the event is recorded even if
        // onClickGetProVersion throws.
        AnalyticsLogger.logEvent(analytics, "donation_accepted");
        this.activity.onClickGetProVersion();
    }

    public DonationAcceptedListener(MainActivity activity) {
        this.activity = activity;
    }
}
