/*
 * Callback that reports a tapped row by its int list position.
 */
package com.Ralbebex;

public interface ListCountryListener
{
    public void onClickListCountry(int pos);
}
