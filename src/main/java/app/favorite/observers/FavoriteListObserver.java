/*
 * Renders each favorites list emitted to the fragment. It first ends the swipe-refresh spinner,
 * then shows or hides the empty-state image depending on whether the list has items, and in both
 * cases replaces the adapter's contents with the list.
 */
package app.favorite.observers;

import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.Observer;

import app.home.WatchFaceAdapter;

import com.welvorix.amazfitwatchface.huawgt.R;
import com.welvorix.amazfitwatchface.models.WatchFaceItem;
import com.welvorix.amazfitwatchface.ui.favorite.FavoriteFragment;

import java.util.List;

public final class FavoriteListObserver implements Observer {
    public final FavoriteFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        FavoriteFragment fragment = this.fragment;
        List<WatchFaceItem> list = (List<WatchFaceItem>) obj;

        ((SwipeRefreshLayout)fragment.findCachedView(R.id.swipeRefreshLayout)).setRefreshing(false);
        Integer size;
        if (list == null) {
            size = null;
        } else {
            size = list.size();
        }
        // A positive size hides the empty image; a size of zero falls through to the code below,
        // which shows it.
        if (size.intValue() > 0) {
            ((ImageView)fragment.findCachedView(R.id.iv_empty)).setVisibility(View.GONE);
            WatchFaceAdapter watchFaceAdapter2 = fragment.adapter;
            // The adapter may not exist yet, so the list is handed over only when it does;
            // setFaces clears the old faces and refills from this list.
            if (watchFaceAdapter2 != null)
                watchFaceAdapter2.setFaces(list);
            return;
        }
        ((ImageView)fragment.findCachedView(R.id.iv_empty)).setVisibility(View.VISIBLE);
        // An empty list still goes to the adapter so that faces from an earlier emission are
        // cleared.
        WatchFaceAdapter watchFaceAdapter1 = fragment.adapter;
        if (watchFaceAdapter1 != null)
            watchFaceAdapter1.setFaces(list);
    }

    public FavoriteListObserver(FavoriteFragment fragment) {
        this.fragment = fragment;
    }
}
