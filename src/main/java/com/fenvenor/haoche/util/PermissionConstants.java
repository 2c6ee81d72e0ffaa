/*
 * Groups Android permission names into arrays; LOCATION holds both fine and coarse location.
 */
package com.fenvenor.haoche.util;

import android.Manifest;

/**
 * Runtime permission groups the app requests.
 */
public final class PermissionConstants {
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
}
