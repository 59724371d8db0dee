/*
 * No-argument callback; DropDownListAdapter stores one through setOnLoadMoreListener.
 */
package com.Ralbebex;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
