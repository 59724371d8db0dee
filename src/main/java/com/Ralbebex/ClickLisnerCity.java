/*
 * Single-method callback that reports a chosen row by its int position.
 */
package com.Ralbebex;

public interface ClickLisnerCity
{
    public void onClickCity(int pos);
}
