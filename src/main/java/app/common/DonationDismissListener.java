/*
 * Records the don't-ask-again choice for donations: on click it logs the donation_dont_ask_again
 * event, stores true under DONT_ASK_DONATION_AGAIN through PrefHelper, and then closes the dialog.
 */
package app.common;

import android.app.Dialog;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.base.AnalyticsLogger;
import app.prefs.PrefHelper;

public final class DonationDismissListener implements View.OnClickListener {
    public final FirebaseAnalytics analytics;

    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        AnalyticsLogger.logEvent(this.analytics, "donation_dont_ask_again");
        PrefHelper.putBoolean("DONT_ASK_DONATION_AGAIN", true);
        this.dialog.dismiss();
    }

    public DonationDismissListener(FirebaseAnalytics analytics, Dialog dialog) {
        this.analytics=analytics;
        this.dialog=dialog;
    }
}
