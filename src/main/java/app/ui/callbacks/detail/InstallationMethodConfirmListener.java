/*
 * Handles OK in the installation-method dialog. It closes the dialog, stores the selection held in
 * the shared v object under SELECTED_INSTALLATION_METHOD and logs a change_installation_method
 * event.
 */
package app.ui.callbacks.detail;

import android.content.DialogInterface;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment;

import h.x.c.v;
import app.base.AnalyticsLogger;
import util.prefs.PrefHelper;

public final class InstallationMethodConfirmListener implements DialogInterface.OnClickListener {
    public final v selectedIndex;
    public final FaceDetailFragment fragment;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        v selectedIndex = this.selectedIndex;
        FaceDetailFragment fragment = this.fragment;
        int index = FaceDetailFragment.LAMBDA_INDEX;
        h.x.c.j_2.e(selectedIndex, "$selectedIndex");
        h.x.c.j_2.e(fragment, "this$0");
        dialogInterface.dismiss();
        PrefHelper.setIntVal("SELECTED_INSTALLATION_METHOD", selectedIndex.c);
        FirebaseAnalytics analytics = fragment.getAnalytics();
        h.x.c.j_2.d(analytics, "analytics");
        // The index is sent as a decimal string, so choosing the second entry logs method_selected
        // "1". The event is logged even when the value matches the one saved before.
        AnalyticsLogger.logEventWithParam(analytics, "change_installation_method", "method_selected", String.valueOf(selectedIndex.c));
    }

    public InstallationMethodConfirmListener(v selectedIndex, FaceDetailFragment fragment) {
        this.selectedIndex = selectedIndex;
        this.fragment = fragment;
    }
}
