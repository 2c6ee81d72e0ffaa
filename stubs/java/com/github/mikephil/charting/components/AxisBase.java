// Plain stand-in for MPAndroidChart 3.0.x AxisBase: keeps what it is given.
// Obfuscated member names as the callers use them.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private Float axisMinimum;
    private Float axisMaximum;
    private boolean centerAxisLabels;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private int labelCount;
    private boolean forceLabels;
    private IAxisValueFormatter valueFormatter;

    /** setAxisMinimum */
    public void H(float min) {
        axisMinimum = min;
    }

    /** setAxisMaximum */
    public void G(float max) {
        axisMaximum = max;
    }

    /** setCenterAxisLabels */
    public void I(boolean enabled) {
        centerAxisLabels = enabled;
    }

    /** setDrawAxisLine */
    public void J(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** setDrawGridLines */
    public void K(boolean enabled) {
        drawGridLines = enabled;
    }

    /** setLabelCount */
    public void O(int count) {
        // Stored unclamped, while the library clamps the count to 2 through 25.
        labelCount = count;
    }

    /** setLabelCount */
    public void P(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    /** setValueFormatter */
    public void S(IAxisValueFormatter formatter) {
        // Null is kept, while the library substitutes its default formatter.
        valueFormatter = formatter;
    }
}
