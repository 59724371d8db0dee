/*
 * Single-method callback that reports a tapped row by its int position.
 */
package com.Ralbebex;

public interface ListCityListener
{
    public void onClickListCity(int pos);
}
