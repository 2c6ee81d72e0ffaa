/*
 * Shows a short toast that includes the failure code from the search result, so the user can see
 * which code came back.
 */
package com.fenvenor.haoche.ui.mapsearch;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user that a place search answered with a failure code instead of places.
 */
public class PoiSearchErrors {
    public static void showError(Context context, int rCode) {
        Toast.makeText(context, "地点搜索失败（" + rCode + "）", Toast.LENGTH_SHORT).show();
    }
}
