/*
 * Static helpers built on the App instance or a passed Context. Toasts, strings and drawables use
 * the application object, so they need no Activity. Route planning first checks that the map app's
 * package is installed, then fires an ACTION_VIEW intent bound to that package and returns whether
 * it started. Each map link carries the destination name URL-encoded and the coordinates exactly
 * as given.
 */
package com.fenvenor.haoche.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.ext.ToastUtilsKt;

/**
 * Small app-wide helpers: toasts, resources, sizes, installed apps and map navigation.
 */
public class CommonUtils {

    public static void showToast(String msg) {
        // Delegates to the Kotlin toast extension, whereas showToastWithDuration builds its own
        // Toast with the caller's length.
        ToastUtilsKt.showToast(msg);
    }

    public static void showToastWithDuration(String msg, int duration) {
        Toast.makeText(App.getInstance(), msg, duration).show();
    }

    public static String getString(int resId) {
        return App.getInstance().getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(App.getInstance(), resId);
    }

    public static int dpToPx(Context context, float dp) {
        // The result is truncated toward zero: 10.5 dp at density 2.0 gives 21 px, while 1.3 dp at
        // density 1.5 gives 1.95, which becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isNotEmpty(CharSequence s) {
        // Null and empty both count as empty; a string of spaces counts as not empty.
        return s != null && s.length() > 0;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; a missing package throws
            // NameNotFoundException, which is read as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts route planning to the point in the AMap app; false (with a toast) when it is not installed. */
    public static boolean startAmapRoute(Context context, String name, String lat, String lng) {
        return startRoute(context, "com.autonavi.minimap",
                "amapuri://route/plan/?dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(name) + "&dev=0&t=0", "请先安装高德地图");
    }

    /** Starts route planning to the point in the Baidu map app; false (with a toast) when it is not installed. */
    public static boolean startBaiduRoute(Context context, String name, String lat, String lng) {
        // The coordinates are declared as gcj02 to the Baidu app; the name is encoded, but lat and
        // lng go in as given.
        return startRoute(context, "com.baidu.BaiduMap",
                "baidumap://map/direction?destination=name:" + Uri.encode(name) + "|latlng:" + lat + "," + lng + "&coord_type=gcj02&mode=driving", "请先安装百度地图");
    }

    private static boolean startRoute(Context context, String packageName, String uri, String notInstalled) {
        // Checked first, so a missing app gets the toast without the intent being tried.
        if (!isPackageInstalled(context, packageName)) {
            showToast(notInstalled);
            return false;
        }
        try {
            // setPackage stops any other app that handles the same scheme from opening the link.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName));
            return true;
        } catch (ActivityNotFoundException e) {
            showToast(notInstalled);
            return false;
        }
    }
}
