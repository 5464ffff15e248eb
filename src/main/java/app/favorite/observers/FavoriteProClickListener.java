/*
 * Handles clicks on the favorites screen's upgrade prompt. It logs a "go_pro_by_download"
 * analytics event, then asks the hosting MainActivity to start the pro-version flow.
 */
package app.favorite.observers;

import android.view.View;

import app.base.AnalyticsLogger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.ui.MainActivity;
import com.welvorix.amazfitwatchface.ui.favorite.FavoriteFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FavoriteProClickListener implements View.OnClickListener {
    public final FavoriteFragment fragment;
    public final MainActivity mainActivity;

    @Override
    public final void onClick(View view) {
        FavoriteFragment fragment = this.fragment;
        MainActivity mainActivity = this.mainActivity;

        // Throws if the fragment reference is null, because its analytics holder is read next.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics)fragment.firebaseAnalytics.getValue();
        Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "analytics");
        AnalyticsLogger.logEvent(firebaseAnalytics, "go_pro_by_download");
        // The activity reference may be null; in that case the event is still logged and nothing
        // else happens.
        if (mainActivity != null) {
            mainActivity.onClickGetProVersion();
        }
    }

    public FavoriteProClickListener(FavoriteFragment fragment, MainActivity mainActivity) {
        this.fragment = fragment;
        this.mainActivity = mainActivity;
    }
}
