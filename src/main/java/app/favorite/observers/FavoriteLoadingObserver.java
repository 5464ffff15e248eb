/*
 * Mirrors a loading flag onto the favorites shimmer placeholder. True starts the shimmer animation
 * and makes the container visible; false stops the animation and removes the container from layout
 * with GONE.
 */
package app.favorite.observers;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.welvorix.amazfitwatchface.huawgt.R;
import com.welvorix.amazfitwatchface.ui.favorite.FavoriteFragment;

import androidx.lifecycle.Observer;

public final class FavoriteLoadingObserver implements Observer {
    public final FavoriteFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        FavoriteFragment fragment = this.fragment;
        Boolean bool = (Boolean) obj;

        // The animation is toggled first, and visibility is then set from the same flag so the two
        // stay in step.
        if (((Boolean) bool).booleanValue())
            ((ShimmerFrameLayout)fragment.findCachedView(R.id.shimmer_view_container)).startShimmer();
        else
            ((ShimmerFrameLayout)fragment.findCachedView(R.id.shimmer_view_container)).stopShimmer();
        ((ShimmerFrameLayout)fragment.findCachedView(R.id.shimmer_view_container)).setVisibility(((Boolean) bool).booleanValue() ? View.VISIBLE : View.GONE);
    }

    public FavoriteLoadingObserver(FavoriteFragment fragment) {
        this.fragment = fragment;
    }
}
