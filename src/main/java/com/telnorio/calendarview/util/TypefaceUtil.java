/*
 * Builds a Typeface from an asset file whose path inside the assets folder is read from the given
 * string resource.
 */
package com.telnorio.calendarview.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

public class TypefaceUtil {

    public static Typeface getCustomTypeface(@NonNull Context context, @StringRes int stringResourceId) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(stringResourceId));
    }

}
