// Plain stand-in for MPAndroidChart 3.0.x ChartData: keeps the data sets and value styling it is given.
// Obfuscated member names as the callers use them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public class ChartData<T> {
    private final List<T> dataSets;
    private IValueFormatter valueFormatter;
    private float valueTextSize;
    private int valueTextColor;
    private boolean drawValues = true;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    /** getDataSetCount */
    public int f() {
        return dataSets.size();
    }

    /** getDataSetByIndex */
    public T e(int index) {
        return dataSets.get(index);
    }

    /** notifyDataChanged */
    public void s() {
    }

    /** setValueFormatter */
    public void u(IValueFormatter formatter) {
        // Kept on this object, while the library hands this and the other value settings on to
        // each data set.
        valueFormatter = formatter;
    }

    /** setValueTextSize */
    public void w(float size) {
        valueTextSize = size;
    }

    /** setValueTextColor */
    public void v(int color) {
        valueTextColor = color;
    }

    /** setDrawValues */
    public void t(boolean enabled) {
        drawValues = enabled;
    }
}
