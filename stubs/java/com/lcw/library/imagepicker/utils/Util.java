// Stands in for com.lcw.library.imagepicker.utils.Util: dp to pixel conversion.
package com.lcw.library.imagepicker.utils;

import android.content.Context;

public class Util {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
