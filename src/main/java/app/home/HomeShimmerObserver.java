/*
 * Shows or hides the home shimmer placeholder from a loading flag. True hides the empty-state
 * group, then starts and shows the shimmer. False stops and hides it, unless an app-open ad is
 * being shown, in which case the shimmer is left running.
 */
package app.home;

import android.view.View;

import androidx.constraintlayout.widget.Group;

import androidx.lifecycle.Observer;

import app.common.AppOpenAdManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.welvorix.amazfitwatchface.huawgt.R;
import com.welvorix.amazfitwatchface.ui.home.HomeFragment;

public final class HomeShimmerObserver implements Observer  {
    public final HomeFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        HomeFragment fragment = this.fragment;
        Boolean bool = (Boolean) obj;

        if (((Boolean) bool).booleanValue()) {
            ((Group)fragment.findCachedView(R.id.group_empty)).setVisibility(View.GONE);
            ((ShimmerFrameLayout)fragment.findCachedView(R.id.shimmer_view_container)).startShimmer();
            ((ShimmerFrameLayout)fragment.findCachedView(R.id.shimmer_view_container)).setVisibility(View.VISIBLE);
        } else {
            // Creates the shared ad manager on first use, so that isShowingAd can be read even if
            // no ad manager existed before.
            if (AppOpenAdManager.instance == null) {
                AppOpenAdManager.instance = new AppOpenAdManager();
            }
            AppOpenAdManager adManager = AppOpenAdManager.instance;
            // keep the shimmer while an ad is on screen
            if (adManager != null && !adManager.isShowingAd) {
                ((ShimmerFrameLayout)fragment.findCachedView(R.id.shimmer_view_container)).stopShimmer();
                ((ShimmerFrameLayout)fragment.findCachedView(R.id.shimmer_view_container)).setVisibility(View.GONE);
            }
        }
    }

    public HomeShimmerObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
