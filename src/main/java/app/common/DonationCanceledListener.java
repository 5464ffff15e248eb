/*
 * Cancel handler for a donation dialog that records a "donation_canceled" analytics event and then
 * dismisses the dialog.
 */
package app.common;

import android.app.Dialog;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.base.AnalyticsLogger;

public final class DonationCanceledListener implements View.OnClickListener {
    public final FirebaseAnalytics analytics;
    public final Dialog dialog;

    public DonationCanceledListener(FirebaseAnalytics analytics, Dialog dialog) {
        this.analytics = analytics;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        Dialog dialog = this.dialog;
        // The event is logged before dismissal, so it is recorded even though the dialog closes
        // right after.
        AnalyticsLogger.logEvent(firebaseAnalytics, "donation_canceled");
        dialog.dismiss();
    }
}
