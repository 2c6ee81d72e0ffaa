/*
 * Converts the display width from pixels to dp.
 */
package com.fenvenor.haoche.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    /** Screen width in dp. */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 1080 px at density 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }
}
