/*
 * Single-method callback that hands a loaded Android Bitmap to its implementer.
 */
package com.Ralbebex;

import android.graphics.Bitmap;

public interface ImageZoomClickLisner
{
    public void onImageSet(Bitmap resource);
}
