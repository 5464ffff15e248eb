/*
 * Reports home-screen load errors. Each emitted message is logged as a "get_data_error" analytics
 * event with the text as its "error" parameter, then shown as a short toast.
 */
package app.home;

import android.widget.Toast;

import app.base.AnalyticsLogger;

import androidx.lifecycle.Observer;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.ui.home.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

public final class HomeErrorObserver implements Observer {
    public final HomeFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        HomeFragment fragment = this.fragment;
        String str = (String) obj;

        FirebaseAnalytics firebaseAnalytics = fragment.getFirebaseAnalytics();
        // Throws under the label showError when the message is null, before anything is logged.
        Intrinsics.checkNotNullExpressionValue(str, "showError");
        AnalyticsLogger.logEventWithParam(firebaseAnalytics, "get_data_error", "error", str);
        Toast.makeText(fragment.getContext(), str, Toast.LENGTH_SHORT).show();
    }

    public HomeErrorObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
