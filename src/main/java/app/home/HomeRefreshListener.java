/*
 * Forwards the swipe-to-refresh gesture to the fragment's reloadWatchFaces; the class holds no
 * state beyond that fragment reference.
 */
package app.home;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvorix.amazfitwatchface.ui.home.HomeFragment;

/**
 * Reloads the home faces on swipe-to-refresh.
 */
public final class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HomeFragment fragment;

    @Override
    public final void onRefresh() {
        this.fragment.reloadWatchFaces();
    }

    public HomeRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
