// Stand-in for the sticky-headers library's StickyHeaderLayoutManager (org.zakariya.stickyheaders),
// which no registry serves. Written from its callers (DocotrAppointmentScreen, PagedLoadScrollListener):
// a vertical list layout that scrolls; headers scroll with their section rather than sticking.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class StickyHeaderLayoutManager extends RecyclerView.LayoutManager {

    // adapter position of the topmost child and its top, relative to the top padding
    private int firstPosition;
    private int firstTop;

    public StickyHeaderLayoutManager() {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (firstPosition >= count) {
            firstPosition = Math.max(0, count - 1);
            firstTop = 0;
        }
        int top = getPaddingTop() + firstTop;
        int bottom = getHeight() - getPaddingBottom();
        for (int position = firstPosition; position < count && top < bottom; position++) {
            top += addChild(recycler, position, top, false);
        }
        // pull the content down if it ends above the bottom edge and there is more above
        if (getChildCount() > 0 && top < bottom) {
            scrollVerticallyBy(top - bottom, recycler, state);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int scroll;
        if (dy > 0) {
            View last = getChildAt(getChildCount() - 1);
            int bottom = getDecoratedBottom(last);
            int position = getPosition(last);
            int limit = getHeight() - getPaddingBottom();
            while (bottom - dy < limit && position + 1 < state.getItemCount()) {
                position++;
                bottom += addChild(recycler, position, bottom, false);
            }
            scroll = Math.min(dy, Math.max(0, bottom - limit));
        } else {
            View first = getChildAt(0);
            int top = getDecoratedTop(first);
            int position = getPosition(first);
            int limit = getPaddingTop();
            while (top - dy > limit && position > 0) {
                position--;
                top -= addChild(recycler, position, top, true);
            }
            scroll = Math.max(dy, Math.min(0, top - limit));
        }
        offsetChildrenVertical(-scroll);

        // recycle the children that left the visible area
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (getDecoratedBottom(child) <= getPaddingTop() || getDecoratedTop(child) >= getHeight() - getPaddingBottom()) {
                removeAndRecycleView(child, recycler);
            }
        }
        if (getChildCount() > 0) {
            firstPosition = getPosition(getChildAt(0));
            firstTop = getDecoratedTop(getChildAt(0)) - getPaddingTop();
        }
        return scroll;
    }

    // adds the view of position with its top (or, above, its bottom) at edge; returns its height
    private int addChild(RecyclerView.Recycler recycler, int position, int edge, boolean above) {
        View view = recycler.getViewForPosition(position);
        if (above) {
            addView(view, 0);
        } else {
            addView(view);
        }
        measureChildWithMargins(view, 0, 0);
        int height = getDecoratedMeasuredHeight(view);
        int top = above ? edge - height : edge;
        layoutDecoratedWithMargins(view, getPaddingLeft(), top, getPaddingLeft() + getDecoratedMeasuredWidth(view), top + height);
        return height;
    }
}
