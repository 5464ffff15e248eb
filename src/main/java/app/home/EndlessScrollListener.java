package app.home;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import h.x.c.j_2;

/**
 * Calls onLoadMore when the last visible item nears the end. It fires at most once until the item
 * count grows past the recorded total.
 */
public abstract class EndlessScrollListener extends RecyclerView.q {
    public boolean loading = true;
    public int visibleThreshold = 5;
    public int currentPage = 0;
    public int previousTotal = 0;
    public RecyclerView.m_2 layoutManager;

    public abstract void onLoadMore(int i, int i2);

    /**
     * With H of 2 the default threshold of 5 becomes 10.
     */
    public EndlessScrollListener(GridLayoutManager layoutManager) {
        j_2.e(layoutManager, "layoutManager");
        this.layoutManager = layoutManager;
        // threshold scales with the number of grid columns
        this.visibleThreshold = layoutManager.H * this.visibleThreshold;
    }

    @Override
    public void b(RecyclerView mdwRV, int dx, int dy) {
        j_2.e(mdwRV, "view");

        int totalItemCount = this.layoutManager.J();

        int lastVisibleItemPosition = 0;
        if (this.layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = new int[((StaggeredGridLayoutManager)this.layoutManager).r];

            int spanCount = ((StaggeredGridLayoutManager)this.layoutManager).r;
            int i = 0;
            int j = spanCount;
            while (i < j) {
                lastVisibleItemPositions[i] = ((StaggeredGridLayoutManager)this.layoutManager).s_2[i].g(((StaggeredGridLayoutManager)this.layoutManager).y ? 0 : ((StaggeredGridLayoutManager)this.layoutManager).s_2[i].a.size() - 1, ((StaggeredGridLayoutManager)this.layoutManager).y ? ((StaggeredGridLayoutManager)this.layoutManager).s_2[i].a.size() : -1, false, true, false);
                i++;
            }
            j_2.d(lastVisibleItemPositions, "this.mLayoutManager as S…   null\n                )");
            j_2.e(lastVisibleItemPositions, "lastVisibleItemPositions");
            spanCount = lastVisibleItemPositions.length;
            i = 0;
            j = spanCount;
            // the largest last-visible position over all spans
            while (i < j) {
                int lastVisibleItem = lastVisibleItemPositions[i];

                if (i == 0) {
                    lastVisibleItemPosition = lastVisibleItem;
                } else if (lastVisibleItem > lastVisibleItemPosition) {
                    lastVisibleItemPosition = lastVisibleItem;
                }
                i++;
            }
        } else if (this.layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager)this.layoutManager).k1();
        } else if (this.layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager)this.layoutManager).k1();
        }


        // A shrinking count means the list was replaced, so paging restarts from page 0. An empty
        // list waits for its first load.
        if (totalItemCount < this.previousTotal) {
            this.currentPage = 0;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0)
                this.loading = true;
        }


        // The wait for a page ends once the count rises above the last recorded total.
        if (this.loading && totalItemCount > this.previousTotal) {

            this.loading = false;
            this.previousTotal = totalItemCount;
        }


        // With threshold 10, last visible 95 and total 100, 105 > 100 fires. The page is
        // incremented first, so the first call gets 1.
        if (!this.loading && ((lastVisibleItemPosition + this.visibleThreshold > totalItemCount))) {

            onLoadMore(++this.currentPage, totalItemCount);

            this.loading = true;
        }
    }
}
