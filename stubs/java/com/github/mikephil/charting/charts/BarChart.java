// Plain stand-in for MPAndroidChart 3.0.x BarChart: a plain view that keeps its data.
// Obfuscated member names as the callers use them.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return (BarData) getData();
    }

    /**
     * Ignored in this stub, while the library then draws a shadow behind each bar.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    /** groupBars */
    public void X(float fromX, float groupSpace, float barSpace) {
    }
}
