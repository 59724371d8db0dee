/*
 * Callback that reports a selected entry by its int list position.
 */
package com.Ralbebex;

public interface ClickLisnerSubCatagory
{
    public void onClickSubcatagory(int pos);
}
