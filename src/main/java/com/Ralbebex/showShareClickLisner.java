/*
 * Single-method callback that passes one boolean value to its implementer.
 */
package com.Ralbebex;

public interface showShareClickLisner
{
    public void onShowShare(boolean value);
}
