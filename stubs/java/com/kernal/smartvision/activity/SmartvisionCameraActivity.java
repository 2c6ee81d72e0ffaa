// Stands in for com.kernal.smartvision.activity.SmartvisionCameraActivity (Kernal SmartVision VIN
// camera). Plain stand-in: no camera or recognition here; it closes at once with RESULT_CANCELED.
package com.kernal.smartvision.activity;

import android.app.Activity;
import android.os.Bundle;

public class SmartvisionCameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
