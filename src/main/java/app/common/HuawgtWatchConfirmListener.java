package app.common;

import android.app.Dialog;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.watch.base.analytics.AnalyticsLogger;

/**
 * Size confirm for the huawgt watch. It logs "42mm" or "46mm", stores the flag, closes the dialog
 * and reports the result.
 */
public final class HuawgtWatchConfirmListener implements View.OnClickListener {
    public final FirebaseAnalytics analytics;
    public final h.x.c.u compatibleFlag;
    public final Dialog dialog;
    public final DialogHelper.CompatibilityListener listener;

    public HuawgtWatchConfirmListener(FirebaseAnalytics analytics, h.x.c.u compatibleFlag, Dialog dialog, DialogHelper.CompatibilityListener listener) {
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
        h.x.c.j_2.e(compatibilityListener, "$listner");
        AnalyticsLogger.logEventParam(firebaseAnalytics, "huawgt_watch", "huawgt_watch", flag.c ? "42mm" : "46mm");
        // CompatibleConfirmListener writes the same key, so the last confirm of either one wins.
        g.a.a_2.l("CONPATIBLE_42MM", flag.c);
        dialog.dismiss();
        // Receives the negated flag, so a true logged as 42mm reaches onSelected as false.
        compatibilityListener.onSelected(!flag.c);
    }
}
