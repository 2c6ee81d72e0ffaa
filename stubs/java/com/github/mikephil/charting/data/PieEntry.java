// Plain stand-in for MPAndroidChart 3.0.x PieEntry.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(0f, value, null);
    }
}
