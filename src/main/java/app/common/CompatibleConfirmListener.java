package app.common;

import android.app.Dialog;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.watch.base.analytics.AnalyticsLogger;

/**
 * Confirms the watch size choice: logs it, persists the flag, closes the dialog and reports the
 * result.
 */
public final class CompatibleConfirmListener implements View.OnClickListener {
    public final FirebaseAnalytics analytics;
    public final h.x.c.u compatibleFlag;
    public final Dialog dialog;
    public final DialogHelper.CompatibilityListener listener;

    public CompatibleConfirmListener(FirebaseAnalytics analytics, h.x.c.u compatibleFlag, Dialog dialog, DialogHelper.CompatibilityListener listener) {
        this.analytics = analytics;
        this.compatibleFlag = compatibleFlag;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        h.x.c.u flag = this.compatibleFlag;
        Dialog dialog = this.dialog;
        DialogHelper.CompatibilityListener compatibilityListener = this.listener;
        h.x.c.j_2.e(firebaseAnalytics, "$analytics");
        h.x.c.j_2.e(flag, "$isCompatible42mm");
        h.x.c.j_2.e(dialog, "$dialog");
        h.x.c.j_2.e(compatibilityListener, "$listener");
        // A flag of true logs "42mm" and false logs "47mm".
        AnalyticsLogger.logEventParam(firebaseAnalytics, "gtr_watch_size", "gtr_watch_size", flag.c ? "42mm" : "47mm");
        g.a.a_2.l("CONPATIBLE_42MM", flag.c);
        dialog.dismiss();
        // Receives the negated flag, so a stored true gives onSelected(false). The dialog is
        // dismissed first, so the callback runs with it closed.
        compatibilityListener.onSelected(!flag.c);
    }
}
