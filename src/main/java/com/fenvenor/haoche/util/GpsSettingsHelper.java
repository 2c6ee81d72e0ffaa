/*
 * Reads whether the GPS location provider is enabled and opens the system location settings
 * screen.
 */
package com.fenvenor.haoche.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public final class GpsSettingsHelper {
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as disabled; only the GPS provider is checked, so
        // network location on its own reads as off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Opens the system's location settings. */
    public static void openGpsSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
