// Stands in for com.mimedex.zxinglib.activity.ScanCaptureActivity (QR scanning screen). Plain
// stand-in: there is no camera scanning here, so the screen closes at once with RESULT_CANCELED
// and no "RESULT" extra.
package com.mimedex.zxinglib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ScanCaptureActivity extends Activity {
    public static void start(Activity activity, String title, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScanCaptureActivity.class).putExtra("title", title),
                requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        setResult(RESULT_CANCELED);
        finish();
    }
}
