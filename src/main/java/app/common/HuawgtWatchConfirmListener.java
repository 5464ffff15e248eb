/*
 * Confirm-button handler for a watch-size choice. It reads a shared Ref.BooleanRef written by
 * selection handlers, logs the size to Firebase Analytics, and saves the flag under a preference
 * key. It then closes the dialog and reports the result to a callback.
 */
package app.common;

import android.app.Dialog;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.base.AnalyticsLogger;
import app.prefs.PrefHelper;
import kotlin.jvm.internal.Ref;

public final class HuawgtWatchConfirmListener implements View.OnClickListener {
    public final FirebaseAnalytics analytics;
    public final Ref.BooleanRef compatibleFlag;
    public final Dialog dialog;
    public final DialogHelper.CompatibilityListener listener;

    public HuawgtWatchConfirmListener(FirebaseAnalytics analytics, Ref.BooleanRef compatibleFlag, Dialog dialog, DialogHelper.CompatibilityListener listener) {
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
        // Flag true logs "42mm" and false logs "46mm"; the flag is stored under the same
        // "CONPATIBLE_42MM" key used by the other size confirm handler.
        AnalyticsLogger.logEventWithParam(firebaseAnalytics, "huawgt_watch", "huawgt_watch", flag.element ? "42mm" : "46mm");
        PrefHelper.putBoolean("CONPATIBLE_42MM", flag.element);
        dialog.dismiss();
        // The callback receives the negated flag: with the flag false, false is stored and true is
        // reported.
        compatibilityListener.onSelected(!flag.element);
    }
}
