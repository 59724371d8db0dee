/*
 * Callback that passes an int id, a remark string and a list position.
 */
package com.Ralbebex;

public interface GetFeedBackRemark
{
    public void onFeedBackClick(int id,String remark,int pos);
}
