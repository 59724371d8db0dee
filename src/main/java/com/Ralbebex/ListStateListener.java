/*
 * Callback that reports a chosen row by its int list position.
 */
package com.Ralbebex;

public interface ListStateListener
{
    public void onClickListState(int pos);
}
