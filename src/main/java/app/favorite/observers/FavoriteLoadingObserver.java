package app.favorite.observers;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.welvorix.amazfitwatchface.huawgt.R;
import com.welvorix.amazfitwatchface.ui.favorite.FavoriteFragment;

import b.q.t;

import h.x.c.j_2;

/**
 * Ties the shimmer placeholder to the loading flag.
 */
public final class FavoriteLoadingObserver implements t {
    public final FavoriteFragment fragment;

    @Override
    public final void a(Object obj) {
        FavoriteFragment fragment = this.fragment;
        Boolean bool = (Boolean) obj;

        int companion = FavoriteFragment.Companion;
        j_2.e(fragment, "this$0");
        j_2.d(bool, "showLoading");
        // The same flag picks which shimmer call runs and whether the container is VISIBLE or
        // GONE. GONE also frees its layout space.
        if (((Boolean) bool).booleanValue())
            ((ShimmerFrameLayout)fragment.findCachedView(R.id.shimmer_view_container)).d();
        else
            ((ShimmerFrameLayout)fragment.findCachedView(R.id.shimmer_view_container)).e();
        ((ShimmerFrameLayout)fragment.findCachedView(R.id.shimmer_view_container)).setVisibility(((Boolean) bool).booleanValue() ? View.VISIBLE : View.GONE);
    }

    public FavoriteLoadingObserver(FavoriteFragment fragment) {
        this.fragment = fragment;
    }
}
