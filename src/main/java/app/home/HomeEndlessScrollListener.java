/*
 * Connects endless scrolling to the home screen. Each load-more request switches the fragment into
 * append mode, asks its view model for the next page, and logs a "load_more" event with that page
 * number.
 */
package app.home;

import androidx.recyclerview.widget.GridLayoutManager;

import app.base.AnalyticsLogger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.ui.home.HomeFragment;

public final class HomeEndlessScrollListener extends EndlessScrollListener {
    public final HomeFragment fragment;

    @Override
    public void onLoadMore(int i, int i2) {
        this.fragment.isReloading = false;
        // The page comes from the fragment's own counter rather than the i argument, and the
        // counter is advanced only after the request is made.
        int nextPage = this.fragment.currentPage + 1;
        this.fragment.getHomeViewModel().loadData(nextPage, false);
        this.fragment.currentPage = nextPage;
        FirebaseAnalytics firebaseAnalytics = this.fragment.getFirebaseAnalytics();
        AnalyticsLogger.logEventWithParam(firebaseAnalytics, "load_more", "page", String.valueOf(nextPage));
    }

    public HomeEndlessScrollListener(HomeFragment fragment, GridLayoutManager gridLayoutManager) {
        super(gridLayoutManager);
        this.fragment = fragment;
    }
}
