/*
 * Drives infinite scrolling for a RecyclerView. On each scroll it finds the last visible position
 * and tracks how many items the list held when the last page arrived. It calls the subclass's
 * onLoadMore with an incremented page number once the user nears the end. The loading flag allows
 * only one request until the item count grows, and a shrinking count resets the page counter.
 */
package app.home;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * True while a page is expected. It starts true so that the first batch of items counts as the
     * initial load and does not trigger a request.
     */
    public boolean loading = true;
    public int visibleThreshold = 5;
    public int currentPage = 0;
    /**
     * Item count recorded when the last batch arrived; growth beyond it marks that batch as
     * loaded.
     */
    public int previousTotal = 0;
    public RecyclerView.LayoutManager layoutManager;

    public abstract void onLoadMore(int i, int i2);

    /**
     * With a span count of 2 the default threshold of 5 becomes 10.
     */
    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // threshold scales with the number of grid columns
        this.visibleThreshold = layoutManager.getSpanCount() * this.visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = this.layoutManager.getItemCount();

        int lastVisibleItemPosition = 0;
        if (this.layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager)this.layoutManager).findLastVisibleItemPositions(null);

            int spanCount = ((StaggeredGridLayoutManager)this.layoutManager).getSpanCount();
            int i = 0;
            int j = spanCount;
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
            lastVisibleItemPosition = ((LinearLayoutManager)this.layoutManager).findLastVisibleItemPosition();
        } else if (this.layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager)this.layoutManager).findLastVisibleItemPosition();
        }


        // A smaller count means the list was cleared or replaced, so paging starts again from page
        // 0, and an empty list waits for its first batch.
        if (totalItemCount < this.previousTotal) {
            this.currentPage = 0;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0)
                this.loading = true;
        }


        // The first scroll after new items arrive clears the flag and records the new total, which
        // re-arms the trigger below.
        if (this.loading && totalItemCount > this.previousTotal) {

            this.loading = false;
            this.previousTotal = totalItemCount;
        }


        // Example: with a threshold of 10 and 40 items, position 30 gives 40, which is not above
        // 40, while position 31 gives 41 > 40 and requests the next page.
        if (!this.loading && ((lastVisibleItemPosition + this.visibleThreshold > totalItemCount))) {

            onLoadMore(++this.currentPage, totalItemCount);

            this.loading = true;
        }
    }
}
