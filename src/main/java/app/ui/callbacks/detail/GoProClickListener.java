/*
 * Starts the pro-version purchase flow from the activity, when there is one. It also logs a
 * go_pro_by_free_limit analytics event through the fragment.
 */
package app.ui.callbacks.detail;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.ui.MainActivity;
import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment;

import app.base.AnalyticsLogger;
import kotlin.jvm.internal.Intrinsics;

public final class GoProClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final FaceDetailFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        FaceDetailFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // With a null activity the purchase flow is skipped, but the event is still logged.
        if (activity != null) {
            activity.onClickGetProVersion();
        }
        // The event is logged after the purchase call, so an exception thrown there prevents the
        // event.
        FirebaseAnalytics analytics = fragment.getAnalytics();
        Intrinsics.checkNotNullExpressionValue(analytics, "analytics");
        AnalyticsLogger.logEvent(analytics, "go_pro_by_free_limit");
    }

    public GoProClickListener(MainActivity activity, FaceDetailFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }
}
