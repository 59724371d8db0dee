/*
 * Single-method callback that passes one int position to its implementer.
 */
package com.Ralbebex;

public interface ListLocalityListener
{
    public void onClickListLocality(int pos);
}
