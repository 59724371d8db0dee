/*
 * Single-method callback that passes one int position to its implementer.
 */
package com.Ralbebex;

public interface ClickLisnerMultiHospitalBranch
{
    public void onClickMultiBranchHospital(int pos);
}
