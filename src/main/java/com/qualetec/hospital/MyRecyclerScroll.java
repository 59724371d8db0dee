/*
 * Keeps a running total of scroll only in the direction that would change the controls' state.
 * When the total passes HIDE_THRESHOLD it flips controlsVisible and resets the total to zero.
 */
package com.qualetec.hospital;

import android.support.v7.widget.RecyclerView;

/** Calls hide() when the list is scrolled down far enough and show() when it is scrolled back up. */
public abstract class MyRecyclerScroll extends RecyclerView.OnScrollListener {

    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The total is checked before this event's dy is added. With dy 15 and then 10, the total
        // reaches 25, and hide() runs only on the event after that.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            hide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            show();
            controlsVisible = true;
            scrolledDistance = 0;
        }
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    public abstract void show();

    public abstract void hide();
}
