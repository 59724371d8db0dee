/*
 * Callback that passes an int index together with a name string.
 */
package com.Ralbebex;

public interface yearclicklisner
{
    public void yearClick(int index,String name);
}
