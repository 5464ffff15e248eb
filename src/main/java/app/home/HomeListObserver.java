/*
 * Applies each list of faces that the home view model emits, in one of three ways chosen by the
 * fragment's state. A non-empty list hides the empty-state group; when isReloading is false it is
 * appended after the current faces, and during a reload it replaces them. An empty list shows the
 * empty group and clears the adapter only when the fragment is on page 0.
 */
package app.home;

import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.Observer;

import com.welvorix.amazfitwatchface.huawgt.R;
import com.welvorix.amazfitwatchface.models.WatchFaceItem;
import com.welvorix.amazfitwatchface.ui.home.HomeFragment;

import java.util.List;

public final class HomeListObserver implements Observer {
    public final HomeFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        HomeFragment fragment = this.fragment;
        List<WatchFaceItem> list = (List<WatchFaceItem>) obj;

        ((SwipeRefreshLayout)fragment.findCachedView(R.id.swipeRefreshLayout)).setRefreshing(false);
        Integer size;
        if (list == null) {
            size = null;
        } else {
            size = list.size();
        }
        if (size.intValue() > 0) {
            ((Group)fragment.findCachedView(R.id.group_empty)).setVisibility(View.GONE);
            // The endless scroll listener clears isReloading before it requests another page, so
            // false here means this list is a further page.
            if (!fragment.isReloading) {
                WatchFaceAdapter watchFaceAdapter2 = fragment.adapter;
                if (watchFaceAdapter2 != null && list != null) {
                    // append the next page and notify only the inserted range
                    int positionStart = watchFaceAdapter2.faces.size();
                    watchFaceAdapter2.faces.addAll(list);
                    int itemCount = list.size();
                    // Example: with 20 faces shown and 20 new ones, positions 20 to 39 are
                    // announced as inserted, and the existing rows are not rebound.
                    watchFaceAdapter2.notifyItemRangeInserted(positionStart, itemCount);
                    return;
                }
                return;
            }
            WatchFaceAdapter watchFaceAdapter1 = fragment.adapter;
            if (watchFaceAdapter1 != null)
                watchFaceAdapter1.setFaces(list);
            return;
        }
        // An empty result for any page past 0 returns here without touching the loaded faces or
        // the empty group.
        if (fragment.currentPage != 0) {
            return;
        }
        ((Group)fragment.findCachedView(R.id.group_empty)).setVisibility(View.VISIBLE);
        WatchFaceAdapter watchFaceAdapter = fragment.adapter;
        if (watchFaceAdapter != null)
            watchFaceAdapter.setFaces(list);
    }

    public HomeListObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
