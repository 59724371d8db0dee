package com.qualetec.hospital;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/** A vertical list layout that tells which child is lowest on screen, for paging. */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager(Context context) {
        super(context);
    }

    /** The child whose bottom edge is lowest, or null when nothing is laid out. */
    public View getBottommostChildView() {
        View bottommost = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (bottommost == null || getDecoratedBottom(child) > getDecoratedBottom(bottommost)) {
                bottommost = child;
            }
        }
        return bottommost;
    }

    public int getViewAdapterPosition(View view) {
        return getPosition(view);
    }
}
