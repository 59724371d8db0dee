/*
 * Callback that passes a chosen position together with a String id.
 */
package com.Ralbebex;

public interface LabReportTypeinterface
{
    public void clickLabReportType(int pos,String id);
}
