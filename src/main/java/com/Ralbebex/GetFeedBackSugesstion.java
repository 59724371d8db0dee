/*
 * Callback that passes an int id, written text and a list position.
 */
package com.Ralbebex;

public interface GetFeedBackSugesstion
{
    public void onSugesstionWrite(int id,String text,int pos);
}
