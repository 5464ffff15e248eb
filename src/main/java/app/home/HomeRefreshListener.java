package app.home;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvorix.amazfitwatchface.ui.home.HomeFragment;

/**
 * Holds the fragment for swipe-to-refresh. No callback is overridden here.
 */
public final class HomeRefreshListener implements SwipeRefreshLayout.h_2 {
    public final HomeFragment fragment;

    public HomeRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
