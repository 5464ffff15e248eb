package app.home;

import android.view.View;
import android.widget.ProgressBar;

import b.q.t;

import com.welvorix.amazfitwatchface.huawgt.R;
import com.welvorix.amazfitwatchface.ui.home.HomeFragment;

import h.x.c.j_2;

/**
 * Shows the bottom progress bar while a further page loads. Otherwise it is GONE.
 */
public final class HomeLoadMoreObserver implements t {
    public final HomeFragment fragment;

    @Override
    public final void a(Object obj) {
        HomeFragment fragment = this.fragment;
        Boolean bool = (Boolean) obj;

        int companion = HomeFragment.Companion;
        j_2.e(fragment, "this$0");
        ProgressBar progressBar = (ProgressBar)fragment.findCachedView(R.id.progress_loadmore);
        j_2.d(bool, "showLoading");
        progressBar.setVisibility(((Boolean) bool).booleanValue() ? View.VISIBLE : View.GONE);
    }

    public HomeLoadMoreObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
