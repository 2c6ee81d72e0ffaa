// Stands in for com.kernal.smartvisionocr.c.c_2 (Kernal SmartVision network check, obfuscated).
// Plain stand-in: a(Context) tells whether the device has a connected network.
package com.kernal.smartvisionocr.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class c_2 {
    public static boolean a(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
