/*
 * Handles an error message emitted for the favorites screen: each string is sent as a
 * "get_data_error" analytics event with the message as the "error" parameter, then shown to the
 * user as a short toast in the fragment's context.
 */
package app.favorite.observers;

import android.widget.Toast;

import app.base.AnalyticsLogger;

import androidx.lifecycle.Observer;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.ui.favorite.FavoriteFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FavoriteErrorObserver implements Observer {
    public final FavoriteFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        FavoriteFragment fragment = this.fragment;
        String str = (String) obj;

        FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics)fragment.firebaseAnalytics.getValue();
        // Throws under the label showError if the emitted message is null, before anything is
        // logged or shown.
        Intrinsics.checkNotNullExpressionValue(str, "showError");
        AnalyticsLogger.logEventWithParam(firebaseAnalytics, "get_data_error", "error", str);
        Toast.makeText(fragment.getContext(), str, Toast.LENGTH_SHORT).show();
    }

    public FavoriteErrorObserver(FavoriteFragment fragment) {
        this.fragment = fragment;
    }
}
