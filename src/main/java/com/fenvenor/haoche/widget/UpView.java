/*
 * ViewFlipper that changes view every 3000 ms. setViews replaces all children and starts flipping
 * only when there are at least two.
 */
package com.fenvenor.haoche.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows its views one at a time, flipping to the next every few seconds.
 */
public class UpView extends ViewFlipper {
    public UpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setViews(List<? extends View> views) {
        // Stopping first keeps the old cycle from running while children are swapped; with zero or
        // one view it stays stopped.
        stopFlipping();
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
