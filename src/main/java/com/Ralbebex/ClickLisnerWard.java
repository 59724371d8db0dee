/*
 * Single-method callback that reports a tapped row by its int position.
 */
package com.Ralbebex;

public interface ClickLisnerWard
{
    public void onClickWard(int pos);
}
