// Plain stand-in for MPAndroidChart 3.0.x LineChart: a plain view that keeps its data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class LineChart extends BarLineChartBase {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored; the library draws a chart border.
     */
    public void setDrawBorders(boolean enabled) {
    }
}
