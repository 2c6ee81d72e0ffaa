// Plain stand-in for MPAndroidChart 3.0.x BarData.
// Obfuscated member names as the callers use them.
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth;

    public BarData(BarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    /** setBarWidth */
    public void A(float width) {
        barWidth = width;
    }
}
