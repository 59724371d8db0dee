/*
 * Callback that reports a tapped row by its int position only.
 */
package com.Ralbebex;

public interface ClickLisnerHospital
{
    public void onClickHospital(int pos);
}
