package app.home;

import android.widget.Toast;

import app.util.AnalyticsLogger;

import b.q.t;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.ui.home.HomeFragment;

import h.x.c.j_2;

/**
 * Logs each error message as "get_data_error" with the text as the "error" parameter, then shows
 * it as a short toast.
 */
public final class HomeErrorObserver implements t {
    public final HomeFragment fragment;

    @Override
    public final void a(Object obj) {
        HomeFragment fragment = this.fragment;
        String str = (String) obj;

        int companion = HomeFragment.Companion;
        j_2.e(fragment, "this$0");
        FirebaseAnalytics firebaseAnalytics = fragment.getFirebaseAnalytics();
        j_2.d(firebaseAnalytics, "analytics");
        j_2.d(str, "showError");
        AnalyticsLogger.logEventWithParam(firebaseAnalytics, "get_data_error", "error", str);
        Toast.makeText(fragment.m(), str, 0).show();
    }

    public HomeErrorObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
