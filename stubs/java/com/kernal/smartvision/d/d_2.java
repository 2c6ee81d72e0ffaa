// Stands in for com.kernal.smartvision.d.d_2 (Kernal SmartVision utility, obfuscated). Plain
// stand-in: d(Context) does nothing.
package com.kernal.smartvision.d;

import android.content.Context;

public class d_2 {
    public static void d(Context context) {
    }
}
