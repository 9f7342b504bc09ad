/*
 * Returns the display height in pixels from the context's current resources.
 */
package com.belranex.themestore.util;

import android.content.Context;

public class ScreenUtil {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
