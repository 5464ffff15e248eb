/*
 * Shows the progress bar at the bottom of the home list while the emitted flag is true. It removes
 * the bar from layout with GONE when the flag is false, so the bar takes up space only during a
 * page load.
 */
package app.home;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import com.welvorix.amazfitwatchface.huawgt.R;
import com.welvorix.amazfitwatchface.ui.home.HomeFragment;

public final class HomeLoadMoreObserver implements Observer {
    public final HomeFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        HomeFragment fragment = this.fragment;
        Boolean bool = (Boolean) obj;

        ProgressBar progressBar = (ProgressBar)fragment.findCachedView(R.id.progress_loadmore);
        progressBar.setVisibility(((Boolean) bool).booleanValue() ? View.VISIBLE : View.GONE);
    }

    public HomeLoadMoreObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
