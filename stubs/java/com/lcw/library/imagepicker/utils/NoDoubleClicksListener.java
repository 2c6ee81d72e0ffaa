// Stands in for com.lcw.library.imagepicker.utils.NoDoubleClicksListener: a click listener that
// drops a second click on the same listener within 500 ms (SystemClock.elapsedRealtime).
package com.lcw.library.imagepicker.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class NoDoubleClicksListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 500;
    private long lastClick = -1;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick >= 0 && now - lastClick < INTERVAL_MS) {
            return;
        }
        lastClick = now;
        noDoubleClick(v);
    }

    public abstract void noDoubleClick(View v);
}
