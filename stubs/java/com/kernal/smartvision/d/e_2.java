// Stands in for com.kernal.smartvision.d.e_2 (Kernal SmartVision's error-report upload task,
// obfuscated). Plain stand-in: there is no Kernal server, so execute sends nothing.
package com.kernal.smartvision.d;

import android.app.Activity;

public class e_2 {
    public e_2(Activity activity) {
    }

    public void execute(String... params) {
    }
}
