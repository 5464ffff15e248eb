package app.favorite.observers;

import android.widget.Toast;

import app.util.AnalyticsLogger;

import b.q.t;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.ui.favorite.FavoriteFragment;

import h.x.c.j_2;

/**
 * Receives each error message, records it as "get_data_error" with the text as the "error"
 * parameter, then shows it as a short toast.
 */
public final class FavoriteErrorObserver implements t {
    public final FavoriteFragment fragment;

    @Override
    public final void a(Object obj) {
        FavoriteFragment fragment = this.fragment;
        String str = (String) obj;

        int companion = FavoriteFragment.Companion;
        j_2.e(fragment, "this$0");
        FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics)fragment.firebaseAnalytics.getValue();
        j_2.d(firebaseAnalytics, "analytics");
        j_2.d(str, "showError");
        AnalyticsLogger.logEventWithParam(firebaseAnalytics, "get_data_error", "error", str);
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(fragment.m(), str, 0).show();
    }

    public FavoriteErrorObserver(FavoriteFragment fragment) {
        this.fragment = fragment;
    }
}
