// Stand-in for the sticky-headers library's PagedLoadScrollListener (org.zakariya.stickyheaders),
// which no registry serves. Written from its caller (DocotrAppointmentScreen): asks for the next page
// when the list is scrolled near its end, one load at a time, until the load is exhausted.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;

public abstract class PagedLoadScrollListener extends RecyclerView.OnScrollListener {

    public interface LoadCompleteNotifier {
        void notifyLoadComplete();

        void notifyLoadExhausted();
    }

    // how close to the last adapter position the bottommost child must be to load more
    private static final int THRESHOLD = 3;

    private StickyHeaderLayoutManager layoutManager;
    private int currentPage;
    private boolean loading;
    private boolean exhausted;

    private LoadCompleteNotifier notifier = new LoadCompleteNotifier() {
        @Override
        public void notifyLoadComplete() {
            loading = false;
        }

        @Override
        public void notifyLoadExhausted() {
            loading = false;
            exhausted = true;
        }
    };

    public PagedLoadScrollListener(StickyHeaderLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int currentPage, LoadCompleteNotifier notifier);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (loading || exhausted || layoutManager.getChildCount() == 0) {
            return;
        }
        int last = layoutManager.getPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1));
        if (last + THRESHOLD >= layoutManager.getItemCount() - 1) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage, notifier);
        }
    }
}
