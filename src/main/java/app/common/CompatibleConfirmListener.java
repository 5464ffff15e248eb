/*
 * Confirm-button handler for a watch-size choice. It reads a boolean kept in a shared
 * Ref.BooleanRef, which selection handlers write into before OK is tapped. It logs the size to
 * Firebase Analytics, saves the flag as a preference, closes the dialog and reports the choice to
 * a callback.
 */
package app.common;

import android.app.Dialog;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.base.AnalyticsLogger;
import app.prefs.PrefHelper;
import kotlin.jvm.internal.Ref;

public final class CompatibleConfirmListener implements View.OnClickListener {
    public final FirebaseAnalytics analytics;
    public final Ref.BooleanRef compatibleFlag;
    public final Dialog dialog;
    public final DialogHelper.CompatibilityListener listener;

    public CompatibleConfirmListener(FirebaseAnalytics analytics, Ref.BooleanRef compatibleFlag, Dialog dialog, DialogHelper.CompatibilityListener listener) {
        this.analytics = analytics;
        this.compatibleFlag = compatibleFlag;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        Ref.BooleanRef flag = this.compatibleFlag;
        Dialog dialog = this.dialog;
        DialogHelper.CompatibilityListener compatibilityListener = this.listener;
        // Flag true logs "42mm" and false logs "47mm"; the event name and the parameter key are
        // the same string.
        AnalyticsLogger.logEventWithParam(firebaseAnalytics, "gtr_watch_size", "gtr_watch_size", flag.element ? "42mm" : "47mm");
        PrefHelper.putBoolean("CONPATIBLE_42MM", flag.element);
        dialog.dismiss();
        // The callback gets the negated flag, so a stored false is reported as true; the
        // preference is written before this call.
        compatibilityListener.onSelected(!flag.element);
    }
}
